package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetNewRFSettingAcknowledge;

/**
 * Sets a new RF setting on a grader. The grader answers with ACK35.
 * <p>
 * The code SRF is chosen here from the class name, not taken from a device document.
 */
public class SetNewRFSetting extends TxMessage<SetNewRFSetting, SetNewRFSettingAcknowledge> {

    public SetNewRFSetting() {
    }

    public SetNewRFSetting(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SRF;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK35));
    }

    @Override
    public SetNewRFSettingAcknowledge simulateResponse() {
        return new SetNewRFSettingAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
