/*
 * Acknowledgement for a SetSerialNumber request, bound to ACK20 by its annotation and getCommand.
 * Its pairing constructor forwards the reply text and the request to AckMessage before setting
 * option 20. The no-argument constructor sets no option.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetSerialNumber;

@ReceiveMessageDefinition(ServerCommands.ACK20)
@NoArgsConstructor
public class SetSerialNumberAcknowledge extends AckMessage<SetSerialNumberAcknowledge>
{
	public SetSerialNumberAcknowledge(String message, SetSerialNumber txMessage)
	{
		super(message, txMessage);
		setOption(20);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK20;
	}
}
