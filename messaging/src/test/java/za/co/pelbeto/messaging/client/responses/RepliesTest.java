/*
 * Exercises how grader acknowledgement replies are parsed and what each one publishes. A reply
 * object is fetched from MessageDefinitions for firmware V1_1_15, or from Guice. Its acknowledge
 * method gets the command that was sent and a line built by Events.reply, and returns whether the
 * reply counts as a success. The tests then read the parsed fields and grader-update flags. They
 * catch published events by registering with Events.next before acknowledging, then calling await
 * or assertNone.
 */
package za.co.pelbeto.messaging.client.responses;

import com.guicedee.client.IGuiceContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.actions.PackingSessionIdentifiableAction;
import za.co.pelbeto.constants.actions.SessionAction;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.Events;
import za.co.pelbeto.messaging.client.MessageDefinitions;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.ClearStatistics;
import za.co.pelbeto.messaging.client.graders.OnlineCheck;
import za.co.pelbeto.messaging.client.graders.RecallPackInstructions;
import za.co.pelbeto.messaging.client.graders.SetIndicatorDisplayMode;
import za.co.pelbeto.messaging.client.graders.VerifyFileInformation;
import za.co.pelbeto.messaging.client.images.SetFileTransfer;
import za.co.pelbeto.messaging.client.lora.SetLoraRFPower;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructionSingleCommand;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructions;

import static org.junit.jupiter.api.Assertions.*;
import static za.co.pelbeto.messaging.client.Events.reply;

class RepliesTest
{
    /**
     * An eight-digit content field of zeros, used where the value is not under test.
     */
    private static final String ZEROS = "00000000";

    @BeforeAll
    static void start()
    {
        // Started once before the tests, ahead of any MessageDefinitions or IGuiceContext.get
        // lookup.
        IGuiceContext.instance().inject();
    }

    private static RxMessage<?> ack(ServerCommands command)
    {
        return MessageDefinitions.getACKForFirmware(command, GraderFirmwareVersions.V1_1_15, RxMessage.class);
    }

    @Test
    void anAcknowledgementParsesItsReplyAndFlagsSuccess() throws Exception
    {
        RxMessage<?> power = ack(ServerCommands.ACK28);
        // reply() assembles the line from type, grader, command number and two content fields, and
        // the first field is read back unchanged as content string 1.
        assertTrue(power.acknowledge(new SetLoraRFPower(), reply("ACK", 2, 28, "00000007", ZEROS)));
        assertEquals(ServerCommands.ACK28, power.getCommand());
        assertEquals(2, power.getGraderNumber());
        assertEquals("00000007", power.getContentString1());
        assertEquals("13:45:01", power.getMessageTime().toString());
        // Success is recorded as the string true under both lastAckTime and increaseSuccessCount.
        assertEquals("true", power.getGraderUpdateServerMessage().getData().get("lastAckTime"));
        assertEquals("true", power.getGraderUpdateServerMessage().getData().get("increaseSuccessCount"));

        RxMessage<?> display = ack(ServerCommands.ACK9);
        assertTrue(display.acknowledge(new SetIndicatorDisplayMode(), reply("ACK", 2, 9, ZEROS, ZEROS)), "option 09 is read as decimal");
        assertEquals(ServerCommands.ACK9, display.getCommand());
    }

    @Test
    void anErrorOrUnreadableReplyFails() throws Exception
    {
        RxMessage<?> error = ack(ServerCommands.ACK28);
        // An ERR reply returns false and marks increaseFailedCount instead.
        assertFalse(error.acknowledge(new SetLoraRFPower(), reply("ERR", 2, 28, ZEROS, ZEROS)));
        assertEquals("true", error.getGraderUpdateServerMessage().getData().get("increaseFailedCount"));

        RxMessage<?> unreadable = ack(ServerCommands.ACK28);
        // A grader field that is not a number also fails, and no success flag is set.
        assertFalse(unreadable.acknowledge(new SetLoraRFPower(), "ACK0X228"));
        assertEquals("true", unreadable.getGraderUpdateServerMessage().getData().get("increaseFailedCount"));
        assertNull(unreadable.getGraderUpdateServerMessage().getData().get("increaseSuccessCount"));
    }

    @Test
    void everyAckReplyAnnouncesTheUnitOnline() throws Exception
    {
        var online = Events.<UWEServerMessage>next("UnitOnline");
        SetLoraRFPower power = new SetLoraRFPower();
        // Built directly around the sent command, this acknowledgement still publishes UnitOnline,
        // carrying a UnitOnlineAcknowledge rather than itself.
        new SetRFPowerAcknowledge(null, power).acknowledge(power, reply("ACK", 2, 28, ZEROS, ZEROS));
        assertInstanceOf(UnitOnlineAcknowledge.class, Events.await(online).getData().get("message"));
    }

    @Test
    void theUnitGoesOfflineWhenTheOnlineCheckExpires() throws Exception
    {
        var offline = Events.<UWEServerMessage>next("UnitOffline");
        RxMessage<?> online = ack(ServerCommands.UOL);
        // Expiry returns true and publishes UnitOffline with the reply object itself.
        assertTrue(online.expire(new OnlineCheck()));
        assertSame(online, Events.await(offline).getData().get("message"));
    }

