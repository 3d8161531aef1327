/*
 * Holds the state shared by every IUWESystem default method: one running array pair per station
 * and a single ObjectMapper.
 */
package za.co.pelbeto.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values behind {@link IUWESystem}, shared by every implementation.
 */
final class UWESystemValues
{
    /**
     * ConcurrentHashMap makes computeIfAbsent create one array per station, and callers write into
     * that stored array.
     */
    static final Map<Integer, Integer[]> runningCounts = new ConcurrentHashMap<>();
    static final Map<Integer, Double[]> runningTotals = new ConcurrentHashMap<>();
    static final ObjectMapper objectMapper = new ObjectMapper();

    private UWESystemValues()
    {
    }

    /**
     * A system property wins over the environment variable; null when neither is set.
     */
    static String setting(String name)
    {
        return System.getProperty(name, System.getenv(name));
    }
}
