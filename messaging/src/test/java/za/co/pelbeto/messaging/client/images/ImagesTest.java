/*
 * Covers the image transfer messages: the SFT frame and its id, the TransferImage send buffer that
 * repeats each line and gives one line per attempt, and TransferImageData reading a numbered line
 * from its file.
 */
package za.co.pelbeto.messaging.client.images;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ImagesTest
{
    @Test
    void fileTransferFrameCarriesFileNumberChecksumAndSize()
    {
        SetFileTransfer transfer = new SetFileTransfer(null, null, 1500, null, 4, 1).setFileNumber(12).setPartialChecksum(345)
                .setFileSize(2048).setGraderNumber(2);
        // File number and checksum are padded to eight digits and the size to six, before the
        // literal CHKSUM.
        assertEquals("*SFT00201" + "00000012" + "00000345000072002048" + "CHKSUM#", transfer.generateMessage());
        assertEquals("4|2|SFT|1|0_12", transfer.getId());
        assertEquals(1, transfer.getConfig().getRetries());
    }

    @Test
    void transferImageSendsEachBufferLineOncePerRepeatOneLinePerAttempt(@TempDir Path root) throws Exception
    {
        // The buffer folder is looked up below the JWEBMP_ROOT_PATH property, which is pointed
        // here at the temporary folder.
        System.setProperty("JWEBMP_ROOT_PATH", root.toString());
        Path buffers = Files.createDirectories(root.resolve("uwe/imagebuffers"));
        Files.write(buffers.resolve("grader_41.txt"), List.of("LINE1", "LINE2"));

        // setFileNumber alone writes grader__send_41.txt, with each source line three times in
        // order.
        TransferImage image = new TransferImage(100, 3.0, 100, 3.0, 1, 1).setFileNumber(41);
        assertEquals(List.of("LINE1", "LINE1", "LINE1", "LINE2", "LINE2", "LINE2"), Files.readAllLines(buffers.resolve("grader__send_41.txt")));
        assertEquals("LINE1", image.generateMessage());
        // The retry count matches the six lines of the send file.
        assertEquals(6, image.getConfig().getRetries());
        image.setTries(3);
        assertEquals("LINE2", image.generateMessage());
        // An attempt past the last line still yields LINE2.
        assertEquals("LINE2", image.getMessageByAttemptSupplier().apply(9));
        assertTrue(image.isAlwaysSucceed());
    }

    @Test
    void transferImageDataSendsTheNumberedLineOfItsImageFile() throws Exception
    {
        TransferImageData data = new TransferImageData().setImageNumber(90417).setLineNumber(1);
        Path file = Path.of(data.getFileName());
        Files.createDirectories(file.getParent());
        Files.write(file, List.of("FIRST", "SECOND"));
        try
        {
            // Line number 1 picks the second line of the file.
            assertEquals("SECOND", data.generateMessage());
        }
        finally
        {
            Files.delete(file);
        }
    }
}
