/*
 * Represents the ACK43 reply to the TAG command sent by SetUIDMessage. The two-argument
 * constructor links it to the sent message and sets option 43, while the no-argument constructor
 * does not call setOption.
 */
package za.co.pelbeto.messaging.client.staff;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@ReceiveMessageDefinition(ServerCommands.ACK43)
@NoArgsConstructor
public class SetUIDMessageAcknowledge
        extends AckMessage<SetUIDMessageAcknowledge>
{

    public SetUIDMessageAcknowledge(String message, TxMessage<?, SetUIDMessageAcknowledge> txMessage)
    {
        super(message, txMessage);
        setOption(43);
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.ACK43;
    }
}
