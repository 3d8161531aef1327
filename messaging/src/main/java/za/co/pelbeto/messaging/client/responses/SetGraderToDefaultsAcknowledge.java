/*
 * Represents the ACK18 reply to a SetGraderToDefaults request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetGraderToDefaults;

/**
 * ACK18
 */
@ReceiveMessageDefinition(ServerCommands.ACK18)
@NoArgsConstructor
public class SetGraderToDefaultsAcknowledge
        extends AckMessage<SetGraderToDefaultsAcknowledge> {

    public SetGraderToDefaultsAcknowledge(String message, SetGraderToDefaults txMessage) {
        super(message, txMessage);
        // Option 18 mirrors the ACK18 code returned by getCommand.
        setOption(18);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK18;
    }

}
