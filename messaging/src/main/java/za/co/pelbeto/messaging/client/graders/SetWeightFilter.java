package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetWeightFilterAcknowledge;

/**
 * Sets the weight filter of a grader. The grader answers with ACK14.
 * <p>
 * The code SWF is chosen here from the class name, not taken from a device document.
 */
public class SetWeightFilter extends TxMessage<SetWeightFilter, SetWeightFilterAcknowledge> {

    public SetWeightFilter() {
    }

    public SetWeightFilter(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SWF;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK14));
    }

    @Override
    public SetWeightFilterAcknowledge simulateResponse() {
        return new SetWeightFilterAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
