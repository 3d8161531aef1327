/*
 * Builds and parses the fixed-width XSV command that stores one pack instruction on a grader,
 * keyed by its file index. generateMessage lays out the fields in a set order, refreshes the id
 * and stores the string as payload. deconstructMessage reads the same fields back from a received
 * string by fixed character counts, using the same setters. The file index is part of the id,
 * equals and hashCode, so messages for different slots stay distinct. simulateResponse builds the
 * matching ACK19 acknowledgement locally.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SavePackInstructionSingleCommandAcknowledge;

@SendMessageDefinition(name ="Set Instruction",
        command =ServerCommands.XSV,
        option =0,
        ackCommand = ServerCommands.ACK19,
        firmware = {GraderFirmwareVersions.V1_1_09,GraderFirmwareVersions.V1_1_11,GraderFirmwareVersions.V1_1_15,GraderFirmwareVersions.V1_1_16,GraderFirmwareVersions.V1_1_17})
public class SavePackInstructionSingleCommand extends TxMessage<SavePackInstructionSingleCommand, SavePackInstructionSingleCommandAcknowledge> {


    // Slot number of the instruction; it is written with graderLongNumberFormat and read back as
    // four characters.
    private Integer fileIndex;
    // Instruction label, always sent as exactly eight characters.
    private String name;
    private Double highLimit;
    private Double lowLimit;
    private Double tare;
    private Double berryWeight;
    private Double lockoutRange;
    private Integer lockoutDelay;
    // Image slot numbers; a value of -1 goes out on the wire as 0.
    private Integer image1Index;
    private Integer image2Index;
    private Integer image3Index;
    private Integer expectedChecksum;


    public SavePackInstructionSingleCommand(){
        super();
    }

    public SavePackInstructionSingleCommand(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries,
                                            Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    // Appends the file index to the base id, so base id X with file index 7 gives X_7 and saves
    // for different slots get different ids; a null index gives the suffix _null.
    @Override
    public String generateId(){
        return super.generateId() + "_"+ fileIndex;
    }



    // Assembles the message in wire order; lockoutRange and the three image indices are unboxed
    // for comparison, so they must be set before this is called.
    @Override
    public String generateMessage() {
        // The id is refreshed first so it carries the current file index before the payload is
        // built.
        setId(generateId());
        StringBuilder sb = new StringBuilder();
        // rightPad then truncate fixes the name at eight characters: "ABC" becomes "ABC" plus five
        // spaces and "ABCDEFGHIJ" becomes "ABCDEFGH". A zero lockout range is written as the
        // literal 0000.000 instead of going through the format, and image indices 5, -1, 2 go out
        // as the formatted values of 5, 0, 2.
        sb.append(getStartChar())
                .append(getCommand())
                .append(getGraderString())
                .append(MessageFormats.graderLongNumberFormat.format(fileIndex))
                .append(StringUtils.truncate(StringUtils.rightPad(name, 8),8))
                .append(MessageFormats.contentDecimalsFormat.format(highLimit))
                .append(MessageFormats.contentDecimalsFormat.format(lowLimit))
                .append(MessageFormats.contentDecimalsFormat.format(tare))
                .append(MessageFormats.contentDecimalsFormat.format(berryWeight))
                .append(lockoutRange ==0.0d?"0000.000":MessageFormats.contentDecimalsFormat.format(lockoutRange))
                .append(MessageFormats.contentNumberFormat.format(lockoutDelay))
                .append(MessageFormats.graderLongNumberFormat.format(image1Index==-1?0:image1Index))
                .append(MessageFormats.graderLongNumberFormat.format(image2Index==-1?0:image2Index))
                .append(MessageFormats.graderLongNumberFormat.format(image3Index==-1?0:image3Index))
                .append(getSentinel())
        ;
        String msg = sb.toString();
        // The same string is stored as payload and returned.
        setPayload(msg);
        return msg;
    }

    // Parses a received XSV string by fixed widths after trimming and dropping one leading '*':
    // command 3, grader number 3, file index 4, name 8, then high limit, low limit, tare, berry
    // weight, lockout range and lockout delay at 8 each, and three image indices at 4 each, 78
    // characters in all. A null or empty message leaves every field unchanged.
    @Override
    public void deconstructMessage(String message) throws Exception {
        if (!Strings.isNullOrEmpty(message)) {
            message = message.trim();
            if (message.startsWith("*")) {
                message = message.substring(1);
            }
            // Fields are set in order as they are read, so a bad field throws (valueOf on an
            // unknown command name, or NumberFormatException) with earlier fields already set; the
            // readers are closed either way.
            try (final StringReader sr = new StringReader(message);
                 BufferedReader br = new BufferedReader(sr);) {

                char[] read;

                read = new char[3];
                br.read(read);
                this.setCommand(ServerCommands.valueOf(new String(read)));
                read = new char[3];
                br.read(read);
                this.setGraderNumber(Integer.valueOf(new String(read)));
                read = new char[4];
                br.read(read);
                // Leading zeros parse normally, so 0012 gives 12.
                this.setFileIndex(Integer.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                // The name keeps any padding spaces it was read with.
                this.setName(new String(read));
                read = new char[8];
                br.read(read);
                // A field such as 0012.500 parses to 12.5.
                this.setHighLimit(Double.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                this.setLowLimit(Double.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                this.setTare(Double.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                this.setBerryWeight(Double.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                this.setLockoutRange(Double.valueOf(new String(read)));
                read = new char[8];
                br.read(read);
                // Lockout delay is read as eight characters but parsed as an integer, so the field
                // must hold digits only.
                this.setLockoutDelay(Integer.valueOf(new String(read)));
                read = new char[4];
                br.read(read);
                // An index of -1 that was sent as 0 comes back as 0, not -1.
                this.setImage1Index(Integer.valueOf(new String(read)));
                read = new char[4];
                br.read(read);
                this.setImage2Index(Integer.valueOf(new String(read)));
                read = new char[4];
                br.read(read);
                this.setImage3Index(Integer.valueOf(new String(read)));


            }

        }
    }


    // Only the file index is added to the base class checks; name, limits and images do not affect
    // equality or hash.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SavePackInstructionSingleCommand)) return false;
        if (!super.equals(o)) return false;
        SavePackInstructionSingleCommand that = (SavePackInstructionSingleCommand) o;
        return Objects.equals(getFileIndex(), that.getFileIndex());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getFileIndex());
    }

    public Integer getFileIndex() {
        return fileIndex;
    }

    public SavePackInstructionSingleCommand setFileIndex(Integer fileIndex) {
        this.fileIndex = fileIndex;
        return this;
    }

    public String getName() {
        return name;
    }

    public SavePackInstructionSingleCommand setName(String name) {
        this.name = name;
        return this;
    }

    public Double getHighLimit() {
        return highLimit;
    }

    public SavePackInstructionSingleCommand setHighLimit(Double highLimit) {
        this.highLimit = highLimit;
        return this;
    }

    public Double getLowLimit() {
        return lowLimit;
    }

    public SavePackInstructionSingleCommand setLowLimit(Double lowLimit) {
        this.lowLimit = lowLimit;
        return this;
    }

    public Double getTare() {
        return tare;
    }

    public SavePackInstructionSingleCommand setTare(Double tare) {
        this.tare = tare;
        return this;
    }

    public Double getBerryWeight() {
        return berryWeight;
    }

    public SavePackInstructionSingleCommand setBerryWeight(Double berryWeight) {
        this.berryWeight = berryWeight;
        return this;
    }

    public Double getLockoutRange() {
        return lockoutRange;
    }

    public SavePackInstructionSingleCommand setLockoutRange(Double lockoutRange) {
        this.lockoutRange = lockoutRange;
        return this;
    }

    public Integer getLockoutDelay() {
        return lockoutDelay;
    }

    public SavePackInstructionSingleCommand setLockoutDelay(Integer lockoutDelay) {
        this.lockoutDelay = lockoutDelay;
        return this;
    }

    public Integer getImage1Index() {
        return image1Index;
    }

    public SavePackInstructionSingleCommand setImage1Index(Integer image1Index) {
        this.image1Index = image1Index;
        return this;
    }

    public Integer getImage2Index() {
        return image2Index;
    }

    public SavePackInstructionSingleCommand setImage2Index(Integer image2Index) {
        this.image2Index = image2Index;
        return this;
    }

    public Integer getImage3Index() {
        return image3Index;
    }

    public SavePackInstructionSingleCommand setImage3Index(Integer image3Index) {
        this.image3Index = image3Index;
        return this;
    }

    // Always XSV, whatever command deconstructMessage passed to setCommand.
    @Override
    public ServerCommands getCommand() {
        return ServerCommands.XSV;
    }

    // A new mutable set is built on each call, so callers can change it without affecting other
    // calls.
    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK19));
    }

    public Integer getExpectedChecksum() {
        return expectedChecksum;
    }

    public SavePackInstructionSingleCommand setExpectedChecksum(Integer expectedChecksum) {
        this.expectedChecksum = expectedChecksum;
        return this;
    }

    // Builds the ACK19 reply locally, copying the grader number and putting this message's
    // checksum into the second content string, then lets the acknowledgement finish its own
    // simulation.
    @Override
    public SavePackInstructionSingleCommandAcknowledge simulateResponse() {
        return new SavePackInstructionSingleCommandAcknowledge(null, this)
                .setGraderNumber(getGraderNumber())
                .setContentString2(getChkSum())
                .setCommand(ServerCommands.ACK19).simulateResponse();
    }
}
