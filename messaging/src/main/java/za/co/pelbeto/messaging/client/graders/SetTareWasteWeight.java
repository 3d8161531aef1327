package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetGraderTareWeightAcknowledge;

/**
 * Sets the tare and waste weight of a grader. The grader answers with ACK23.
 * <p>
 * The code STW is chosen here from the class name, not taken from a device document.
 */
public class SetTareWasteWeight extends TxMessage<SetTareWasteWeight, SetGraderTareWeightAcknowledge> {

    public SetTareWasteWeight() {
    }

    public SetTareWasteWeight(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.STW;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK23));
    }

    @Override
    public SetGraderTareWeightAcknowledge simulateResponse() {
        return new SetGraderTareWeightAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
