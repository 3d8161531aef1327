/*
 * Checks the LIO frame and its slot bookkeeping. A frame has a five-digit state mask, then five
 * 18-character slots of six hex digits and a name padded to twelve, filled from the front. merge
 * copies another message's people either from its slot position or by appending them.
 */
package za.co.pelbeto.messaging.client.graders;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LogInOutGraderMessageTest
{
    private static final String EMPTY_SLOT = "000000000000000000";

    @Test
    void frameCompactsActiveStaffToTheFront()
    {
        LogInOutGraderMessage lio = new LogInOutGraderMessage().setGraderNumber(3)
                .setPerson1(true, "Anna", "A1B2C3D4")
                .setPerson3(false, "Ben", "0000FF");
        // States 1 and 2 are closed up to the front, so Ben is sent second, and A1B2C3D4 keeps
        // only its last six digits.
        assertEquals("*LIO00302" + "12000" + "B2C3D4Anna        " + "0000FFBen         " + EMPTY_SLOT + EMPTY_SLOT + EMPTY_SLOT + "#",
                lio.generateMessage());
        assertEquals("Ben", lio.getStaff2Name());
    }

    @Test
    void logoutAllSendsEverySlotAsLoggedOut()
    {
        LogInOutGraderMessage lio = new LogInOutGraderMessage().setGraderNumber(2).setPerson1(true, "Anna", "A1").setLogoutAll();
        // setLogoutAll outweighs the person set before it: all five states become 2 and every slot
        // goes out blank.
        assertEquals("*LIO00202" + "22222" + EMPTY_SLOT.repeat(5) + "#", lio.generateMessage());
    }

    @Test
    void anIllegalMaskStopsTheFrame()
    {
        // The mask is checked only when the frame is generated: a 5, or the four-entry mask below,
        // throws.
        LogInOutGraderMessage outOfRange = new LogInOutGraderMessage().setGraderNumber(2).setStateMask(new Integer[]{5, 0, 0, 0, 0});
        assertThrows(IllegalStateException.class, outOfRange::generateMessage);
        LogInOutGraderMessage tooShort = new LogInOutGraderMessage().setGraderNumber(2).setStateMask(new Integer[]{1, 0, 0, 0});
        assertThrows(IllegalStateException.class, tooShort::generateMessage);
    }

    @Test
    void addEventFillsTheFirstFreeSlotSkipsKnownTagsAndRefusesWhenFull()
    {
        LogInOutGraderMessage lio = new LogInOutGraderMessage();
        for (int i = 1; i <= 5; i++)
        {
            lio.addEvent("Staff" + i, "00000" + i, 1);
        }
        // Tag 000003 is found in its existing slot, so no new slot is taken.
        lio.addEvent("Again", "000003", 2);
        assertEquals("Staff3", lio.getNameAt(2));
        assertThrows(UnsupportedOperationException.class, () -> lio.addEvent("Sixth", "000006", 1));
    }

    @Test
    void mergeIntoASlotPlacesThePersonAndCopiesExits()
    {
        LogInOutGraderMessage from = new LogInOutGraderMessage().setPerson1(true, "Cara", "CCCCCC").setPerson3("Dan", "DDDDDD", true);
        from.setSlotPosition(1);
        // Cara lands at slot position 1 and Dan right after her, with state 3 from the name-first
        // setter.
        LogInOutGraderMessage into = new LogInOutGraderMessage().merge(from, true);
        assertEquals("Cara", into.getNameAt(1));
        assertEquals("Dan", into.getNameAt(2));
        assertArrayEquals(new Integer[]{0, 1, 3, 0, 0}, into.getStateMask());

        LogInOutGraderMessage exit = new LogInOutGraderMessage().setPerson1("Cara", "CCCCCC", true);
        exit.setSlotPosition(1);
        into.merge(exit, true);
        assertEquals(1, into.getStateMask()[1], "an exit does not overwrite an active login");
    }

    @Test
    void mergeWithoutASlotAppendsAllButState5()
    {
        LogInOutGraderMessage from = new LogInOutGraderMessage().setPerson1(true, "Eve", "EEEEEE").setPerson2(true, "Fay", "FFFFFF");
        // Entry 1 of the mask belongs to Fay, and a 5 keeps her out of an append.
        from.getStateMask()[1] = 5;
        // Appending without a slot puts Eve after Gus, who holds index 0.
        LogInOutGraderMessage into = new LogInOutGraderMessage().setPerson1(false, "Gus", "AAAAAA").merge(from, false);
        assertEquals("Gus", into.getNameAt(0));
        assertEquals("Eve", into.getNameAt(1));
        assertNull(into.getNameAt(2));
        assertArrayEquals(new Integer[]{2, 1, 0, 0, 0}, into.getStateMask());

        LogInOutGraderMessage noState = new LogInOutGraderMessage().setPerson1(true, "Hal", "HHHHHH");
        // A null state does not stop the person from being appended.
        noState.getStateMask()[0] = null;
        LogInOutGraderMessage merged = new LogInOutGraderMessage().merge(noState, false);
        assertEquals("Hal", merged.getNameAt(0));
        assertEquals(0, merged.getStateMask()[0], "a missing state counts as 0");
    }
}
