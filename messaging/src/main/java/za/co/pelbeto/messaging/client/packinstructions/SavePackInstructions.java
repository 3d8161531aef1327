package za.co.pelbeto.messaging.client.packinstructions;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SavePackInstructionsAcknowledge;

/**
 * Saves the pack instructions on a grader. The grader answers with ACK1.
 * <p>
 * The code SVP is chosen here from the class name, not taken from a device document.
 */
public class SavePackInstructions extends TxMessage<SavePackInstructions, SavePackInstructionsAcknowledge> {

    public SavePackInstructions() {
    }

    public SavePackInstructions(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SVP;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK1));
    }

    @Override
    public SavePackInstructionsAcknowledge simulateResponse() {
        return new SavePackInstructionsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
