/*
 * Stands for a command that gets no reply, registered under the $NO command. generateMessage
 * clears the payload and returns an empty string, so the generated text is always empty whatever
 * the message held before.
 */
package za.co.pelbeto.messaging.client.responses;

import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * @code NO
 * @response none
 */
@ReceiveMessageDefinition(ServerCommands.$NO)
public class NoResponse
        extends RxMessage<NoResponse> {

    NoResponse() {
    }

    public NoResponse(String message, TxMessage txMessage) {
        super(message, txMessage);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.$NO;
    }

    @Override
    public String generateMessage() {
        setPayload("");
        return "";
    }
}
