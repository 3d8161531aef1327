/*
 * Covers the two staff acknowledgements for firmware V1_1_15. ACK24 to a log-in/out frame
 * publishes LIOAcknowledged with the sent frame. ACK23 to a USS save raises a SetStaffChecksum
 * staff action.
 */
package za.co.pelbeto.messaging.client.staff;

import com.guicedee.client.IGuiceContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.actions.StaffIdentifiableAction;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.constants.enumerations.StaffAction;
import za.co.pelbeto.messaging.client.Events;
import za.co.pelbeto.messaging.client.MessageDefinitions;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.LogInOutGraderMessage;

import static org.junit.jupiter.api.Assertions.*;
import static za.co.pelbeto.messaging.client.Events.reply;

class StaffRepliesTest
{
    @BeforeAll
    static void start()
    {
        // Started once, ahead of the MessageDefinitions lookups.
        IGuiceContext.instance().inject();
    }

    @Test
    void logInOutReplyPublishesWithTheRequest() throws Exception
    {
        // Registered before acknowledging, so the publication is caught.
        var acknowledged = Events.<UWEServerMessage>next("LIOAcknowledged");
        LogInOutGraderMessage sent = new LogInOutGraderMessage().setGraderNumber(2);
        // The local variable named reply does not hide the static reply method, because Java looks
        // up method calls apart from variables.
        RxMessage<?> reply = MessageDefinitions.getACKForFirmware(ServerCommands.ACK24, GraderFirmwareVersions.V1_1_15, RxMessage.class);
        assertTrue(reply.acknowledge(sent, reply("ACK", 2, 24, "00000000", "00000000")));
        assertSame(sent, Events.await(acknowledged).getData().get("originatingMessage"));
    }

    @Test
    void saveStaffReplyAsksForTheStaffChecksum() throws Exception
    {
        var update = Events.<StaffIdentifiableAction<?>>next("StaffUpdate");
        RxMessage<?> reply = MessageDefinitions.getACKForFirmware(ServerCommands.ACK23, GraderFirmwareVersions.V1_1_15, RxMessage.class);
        // The staff number 12 comes from the sent save command, since the reply's content fields
        // are all zeros.
        assertTrue(reply.acknowledge(new SaveStaffToRegisterMessage().setStaffNumber(12), reply("ACK", 3, 23, "00000000", "00000000")));
        StaffIdentifiableAction<?> action = Events.await(update);
        assertEquals(StaffAction.SetStaffChecksum, action.getStaffAction());
        assertEquals(12, action.getMessage().getData().get("staffNumber"));
    }
}
