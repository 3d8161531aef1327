package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetIndicatorDisplayModeAcknowledge;

/**
 * Sets the indicator display mode of a grader. The grader answers with ACK9.
 * <p>
 * The code SID is chosen here from the class name, not taken from a device document.
 */
public class SetIndicatorDisplayMode extends TxMessage<SetIndicatorDisplayMode, SetIndicatorDisplayModeAcknowledge> {

    public SetIndicatorDisplayMode() {
    }

    public SetIndicatorDisplayMode(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SID;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK9));
    }

    @Override
    public SetIndicatorDisplayModeAcknowledge simulateResponse() {
        return new SetIndicatorDisplayModeAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
