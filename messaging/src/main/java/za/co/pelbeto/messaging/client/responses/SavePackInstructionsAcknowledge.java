/*
 * Handles the ACK1 reply to a SavePackInstructions request by publishing this reply and the
 * request on the SavePackInstructionSuccess channel, the same channel the single-command ACK19
 * reply uses. Unlike that reply, no checksum is compared and the request is never flagged, so
 * every ACK1 is reported and returns true.
 */
package za.co.pelbeto.messaging.client.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructions;

@ReceiveMessageDefinition(ServerCommands.ACK1)
public class SavePackInstructionsAcknowledge
        extends AckMessage<SavePackInstructionsAcknowledge> {

    @Inject
    @JsonIgnore
    @Named("SavePackInstructionSuccess")
    private VertxEventPublisher<UWEServerMessage> savePackInstructionSuccessPublisher;

    SavePackInstructionsAcknowledge() {
    }

    public SavePackInstructionsAcknowledge(String message, SavePackInstructions txMessage) {
        super(message, txMessage);
        setOption(1);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK1;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        // Injection runs before the message is built, filling all @Inject fields from the global
        // Guice context when this instance did not come from the injector.
        if (savePackInstructionSuccessPublisher == null) {
            IGuiceContext.instance().inject().injectMembers(this);
        }
        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());

        // Subscribers find the reply under "message" and the request under "originatingMessage",
        // the same keys the ACK19 reply uses.
        serverMessage.getData()
                     .put("message", this);
        serverMessage.getData()
                     .put("originatingMessage", txMessage);

        savePackInstructionSuccessPublisher.publish(serverMessage);
        return true;
    }

}
