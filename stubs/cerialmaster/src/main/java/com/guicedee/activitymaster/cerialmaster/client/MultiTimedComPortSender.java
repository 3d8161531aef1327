package com.guicedee.activitymaster.cerialmaster.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the serial-port sender, a device host that is not rebuilt here. It keeps the
 * statistics listeners and hands each statistics update to them.
 */
public class MultiTimedComPortSender
{
    private static final MultiTimedComPortSender instance = new MultiTimedComPortSender();
    private static boolean publishingEnabled = true;

    private final List<Consumer<Map<String, Object>>> statisticsListeners = new CopyOnWriteArrayList<>();

    public static MultiTimedComPortSender getInstance()
    {
        return instance;
    }

    /**
     * Whether the sender publishes its own events; the stand-in sends none either way.
     */
    public static void setPublishingEnabled(boolean publishingEnabled)
    {
        MultiTimedComPortSender.publishingEnabled = publishingEnabled;
    }

    public MultiTimedComPortSender onStatisticsUpdated(Consumer<Map<String, Object>> listener)
    {
        statisticsListeners.add(listener);
        return this;
    }

    /**
     * Stands for the sender's own statistics updates: hands them to every listener.
     */
    public void updateStatistics(Map<String, Object> statistics)
    {
        statisticsListeners.forEach(listener -> listener.accept(statistics));
    }
}
