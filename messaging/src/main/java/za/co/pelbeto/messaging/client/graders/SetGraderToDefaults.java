package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetGraderToDefaultsAcknowledge;

/**
 * Returns a grader to its default settings. The grader answers with ACK18.
 * <p>
 * The code SGD is chosen here from the class name, not taken from a device document.
 */
public class SetGraderToDefaults extends TxMessage<SetGraderToDefaults, SetGraderToDefaultsAcknowledge> {

    public SetGraderToDefaults() {
    }

    public SetGraderToDefaults(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SGD;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK18));
    }

    @Override
    public SetGraderToDefaultsAcknowledge simulateResponse() {
        return new SetGraderToDefaultsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
