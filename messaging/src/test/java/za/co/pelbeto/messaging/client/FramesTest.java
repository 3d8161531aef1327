/*
 * Checks the frames that command messages build and the acknowledgements they expect. Each command
 * is built with a grader number and the fixed creation time Events.SENT, so the time and date
 * fields are the same in every run and whole frames can be compared as literals. Pause commands
 * are checked for empty frames and retry counts, and the tests also cover the lora power frame,
 * the UID simulation frames, the code and acknowledgement of each grader command, and the
 * ClearStatistics option.
 */
package za.co.pelbeto.messaging.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.ClearStatistics;
import za.co.pelbeto.messaging.client.graders.GetStatistics;
import za.co.pelbeto.messaging.client.graders.OnlineCheck;
import za.co.pelbeto.messaging.client.graders.RecallPackInstructions;
import za.co.pelbeto.messaging.client.graders.SetDeviceModeDisabled;
import za.co.pelbeto.messaging.client.graders.SetGraderPasswords;
import za.co.pelbeto.messaging.client.graders.SetGraderToDefaults;
import za.co.pelbeto.messaging.client.graders.SetIndicatorDisplayMode;
import za.co.pelbeto.messaging.client.graders.SetLEDStatus;
import za.co.pelbeto.messaging.client.graders.SetLockouts;
import za.co.pelbeto.messaging.client.graders.SetMenuMode;
import za.co.pelbeto.messaging.client.graders.SetNewRFSetting;
import za.co.pelbeto.messaging.client.graders.SetSerialNumber;
import za.co.pelbeto.messaging.client.graders.SetSerialNumberHardware;
import za.co.pelbeto.messaging.client.graders.SetStatsDisplayMode;
import za.co.pelbeto.messaging.client.graders.SetTareWasteWeight;
import za.co.pelbeto.messaging.client.graders.SetWeighingTransmissionMode;
import za.co.pelbeto.messaging.client.graders.SetWeightFilter;
import za.co.pelbeto.messaging.client.graders.VerifyFileInformation;
import za.co.pelbeto.messaging.client.lora.SetLoraRFPower;
import za.co.pelbeto.messaging.client.packinstructions.SavePackInstructions;
import za.co.pelbeto.messaging.client.staff.SetUIDSimulationMode;

import static org.junit.jupiter.api.Assertions.*;

class FramesTest
{
    @Test
    void pausesSendAnEmptyFrameAndAlwaysSucceed()
    {
        // The other pause classes fit in a list typed Pause5Seconds<?>, so they are assignable to
        // it, and one loop checks all four through that shared type.
        List<Pause5Seconds<?>> pauses = List.of(new Pause5Seconds(1, 1), new Pause7Seconds(1, 1), new Pause10Seconds(1, 1), new Pause20Seconds(1, 1));
        for (Pause5Seconds<?> pause : pauses)
        {
            // A pause puts nothing on the line, so its frame is the empty string.
            assertEquals("", pause.generateMessage());
            assertTrue(pause.isAlwaysSucceed());
            assertTrue(pause.getConfig().isAlwaysSucceed());
            assertTrue(pause.getConfig().isAlwaysWaitFullTimeoutAfterSend());
        }
        // This Pause10Seconds was built with (1, 1) and still reports 10 retries, so the retry
        // count does not come from those constructor arguments.
        assertEquals(10, pauses.get(2).getConfig().getRetries());
        // The no-argument pauses report 7, 10 and 20 retries, the same numbers as in their class
        // names.
        assertEquals(List.of(7, 10, 20), List.of(new Pause7Seconds().getConfig().getRetries(), new Pause10Seconds().getConfig().getRetries(),
                new Pause20Seconds().getConfig().getRetries()));
        assertEquals(ServerCommands.PAU20, pauses.get(3).getCommand());
        // Pause30Seconds is checked on its own, outside the list. It reports an assignedRetry of
        // 30.0 even though it was built with (1, 1).
        Pause30Seconds pause30 = new Pause30Seconds(1, 1);
        assertEquals("", pause30.generateMessage());
        assertTrue(pause30.isAlwaysSucceed());
        assertEquals(30.0, pause30.getAssignedRetry());
    }

    @Test
    void powerFrameCarriesThePowerLevelForTheLoraFirmware()
    {
        // Each setter returns the SetLoraRFPower, so the chain keeps its type until
        // generateMessage is called.
        SetLoraRFPower power = new SetLoraRFPower().setPower(5).setGraderNumber(2).setCreatedOn(Events.SENT);
        // Traced: "POW", grader 2 as "002", option 0 as "00", power 5 as "00000005", an all-zero
        // second content, the time and date fields from Events.SENT, then the literal "CHKSUM" and
        // "#".
        assertEquals("*POW002000000000500000000134501171226CHKSUM#", power.generateMessage());
        assertEquals(2, power.getConfig().getRetries());
        assertEquals(Set.of(GraderFirmwareVersions.V1_1_15, GraderFirmwareVersions.V1_1_16, GraderFirmwareVersions.V1_1_17), power.applicableFirmwareVersions());
    }

