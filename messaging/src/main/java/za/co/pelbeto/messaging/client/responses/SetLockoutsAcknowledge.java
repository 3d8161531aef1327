/*
 * Represents the ACK5 reply to a SetLockouts request; it overrides no handling, so acknowledgement
 * is left entirely to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetLockouts;

/**
 * @code ACK5
 * @response none
 */
@ReceiveMessageDefinition(ServerCommands.ACK5)
@NoArgsConstructor
public class SetLockoutsAcknowledge
        extends AckMessage<SetLockoutsAcknowledge> {

    public SetLockoutsAcknowledge(String message, SetLockouts txMessage) {
        super(message, txMessage);
        // Option 5 mirrors the ACK5 code returned by getCommand.
        setOption(5);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK5;
    }

}
