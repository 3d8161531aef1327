package za.co.pelbeto.config;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UncheckedIOException;

/**
 * The system this program runs for: its farm, packshed and packing-session ids, read from the
 * settings UWE_FARM_ID, UWE_PACKSHED_ID and UWE_PACKING_SESSION_ID (system property, else
 * environment), and the running values of each station.
 */
public interface IUWESystem
{
    String FARM_ID = "UWE_FARM_ID";
    String PACKSHED_ID = "UWE_PACKSHED_ID";
    String PACKING_SESSION_ID = "UWE_PACKING_SESSION_ID";

    static String getSystemFarmIdStatic()
    {
        return UWESystemValues.setting(FARM_ID);
    }

    static String getSystemPackingShedIdStatic()
    {
        return UWESystemValues.setting(PACKSHED_ID);
    }

    static String getSystemPackingSessionIdStatic()
    {
        return UWESystemValues.setting(PACKING_SESSION_ID);
    }

    default String getSystemFarmId()
    {
        return getSystemFarmIdStatic();
    }

    default String getSystemPackingShedId()
    {
        return getSystemPackingShedIdStatic();
    }

    default String getSystemPackingSessionId()
    {
        return getSystemPackingSessionIdStatic();
    }

    /**
     * The live running counts of a station: indexes 0 to 4 for products 0 to 4, 5 for waste.
     * Zero until the program stores values in the returned array.
     */
    default Integer[] getStationIndexRunningCounts(int station)
    {
        return UWESystemValues.runningCounts.computeIfAbsent(station, s -> new Integer[]{0, 0, 0, 0, 0, 0});
    }

    /**
     * The live running totals of a station, indexed as {@link #getStationIndexRunningCounts(int)}.
     */
    default Double[] getStationIndexRunningTotals(int station)
    {
        return UWESystemValues.runningTotals.computeIfAbsent(station, s -> new Double[]{0D, 0D, 0D, 0D, 0D, 0D});
    }

    default String writeValueAsString(Object value)
    {
        try
        {
            return UWESystemValues.objectMapper.writeValueAsString(value);
        }
        catch (JsonProcessingException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
