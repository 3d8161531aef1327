package za.co.pelbeto.messaging.client.images;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.config.IUWESystem;
import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Set transfer mode
 */
@SendMessageDefinition(
		name = "Set Transfer Mode",
		command = ServerCommands.SFT,
		option = 0,
		ackCommand = ServerCommands.ACK8,
		firmware = {
				GraderFirmwareVersions.V1_1_11,
				GraderFirmwareVersions.V1_1_15,
				GraderFirmwareVersions.V1_1_16,
				GraderFirmwareVersions.V1_1_17,
		}
)
@Log4j2
public class SetFileTransfer
		extends TxMessage<SetFileTransfer, SetFileTransferAcknowledge>
		implements IUWESystem
{
	/**
	 * The numeric file type
	 */
	private Integer fileType;
	/**
	 * The numeric file number
	 */
	@NotNull
	@Min(1)
	@Max(999)
	private Integer fileNumber;
	
	
	/**
	 * The partial checksum
	 */
	private Integer partialChecksum;
	/**
	 * The file size
	 */
	private Integer fileSize;
	
	/**
	 * Instantiates a new set file transfer message.
	 */
	public SetFileTransfer()
	{
		setAssignedRetry(1D);
		setAssignedDelay(2000);
	}
	
	
	/**
	 * Instantiates a new set file transfer message.
	 *
	 * @param comPort
	 * 		the com port
	 * @param serverNumber
	 * 		the server number
	 */
	public SetFileTransfer(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber)
	{
		super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
		if (assignedRetry == null)
		{
			setAssignedRetry(1D);
		}
		if (assignedDelay == null)
		{
			setAssignedDelay(2000);
		}
		setFileType(1);
	}
	
	@Override
	public String generateId()
	{
		return super.generateId() + "_" + fileNumber;
	}
	
	@Override
	public Integer getOption()
	{
		return fileType;
	}
	
	/**
	 * Gets content 1, encoded image file number
	 *
	 * @return the content 1
	 */
	@Override
	public String getContent1()
	{
		return MessageFormats.contentNumberFormat.format(fileNumber);
	}
	
	/**
	 * Gets content 2, encoded partial checksum, a fixed "72" padded to 6 digits and the size padded to 6 digits
	 *
	 * @return the content 2
	 */
	@Override
	public String getContent2()
	{
		return MessageFormats.contentNumberFormat.format(partialChecksum) + StringUtils.leftPad("72", 6, '0') + StringUtils.leftPad(fileSize + "", 6, '0');
	}
	
	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.SFT;
	}
	
	@Override
	protected String getDate()
	{
		return "";
	}
	
	@Override
	protected String getTime()
	{
		return "";
	}
	
	@Override
	public Set<ServerCommands> getAckCommand()
	{
		return new HashSet<>(EnumSet.of(ServerCommands.ACK8));
	}
	
	@Override
	public SetFileTransferAcknowledge simulateResponse()
	{
		return new SetFileTransferAcknowledge(null, this).setGraderNumber(getGraderNumber())
		                                                 .setCommand(ServerCommands.ACK8)
		                                                 .simulateResponse();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof SetFileTransfer))
		{
			return false;
		}
		SetFileTransfer that = (SetFileTransfer) o;
		return Objects.equals(getFileType(), that.getFileType()) && Objects.equals(getFileNumber(), that.getFileNumber()) && super.equals(o);
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), getFileType(), getFileNumber());
	}
	
	/**
	 * Returns the value of the '<em><b>File Type</b></em>' property.
	 * <p>
	 * The numeric file type<!-- end-user-doc -->
	 *
	 * @return the file type
	 */
	public Integer getFileType()
	{
		return fileType;
	}
	
	/**
	 * This setter method sets the value of the '<em><b>File Type</b></em>' property.
	 *
	 * @param fileType
	 * 		the value for the 'File Type' property.
	 *
	 * @return this
	 */
	public SetFileTransfer setFileType(Integer fileType)
	{
		this.fileType = fileType;
		return this;
	}
	
	/**
	 * Returns the value of the '<em><b>File Number</b></em>' property.
	 * <p>
	 * The numeric file number<!-- end-user-doc -->
	 *
	 * @return the file number
	 */
	public Integer getFileNumber()
	{
		return fileNumber;
	}
	
	/**
	 * This setter method sets the value of the '<em><b>File Number</b></em>' property.
	 *
	 * @param fileNumber
	 * 		the value for the 'File Number' property.
	 *
	 * @return this
	 */
	public SetFileTransfer setFileNumber(Integer fileNumber)
	{
		this.fileNumber = fileNumber;
		return this;
	}
	
	
	/**
	 * Returns the value of the '<em><b>Checksum</b></em>' property.
	 * <p>
	 * The partial checksum<!-- end-user-doc -->
	 *
	 * @return the checksum
	 */
	public Integer getPartialChecksum()
	{
		return partialChecksum;
	}
	
	/**
	 * This setter method sets the value of the '<em><b>Checksum</b></em>' property.
	 *
	 * @param partialChecksum
	 * 		the value for the 'Checksum' property.
	 *
	 * @return this
	 */
	public SetFileTransfer setPartialChecksum(Integer partialChecksum)
	{
		this.partialChecksum = partialChecksum;
		return this;
	}
	
	
	/**
	 * Returns the value of the '<em><b>File Size</b></em>' property.
	 * <p>
	 * The file size<!-- end-user-doc -->
	 *
	 * @return the file size
	 */
	public Integer getFileSize()
	{
		return fileSize;
	}
	
	/**
	 * This setter method sets the value of the '<em><b>File Size</b></em>' property.
	 *
	 * @param fileSize
	 * 		the value for the 'File Size' property.
	 *
	 * @return this
	 */
	public SetFileTransfer setFileSize(Integer fileSize)
	{
		this.fileSize = fileSize;
		return this;
	}
}
