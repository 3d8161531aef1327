/*
 * Tests the fixed-width pack-instruction frames: XSV built and parsed, SPI image indexes, and STD
 * standardized weights.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import org.junit.jupiter.api.Test;

import za.co.pelbeto.messaging.client.Events;

import static org.junit.jupiter.api.Assertions.*;

class PackInstructionFramesTest
{
    /**
     * After the grader in three digits come the file index in four digits and the name padded to
     * eight. Five decimals follow as 0000.000, then the lockout delay in eight digits and three
     * image indexes in four. Image 1 is set to -1 and goes out as 0000.
     */
    private static final String INSTRUCTION = "*XSV002" + "0003" + "ROYAL   " + "0012.500" + "0010.000" + "0001.250" + "0002.000" + "0000.000"
            + "00000005" + "0000" + "0002" + "0003" + "#";

    @Test
    void singleInstructionFrameHasFixedWidthFields()
    {
        SavePackInstructionSingleCommand command = new SavePackInstructionSingleCommand().setFileIndex(3).setName("ROYAL").setHighLimit(12.5)
                .setLowLimit(10.0).setTare(1.25).setBerryWeight(2.0).setLockoutRange(0.0).setLockoutDelay(5).setImage1Index(-1)
                .setImage2Index(2).setImage3Index(3).setGraderNumber(2);
        assertEquals(INSTRUCTION, command.generateMessage());
        // The id's first field reads null for this command, and the id ends with the file index.
        assertEquals("null|2|XSV|0|0_3", command.getId());
    }

    @Test
    void singleInstructionParsesItsFrameAndRefusesBadNumbers() throws Exception
    {
        SavePackInstructionSingleCommand parsed = new SavePackInstructionSingleCommand();
        // Parsing keeps the name's padding, and image 1 reads back as 0 rather than the -1 that
        // was set.
        parsed.deconstructMessage(INSTRUCTION);
        assertEquals(3, parsed.getFileIndex());
        assertEquals("ROYAL   ", parsed.getName());
        assertEquals(12.5, parsed.getHighLimit());
        assertEquals(1.25, parsed.getTare());
        assertEquals(5, parsed.getLockoutDelay());
        assertEquals(0, parsed.getImage1Index());
        assertEquals(3, parsed.getImage3Index());
        // A non-digit in the file index surfaces as NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new SavePackInstructionSingleCommand().deconstructMessage(INSTRUCTION.replace("0003ROYAL", "00X3ROYAL")));
    }

    @Test
    void imagesAndStandardWeightsFrames()
    {
        SetPackInstructionImages images = new SetPackInstructionImages().setProduct(2).setIndexImageA(1).setIndexImageB(2).setIndexImageC(3)
                .setGraderNumber(2).setCreatedOn(Events.SENT);
        assertEquals("*SPI00202" + "0001000200030000" + "134501171226CHKSUM#\n", images.generateMessage());

        SetStandardizedWeights weights = new SetStandardizedWeights().setWeight1(12.5).setWeight2(1.5).setGraderNumber(2);
        // Weights go out as hundredths in four digits (12.5 as 1250, 1.5 as 0150), and the five
        // unset ones as 0000.
        assertEquals("*STD00202" + "1250" + "0150" + "0000".repeat(5) + "CHKSUM#", weights.generateMessage());
    }
}
