/*
 * Checks whether a grader is online by sending UOL and expecting UOL in return. The reply is read
 * by UnitOnlineAcknowledge, which also supplies the simulated reply.
 */
package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.UnitOnlineAcknowledge;

/**
 * Checks that a grader is online; the reply, or its absence, reports the unit online or offline. The grader answers with UOL.
 */
public class OnlineCheck extends TxMessage<OnlineCheck, UnitOnlineAcknowledge> {

    public OnlineCheck() {
    }

    /**
     * Hands every send setting unchanged to the TxMessage constructor.
     */
    public OnlineCheck(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.UOL;
    }

    /**
     * Builds a new set on each call, so a caller can change it freely; request and reply share the
     * code UOL.
     */
    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.UOL));
    }

    /**
     * Builds the reply against this command and copies this grader number onto it before
     * simulating.
     */
    @Override
    public UnitOnlineAcknowledge simulateResponse() {
        return new UnitOnlineAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
