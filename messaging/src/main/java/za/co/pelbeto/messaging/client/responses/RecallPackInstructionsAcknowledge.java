/*
 * Handles the ACK2 reply to a RecallPackInstructions request. After the base class has processed
 * the reply, acknowledge publishes one message on the SetScreenResponse channel holding both this
 * reply and the request it answers, tagged with the system farm, packshed and packing session ids.
 * No content or checksum is checked, so every reply is reported and the method returns true.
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
import za.co.pelbeto.messaging.client.graders.RecallPackInstructions;

@ReceiveMessageDefinition(ServerCommands.ACK2)
public class RecallPackInstructionsAcknowledge
        extends AckMessage<RecallPackInstructionsAcknowledge> {


    @Inject
    @JsonIgnore
    @Named("SetScreenResponse")
    private VertxEventPublisher<UWEServerMessage> setScreenResponsePublisher;


    RecallPackInstructionsAcknowledge() {
    }

    public RecallPackInstructionsAcknowledge(String message, RecallPackInstructions txMessage) {
        super(message, txMessage);
        setOption(2);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK2;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        // The cast throws ClassCastException when the reply is matched to any other request type,
        // stopping before anything is published.
        RecallPackInstructions expected = (RecallPackInstructions) txMessage;


        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());

        serverMessage.getData()
                     .put("message", this);
        serverMessage.getData()
                     .put("originatingMessage", txMessage);


        // A null publisher means this instance was not built by the injector, so its @Inject
        // fields are filled from the global Guice context before use.
        if (setScreenResponsePublisher == null) {
            IGuiceContext.instance().inject().injectMembers(this);
        }
        setScreenResponsePublisher.publish(serverMessage);
        return true;
    }

}
