/*
 * Asks a grader for its production statistics with XST. The reply also arrives as XST and is read
 * by GetProductionStatisticsAcknowledgeImpl, which also supplies the simulated reply.
 */
package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.packinstructions.GetProductionStatisticsAcknowledgeImpl;

/**
 * Asks a grader for its production statistics. The grader answers with XST.
 */
public class GetStatistics extends TxMessage<GetStatistics, GetProductionStatisticsAcknowledgeImpl> {

    public GetStatistics() {
    }

    /**
     * Hands every send setting unchanged to the TxMessage constructor.
     */
    public GetStatistics(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.XST;
    }

    /**
     * The command and its acknowledgement share the code XST, so a reply is matched by the same
     * code that was sent.
     */
    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.XST));
    }

    /**
     * Builds the reply against this command and copies this grader number onto it before
     * simulating.
     */
    @Override
    public GetProductionStatisticsAcknowledgeImpl simulateResponse() {
        return new GetProductionStatisticsAcknowledgeImpl(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
