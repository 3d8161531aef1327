/*
 * Builds the outgoing TAG command that sends one UID tag to a grader and expects an ACK43 reply,
 * paired with SetUIDMessageAcknowledge. The caller sets the tag through the fluent setter.
 * getContent1 carries the tag zero-padded on the left, and getContent2 is a fixed block of eight
 * zeros. The tag is also appended to the message id, and simulateResponse builds a matching
 * acknowledgement that carries the same grader number.
 */
package za.co.pelbeto.messaging.client.staff;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@SendMessageDefinition(name = "Set TAG Swipe",
        command = ServerCommands.TAG,
        option = 0,
        ackCommand = ServerCommands.ACK43,
        firmware = GraderFirmwareVersions.V1_1_09)
public class SetUIDMessage
        extends TxMessage<SetUIDMessage, SetUIDMessageAcknowledge>
{

    /**
     * Validation allows one to sixteen characters, which is wider than the eight-character field
     * that getContent1 pads to.
     */
    @Size(max = 16, min = 1)
    @NotNull
    @NotEmpty
    private String uidTag;

    public SetUIDMessage()
    {
        setOption(2);
    }

    public String getUidTag()
    {
        return uidTag;
    }

    public SetUIDMessage setUidTag(String uidTag)
    {
        this.uidTag = uidTag;
        return this;
    }

    @Override
    public String generateId()
    {
        // Appending the tag gives messages that share a base id but carry different tags different
        // ids.
        return super.generateId() + "_" + uidTag;
    }

    public SetUIDMessage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
    {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public String getContent1()
    {
        // A tag of "1A2B" becomes "00001A2B". leftPad returns a tag of eight or more characters
        // unchanged, and a null tag stays null.
        return StringUtils.leftPad(uidTag, 8, '0');
    }

    @Override
    public String getContent2()
    {
        return StringUtils.leftPad("", 8, '0');
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.TAG;
    }

    @Override
    public Set<ServerCommands> getAckCommand()
    {
        // A new mutable set is built on each call, so a caller that changes it affects no other
        // caller.
        return new HashSet<>(EnumSet.of(ServerCommands.ACK43));
    }

    @Override
    public SetUIDMessageAcknowledge simulateResponse()
    {
        return new SetUIDMessageAcknowledge(null, this)
                .setGraderNumber(getGraderNumber())
                .simulateResponse();
    }
}
