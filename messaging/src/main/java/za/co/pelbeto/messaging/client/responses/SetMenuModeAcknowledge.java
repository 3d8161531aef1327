/*
 * Represents the ACK32 reply to a SetMenuMode request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetMenuMode;

/**
 * ACK32
 */
@ReceiveMessageDefinition(ServerCommands.ACK32)
@NoArgsConstructor
public class SetMenuModeAcknowledge
        extends AckMessage<SetMenuModeAcknowledge> {

    public SetMenuModeAcknowledge(String message, SetMenuMode txMessage) {
        super(message, txMessage);
        // Option 32 mirrors the ACK32 code returned by getCommand.
        setOption(32);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK32;
    }

}
