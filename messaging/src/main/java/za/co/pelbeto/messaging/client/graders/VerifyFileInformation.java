package za.co.pelbeto.messaging.client.graders;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.GetFileInformationAcknowledge;

/**
 * Asks a grader for the information of an image file. The grader answers with ACK7, whose second
 * content field must equal the image checksum.
 * <p>
 * The code VFI is chosen here from the class name, not taken from a device document.
 */
public class VerifyFileInformation extends TxMessage<VerifyFileInformation, GetFileInformationAcknowledge> {

    private Integer imageChecksum;

    public VerifyFileInformation() {
    }

    public VerifyFileInformation(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    public Integer getImageChecksum() {
        return imageChecksum;
    }

    public VerifyFileInformation setImageChecksum(Integer imageChecksum) {
        this.imageChecksum = imageChecksum;
        return this;
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.VFI;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK7));
    }

    @Override
    public GetFileInformationAcknowledge simulateResponse() {
        return new GetFileInformationAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
