/*
 * Turns the ACK4 reply into events chosen by the option of the request it answers. acknowledge
 * lets the base class process the reply, fills in the publishers if this instance was not built by
 * the injector, and flags the shared grader update message. It then publishes a message stamped
 * with the farm, packshed and packing session ids on one channel per option. Only option 0 from a
 * ClearStatistics itself also sends a session update that resets station running values.
 */
package za.co.pelbeto.messaging.client.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import lombok.extern.log4j.Log4j2;

import za.co.pelbeto.constants.actions.PackingSessionIdentifiableAction;
import za.co.pelbeto.constants.actions.SessionAction;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.ClearStatistics;

@ReceiveMessageDefinition(ServerCommands.ACK4)
@Log4j2
public class ClearStatisticsAcknowledge
        extends RxMessage<ClearStatisticsAcknowledge> {

    /**
     * Each publisher is set by Guice, either at construction or later inside acknowledge;
     * JsonIgnore keeps them out of the serialised reply.
     */
    @Inject
    @Named("ClearBufferSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearBufferSuccessPublisher;

    @Inject
    @Named("ClearUIDSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearUIDSuccessPublisher;

    @Inject
    @Named("ClearImagesSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearImagesSuccessPublisher;

    @Inject
    @Named("ClearStatisticsSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearStatisticsSuccessPublisher;

    @Inject
    @Named("ClearPackInstructionsSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearPackInstructionsSuccessPublisher;

    @Inject
    @Named("ClearSessionSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> clearSessionSuccessPublisher;

    @Inject
    @Named("SessionUpdate")
    @JsonIgnore
    private VertxEventPublisher<PackingSessionIdentifiableAction<?>> sessionUpdatePublisher;

    ClearStatisticsAcknowledge() {
    }

    /**
     * Option 4 mirrors the ACK4 code returned by getCommand.
     */
    public ClearStatisticsAcknowledge(String message, ClearStatistics<?> txMessage) {
        super(message, txMessage);
        setOption(4);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK4;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());

        serverMessage.getData()
                     .put("originalMessage", this);
        serverMessage.getData()
                     .put("message", this);
        serverMessage.getData()
                     .put("graderNumber", getGraderNumber());

        PackingSessionIdentifiableAction<?> sia = new PackingSessionIdentifiableAction<>(serverMessage);

        // Only this field is tested. When it is null, every @Inject field is filled at once from
        // the global Guice context, so all publishers used below are set.
        if (clearSessionSuccessPublisher == null) {
            IGuiceContext.instance().inject().injectMembers(this);
        }

        getGraderUpdateServerMessage().getData().put("lastClsTime", "true");

        // Only this smaller message, holding just this reply, reaches the per-option publishers;
        // serverMessage travels only inside the session update.
        UWEServerMessage msgToPublish = new UWEServerMessage();
        msgToPublish.setFarmId(getSystemFarmId());
        msgToPublish.setPackshedId(getSystemPackingShedId());
        msgToPublish.setPackingSessionId(getSystemPackingSessionId());
        msgToPublish.getData()
                    .put("message", this);

        // The sent request's option decides the channel, e.g. option 6 publishes to
        // ClearUIDSuccess alone; an option with no branch, such as 3, publishes nothing but still
        // returns true.
        if (txMessage.getOption()
                     .equals(7)) {
            clearBufferSuccessPublisher.publish(msgToPublish);
        } else if (txMessage.getOption()
                            .equals(6)) {
            clearUIDSuccessPublisher.publish(msgToPublish);
        } else if (txMessage.getOption()
                            .equals(10)) {
            clearImagesSuccessPublisher.publish(msgToPublish);
        } else if (txMessage.getOption()
                            .equals(0) && txMessage.getClass()
                                                   .equals(ClearStatistics.class)) {
            clearStatisticsSuccessPublisher.publish(msgToPublish);
            getGraderUpdateServerMessage().getData().put("lastClsTime", "true");
            serverMessage.getData().put("graderNumber",getGraderNumber());
            // The action is set before publishing so SessionUpdate listeners receive a reset
            // request; the printed station is the grader number minus one, e.g. grader 3 prints
            // station 2.
            sia.setSessionAction(SessionAction.ResetStationRunningValues);
            System.out.println("Resetting station XST running values to 0 for station - " + (getGraderNumber() - 1));
            sessionUpdatePublisher.publish(sia);
        } else if (txMessage.getOption()
                            .equals(1)) {
            clearPackInstructionsSuccessPublisher.publish(msgToPublish);
        } else if (txMessage.getOption()
                            .equals(11)) {
            clearSessionSuccessPublisher.publish(msgToPublish);
        }
        return true;
    }
}
