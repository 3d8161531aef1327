package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetWeighingTransmissionModeAcknowledge;

/**
 * Sets how a grader transmits its weighings. The grader answers with ACK26.
 * <p>
 * The code SWT is chosen here from the class name, not taken from a device document.
 */
public class SetWeighingTransmissionMode extends TxMessage<SetWeighingTransmissionMode, SetWeighingTransmissionModeAcknowledge> {

    public SetWeighingTransmissionMode() {
    }

    public SetWeighingTransmissionMode(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SWT;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK26));
    }

    @Override
    public SetWeighingTransmissionModeAcknowledge simulateResponse() {
        return new SetWeighingTransmissionModeAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
