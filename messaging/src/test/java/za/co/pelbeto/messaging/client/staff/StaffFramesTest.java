/*
 * Tests the staff-related frames: USS built and parsed, TBL with its table text, and TAG with its
 * id and simulated reply.
 */
package za.co.pelbeto.messaging.client.staff;

import org.junit.jupiter.api.Test;

import za.co.pelbeto.messaging.client.Events;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

import static org.junit.jupiter.api.Assertions.*;

class StaffFramesTest
{
    @Test
    void saveStaffFrameCarriesTheLastSixHexDigitsAndTheName()
    {
        SaveStaffToRegisterMessage save = new SaveStaffToRegisterMessage().setLast6HexDigits("0A1B2C3D").setStaffName("Anna")
                .setStaffNumber(12).setGraderNumber(2).setCreatedOn(Events.SENT);
        // Only the last six hex digits of 0A1B2C3D are sent, followed by the name padded to twelve
        // characters.
        assertEquals("*USS00202" + "1B2C3DAnna        " + "134501171226CHKSUM#", save.generateMessage());
        assertTrue(save.getId().endsWith("_12"));
    }

    @Test
    void saveStaffParsesItsFrameAndRefusesAnUnknownCommand() throws Exception
    {
        SaveStaffToRegisterMessage parsed = new SaveStaffToRegisterMessage();
        // Parsing reads grader 4 and keeps the name's padding.
        parsed.deconstructMessage("*USS00402ABCDEFBen         ");
        assertEquals(4, parsed.getGraderNumber());
        assertEquals("ABCDEF", parsed.getLast6HexDigits());
        assertEquals("Ben         ", parsed.getStaffName());
        // A frame whose command is not USS throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SaveStaffToRegisterMessage().deconstructMessage("*QQQ00402ABCDEFBen"));
    }

    @Test
    void tableAndTagFrames()
    {
        SetTableMessage table = new SetTableMessage().setMessage("Team A").setGraderNumber(2).setCreatedOn(Events.SENT);
        // The table text is padded to sixteen characters.
        assertEquals("*TBL00200" + "Team A          " + "134501171226CHKSUM#", table.generateMessage());

        SetUIDMessage tag = new SetUIDMessage().setUidTag("A1B2").setGraderNumber(2).setCreatedOn(Events.SENT);
        // The tag is left-padded with zeros to eight digits and followed by an all-zero
        // eight-digit field.
        assertEquals("*TAG00202" + "0000A1B2" + "00000000" + "134501171226CHKSUM#", tag.generateMessage());
        // The id ends with the tag as given, not with its padded form.
        assertEquals("null|2|TAG|2|0_A1B2", tag.getId());
        assertEquals(ServerCommands.ACK43, tag.simulateResponse().getCommand());
    }
}
