/*
 * Acknowledgement for a SetSerialNumberHardware request. It uses ACK20 and option 20 exactly as
 * SetSerialNumberAcknowledge does, so the command code alone does not tell the two replies apart.
 * Only the request type passed to the constructor differs.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetSerialNumberHardware;

@ReceiveMessageDefinition(ServerCommands.ACK20)
@NoArgsConstructor
public class SetSerialNumberHardwareAcknowledge extends AckMessage<SetSerialNumberHardwareAcknowledge>
{
	public SetSerialNumberHardwareAcknowledge(String message, SetSerialNumberHardware txMessage)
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
