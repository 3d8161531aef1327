/*
 * Turns the grader's ACK8 reply to a set file transfer request into a grader number, an option and
 * two content strings, and marks the request as acknowledged. deconstructMessage reads fixed-width
 * fields in order from the stored message text, so the order of its reads must match the reply
 * layout. acknowledge hands off to the base class and then reports success.
 */
package za.co.pelbeto.messaging.client.images;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.vertx.VertxEventPublisher;

import java.io.BufferedReader;
import java.io.StringReader;

import lombok.NoArgsConstructor;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * The acknowledgement of a set file transfer message.
 */
@ReceiveMessageDefinition(ServerCommands.ACK8)
@NoArgsConstructor
public class SetFileTransferAcknowledge
		extends AckMessage<SetFileTransferAcknowledge>
{
	
	@Inject
	@Named("SetGraderStatus")
	@JsonIgnore
	private VertxEventPublisher<UWEServerMessage> setGraderStatusPublisher;
	
	
	/**
	 * Instantiates a new set file transfer acknowledge.
	 *
	 * @param message
	 * 		the message
	 * @param txMessage
	 * 		the tx message
	 */
	public SetFileTransferAcknowledge(String message, TxMessage<?, SetFileTransferAcknowledge> txMessage)
	{
		super(message, txMessage);
	}
	
	/**
	 * Instantiates a new set file transfer acknowledge.
	 *
	 * @param message
	 * 		the message
	 * @param txMessage
	 * 		the tx message
	 */
	public SetFileTransferAcknowledge(String message, SetFileTransfer txMessage)
	{
		super(message, txMessage);
		// Only this constructor, which takes a SetFileTransfer, presets option 8; the generic
		// constructor leaves the option to the base class.
		setOption(8);
	}
	
	/**
	 * The Command.
	 *
	 * @return the command
	 */
	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK8;
	}
	
	@Override
	public void deconstructMessage(String message)
			throws Exception
	{
		// A message already stored on this object wins over the argument, which is only used to
		// fill an empty message.
		if (getMessage() == null && !Strings.isNullOrEmpty(message))
		{
			setMessage(message);
		}
		if (!Strings.isNullOrEmpty(getMessage()))
		{
			// The fields are 3, 3, 2, 8 and 8 characters long, 24 in all; for a reply laid out as
			// aaa007081234567812345678 the grader number is 7, the option 8 and both content
			// strings are 12345678.
			char[] str;
			try (
					StringReader sr = new StringReader(getMessage());
					BufferedReader br = new BufferedReader(sr);
			)
			{
				// The first three characters are read and then dropped, because the next read
				// replaces the array.
				br.read(str = new char[3]);
				br.read(str = new char[3]);
				// Integer.valueOf throws NumberFormatException if these characters are not digits,
				// and deconstructMessage passes that exception on to its caller.
				setGraderNumber(Integer.valueOf(new String(str)));
				br.read(str = new char[2]);
				setOption(Integer.valueOf(new String(str)));
				br.read(str = new char[8]);
				setContentString1(new String(str));
				br.read(str = new char[8]);
				setContentString2(new String(str));
			}
		}
	}
	
	@Override
	public boolean acknowledge(TxMessage<?, ?> txMessage, String message)
			throws Exception
	{
		// The base class does the acknowledgement work, and the result is true whatever happens
		// there, unless it throws.
		super.acknowledge(txMessage, message);
		return true;
	}
}
