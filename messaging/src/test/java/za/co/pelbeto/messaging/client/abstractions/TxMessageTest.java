/*
 * Tests the shared TxMessage behaviour through concrete commands. The tests cover parsing of
 * fixed-width frames, the id, tries and percentage bookkeeping, equality, ordering by send order,
 * and the reply that each listed command simulates. Most cases use SetLockouts as a plain
 * representative command, and the last test walks a long list of commands with a single check.
 */
package za.co.pelbeto.messaging.client.abstractions;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.pelbeto.messaging.client.Pause10Seconds;
import za.co.pelbeto.messaging.client.Pause20Seconds;
import za.co.pelbeto.messaging.client.Pause30Seconds;
import za.co.pelbeto.messaging.client.Pause5Seconds;
import za.co.pelbeto.messaging.client.Pause7Seconds;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.*;
import za.co.pelbeto.messaging.client.images.SetFileTransfer;
import za.co.pelbeto.messaging.client.images.TransferImage;
import za.co.pelbeto.messaging.client.images.TransferImageData;
import za.co.pelbeto.messaging.client.lora.SetLoraRFPower;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructionSingleCommand;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructions;
import za.co.pelbeto.messaging.client.packinstructions.SetPackInstructionImages;
import za.co.pelbeto.messaging.client.packinstructions.SetStandardizedWeights;
import za.co.pelbeto.messaging.client.staff.SaveStaffToRegisterMessage;
import za.co.pelbeto.messaging.client.staff.SetTableMessage;
import za.co.pelbeto.messaging.client.staff.SetUIDMessage;
import za.co.pelbeto.messaging.client.staff.SetUIDSimulationMode;

import static org.junit.jupiter.api.Assertions.*;

class TxMessageTest
{
    @Test
    void deconstructMessageReadsTheFixedWidthFields() throws Exception
    {
        SetLockouts parsed = new SetLockouts();
        // The layout is a 3-letter code, a 3-digit grader, a 2-digit option, two 8-character
        // contents and two 6-character fields. "SLO00203" gives code SLO, grader 2 and option 3,
        // and the last six characters become the message date string.
        parsed.deconstructMessage("SLO00203" + "00000004" + "00000000" + "134501171226");
        assertEquals(ServerCommands.SLO, parsed.getCommand());
        assertEquals(2, parsed.getGraderNumber());
        assertEquals(3, parsed.getOption());
        assertEquals("00000004", parsed.getContentString1());
        assertEquals("171226", parsed.getMessageDateString());
        // An unknown code such as "QQQ" ends in IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SetLockouts().deconstructMessage("QQQ00203"));
    }

    @Test
    void idsTriesAndPercentageFollowTheAttempts()
    {
        // Arguments in order: assignedDelay 3000, assignedRetry 4.0, assignedTimeout 1500,
        // remainingTries 4.0, comPort 7 and serverNumber 1. The id tested next begins with comPort
        // 7 and grader 2, then the code.
        SetLockouts first = new SetLockouts(3000, 4.0, 1500, 4.0, 7, 1).setGraderNumber(2);
        first.generateMessage();
        assertEquals("7|2|SLO|0|0", first.getId());
        // With one try used out of 4.0, 3.0 tries remain and the percentage is 1 / 4 × 100 = 25.0.
        first.setTries(1);
        assertEquals(3.0, first.getRemainingTries());
        assertEquals(25.0, first.getPercentage());
        SetLockouts second = new SetLockouts(3000, 2.0, 1500, 2.0, 7, 1).setGraderNumber(2);
        second.generateMessage();
        // The second command has different retry values but is still equal to the first, so those
        // values do not take part in equality.
        assertEquals(second, first);
        // The title "Station 1" is checked on a command built with serverNumber 1.
        assertEquals("Station 1", first.getTitle());
    }

    @Test
    void commandsSortBySendOrder()
    {
        SetLockouts late = new SetLockouts().setSendOrder(5);
        SetLockouts early = new SetLockouts().setSendOrder(1);
        List<SetLockouts> queue = new ArrayList<>(List.of(late, early));
        // Passing null to sort uses natural ordering, so the command with the lower sendOrder
        // comes first.
        queue.sort(null);
        assertEquals(List.of(early, late), queue);
    }

    @Test
    void everyCommandSimulatesTheReplyItsGraderSends()
    {
        List<TxMessage<?, ?>> commands = List.of(new Pause5Seconds(), new Pause7Seconds(), new Pause10Seconds(), new Pause20Seconds(),
                new Pause30Seconds(), new TransferImage(), new TransferImageData(), new SetLoraRFPower(), new LogInOutGraderMessage(),
                new SaveStaffToRegisterMessage(), new SetTableMessage(), new SetUIDMessage(), new SetUIDSimulationMode(),
                new SetFileTransfer(), new SavePackInstructionSingleCommand(), new SetPackInstructionImages(), new SetStandardizedWeights(),
                new SavePackInstructions(), new ClearStatistics(), new RecallPackInstructions(), new SetLockouts(),
                new SetIndicatorDisplayMode(), new SetGraderPasswords(), new SetWeightFilter(), new SetGraderToDefaults(),
                new SetSerialNumber(), new SetSerialNumberHardware(), new SetTareWasteWeight(), new SetWeighingTransmissionMode(),
                new SetDeviceModeDisabled(), new SetMenuMode(), new SetStatsDisplayMode(), new SetNewRFSetting(), new SetLEDStatus(),
                new VerifyFileInformation(), new OnlineCheck(), new GetStatistics());
        for (TxMessage<?, ?> command : commands)
        {
            // Only the first element of each ack set is used, which is enough for commands that
            // expect a single reply.
            String ack = command.getAckCommand().iterator().next().name();
            String expected = switch (ack)
            {
                // "$NO" expects no reply text. An empty prefix matches any string, so the check
                // passes for these commands.
                case "$NO" -> "";
                case "UOL", "XST" -> "*" + ack + "002";
                // For example, ACK7 gives substring "7", which is padded to "*ACK00207", and ACK14
                // gives "*ACK00214".
                default -> String.format("*ACK002%02d", Integer.parseInt(ack.substring(3)));
            };
            // The grader number is set to 2 before simulating, because every expected prefix
            // contains "002".
            String reply = command.setGraderNumber(2).simulateResponse().generateMessage();
            assertTrue(reply.startsWith(expected), command.getClass().getSimpleName() + " replied " + reply);
        }
    }
}
