/*
 * Acknowledgement for a SetLoraRFPower request under ACK28. The pairing constructor passes the
 * reply text and the request to AckMessage, then sets option 28 to match the command number. The
 * Lombok no-argument constructor leaves the option untouched.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.lora.SetLoraRFPower;

@ReceiveMessageDefinition(ServerCommands.ACK28)
@NoArgsConstructor
public class SetRFPowerAcknowledge extends AckMessage<SetRFPowerAcknowledge> {
    public SetRFPowerAcknowledge(String message, SetLoraRFPower txMessage)
    {
        super(message, txMessage);
        setOption(28);
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.ACK28;
    }

}
