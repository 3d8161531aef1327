/*
 * Handles the ACK19 reply to a SavePackInstructionSingleCommand. acknowledge compares the checksum
 * returned in the second content string with the one the request expected and flags the request
 * when they differ. It then publishes this reply together with the request on the
 * SavePackInstructionSuccess channel. The publish happens whether or not the checksums agree.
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
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructionSingleCommand;

@ReceiveMessageDefinition(ServerCommands.ACK19)
public class SavePackInstructionSingleCommandAcknowledge
        extends AckMessage<SavePackInstructionSingleCommandAcknowledge> {

    @Inject
    @Named("SavePackInstructionSuccess")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> savePackInstructionSuccessPublisher;

    SavePackInstructionSingleCommandAcknowledge() {
    }

    public SavePackInstructionSingleCommandAcknowledge(String message, SavePackInstructionSingleCommand txMessage) {
        super(message, txMessage);
        setOption(19);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK19;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        // Obtain the tx
        SavePackInstructionSingleCommand expected = (SavePackInstructionSingleCommand) txMessage;

        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());
        // The request goes in as the same object, so the flag set below is already on it by the
        // time subscribers receive the message.
        serverMessage.getData()
                     .put("message", this);
        serverMessage.getData()
                     .put("originatingMessage", txMessage);
        // Compare with the original

        if (!expected.getExpectedChecksum()
                     .equals(Integer.valueOf(getContentString2()))) {
            // it's failed
            txMessage.setResponseAsExpected(false);
        }
        if (savePackInstructionSuccessPublisher == null) {
            IGuiceContext.instance().inject().injectMembers(this);
        }
        savePackInstructionSuccessPublisher.publish(serverMessage);
        return true;
    }

}
