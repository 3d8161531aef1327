/*
 * Exercises the MessageDefinitions registry once the injection context has started. The tests
 * cover the maps from codes to classes, the per-firmware command lists, lookups that build
 * commands and acknowledgements, the printed command table, and the reflective constructors.
 * BeforeAll injects once for the whole class, and every test reads static state that it expects to
 * be filled by then.
 */
package za.co.pelbeto.messaging.client;

import com.guicedee.client.IGuiceContext;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.abstractions.GraderMessage;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.lora.SetLoraRFPower;
import za.co.pelbeto.messaging.client.responses.SetRFPowerAcknowledge;
import za.co.pelbeto.messaging.client.staff.SaveStaffToRegisterAcknowledge;
import za.co.pelbeto.messaging.client.staff.SetUIDMessage;
import za.co.pelbeto.messaging.client.staff.SetUIDMessageAcknowledge;
import za.co.pelbeto.messaging.client.staff.UIDMessageAcknowledge;
import za.co.pelbeto.messaging.client.staff.UIDSecondMessageAcknowledge;

import static org.junit.jupiter.api.Assertions.*;

class MessageDefinitionsTest
{
    @BeforeAll
    static void start()
    {
        // Runs once before all tests. The static maps read below are expected to be filled after
        // this call.
        IGuiceContext.instance().inject();
    }

    @Test
    void loadStructuresListsEachCommandUnderTheFirmwareOfItsAnnotation()
    {
        assertEquals(SetLoraRFPower.class, MessageDefinitions.serverCommandsMap.get(ServerCommands.POW));
        assertEquals(SetRFPowerAcknowledge.class, MessageDefinitions.clientCommandsMap.get(ServerCommands.ACK28));
        // POW is listed under V1_1_15 but not under V1_1_09, while TAG is listed under V1_1_09, so
        // each firmware gets its own command set.
        assertTrue(MessageDefinitions.commandsPerFirmware.get(GraderFirmwareVersions.V1_1_15).contains(ServerCommands.POW));
        assertFalse(MessageDefinitions.commandsPerFirmware.get(GraderFirmwareVersions.V1_1_09).contains(ServerCommands.POW));
        assertTrue(MessageDefinitions.commandsPerFirmware.get(GraderFirmwareVersions.V1_1_09).contains(ServerCommands.TAG));
    }

    @Test
    void getMessageForCommandBuildsANewCommandOrThrows()
    {
        // Each call returns a new instance (see assertNotSame). A second argument of 5, or CLS
        // asked for as TxMessage, throws RuntimeException.
        SetUIDMessage message = MessageDefinitions.getMessageForCommand(ServerCommands.TAG, 0, SetUIDMessage.class);
        assertEquals(3000, message.getAssignedDelay());
        assertNotSame(message, MessageDefinitions.getMessageForCommand(ServerCommands.TAG, 0, SetUIDMessage.class));
        assertThrows(RuntimeException.class, () -> MessageDefinitions.getMessageForCommand(ServerCommands.TAG, 5, SetUIDMessage.class));
        assertThrows(RuntimeException.class, () -> MessageDefinitions.getMessageForCommand(ServerCommands.CLS, 0, TxMessage.class));
    }

    @Test
    void getACKForFirmwareFindsTheFirmwaresInjectedAcknowledgementElseNull()
    {
        // V1_1_17 resolves UID to UIDSecondMessageAcknowledge. For V1_1_16 the test accepts either
        // UID acknowledgement class.
        assertInstanceOf(UIDSecondMessageAcknowledge.class,
                MessageDefinitions.getACKForFirmware(ServerCommands.UID, GraderFirmwareVersions.V1_1_17, RxMessage.class));
        RxMessage<?> perMinuteOrSecond = MessageDefinitions.getACKForFirmware(ServerCommands.UID, GraderFirmwareVersions.V1_1_16, RxMessage.class);
        assertTrue(perMinuteOrSecond instanceof UIDMessageAcknowledge || perMinuteOrSecond instanceof UIDSecondMessageAcknowledge);
        // ACK23 under V1_1_15 has two identical definitions, and the later one,
        // SaveStaffToRegisterAcknowledge, is the one returned.
        assertInstanceOf(SaveStaffToRegisterAcknowledge.class,
                MessageDefinitions.getACKForFirmware(ServerCommands.ACK23, GraderFirmwareVersions.V1_1_15, RxMessage.class), "the later of two identical definitions");
        // POW under V1_1_15 gives null rather than an exception.
        assertNull(MessageDefinitions.getACKForFirmware(ServerCommands.POW, GraderFirmwareVersions.V1_1_15, RxMessage.class));
    }

    @Test
    void printCommandsMapPrintsOneRowPerCommandWithFrameAndReply()
    {
        // Rows are split on "\n", and their count must equal the number of send definitions, so
        // there is one row per definition.
        String[] rows = Events.printedBy(MessageDefinitions::PrintCommandsMap).split("\n");
        assertEquals(MessageDefinitions.getSendMessageDefinitions().size(), rows.length);
        String power = Arrays.stream(rows).filter(row -> row.startsWith("POW,")).findFirst().orElseThrow();
        // A row starts with the code, the option, the quoted name, the firmware list, the ack list
        // and then a sample frame for grader 002.
        assertTrue(power.startsWith("POW,0,'Power','[V1_1_15, V1_1_16, V1_1_17]','[ACK28]','*POW002000000000100000000"), power);
        // The sample reply for POW is "*ACK002" followed by 28, the number of ACK28.
        assertTrue(power.contains("','*ACK00228"), power);
    }

    @Test
    void reflectiveConstructionBuildsCommandsAndReplies() throws Exception
    {
        GraderMessage<?> command = MessageDefinitions.txFromCommand(SetLoraRFPower.class);
        // txFromCommand gives SetLoraRFPower a timeout of 5000 and leaves comPort at -1.
        assertEquals(5000, ((SetLoraRFPower) command).getAssignedTimeout());
        assertEquals(-1, command.getComPort());

        SetUIDMessage sent = new SetUIDMessage();
        // "ACK00243" is kept as the raw message, and 43, the last two characters after code and
        // grader, is read as the option.
        GraderMessage<?> reply = MessageDefinitions.rxFromCommand(SetUIDMessageAcknowledge.class, "ACK00243", sent);
        assertEquals("ACK00243", ((RxMessage<?>) reply).getMessage());
        assertEquals(43, reply.getOption());
        // Built without reply text, the acknowledgement's message is the empty string.
        assertEquals("", ((RxMessage<?>) MessageDefinitions.fromCommand(SetUIDMessageAcknowledge.class, sent)).getMessage());
    }
}
