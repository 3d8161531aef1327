package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetLEDStatusAcknowledge;

/**
 * Sets the LED status of a grader. The grader answers with ACK38.
 * <p>
 * The code SLS is chosen here from the class name, not taken from a device document.
 */
public class SetLEDStatus extends TxMessage<SetLEDStatus, SetLEDStatusAcknowledge> {

    public SetLEDStatus() {
    }

    public SetLEDStatus(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SLS;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK38));
    }

    @Override
    public SetLEDStatusAcknowledge simulateResponse() {
        return new SetLEDStatusAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