    @Test
    void theSentClearOptionPicksTheSuccessEvent() throws Exception
    {
        // Maps each clear option to the event its ACK4 reply publishes; the LinkedHashMap keeps
        // this order.
        Map<Integer, String> events = new LinkedHashMap<>();
        events.put(7, "ClearBufferSuccess");
        events.put(6, "ClearUIDSuccess");
        events.put(10, "ClearImagesSuccess");
        events.put(0, "ClearStatisticsSuccess");
        events.put(1, "ClearPackInstructionsSuccess");
        events.put(11, "ClearSessionSuccess");
        for (Map.Entry<Integer, String> event : events.entrySet())
        {
            var published = Events.<UWEServerMessage>next(event.getValue());
            var session = Events.<PackingSessionIdentifiableAction<?>>next("SessionUpdate");
            // A fresh reply and fresh listeners in each round keep one option's events apart from
            // the next.
            RxMessage<?> cleared = ack(ServerCommands.ACK4);
            ClearStatistics<?> sent = new ClearStatistics<>();
            sent.setOption(event.getKey());
            assertTrue(cleared.acknowledge(sent, reply("ACK", 3, 4, ZEROS, ZEROS)));
            assertSame(cleared, Events.await(published).getData().get("message"));
            // Only option 0 also sends ResetStationRunningValues, with grader number 3 taken from
            // the reply.
            if (event.getKey() == 0)
            {
                PackingSessionIdentifiableAction<?> reset = Events.await(session);
                assertEquals(SessionAction.ResetStationRunningValues, reset.getSessionAction());
                assertEquals(3, reset.getMessage().getData().get("graderNumber"));
            }
            else
            {
                Events.assertNone(session);
            }
        }
    }

    @Test
    void fileInformationIsPublishedAndAChecksumMismatchMarksTheCommand() throws Exception
    {
        var verified = Events.<UWEServerMessage>next("VerifyFileInformation");
        VerifyFileInformation matching = new VerifyFileInformation().setImageChecksum(1234);
        // The second content field is compared with the sent image checksum, so 00001234 matches
        // 1234.
        assertTrue(ack(ServerCommands.ACK7).acknowledge(matching, reply("ACK", 2, 7, ZEROS, "00001234")));
        assertNotNull(Events.await(verified).getData().get("message"));
        assertTrue(matching.isResponseAsExpected());

        VerifyFileInformation mismatched = new VerifyFileInformation().setImageChecksum(1234);
        // A mismatch still acknowledges; it only clears isResponseAsExpected on the sent command.
        assertTrue(ack(ServerCommands.ACK7).acknowledge(mismatched, reply("ACK", 2, 7, ZEROS, "00001235")));
        assertFalse(mismatched.isResponseAsExpected());
    }

    @Test
    void packInstructionRepliesPublishWithTheirRequest() throws Exception
    {
        var screen = Events.<UWEServerMessage>next("SetScreenResponse");
        RecallPackInstructions recall = new RecallPackInstructions();
        // The reply publishes the sent command itself as originatingMessage.
        assertTrue(ack(ServerCommands.ACK2).acknowledge(recall, reply("ACK", 2, 2, ZEROS, ZEROS)));
        assertSame(recall, Events.await(screen).getData().get("originatingMessage"));

        var saved = Events.<UWEServerMessage>next("SavePackInstructionSuccess");
        SavePackInstructions save = new SavePackInstructions();
        assertTrue(ack(ServerCommands.ACK1).acknowledge(save, reply("ACK", 2, 1, ZEROS, ZEROS)));
        assertSame(save, Events.await(saved).getData().get("originatingMessage"));
    }

    @Test
    void singleInstructionReplyComparesTheChecksumAndPublishes() throws Exception
    {
        // Both checksums publish success and return true, but only 00000077, equal to the expected
        // 77, marks the response as expected.
        for (String checksum : List.of("00000077", "00000078"))
        {
            var saved = Events.<UWEServerMessage>next("SavePackInstructionSuccess");
            SavePackInstructionSingleCommand sent = new SavePackInstructionSingleCommand().setExpectedChecksum(77);
            assertTrue(ack(ServerCommands.ACK19).acknowledge(sent, reply("ACK", 2, 19, ZEROS, checksum)));
            assertSame(sent, Events.await(saved).getData().get("originatingMessage"));
            assertEquals(checksum.equals("00000077"), sent.isResponseAsExpected());
        }
    }

    @Test
    void fileTransferReplyHasItsOwnLayoutAndAlwaysSucceeds() throws Exception
    {
        RxMessage<?> transfer = ack(ServerCommands.ACK8);
        // ACK8 reads only two eight-digit fields after the grader and option, and takes 08 as
        // option 8.
        assertTrue(transfer.acknowledge(new SetFileTransfer(), "ACK00208" + "00000012" + "00000345"));
        assertEquals(8, transfer.getOption());
        assertEquals("00000345", transfer.getContentString2());
        // Even a line with an unreadable grader field is accepted.
        assertTrue(ack(ServerCommands.ACK8).acknowledge(new SetFileTransfer(), "ACK0XX08"));
    }

    @Test
    void plainAcknowledgementsAcceptTheirReply() throws Exception
    {
        // These acknowledgements only need their reply to parse, and SetLoraRFPower is accepted as
        // the sent command for every one.
        for (int number : new int[]{5, 9, 10, 12, 14, 17, 18, 20, 23, 26, 27, 28, 32, 34, 35, 38, 41, 43})
        {
            ServerCommands command = ServerCommands.valueOf("ACK" + number);
            // ACK23 is found as the staff reply, which needs a USS request: the tare-weight reply is taken here.
            RxMessage<?> plain = number == 23 ? IGuiceContext.get(SetGraderTareWeightAcknowledge.class) : ack(command);
            TxMessage<?, ?> sent = new SetLoraRFPower();
            // The command name in the message shows which number failed.
            assertTrue(plain.acknowledge(sent, reply("ACK", 2, number, ZEROS, ZEROS)), command.name());
            assertEquals(command, plain.getCommand());
        }
    }
}
