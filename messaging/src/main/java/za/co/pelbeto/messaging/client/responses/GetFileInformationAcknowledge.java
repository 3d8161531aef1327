/*
 * Handles the ACK7 reply to a VerifyFileInformation request. With a request present it publishes
 * this reply on the VerifyFileInformation channel, then compares the returned checksum with the
 * one the request expected and flags the request on a mismatch. Replies compare equal only when
 * their first content strings also match.
 */
package za.co.pelbeto.messaging.client.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import java.util.Objects;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.VerifyFileInformation;

@ReceiveMessageDefinition(ServerCommands.ACK7)
public class GetFileInformationAcknowledge
        extends RxMessage<GetFileInformationAcknowledge> {

    @Inject
    @JsonIgnore
    @Named("VerifyFileInformation")
    private VertxEventPublisher<UWEServerMessage> verifyFileInformationPublisher;

    GetFileInformationAcknowledge() {
    }

    public GetFileInformationAcknowledge(String message, VerifyFileInformation txMessage) {
        super(message, txMessage);
        setOption(7);
    }

    public ServerCommands getCommand() {
        return ServerCommands.ACK7;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        super.acknowledge(txMessage, message);

        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());

        // Without a request nothing is published, yet the reply still counts as handled.
        if (txMessage != null) {
            VerifyFileInformation oMessage = (VerifyFileInformation) txMessage;
            serverMessage.getData()
                         .put("message", this);

            if (verifyFileInformationPublisher == null) {
                IGuiceContext.instance().inject().injectMembers(this);
            }
            verifyFileInformationPublisher.publish(serverMessage);

            // The second content string is read as a decimal integer: "1234" against an expected
            // 1234 leaves the request alone, "1235" flags it, and a non-numeric value throws
            // NumberFormatException after the publish has happened.
            if (!Integer.valueOf(getContentString2()).equals(oMessage.getImageChecksum())) {
                txMessage.setResponseAsExpected(false);
            }

        }
        return true;

    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && getContentString1().equals(((RxMessage) o).getContentString1());
    }

    /**
     * Uses the same extra field as equals, so equal replies keep equal hash codes.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hashCode(getContentString1());
    }
}
