package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.RecallPackInstructionsAcknowledge;

/**
 * Asks a grader for its pack instructions; the ACK2 reply goes to the screen. The grader answers with ACK2.
 * <p>
 * The code RPI is chosen here from the class name, not taken from a device document.
 */
public class RecallPackInstructions extends TxMessage<RecallPackInstructions, RecallPackInstructionsAcknowledge> {

    public RecallPackInstructions() {
    }

    public RecallPackInstructions(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.RPI;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK2));
    }

    @Override
    public RecallPackInstructionsAcknowledge simulateResponse() {
        return new RecallPackInstructionsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
