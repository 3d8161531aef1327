/*
 * Verifies the XST production-statistics reply: its fixed-width encoding and decoding, and when
 * acknowledging it publishes an XstReceived action to XstReceivedGetMeasurements. It publishes
 * only when the reply is not all zero and differs from the running counts and totals kept per
 * station. Each test takes its acknowledgement from MessageDefinitions for firmware V1_1_15.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import com.guicedee.client.IGuiceContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.actions.PackingSessionIdentifiableAction;
import za.co.pelbeto.constants.actions.SessionAction;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.Events;
import za.co.pelbeto.messaging.client.MessageDefinitions;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;

import static org.junit.jupiter.api.Assertions.*;

class ProductionStatisticsTest
{
    private static final String ADDRESS = "XstReceivedGetMeasurements";

    @BeforeAll
    static void start()
    {
        // Runs once, before any MessageDefinitions lookup in this class.
        IGuiceContext.instance().inject();
    }

    private static GetProductionStatisticsAcknowledgeImpl xst()
    {
        return MessageDefinitions.getACKForFirmware(ServerCommands.XST, GraderFirmwareVersions.V1_1_15, GetProductionStatisticsAcknowledgeImpl.class);
    }

    /**
     * A grader's XST line: the encoded reply without its start character.
     */
    private static String line(int grader, int product1Count, double product1Total)
    {
        // Waste and lockout values are fixed, so only the grader and product 1 vary between lines.
        return new GetProductionStatisticsAcknowledgeImpl().setProduct1Count(product1Count).setProduct1Total(product1Total).setWasteCount(2)
                .setWasteTotal(0.5).setLockoutCount(1).setGraderNumber(grader).generateMessage().substring(1);
    }

    @Test
    void encodeAndDecodeTheFixedWidthStatistics() throws Exception
    {
        String line = line(5, 42, 12.5);
        // After the grader come six pairs, each a total with two decimals in nine characters and
        // then a six-digit count. The pairs are product 0, product 1 (12.50, 42), three empty
        // pairs, then waste (0.50, 2). Lockout count 1 closes the line as 0001.
        assertEquals("XST005" + "000000.00000000" + "000012.50000042" + "000000.00000000".repeat(3) + "000000.50000002" + "2" + "0001#\n", line);
        GetProductionStatisticsAcknowledgeImpl decoded = new GetProductionStatisticsAcknowledgeImpl();
        decoded.deconstructMessage(line);
        assertEquals(5, decoded.getGraderNumber());
        assertEquals(42, decoded.getProduct1Count());
        assertEquals(12.5, decoded.getProduct1Total());
        assertEquals(2, decoded.getWasteCount());
        assertEquals(1, decoded.getLockoutCount());
        // A line cut short throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> new GetProductionStatisticsAcknowledgeImpl().deconstructMessage("XST005000000.00"));
    }

    @Test
    void onlyANonZeroReplyThatDiffersFromTheRunningValuesIsPublished() throws Exception
    {
        // The listener is taken before acknowledging, so the publication is not missed.
        var measured = Events.<PackingSessionIdentifiableAction<?>>next(ADDRESS);
        assertTrue(xst().acknowledge(new GetStatistics(), line(7, 42, 12.5)));
        PackingSessionIdentifiableAction<?> action = Events.await(measured);
        assertEquals(SessionAction.XstReceived, action.getSessionAction());
        // Grader 7 is published as station 6, one below the grader number.
        assertEquals(6, action.getMessage().getData().get("stationNumber"));

        GetProductionStatisticsAcknowledgeImpl running = xst();
        // Index 1 holds product 1 and index 5 holds waste; they are set below to match the reply,
        // which suppresses the publication.
        Integer[] counts = running.getStationIndexRunningCounts(6);
        Double[] totals = running.getStationIndexRunningTotals(6);
        counts[1] = 42;
        counts[5] = 2;
        totals[1] = 12.5;
        totals[5] = 0.5;
        var unchanged = Events.<PackingSessionIdentifiableAction<?>>next(ADDRESS);
        assertTrue(running.acknowledge(new GetStatistics(), line(7, 42, 12.5)));
        Events.assertNone(unchanged);

        var zero = Events.<PackingSessionIdentifiableAction<?>>next(ADDRESS);
        // An all-zero reply from grader 8 publishes nothing.
        assertTrue(xst().acknowledge(new GetStatistics(), new GetProductionStatisticsAcknowledgeImpl().setGraderNumber(8).generateMessage().substring(1)));
        Events.assertNone(zero);

        var partly = Events.<PackingSessionIdentifiableAction<?>>next(ADDRESS);
        GetProductionStatisticsAcknowledgeImpl withoutACount = xst();
        withoutACount.setProduct0Count(null).setProduct1Count(3);
        withoutACount.setGraderNumber(9);
        // With a null line, the fields set on the instance are used, so grader 9 goes out as
        // station 8.
        assertTrue(withoutACount.acknowledge(new GetStatistics(), null));
        assertEquals(8, Events.await(partly).getMessage().getData().get("stationNumber"));
    }
}
