package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetLockoutsAcknowledge;

/**
 * Sets the lockouts of a grader. The grader answers with ACK5.
 * <p>
 * The code SLO is chosen here from the class name, not taken from a device document.
 */
public class SetLockouts extends TxMessage<SetLockouts, SetLockoutsAcknowledge> {

    public SetLockouts() {
    }

    public SetLockouts(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SLO;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK5));
    }

    @Override
    public SetLockoutsAcknowledge simulateResponse() {
        return new SetLockoutsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
