/*
 * Acknowledgement for a SetTableMessage, which names ACK10 as its expected reply and builds this
 * class in simulateResponse. The pairing constructor forwards the reply and the request to
 * AckMessage, then sets option 10 to match ACK10.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.staff.SetTableMessage;

@ReceiveMessageDefinition(ServerCommands.ACK10)
@NoArgsConstructor
public class SetStaffStationGroupNameAcknowledge extends AckMessage<SetStaffStationGroupNameAcknowledge>
{
	public SetStaffStationGroupNameAcknowledge(String message, SetTableMessage txMessage)
	{
		super(message, txMessage);
		setOption(10);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK10;
	}
}
