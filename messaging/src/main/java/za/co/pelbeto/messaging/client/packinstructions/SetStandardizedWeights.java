/*
 * Builds the STD command that sends seven standard weights to a grader. generateMessage joins the
 * start character, command, grader string and option 2. The seven weights follow from weight1 to
 * weight7, each passed through toDecimalNoPointer, then the fixed text CHKSUM and the sentinel,
 * with no line ending. The string is stored as payload and returned. simulateResponse builds the
 * matching ACK17 reply locally.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetStandardWeightsAcknowledge;

@SendMessageDefinition(name = "Set Weights", command = ServerCommands.STD, option = 0, ackCommand = ServerCommands.ACK17, firmware = {GraderFirmwareVersions.V1_1_09, GraderFirmwareVersions.V1_1_11, GraderFirmwareVersions.V1_1_15, GraderFirmwareVersions.V1_1_16, GraderFirmwareVersions.V1_1_17})
public class SetStandardizedWeights extends TxMessage<SetStandardizedWeights, SetStandardWeightsAcknowledge> {

    // All seven weights are marked non-null so a Jakarta validator can check them; generateMessage
    // formats each one and does no null check of its own.
    @NotNull
    private Double weight1;

    @NotNull
    private Double weight2;

    @NotNull
    private Double weight3;

    @NotNull
    private Double weight4;

    @NotNull
    private Double weight5;

    @NotNull
    private Double weight6;

    @NotNull
    private Double weight7;

    public SetStandardizedWeights() {
        super();
    }

    public SetStandardizedWeights(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    // Weights are concatenated in field order, so each setter decides the weight's position in the
    // payload; the id is refreshed before the string is built.
    @Override
    public String generateMessage() {
        setId(generateId());
        String s = getStartChar() + getCommand() + getGraderString() + MessageFormats.optionsNumberFormat.format(getOption()) + toDecimalNoPointer(weight1) + toDecimalNoPointer(weight2) + toDecimalNoPointer(weight3) + toDecimalNoPointer(weight4) + toDecimalNoPointer(weight5) + toDecimalNoPointer(weight6) + toDecimalNoPointer(weight7) + getChkSum() + getSentinel();
        setPayload(s);
        return s;
    }

    // Always 2 for every STD message; generateMessage formats this value, not the option given in
    // the annotation.
    @Override
    public Integer getOption() {
        return 2;
    }

    // Returns fixed text, so every STD payload carries CHKSUM here rather than a computed value.
    @Override
    protected String getChkSum() {
        return "CHKSUM";
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.STD;
    }

    // A new mutable set is built on each call, so callers can change it safely between calls.
    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK17));
    }

    // Copies both the grader number and the COM port into the locally built ACK17 reply, then lets
    // the acknowledgement finish its own simulation.
    @Override
    public SetStandardWeightsAcknowledge simulateResponse() {
        return new SetStandardWeightsAcknowledge(null, this)
                .setGraderNumber(getGraderNumber()).setComPort(this.getComPort())
                .simulateResponse();
    }

    public Double getWeight1() {
        return weight1;
    }

    public SetStandardizedWeights setWeight1(Double weight1) {
        this.weight1 = weight1;
        return this;
    }

    public Double getWeight2() {
        return weight2;
    }

    public SetStandardizedWeights setWeight2(Double weight2) {
        this.weight2 = weight2;
        return this;
    }

    public Double getWeight3() {
        return weight3;
    }

    public SetStandardizedWeights setWeight3(Double weight3) {
        this.weight3 = weight3;
        return this;
    }

    public Double getWeight4() {
        return weight4;
    }

    public SetStandardizedWeights setWeight4(Double weight4) {
        this.weight4 = weight4;
        return this;
    }

    public Double getWeight5() {
        return weight5;
    }

    public SetStandardizedWeights setWeight5(Double weight5) {
        this.weight5 = weight5;
        return this;
    }

    public Double getWeight6() {
        return weight6;
    }

    public SetStandardizedWeights setWeight6(Double weight6) {
        this.weight6 = weight6;
        return this;
    }

    public Double getWeight7() {
        return weight7;
    }

    public SetStandardizedWeights setWeight7(Double weight7) {
        this.weight7 = weight7;
        return this;
    }

}
