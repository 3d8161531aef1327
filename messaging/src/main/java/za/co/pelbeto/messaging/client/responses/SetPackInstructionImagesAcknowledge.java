/*
 * Acknowledgement received for a SetPackInstructionImages request, tied to ACK27 by both its
 * annotation and getCommand. The pairing constructor hands the reply text and the sent request to
 * AckMessage, then sets option 27. The Lombok no-argument constructor skips that step.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.packinstructions.SetPackInstructionImages;

@ReceiveMessageDefinition(ServerCommands.ACK27)
@NoArgsConstructor
public class SetPackInstructionImagesAcknowledge extends AckMessage<SetPackInstructionImagesAcknowledge>
{
	public SetPackInstructionImagesAcknowledge(String message, SetPackInstructionImages txMessage)
	{
		super(message, txMessage);
		setOption(27);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK27;
	}
}
