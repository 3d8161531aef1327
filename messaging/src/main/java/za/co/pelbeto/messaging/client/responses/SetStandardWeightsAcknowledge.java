/*
 * Acknowledgement for standardized weight requests under ACK17. Two constructors reach AckMessage.
 * One is typed to SetStandardizedWeights and also sets option 17; the other takes any TxMessage
 * whose reply type is this class.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.packinstructions.SetStandardizedWeights;

@ReceiveMessageDefinition(ServerCommands.ACK17)
@NoArgsConstructor
public class SetStandardWeightsAcknowledge extends AckMessage<SetStandardWeightsAcknowledge>
{
	public SetStandardWeightsAcknowledge(String message, SetStandardizedWeights txMessage)
	{
		super(message, txMessage);
		setOption(17);
	}

	public SetStandardWeightsAcknowledge(String message, TxMessage<?,SetStandardWeightsAcknowledge> txMessage)
	{
		// Unlike the constructor above, this one does not set option 17, so the option keeps
		// whatever AckMessage assigns.
		super(message, txMessage);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK17;
	}
}
