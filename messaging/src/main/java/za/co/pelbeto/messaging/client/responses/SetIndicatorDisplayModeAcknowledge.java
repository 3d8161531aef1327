/*
 * Represents the ACK9 reply to a SetIndicatorDisplayMode request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetIndicatorDisplayMode;

@ReceiveMessageDefinition(ServerCommands.ACK9)
@NoArgsConstructor
public class SetIndicatorDisplayModeAcknowledge
        extends AckMessage<SetIndicatorDisplayModeAcknowledge> {

    public SetIndicatorDisplayModeAcknowledge(String message, SetIndicatorDisplayMode txMessage) {
        super(message, txMessage);
        // Option 9 mirrors the ACK9 code returned by getCommand.
        setOption(9);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK9;
    }

}
