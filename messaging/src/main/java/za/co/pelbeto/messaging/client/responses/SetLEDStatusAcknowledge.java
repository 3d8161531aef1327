/*
 * Represents the ACK38 reply to a SetLEDStatus request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetLEDStatus;

@ReceiveMessageDefinition(ServerCommands.ACK38)
@NoArgsConstructor
public class SetLEDStatusAcknowledge
        extends AckMessage<SetLEDStatusAcknowledge> {

    public SetLEDStatusAcknowledge(String message, SetLEDStatus txMessage) {
        super(message, txMessage);
        // Option 38 mirrors the ACK38 code returned by getCommand.
        setOption(38);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK38;
    }

}
