/*
 * Builds and parses the USS option 2 request that stores a staff member on a grader, answered by
 * ACK23. getContent1 produces an 18-character block: a 6-character tag followed by a 12-character
 * name, both held at fixed width by their setters and getters. deconstructMessage reverses this
 * from a raw line. generateId adds the staff number, and simulateResponse builds a matching
 * acknowledgement.
 */
package za.co.pelbeto.messaging.client.staff;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Message to save a staff member to the grader's register
 *
 */
@SendMessageDefinition(name = "Save Staff", command = ServerCommands.USS, option = 2, ackCommand = ServerCommands.ACK23, firmware = {
        GraderFirmwareVersions.V1_1_15, GraderFirmwareVersions.V1_1_16, GraderFirmwareVersions.V1_1_17
})
public class SaveStaffToRegisterMessage extends TxMessage<SaveStaffToRegisterMessage, SaveStaffToRegisterAcknowledge> {
    public SaveStaffToRegisterMessage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    @Override
    public String generateId() {
        return super.generateId() + '_' + staffNumber;
    }

    /**
     * Staff RFID TAG
     */
    private String last6HexDigits;
    /**
     * Staff Name
     */
    private String staffName;
    // The staff number is not sent in the content; it is used for ids, for simulated replies and
    // by the acknowledgement.
    private Integer staffNumber;

    public String getLast6HexDigits() {
        return last6HexDigits;
    }

    public SaveStaffToRegisterMessage setLast6HexDigits(String fullHexString) {
        // Pads on the right with '0' to at least 6 characters, then keeps the last 6. For example,
        // null becomes 000000, AB becomes AB0000 and 0123456789 becomes 456789.
        String rfTag = StringUtils.rightPad(Strings.nullToEmpty(fullHexString), 6, '0');
        rfTag = rfTag.substring(rfTag.length() - 6);
        this.last6HexDigits = rfTag;
        return this;
    }

    public String getStaffName() {
        // Reapplies the 12-character rule, so a name that was never set still yields 12 spaces.
        // Sam gives Sam plus nine spaces, and longer names are cut at 12.
        return StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staffName), 12), 12, ' ');
    }

    public SaveStaffToRegisterMessage setStaffName(String staffName) {
        this.staffName = StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staffName), 12), 12, ' ');
        return this;
    }

    @Override
    public String getContent1() {
        // Six tag characters plus 12 name characters. The tag setter must have run first, since
        // the getter returns the raw field.
        return getLast6HexDigits() + getStaffName();
    }

    @Override
    public String getContent2() {
        return "";
    }

    @Override
    public Integer getOption() {
        return 2;
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.USS;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        // Returns a new mutable set on each call, so a caller can change it without affecting
        // others.
        return new HashSet<>(EnumSet.of(ServerCommands.ACK23));
    }

    @Override
    public SaveStaffToRegisterAcknowledge simulateResponse() {
        // The staff number is set on the returned acknowledgement so that its generateId suffix
        // matches this request's.
        return new SaveStaffToRegisterAcknowledge(null, this).setGraderNumber(this.getGraderNumber())
            .simulateResponse()
            .setStaffNumber(this.staffNumber);
    }

    public SaveStaffToRegisterMessage() {
        //blank
    }

    public Integer getStaffNumber() {
        return staffNumber;
    }

    public SaveStaffToRegisterMessage setStaffNumber(Integer staffNumber) {
        this.staffNumber = staffNumber;
        return this;
    }

    @Override
    public void deconstructMessage(String message) throws Exception {
        // Null or empty input leaves every field unchanged.
        if (!Strings.isNullOrEmpty(message)) {
            message = message.trim();
            if (message.startsWith("*")) {
                message = message.substring(1);
            }
            try (
                    StringReader sr = new StringReader(message);
                    BufferedReader br = new BufferedReader(sr)
            ) {
                char[] read;
                read = new char[3];
                // Fields are fixed width and in order: a 3-character command, a 3-digit grader, a
                // 2-digit option, a 6-character tag, then up to 12 name characters. For *USS00102
                // the command is USS, the grader is 1 and the option is 2. A non-enum command or a
                // non-digit number throws.
                br.read(read);
                setCommand(ServerCommands.valueOf(new String(read)));
                read = new char[3];
                br.read(read);
                setGraderNumber(Integer.valueOf(new String(read)));
                read = new char[2];
                br.read(read);
                setOption(Integer.valueOf(new String(read)));
                read = new char[6];
                br.read(read);
                setLast6HexDigits(new String(read));
                read = new char[12];
                // Only the characters read are kept, so a line ending after a short name is padded
                // with spaces, not NULs.
                int nameLength = br.read(read);
                // read returns -1 at the end of input, so Math.max turns a missing name into an
                // empty string, which setStaffName pads to 12 spaces.
                setStaffName(new String(read, 0, Math.max(nameLength, 0)));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SaveStaffToRegisterMessage)) return false;
        if (!super.equals(o)) return false;
        SaveStaffToRegisterMessage that = (SaveStaffToRegisterMessage) o;
        // Compares the command, grader, option and padded name; the tag and the staff number take
        // no part.
        return Objects.equals(getCommand(), that.getCommand()) && Objects.equals(getGraderNumber(), that.getGraderNumber()) && Objects.equals(getOption(), that.getOption()) && Objects.equals(getStaffName(), that.getStaffName());
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps the two consistent.
        return Objects.hash(super.hashCode(), getCommand(), getGraderNumber(), getOption(), getStaffName());
    }
}
