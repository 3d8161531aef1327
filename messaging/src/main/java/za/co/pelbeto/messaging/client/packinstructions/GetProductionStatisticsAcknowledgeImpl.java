/*
 * Handles an arriving XST statistics reply and forwards it to packing-session processing when it
 * carries new figures. acknowledge runs the inherited acknowledgement and flags the grader update
 * message with lastXstTime. Only when isZeroMessage is false does it publish an XstReceived
 * PackingSessionIdentifiableAction holding this reply on the "XstReceivedGetMeasurements"
 * publisher. isZeroMessage decides by comparing the decoded counts and totals with the station's
 * running values.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import java.util.Objects;

import za.co.pelbeto.config.IUWESystem;
import za.co.pelbeto.constants.actions.PackingSessionIdentifiableAction;
import za.co.pelbeto.constants.actions.SessionAction;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;

@ReceiveMessageDefinition(ServerCommands.XST)
public class GetProductionStatisticsAcknowledgeImpl
        extends GetProductionStatisticsAcknowledge<GetProductionStatisticsAcknowledgeImpl>
        implements IUWESystem {
    /**
     * JsonIgnore keeps the publisher out of this object's JSON form.
     */
    @Inject
    @Named("XstReceivedGetMeasurements")
    @JsonIgnore
    private VertxEventPublisher<PackingSessionIdentifiableAction<?>> sessionUpdatePublisher;

    public GetProductionStatisticsAcknowledgeImpl() {
    }

    public GetProductionStatisticsAcknowledgeImpl(String message, GetStatistics txMessage) {
        super(message, txMessage);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.XST;
    }


    //Acknowledge the message of the XST has come in
    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        getGraderUpdateServerMessage().getData().put("lastXstTime", "true");

        // The server message is built and tagged with this reply as originalMessage even when
        // nothing ends up being published.
        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());

        serverMessage.getData().put("originalMessage", this);

        if (!isZeroMessage()) {
            PackingSessionIdentifiableAction<?> stationIdentifiableAction = new PackingSessionIdentifiableAction<>(serverMessage);
            stationIdentifiableAction.setSessionAction(SessionAction.XstReceived);
            serverMessage.getData().put("message", this);
            serverMessage.getData().put("graderNumber", getGraderNumber());
            // Stations are numbered from zero and graders from one, so grader 3 maps to station 2.
            serverMessage.getData().put("stationNumber", getGraderNumber() - 1);

            // An instance created without Guice, for example with new, has no publisher yet, so
            // its members are injected on first use.
            if (sessionUpdatePublisher == null) {
                IGuiceContext.instance().inject().injectMembers(this);
            }
            sessionUpdatePublisher.publish(stationIdentifiableAction);
        }
        // The result is true whether or not anything was published.
        return true;
    }

    /**
     * Returns true when there is nothing new to report: either every count and total is null or
     * zero, or every one equals the running value stored for station graderNumber - 1. It returns
     * false only when some value is non-zero and at least one value differs. For example, a
     * product0Count of 10 against a running count of 10, with everything else equal, gives true
     * and acknowledge publishes nothing. A running count of 8 gives false, and the reply is
     * published.
     */
    public boolean isZeroMessage() {
        if (
                        (getProduct0Count() != null && getProduct0Count() != 0) ||
                        (getProduct0Total() != null && getProduct0Total() != 0) ||
                        (getProduct1Count() != null && getProduct1Count() != 0) ||
                        (getProduct1Total() != null && getProduct1Total() != 0) ||
                        (getProduct2Count() != null && getProduct2Count() != 0) ||
                        (getProduct2Total() != null && getProduct2Total() != 0) ||
                        (getProduct3Count() != null && getProduct3Count() != 0) ||
                        (getProduct3Total() != null && getProduct3Total() != 0) ||
                        (getProduct4Count() != null && getProduct4Count() != 0) ||
                        (getProduct4Total() != null && getProduct4Total() != 0) ||
                        (getWasteCount() != null && getWasteCount() != 0) ||
                        (getWasteTotal() != null && getWasteTotal() != 0.0)

        ) {
            // Indexes 0 to 4 hold products 0 to 4 and index 5 holds waste. Objects.equals compares
            // exact values, so a total of 12.5 matches only 12.5, and a null matches only a null.
            if(!(
                            Objects.equals(getProduct0Count(), getStationIndexRunningCounts(getGraderNumber() - 1)[0]) &&
                            Objects.equals(getProduct1Count(), getStationIndexRunningCounts(getGraderNumber() - 1)[1]) &&
                            Objects.equals(getProduct2Count(), getStationIndexRunningCounts(getGraderNumber() - 1)[2]) &&
                            Objects.equals(getProduct3Count(), getStationIndexRunningCounts(getGraderNumber() - 1)[3]) &&
                            Objects.equals(getProduct4Count(), getStationIndexRunningCounts(getGraderNumber() - 1)[4]) &&
                            Objects.equals(getWasteCount(), getStationIndexRunningCounts(getGraderNumber() - 1)[5]) &&
                            Objects.equals(getProduct0Total(), getStationIndexRunningTotals(getGraderNumber() - 1)[0]) &&
                            Objects.equals(getProduct1Total(), getStationIndexRunningTotals(getGraderNumber() - 1)[1]) &&
                            Objects.equals(getProduct2Total(), getStationIndexRunningTotals(getGraderNumber() - 1)[2]) &&
                            Objects.equals(getProduct3Total(), getStationIndexRunningTotals(getGraderNumber() - 1)[3]) &&
                            Objects.equals(getProduct4Total(), getStationIndexRunningTotals(getGraderNumber() - 1)[4]) &&
                            Objects.equals(getWasteTotal(), getStationIndexRunningTotals(getGraderNumber() - 1)[5])
            ))
                return false;
        }
        return true;
    }


}
