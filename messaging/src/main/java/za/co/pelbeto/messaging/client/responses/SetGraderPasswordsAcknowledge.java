/*
 * Represents the ACK12 reply to a SetGraderPasswords request; with no overrides beyond getCommand,
 * acknowledgement is left entirely to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetGraderPasswords;

/**
 * @code ACK12
 * @response none
 */
@ReceiveMessageDefinition(ServerCommands.ACK12)
@NoArgsConstructor
public class SetGraderPasswordsAcknowledge
        extends AckMessage<SetGraderPasswordsAcknowledge> {

    public SetGraderPasswordsAcknowledge(String message, SetGraderPasswords txMessage) {
        super(message, txMessage);
        // Option 12 mirrors the ACK12 code returned by getCommand.
        setOption(12);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK12;
    }
}
