/*
 * Loads the message structures and forwards statistics from the shared timed COM-port sender to
 * the "all-tasks" event publisher once the injector has started. postLoad hands a single blocking
 * task to the Vert.x worker pool, so loading and listener registration stay off the event loop.
 * The returned future completes with true after both steps are done, or fails if either step
 * throws. Each statistics update is serialized to a string, stored under the "data" key, and
 * published as a UWEServerMessage stamped with the system farm, packing session and packshed ids.
 */
package za.co.pelbeto.messaging.client.implementations;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.activitymaster.cerialmaster.client.MultiTimedComPortSender;
import com.guicedee.guicedinjection.interfaces.IGuicePostStartup;
import com.guicedee.vertx.VertxEventPublisher;

import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.log4j.Log4j2;

import za.co.pelbeto.config.IUWESystem;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.MessageDefinitions;

@Log4j2
public class MessageDefinitionsPostStartup
        implements IGuicePostStartup<MessageDefinitionsPostStartup>, IUWESystem {
    @Inject
    @Named("all-tasks")
    private VertxEventPublisher<UWEServerMessage> allTasksPublisher;

    @Inject
    private Vertx vertx;

    @Override
    public List<Future<Boolean>> postLoad() {
        return List.of(
                vertx.executeBlocking(() -> {
                    MessageDefinitions.loadStructures();

                    // Publishing is switched off on the sender before the statistics listener is
                    // attached, inside the same blocking task.
                    MultiTimedComPortSender.setPublishingEnabled(false);
                    MultiTimedComPortSender.getInstance()
                            .onStatisticsUpdated(statistics -> {
                                Map<String, Object> data = new HashMap<>();
                                data.put("data", writeValueAsString(statistics));
                                allTasksPublisher.publish(new UWEServerMessage()
                                        .setGroupName("all-tasks")
                                        .setFarmId(IUWESystem.getSystemFarmIdStatic())
                                        .setPackingSessionId(IUWESystem.getSystemPackingSessionIdStatic())
                                        .setPackshedId(IUWESystem.getSystemPackingShedIdStatic())
                                        .setData(data));
                            });
                    log.info("Registered Tasks Sender");
                    return true;
                })
        )
                ;
    }

    @Override
    public Integer sortOrder() {
        // Sets this hook's place in the post-startup order, relative to the values that other
        // hooks return.
        return 225;
    }

}
