/*
 * Represents the ACK35 reply to a SetNewRFSetting request; it overrides no handling, so
 * acknowledgement is left to AckMessage.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetNewRFSetting;

@ReceiveMessageDefinition(ServerCommands.ACK35)
@NoArgsConstructor
public class SetNewRFSettingAcknowledge
        extends AckMessage<SetNewRFSettingAcknowledge> {

    public SetNewRFSettingAcknowledge(String message, SetNewRFSetting txMessage) {
        super(message, txMessage);
        // Option 35 mirrors the ACK35 code returned by getCommand.
        setOption(35);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK35;
    }

}
