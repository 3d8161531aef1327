package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetMenuModeAcknowledge;

/**
 * Sets the menu mode of a grader. The grader answers with ACK32.
 * <p>
 * The code SMM is chosen here from the class name, not taken from a device document.
 */
public class SetMenuMode extends TxMessage<SetMenuMode, SetMenuModeAcknowledge> {

    public SetMenuMode() {
    }

    public SetMenuMode(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SMM;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK32));
    }

    @Override
    public SetMenuModeAcknowledge simulateResponse() {
        return new SetMenuModeAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
