package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetGraderPasswordsAcknowledge;

/**
 * Sets the passwords of a grader. The grader answers with ACK12.
 * <p>
 * The code SGP is chosen here from the class name, not taken from a device document.
 */
public class SetGraderPasswords extends TxMessage<SetGraderPasswords, SetGraderPasswordsAcknowledge> {

    public SetGraderPasswords() {
    }

    public SetGraderPasswords(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.SGP;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK12));
    }

    @Override
    public SetGraderPasswordsAcknowledge simulateResponse() {
        return new SetGraderPasswordsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
