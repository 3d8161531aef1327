/*
 * Acknowledgement for a SetWeighingTransmissionMode request, bound to ACK26. The pairing
 * constructor passes the raw reply and the sent request to AckMessage and only then sets option
 * 26, so the option is applied after the superclass constructor has run.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetWeighingTransmissionMode;

@ReceiveMessageDefinition(ServerCommands.ACK26)
@NoArgsConstructor
public class SetWeighingTransmissionModeAcknowledge extends AckMessage<SetWeighingTransmissionModeAcknowledge>{

    public SetWeighingTransmissionModeAcknowledge(String message, SetWeighingTransmissionMode txMessage) {
        super(message, txMessage);
        setOption(26);
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.ACK26;
    }

}
