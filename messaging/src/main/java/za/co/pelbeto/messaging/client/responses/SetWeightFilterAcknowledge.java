/*
 * Acknowledgement for a SetWeightFilter request under ACK14. The pairing constructor forwards the
 * reply and the request to AckMessage and sets option 14. The Lombok no-argument constructor does
 * nothing beyond AckMessage's own no-argument constructor.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetWeightFilter;

@ReceiveMessageDefinition(ServerCommands.ACK14)
@NoArgsConstructor
public class SetWeightFilterAcknowledge extends AckMessage<SetWeightFilterAcknowledge>
{
	public SetWeightFilterAcknowledge(String message, SetWeightFilter txMessage)
	{
		super(message, txMessage);
		setOption(14);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK14;
	}
}
