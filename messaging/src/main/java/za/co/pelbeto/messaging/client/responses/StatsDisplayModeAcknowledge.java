/*
 * Represents the grader's reply to a stats display mode request, built either empty by the
 * no-argument constructor or from the raw reply text paired with the request it answers.
 */
package za.co.pelbeto.messaging.client.responses;

import lombok.NoArgsConstructor;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.SetStatsDisplayMode;

/**
 * Acknowledgement received under ACK34 for a SetStatsDisplayMode request. getCommand reports the
 * same ACK34.
 */
@ReceiveMessageDefinition(ServerCommands.ACK34)
@NoArgsConstructor
public class StatsDisplayModeAcknowledge extends AckMessage<StatsDisplayModeAcknowledge>
{
	public StatsDisplayModeAcknowledge(String message, SetStatsDisplayMode txMessage)
	{
		super(message, txMessage);
		// This runs after the super call, so it replaces any option the parent constructor set.
		setOption(34);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK34;
	}
}
