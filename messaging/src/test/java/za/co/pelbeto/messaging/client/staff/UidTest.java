/*
 * Checks the UID tag reports. The per-minute acknowledgement reads five pairs of six hex digits
 * and a four-digit time. The per-second one, for firmware V1_1_17, reads five twelve-character
 * slots and turns all-zero slots into nulls. It logs each line per COM port and to a shared log,
 * and publishes to UIDListener. It publishes LogOutAllFromSingleGrader when a report is unreadable
 * or expires.
 */
package za.co.pelbeto.messaging.client.staff;

import com.guicedee.client.IGuiceContext;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.Events;
import za.co.pelbeto.messaging.client.MessageDefinitions;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;

import static org.junit.jupiter.api.Assertions.*;

class UidTest
{
    /**
     * An empty per-second slot: six hex digits and six time digits, all zero.
     */
    private static final String EMPTY = "000000000000";

    @BeforeAll
    static void start()
    {
        IGuiceContext.instance().inject();
    }

    private static UIDSecondMessageAcknowledge perSecond()
    {
        return MessageDefinitions.getACKForFirmware(ServerCommands.UID, GraderFirmwareVersions.V1_1_17, UIDSecondMessageAcknowledge.class);
    }

    @Test
    void perMinuteReportCarriesFiveTagsToTheUidListener() throws Exception
    {
        var listened = Events.<UWEServerMessage>next("UIDListener");
        UIDMessageAcknowledge report = IGuiceContext.get(UIDMessageAcknowledge.class);
        // After UID, grader 002 and two more digits, each ten-character pair is six hex digits
        // then four time digits; 1349 belongs to the last pair.
        assertTrue(report.acknowledge(new GetStatistics(), "UID00200" + "A1B2C31345" + "B2C3D41346" + "C3D4E51347" + "D4E5F61348" + "E5F6A11349"));
        assertEquals("A1B2C3", report.getRfHex1());
        assertEquals("1349", report.getTimeString5());
        assertEquals(2, Events.await(listened).getData().get("graderNumber"));
    }

    @Test
    void perSecondReportClearsEmptySlotsLogsAndPublishesOncePerPort() throws Exception
    {
        // One filled slot, then four empty ones, from grader 3.
        String line = "UID00300" + "ABC123134501" + EMPTY.repeat(4);
        var listened = Events.<UWEServerMessage>next("UIDListener");
        UIDSecondMessageAcknowledge report = perSecond();
        assertTrue(report.acknowledge(new GetStatistics().setComPort(7), line));
        assertEquals("ABC123", report.getRfHex1());
        // Empty slots come back as null, not as strings of zeros.
        assertNull(report.getRfHex2());
        assertNull(report.getTimeString2());
        assertSame(report, Events.await(listened).getData().get("message"));

        var repeated = Events.<UWEServerMessage>next("UIDListener");
        // The same line on the same port is accepted but not published again.
        assertTrue(perSecond().acknowledge(new GetStatistics().setComPort(7), line));
        Events.assertNone(repeated);
        // The per-port log records both the received line and the suppressed repeat.
        String log = Files.readString(Path.of("logs/uids/uid_7.log"));
        assertTrue(log.contains(" RX " + line));
        assertTrue(log.contains(" DUPLICATE SUPPRESSED " + line));
        // The shared log also gets the received line.
        assertTrue(Files.readString(Path.of("logs/uid.log")).contains(" RX " + line));

        var otherPort = Events.<UWEServerMessage>next("UIDListener");
        // The same line from another port counts as new and is published.
        assertTrue(perSecond().acknowledge(new GetStatistics().setComPort(8), line));
        assertNotNull(Events.await(otherPort));
    }

    @Test
    void perSecondReportWithoutASentCommandIsStillAccepted() throws Exception
    {
        var listened = Events.<UWEServerMessage>next("UIDListener");
        // No sent command is needed, and grader number 4 is read from the line.
        assertTrue(perSecond().acknowledge(null, "UID00400" + "FED321134502" + EMPTY.repeat(4)));
        assertEquals(4, Events.await(listened).getData().get("graderNumber"));
    }

    @Test
    void anUnreadableOrExpiredReportLogsTheGraderOut() throws Exception
    {
        var unreadable = Events.<UWEServerMessage>next("LogOutAllFromSingleGrader");
        // A grader field that is not a number publishes LogOutAllFromSingleGrader; the return
        // value is not checked.
        perSecond().acknowledge(new GetStatistics().setComPort(9), "UID0X500");
        assertNotNull(Events.await(unreadable));

        var expired = Events.<UWEServerMessage>next("LogOutAllFromSingleGrader");
        UIDSecondMessageAcknowledge report = perSecond();
        // Expiry publishes the logout with the grader number already set on the instance.
        report.setGraderNumber(6);
        assertTrue(report.expire(new GetStatistics()));
        assertEquals(6, Events.await(expired).getData().get("graderNumber"));

        var unreadableBuilt = Events.<UWEServerMessage>next("LogOutAllFromSingleGrader");
        // An instance built with new behaves the same on an unreadable line and on expiry.
        new UIDSecondMessageAcknowledge().acknowledge(null, "UID0X500");
        assertNotNull(Events.await(unreadableBuilt));
        var expiredBuilt = Events.<UWEServerMessage>next("LogOutAllFromSingleGrader");
        assertTrue(new UIDSecondMessageAcknowledge().expire(null));
        assertNotNull(Events.await(expiredBuilt));
    }
}
