package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetSerialNumberHardwareAcknowledge;

/**
 * Sets the hardware serial number of a grader. The grader answers with ACK20.
 * <p>
 * The code SSH is chosen here from the class name, not taken from a device document.
 */
public class SetSerialNumberHardware extends TxMessage<SetSerialNumberHardware, SetSerialNumberHardwareAcknowledge> {

    public SetSerialNumberHardware() {
    }

    public SetSerialNumberHardware(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SSH;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK20));
    }

    @Override
    public SetSerialNumberHardwareAcknowledge simulateResponse() {
        return new SetSerialNumberHardwareAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
