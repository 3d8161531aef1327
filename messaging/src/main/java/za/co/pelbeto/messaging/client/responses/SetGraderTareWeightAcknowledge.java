/*
 * Represents the ACK23 reply to a SetTareWasteWeight request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetTareWasteWeight;

/**
 * ACK23
 */
@ReceiveMessageDefinition(ServerCommands.ACK23)
@NoArgsConstructor
public class SetGraderTareWeightAcknowledge
        extends AckMessage<SetGraderTareWeightAcknowledge> {

    public SetGraderTareWeightAcknowledge(String message, SetTareWasteWeight txMessage) {
        super(message, txMessage);
        // Option 23 mirrors the ACK23 code returned by getCommand.
        setOption(23);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK23;
    }

}
