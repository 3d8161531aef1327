/*
 * Sends the TBL option 0 request that sets the staff team text on a grader, answered by ACK10 with
 * a SetStaffStationGroupNameAcknowledge. getContent1 carries the text right-padded with spaces to
 * 16 characters, and getContent2 is empty.
 */
package za.co.pelbeto.messaging.client.staff;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetStaffStationGroupNameAcknowledge;

/**
 * Set staff team on grader
 *
 */
@SendMessageDefinition(name = "Set Table Message", command = ServerCommands.TBL, option = 0, ackCommand = ServerCommands.ACK10, firmware = GraderFirmwareVersions.V1_1_09)
public class SetTableMessage extends TxMessage<SetTableMessage, SetStaffStationGroupNameAcknowledge>
{
    /**
     * The 1-to-16 character limits take effect only when a Bean Validation validator checks the
     * object. getContent1 pads but never truncates, so longer text is sent at full length, and a
     * null message yields null.
     */
    @Size(max = 16, min = 1)
    @NotNull
    @NotEmpty
    private String message;

    public SetTableMessage()
    {
        //Serial
    }

    /**
     * The team text the grader shows.
     */
    public SetTableMessage setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public SetTableMessage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
    {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
	public String getContent1()
	{
		return StringUtils.rightPad(message, 16);
	}

	@Override
	public String getContent2()
	{
		return "";
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.TBL;
	}

	@Override
	public Set<ServerCommands> getAckCommand()
	{
		return new HashSet<>(EnumSet.of(ServerCommands.ACK10));
	}

	@Override
	public SetStaffStationGroupNameAcknowledge simulateResponse()
	{
		// Copies the grader number onto the acknowledgement before the acknowledgement's own
		// simulateResponse runs.
		return new SetStaffStationGroupNameAcknowledge(null, this).setGraderNumber(getGraderNumber())
			.simulateResponse();
	}
}
