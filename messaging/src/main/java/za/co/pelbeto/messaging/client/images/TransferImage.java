/*
 * Turns an image buffer text file into a series of one-line messages for the grader.
 * getFileForImage finds and caches two files per image number under a buffer directory: a reading
 * file and a "send" file. writeFile copies each line of the reading file into the send file as
 * many times as the assigned retry count, then sets the retry count to the number of lines
 * written. generateMessage loads the send file once, resets the retry bookkeeping to its line
 * count, and returns the line chosen by how many tries have been used, so each retry sends the
 * next line. setFileNumber(int) builds the send file and must run before sending.
 */
package za.co.pelbeto.messaging.client.images;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.guicedee.activitymaster.cerialmaster.client.Config;
import com.guicedee.guicedinjection.properties.GlobalProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.NoResponse;

/**
 * Sends the lines of an image buffer file to the grader, one line per attempt
 */
@Log4j2
public class TransferImage
		extends TxMessage<TransferImage, NoResponse>
{
	/**
	 * The file number
	 */
	private int fileNumber;
	
	/**
	 * The file lines
	 */
	@JsonIgnore
	private transient String[] lines;
	
	/**
	 * If the lines have been read from the sending file
	 */
	private boolean populated;
	
	
	/**
	 * The original retry count
	 */
	private Double originalRetryCount;
	
	/**
	 * Instantiates a new transfer image message.
	 */
	public TransferImage()
	{
		setAlwaysSucceed(true);
	}
	
	/**
	 * Instantiates a new transfer image message.
	 *
	 * @param comPort
	 * 		the com port
	 * @param serverNumber
	 * 		the server number
	 */
	public TransferImage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
	{
		// assignedRetry is kept as originalRetryCount until generateMessage replaces it with the
		// send file's line count.
		super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
		setAlwaysSucceed(true);
		originalRetryCount = assignedRetry;
	}
	
	/**
	 * An internal map of known files
	 */
	private static final Map<Integer, File> imageFiles = new HashMap<>();
	/**
	 * An internal map of files used to write grader sends
	 */
	private static final Map<Integer, File> imageSendingFiles = new HashMap<>();
	
	@Override
	public String generateId()
	{
		// Adding the file number gives transfers of different images different ids even when their
		// base ids match.
		return super.generateId() + "_" + fileNumber;
	}
	
	public static File getFileForImage(int imageNumber, boolean... sending)
	{
		// For example, image 7 gives "grader_7.txt" for reading and "grader__send_7.txt" when a
		// sending flag is passed; only the flag's presence counts, not its value.
		String filename = "grader_" + (sending.length > 0 ? "_send_" : "") + imageNumber + ".txt";
		// Each kind of file is cached per image number in its own static map, so later calls skip
		// the filesystem and return the same File object even if the file has since been removed.
		if (imageFiles.containsKey(imageNumber) && sending.length == 0)
		{
			return imageFiles.get(imageNumber);
		}
		if (imageSendingFiles.containsKey(imageNumber) && sending.length > 0)
		{
			return imageSendingFiles.get(imageNumber);
		}
		try
		{
			// The buffer root is the JWEBMP_ROOT_PATH system property or environment value,
			// falling back to the user's home directory.
			String userDir = GlobalProperties.getSystemPropertyOrEnvironment("JWEBMP_ROOT_PATH", FileUtils.getUserDirectory()
			                                                                                               .getCanonicalPath());
			File bufferDirectory = new File(userDir + "/uwe/imagebuffers/");
			
			log.trace("Checking for image file - " + bufferDirectory.getCanonicalPath());
			// Creating the parents and then the directory gives a usable path even on a fresh
			// machine; the file itself is not created here.
			FileUtils.forceMkdirParent(bufferDirectory);
			FileUtils.forceMkdir(bufferDirectory);
			File imageFile = new File(FilenameUtils.concat(bufferDirectory.getCanonicalPath(), filename));
			if (sending.length > 0)
			{
				try
				{
					imageFile = new File(FilenameUtils.concat(bufferDirectory.getCanonicalPath(), filename));
					imageSendingFiles.put(imageNumber, imageFile);
				}
				catch (Throwable t)
				{
					log.error("❌ Unable to write the send image file after couldn't find it -  {}", imageFile.getCanonicalPath(), t);
				}
				// This can be null if the catch above skipped the put.
				return imageSendingFiles.get(imageNumber);
			}
			imageFiles.put(imageNumber, imageFile);
			log.trace("Fetching image - " + imageFile.getCanonicalPath() + " - Exists - " + imageFile.exists());
			return imageFiles.get(imageNumber);
		}
		catch (Throwable e)
		{
			log.error("❌ Unable to get file for image-\n", e);
		}
		// Returns null when the path or directories cannot be resolved; callers such as writeFile
		// then fail on toPath.
		return null;
	}
	
	public TransferImage setFileNumber(int fileNumber)
	{
		this.fileNumber = fileNumber;
		try
		{
			// Raises the count to at least two retries, so writeFile copies every line at least
			// twice; if reading the retry value throws, it also falls back to 2.
			if (getAssignedRetry() == null || getAssignedRetry().intValue() < 2)
			{
				setAssignedRetry(2.0);
			}
		}
		catch (Throwable ignored)
		{
			setAssignedRetry(2.0);
		}
		// Rebuilds the send file and the lines array at once, so this overload touches the disk on
		// every call.
		writeFile();
		return this;
	}
	
	
	/**
	 * The flag is never read; this only sets the number and leaves the retry count, send file and
	 * lines unchanged.
	 */
	public TransferImage setFileNumber(int fileNumber, boolean noWrite)
	{
		this.fileNumber = fileNumber;
		return this;
	}
	
	
	public void writeFile(boolean... searchForSendingFile)
	{
		File sendingFile = getFileForImage(fileNumber, true);
		File readingFile = getFileForImage(fileNumber);
		int lineCount = 0;
		List<String> fileLines = null;
		try
		{
			// A missing reading file surfaces as a RuntimeException instead of being logged.
			fileLines = Files.readAllLines(readingFile.toPath());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		try (FileOutputStream fos = new FileOutputStream(sendingFile))
		{
			for (String fileLine : fileLines)
			{
				// Each line is repeated once per assigned retry; with 3 lines and a retry of 2,
				// the send file gets 6 lines and the retry count becomes 6.
				for (int i = 0; i < getAssignedRetry(); i++)
				{
					fos.write((fileLine + "\n").getBytes(StandardCharsets.UTF_8));
					lineCount++;
				}
			}
		}
		catch (Throwable e)
		{
			log.error("❌ Cannot read all lines from file into output", e);
		}
		// This runs even if writing failed part way, so the count covers only the lines actually
		// written.
		setAssignedRetry((double) lineCount);
		
		try
		{
			lines = Files.readAllLines(sendingFile.toPath())
			             .toArray(new String[0]);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
	public void writeFile(File sendingFile)
			throws IOException
	{
		// Skips all work once lines are loaded, for example by an earlier writeFile or
		// generateMessage.
		if (lines != null && lines.length != 0)
		{
			return;
		}
		
		try
		{
			lines = Files.readAllLines(getFileForImage(fileNumber, true)
					              .toPath())
			             .toArray(new String[0]);
		}
		catch (IOException e)
		{
		}
		// Only a failed read of the existing send file triggers a rebuild; an empty but readable
		// file leaves lines empty and nothing is written.
		if (lines == null)
		{
			int lineCount = 0;
			try (FileOutputStream fos = new FileOutputStream(sendingFile))
			{
				// Output goes to the file passed in, but the reload below reads the cached send
				// file for this image number.
				List<String> fileLines = Files.readAllLines(getFileForImage(fileNumber).toPath());
				for (String fileLine : fileLines)
				{
					for (int i = 0; i < getAssignedRetry(); i++)
					{
						fos.write((fileLine + "\n").getBytes(StandardCharsets.UTF_8));
						lineCount++;
					}
				}
			}
			catch (Throwable e)
			{
				log.error("❌ Cannot read all lines from file into output", e);
			}
			setAssignedRetry((double) lineCount);
			try
			{
				lines = Files.readAllLines(getFileForImage(fileNumber, true)
						              .toPath())
				             .toArray(new String[0]);
			}
			catch (IOException e)
			{
			}
		}
	}
	
	
	@Override
	public String generateMessage()
	{
		setId(generateId());
		File fileForImage = getFileForImage(fileNumber, true);
		
		// The send file is read once per instance; if reading throws, populated stays false and
		// the next call tries again.
		if (!populated)
		{
			try
			{
				List<String> fileLines = FileUtils.readLines(fileForImage, StandardCharsets.UTF_8);
				lines = fileLines.toArray(new String[0]);
				populated = true;
				if (lines != null)
				{
					int total = lines.length;
					if (total > 0)
					{
						// Tries, the original count, the assigned retry and Config all take the
						// line count, so one attempt is budgeted for each line.
						setTries(0);
						setOriginalRetryCount((double) total);
						setAssignedRetry((double) total);
						setConfig(new Config(total, getAssignedDelay(), getAssignedTimeout()));
					}
				}
			}
			catch (Throwable e)
			{
				log.error("❌ EXCEPTION on reading the file iterator - \n {}"
						, ExceptionUtils.getStackTrace(e)
				);
			}
		}
		setMessageByAttemptSupplier(attempt -> {
			if (lines == null || lines.length == 0)
			{
				return "";
			}
			int idx = attempt;
			if (idx < 0)
			{
				idx = 0;
			}
			if (idx >= lines.length)
			{
				idx = lines.length - 1;
			}
			
			String s = lines[idx];
			return (s == null) ? "" : s;
		});
		try
		{
			// The index is the number of tries used so far; with 6 lines and 6 tries remaining it
			// is 0, and with 1 remaining it is 5. An index outside the array or a null line is
			// logged and returns "".
			int line = (int) (getAssignedRetry() - getRemainingTries());
			
			String next = lines[line];
			if (null != next)
			{
				return next;
			}
		}
		catch (Throwable t)
		{
			log.fatal("❌ EXCEPTION on getting next message - \n {}", ExceptionUtils.getStackTrace(t));
		}
		return "";
	}
	
	
	@Override
	public void onRetry(double retryCount, double totalRetries)
	{
		super.onRetry(retryCount, totalRetries);
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof TransferImage))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}
		TransferImage that = (TransferImage) o;
		// Two messages are equal only when the base messages are equal and both carry the same
		// file number; hashCode uses the same fields.
		return fileNumber == that.fileNumber;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), fileNumber);
	}
	
	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.$NO;
	}
	
	@Override
	public Set<ServerCommands> getAckCommand()
	{
		return new HashSet<>(EnumSet.of(ServerCommands.$NO));
	}
	
	@Override
	public NoResponse simulateResponse()
	{
		return new NoResponse(null, this);
	}
	
	/**
	 * Returns the value of the '<em><b>Original Retry Count</b></em>' property.
	 * <p>
	 * <!-- end-user-doc -->
	 *
	 * @return the original retry count
	 */
	public Double getOriginalRetryCount()
	{
		return originalRetryCount;
	}
	
	/**
	 * This setter method sets the value of the '<em><b>Original Retry Count</b></em>' property.
	 *
	 * @param originalRetryCount
	 * 		the value for the 'Original Retry Count' property.
	 *
	 * @return this
	 */
	public TransferImage setOriginalRetryCount(Double originalRetryCount)
	{
		
		this.originalRetryCount = originalRetryCount;
		return this;
	}
}
