/*
 * Builds the outgoing POW request that sets a grader's LoRa RF power, registered for firmware
 * 1.1.15 to 1.1.17 and answered by an ACK28 acknowledgement. The power level is the message's only
 * content, rendered by getContent1, and simulateResponse produces the matching
 * SetRFPowerAcknowledge without contacting a grader.
 */
package za.co.pelbeto.messaging.client.lora;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetRFPowerAcknowledge;

@SendMessageDefinition(name = "Power", command = ServerCommands.POW,
        option = 0,
        ackCommand = ServerCommands.ACK28,
        firmware = {GraderFirmwareVersions.V1_1_15, GraderFirmwareVersions.V1_1_16, GraderFirmwareVersions.V1_1_17})
public class SetLoraRFPower extends TxMessage<SetLoraRFPower, SetRFPowerAcknowledge> {

    // Bean validation limits the level to 1 through 7 and rejects null, and the field starts at 1
    // so an unset request still holds an allowed level.
    @Min(1)
    @Max(7)
    @NotNull
    private Integer power = 1;

    public SetLoraRFPower() {
    }


    public SetLoraRFPower(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    /**
     * The power level the grader sends at, 1 to 7.
     */
    public SetLoraRFPower setPower(Integer power) {
        this.power = power;
        return this;
    }

    @Override
    public String getContent1() {

        // The level goes out through the shared content number format, not as raw digits.
        return MessageFormats.contentNumberFormat.format(power);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.POW;
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        // A new mutable set is built on each call, so a caller can change it without affecting
        // other instances.
        return new HashSet<>(EnumSet.of(ServerCommands.ACK28));
    }

    @Override
    public SetRFPowerAcknowledge simulateResponse() {
        // The simulated acknowledgement is tied to this request with no received text, and it
        // copies the grader number before building its own simulated content.
        return new SetRFPowerAcknowledge(null, this).setGraderNumber(getGraderNumber()).simulateResponse();
    }
}