    @Test
    void uidSimulationRangesPerGraderAndPerServer()
    {
        SetUIDSimulationMode perGrader = new SetUIDSimulationMode().setOptionMode(SetUIDSimulationMode.UIDOptionModes.Continuous).setGraderNumber(1);
        // Unlike the POW frame, the SUS frames expected here end in "00000000#" and carry neither
        // "CHKSUM" nor the Events.SENT fields.
        assertEquals("*SUS00101001000010002000300040005" + "00000000#", perGrader.generateMessage());

        // The six-argument constructor passes serverNumber 3 as its last argument. Together with
        // setPerServer(true) and grader 2, this gives a frame whose content differs from the
        // per-grader case.
        SetUIDSimulationMode perServer = new SetUIDSimulationMode(3000, 2.0, 3000, 2.0, 1, 3).setPerServer(true)
                .setOptionMode(SetUIDSimulationMode.UIDOptionModes.SelfTerminate).setGraderNumber(2);
        assertEquals("*SUS00202001000110012001300140015" + "00000000#", perServer.generateMessage());
    }

    @Test
    void uidSimulationMainPrintsTheFrameForGraderTwo()
    {
        // printedBy swaps System.out while main runs with no arguments. trim drops the line break
        // that the print adds.
        assertEquals("*SUS0020100100006000700080009001000000000#", Events.printedBy(() -> SetUIDSimulationMode.main(new String[0])).trim());
    }

    @Test
    void graderCommandsSendTheirCodeAndExpectTheirAcknowledgement()
    {
        // Order matters, because the collected strings are compared with a list position by
        // position.
        List<TxMessage<?, ?>> commands = List.of(new RecallPackInstructions(), new SetLockouts(), new SetIndicatorDisplayMode(),
                new SetGraderPasswords(), new SetWeightFilter(), new SetGraderToDefaults(), new SetSerialNumber(),
                new SetSerialNumberHardware(), new SetTareWasteWeight(), new SetWeighingTransmissionMode(),
                new SetDeviceModeDisabled(), new SetMenuMode(), new SetStatsDisplayMode(), new SetNewRFSetting(),
                new SetLEDStatus(), new VerifyFileInformation(), new SavePackInstructions(), new OnlineCheck(), new GetStatistics());
        List<String> frames = new ArrayList<>();
        // substring(1, 4) skips the leading "*" and keeps the three-letter code, and the ack set's
        // toString follows it. For example, SetWeightFilter gives "SWF" + "[ACK14]".
        commands.forEach(command -> frames.add(command.setGraderNumber(2).setCreatedOn(Events.SENT).generateMessage().substring(1, 4)
                + command.getAckCommand()));
        // SSN and SSH both expect ACK20. OnlineCheck and GetStatistics expect a reply that carries
        // their own code, UOL and XST.
        assertEquals(List.of("RPI[ACK2]", "SLO[ACK5]", "SID[ACK9]", "SGP[ACK12]", "SWF[ACK14]", "SGD[ACK18]", "SSN[ACK20]",
                "SSH[ACK20]", "STW[ACK23]", "SWT[ACK26]", "SDM[ACK27]", "SMM[ACK32]", "SSD[ACK34]", "SRF[ACK35]", "SLS[ACK38]",
                "VFI[ACK7]", "SVP[ACK1]", "UOL[UOL]", "XST[XST]"), frames);
        // contentString1 "12345678" is placed after grader "002" and option "00", and the second
        // content stays all zeros.
        assertEquals("*SLO002001234567800000000134501171226CHKSUM#",
                new SetLockouts().setGraderNumber(2).setContentString1("12345678").setCreatedOn(Events.SENT).generateMessage());
    }

    @Test
    void clearStatisticsOptionPicksWhatIsCleared()
    {
        // The raw constructor makes the chained setters return an erased type, so the result is
        // cast back to ClearStatistics.
        ClearStatistics<?> clear = (ClearStatistics<?>) new ClearStatistics().setGraderNumber(2).setOption(11).setCreatedOn(Events.SENT);
        // Option 11 appears as "11" right after grader "002".
        assertEquals("*CLS002110000000000000000134501171226CHKSUM#", clear.generateMessage());
        assertEquals(Set.of(ServerCommands.ACK4), clear.getAckCommand());
    }
}
