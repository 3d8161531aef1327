/*
 * Builds the SUS command that puts a grader into a UID simulation mode and expects an ACK41 reply.
 * The option sent is derived from the UIDOptionModes value, content1 carries the interval, and
 * content2 lists a block of consecutive staff numbers. That block is computed inside
 * setGraderNumber from staffCount, perServer and the grader or server number, so those must be set
 * before the grader number. The time, date and checksum parts are returned empty.
 */
package za.co.pelbeto.messaging.client.staff;

import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@SendMessageDefinition(command = ServerCommands.SUS,
                               ackCommand = ServerCommands.ACK41,
                               option = 0,
                               firmware = {GraderFirmwareVersions.V1_1_09, GraderFirmwareVersions.V1_1_15, GraderFirmwareVersions.V1_1_16, GraderFirmwareVersions.V1_1_17},
                               name = "Set UID Simulation Mode")
public class SetUIDSimulationMode extends TxMessage<SetUIDSimulationMode, SetUIDSimulationModeAcknowledge>
{
    // Defaults to Disable, and getOptionMode restores Disable if this has been set to null.
    @NotNull
    private UIDOptionModes optionMode = UIDOptionModes.Disable;
    private Integer interval = 10;

    // These hold the inclusive range of staff numbers written into content2. They are recomputed
    // on every setGraderNumber call, which replaces any values given through the setters.
    private int firstNumber;
    private int lastNumber;
    private int staffCount = 5;
    private boolean perServer = false;

    public SetUIDSimulationMode()
    {
    }

    public SetUIDSimulationMode(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
    {
        super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
    }

    // Any option stored through setOption is ignored, because the sent option always comes from
    // the mode, so Continuous gives 1.
    @Override
    public Integer getOption()
    {
        return getOptionMode().getOptionValue();
    }

    @Override
    public String getContent1()
    {
        // The default interval of 10 is sent as "0010", and a value longer than four digits is not
        // truncated.
        return StringUtils.leftPad("" + interval, 4, '0');
    }

    @Override
    public SetUIDSimulationMode setGraderNumber(Integer graderNumber)
    {
        super.setGraderNumber(graderNumber);
        if (perServer)
        {
            // Per server, server 3 with 5 staff gives 11 to 15. The server number must not be null
            // here, or unboxing it throws a NullPointerException.
            lastNumber = getServerNumber() * staffCount;
            firstNumber = (lastNumber - (staffCount - 1));
        }
        else
        {
            // Per grader: grader 1 with 5 staff gives 1 to 5, and grader 2 gives 6 to 10.
            lastNumber = (getGraderNumber() * staffCount);
            firstNumber = (lastNumber - (staffCount - 1));
        }
        return this;
    }

    @Override
    public String getContent2()
    {
        StringBuilder uidOut = new StringBuilder();
        // Each staff number takes four digits, then zero blocks fill the list up to seven entries.
        // Grader 2 with 5 staff gives 0006 to 0010 followed by 0000 twice, 28 characters in all.
        // With more than seven staff, no filler is added.
        for (int i = firstNumber; i <= lastNumber; i++)
        {
            uidOut.append(StringUtils.leftPad("" + i, 4, '0'));
        }
        for (int i = 0; i < (7 - staffCount); i++)
        {
            uidOut.append(StringUtils.leftPad("0", 4, '0'));
        }

        return uidOut.toString();
    }

    // Returning empty time, date and checksum strings means this message contributes no text for
    // those parts.
    @Override
    protected String getTime()
    {
        return "";
    }

    @Override
    protected String getDate()
    {
        return "";
    }

    @Override
    protected String getChkSum()
    {
        return "";
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.SUS;
    }

    @Override
    public Set<ServerCommands> getAckCommand()
    {
        return new HashSet<>(EnumSet.of(ServerCommands.ACK41));
    }

    @Override
    public SetUIDSimulationModeAcknowledge simulateResponse()
    {
        // The simulated ACK41 reply carries this message's grader number.
        return new SetUIDSimulationModeAcknowledge(null, this)
                                                                                             .setGraderNumber(getGraderNumber())
                                                                                             .simulateResponse();
    }

    public Integer getInterval()
    {
        return interval;
    }

    public SetUIDSimulationMode setInterval(Integer interval)
    {
        this.interval = interval;
        return this;
    }

    public UIDOptionModes getOptionMode()
    {
        // Falls back to Disable instead of returning null, which keeps getOption from failing on a
        // null mode.
        if (optionMode == null)
        {
            setOptionMode(UIDOptionModes.Disable);
        }
        return optionMode;
    }

    public SetUIDSimulationMode setOptionMode(UIDOptionModes optionMode)
    {
        this.optionMode = optionMode;
        return this;
    }

    // Prints the generated text for a Continuous-mode message for grader 2, which covers staff 6
    // to 10.
    public static void main(String[] args)
    {
        System.out.println(new SetUIDSimulationMode()
                .setOptionMode(UIDOptionModes.Continuous)
                .setGraderNumber(2).generateMessage());
    }

    public int getFirstNumber()
    {
        return firstNumber;
    }

    public SetUIDSimulationMode setFirstNumber(int firstNumber)
    {
        this.firstNumber = firstNumber;
        return this;
    }

    public int getLastNumber()
    {
        return lastNumber;
    }

    public SetUIDSimulationMode setLastNumber(int lastNumber)
    {
        this.lastNumber = lastNumber;
        return this;
    }

    public int getStaffCount()
    {
        return staffCount;
    }

    public SetUIDSimulationMode setStaffCount(int staffCount)
    {
        this.staffCount = staffCount;
        return this;
    }

    public boolean isPerServer()
    {
        return perServer;
    }

    public SetUIDSimulationMode setPerServer(boolean perServer)
    {
        this.perServer = perServer;
        return this;
    }

    // Each mode maps to the option value sent with the command: Disable 0, Continuous 1 and
    // SelfTerminate 2.
    public enum UIDOptionModes
    {
        Disable(0),
        Continuous(1),
        SelfTerminate(2);

        private final int optionValue;

        UIDOptionModes(int optionValue)
        {
            this.optionValue = optionValue;
        }

        public int getOptionValue()
        {
            return optionValue;
        }
    }

}
