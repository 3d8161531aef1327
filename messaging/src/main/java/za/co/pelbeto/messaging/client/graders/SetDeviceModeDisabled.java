package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetDeviceModeDisabledAcknowledge;

/**
 * Disables the device mode of a grader. The grader answers with ACK27.
 * <p>
 * The code SDM is chosen here from the class name, not taken from a device document.
 */
public class SetDeviceModeDisabled extends TxMessage<SetDeviceModeDisabled, SetDeviceModeDisabledAcknowledge> {

    public SetDeviceModeDisabled() {
    }

    public SetDeviceModeDisabled(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SDM;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK27));
    }

    @Override
    public SetDeviceModeDisabledAcknowledge simulateResponse() {
        return new SetDeviceModeDisabledAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
