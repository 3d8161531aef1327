/*
 * Sends CLS to a grader and expects ACK4 in return. The class stays generic in J so subclasses can
 * keep the chained setters typed to themselves. A simulated reply is built from a
 * ClearStatisticsAcknowledge tied to this command.
 */
package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.ClearStatisticsAcknowledge;

/**
 * Clears a store on a grader. The option picks what is cleared: 0 statistics, 1 pack
 * instructions, 6 UID, 7 buffer, 10 images, 11 session. The grader answers with ACK4.
 */
public class ClearStatistics<J extends ClearStatistics<J>> extends TxMessage<J, ClearStatisticsAcknowledge> {

    public ClearStatistics() {
    }

    /**
     * Hands every send setting unchanged to the TxMessage constructor.
     */
    public ClearStatistics(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.CLS;
    }

    /**
     * Builds a new set on each call, so a caller that changes it leaves later calls unaffected;
     * Host takes its only element as the reply to expect.
     */
    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK4));
    }

    /**
     * Builds the reply against this command, copies this grader number onto it, then lets the
     * reply produce its simulated form.
     */
    @Override
    public ClearStatisticsAcknowledge simulateResponse() {
        return new ClearStatisticsAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
