/*
 * Represents the ACK27 reply to a SetDeviceModeDisabled request; it overrides no handling, so
 * acknowledgement is left entirely to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetDeviceModeDisabled;

/**
 * @code ACK27
 * @response none
 */
@ReceiveMessageDefinition(ServerCommands.ACK27)
@NoArgsConstructor
public class SetDeviceModeDisabledAcknowledge
        extends AckMessage<SetDeviceModeDisabledAcknowledge> {

    public SetDeviceModeDisabledAcknowledge(String message, SetDeviceModeDisabled txMessage) {
        super(message, txMessage);
        // Option 27 mirrors the ACK27 code returned by getCommand.
        setOption(27);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK27;
    }

}
