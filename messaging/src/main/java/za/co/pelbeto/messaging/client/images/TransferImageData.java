/*
 * Sends one line of a stored image file as the raw text of an outgoing message and expects no
 * acknowledgement. The caller sets the image number and line number through the chained setters.
 * generateMessage then assigns the id, reads the file named by getFileName and returns the chosen
 * line. The command and acknowledgement set both use $NO.
 */
package za.co.pelbeto.messaging.client.images;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.NoResponse;

/**
 * Sends a single line of an image file
 */
public class TransferImageData
		extends TxMessage<TransferImageData, NoResponse>
{
	/**
	 * The image number
	 */
	@JsonProperty
	private Integer imageNumber;
	/**
	 * Zero-based index into the file's lines, so 0 selects the first line.
	 */
	@JsonProperty
	private Integer lineNumber;
	
	/**
	 * Leaves both numbers null, so they must be set before generateMessage is called.
	 */
	public TransferImageData()
	{
	}
	
	/**
	 * Instantiates a new transfer image data message.
	 *
	 * @param comPort
	 * 		the com port
	 * @param serverNumber
	 * 		the server number
	 */
	public TransferImageData(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
	{
		super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
	}
	
	
	public TransferImageData setImageNumber(Integer imageNumber)
	{
		this.imageNumber = imageNumber;
		return this;
	}
	
	public TransferImageData setLineNumber(Integer lineNumber)
	{
		this.lineNumber = lineNumber;
		return this;
	}
	
	public String getFileName()
	{
		// For example, image number 5 gives /opt/uwe/images/grader_new_5.txt, and a null image
		// number gives grader_new_null.txt.
		return "/opt/uwe/images/grader_new_" + imageNumber + ".txt";
	}
	
	@Override
	@JsonIgnore
	public String generateMessage()
	{
		// The id is set before the file is read, so it is assigned even when the read fails.
		setId(generateId());
		String specificLineText = null;
		try
		{
			// The whole file is read again on every call; an index past the last line throws
			// IndexOutOfBoundsException, and a null lineNumber throws NullPointerException when it
			// is unboxed.
			specificLineText = Files.readAllLines(Paths.get(getFileName()))
			                          .get(lineNumber);
		}
		catch (IOException e)
		{
			// If the read fails with an IOException, the method returns null as the message text.
			e.printStackTrace();
		}
		return specificLineText;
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
		// The simulated reply carries no message text and is linked to this message.
		return new NoResponse(null, this);
	}
	
}
