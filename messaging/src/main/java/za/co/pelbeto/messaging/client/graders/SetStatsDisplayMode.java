package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.StatsDisplayModeAcknowledge;

/**
 * Sets the statistics display mode of a grader. The grader answers with ACK34.
 * <p>
 * The code SSD is chosen here from the class name, not taken from a device document.
 */
public class SetStatsDisplayMode extends TxMessage<SetStatsDisplayMode, StatsDisplayModeAcknowledge> {

    public SetStatsDisplayMode() {
    }

    public SetStatsDisplayMode(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SSD;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK34));
    }

    @Override
    public StatsDisplayModeAcknowledge simulateResponse() {
        return new StatsDisplayModeAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
