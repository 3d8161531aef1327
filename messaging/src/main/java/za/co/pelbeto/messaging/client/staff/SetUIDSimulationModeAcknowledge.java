package za.co.pelbeto.messaging.client.staff;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * ACK41 reply to SetUIDSimulationMode. Only the base AckMessage handling runs, since acknowledge
 * is not overridden.
 */
@ReceiveMessageDefinition(ServerCommands.ACK41)
@NoArgsConstructor
public class SetUIDSimulationModeAcknowledge
        extends AckMessage<SetUIDSimulationModeAcknowledge> {

    public SetUIDSimulationModeAcknowledge(String message, SetUIDSimulationMode txMessage) {
        super(message, txMessage);
        // Option 41 must stay equal to ACK41.
        setOption(41);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK41;
    }

}
