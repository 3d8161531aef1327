/*
 * Checks that starting the injection context makes MultiTimedComPortSender statistics reach the
 * "all-tasks" event bus address. The message published there carries the farm, packshed and
 * session ids taken from system properties.
 */
package za.co.pelbeto.messaging.client;

import com.guicedee.activitymaster.cerialmaster.client.MultiTimedComPortSender;
import com.guicedee.client.IGuiceContext;

import java.util.Map;

import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.actions.UWEServerMessage;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartTest
{
    @Test
    void startRunsThePostStartupSoStatisticsReachAllTasks() throws Exception
    {
        // The properties are set before inject, because the published message is expected to carry
        // their values.
        System.setProperty("UWE_FARM_ID", "farm-7");
        System.setProperty("UWE_PACKSHED_ID", "shed-2");
        System.setProperty("UWE_PACKING_SESSION_ID", "session-9");
        IGuiceContext.instance().inject();
        // The consumer is registered before the statistics update, so the publish cannot happen
        // before anyone listens. next waits for the registration to complete.
        var event = Events.<UWEServerMessage>next("all-tasks");

        MultiTimedComPortSender.getInstance().updateStatistics(Map.of("sent", 3));

        UWEServerMessage message = Events.await(event);
        assertEquals("all-tasks", message.getGroupName());
        assertEquals("farm-7", message.getFarmId());
        assertEquals("shed-2", message.getPackshedId());
        assertEquals("session-9", message.getPackingSessionId());
        // The statistics map arrives under "data" as a JSON string.
        assertEquals("{\"sent\":3}", message.getData().get("data"));
    }
}
