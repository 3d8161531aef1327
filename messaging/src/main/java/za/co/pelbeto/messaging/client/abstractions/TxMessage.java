/*
 * Base for commands sent to a grader, carrying retry, delay and timeout settings plus the flags
 * used while a send is in flight. The constructor registers a per-attempt supplier that restamps
 * createdOn and rebuilds the line, so each retry carries a fresh time and date. generateMessage
 * sets the id, builds the line through GraderMessage, and attaches a Config with the retry count,
 * delay and timeout. Equality, hashing and ordering use the id and send order, so the same command
 * to the same grader and port with the same send order is one message.
 */
package za.co.pelbeto.messaging.client.abstractions;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.guicedee.activitymaster.cerialmaster.client.Config;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Set;

import lombok.Setter;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class TxMessage<J extends TxMessage<J, R>, R extends RxMessage<?>> extends GraderMessage<J> implements
		Comparable<J>
{
	private static final long serialVersionUID = 1L;

	/**
	 * In milliseconds
	 */
	private Integer assignedDelay;

	/**
	 * Number of attempts
	 */
	private Double assignedRetry;

	/**
	 * Number in milliseconds
	 */
	private Integer assignedTimeout;

	@Setter
	private int tries;

	private Integer serverNumber;

	private boolean requiresUpdate;

	private boolean received;

	private boolean completed;

	private Integer sendOrder;

	private boolean inProgress;

	private boolean applyInterceptors = true;

	private boolean waitingForTimeout;

	private boolean errored;

	private boolean responseAsExpected = true;

	private boolean priority = false;

	private boolean updateTimeStampsOnSend;

	private MessageStatus messageStatus = MessageStatus.Unknown;

	/**
	 * generateId's result is discarded here; the value returned is whatever setId last stored,
	 * which generateMessage sets.
	 */
	@Override
	public String getId()
	{
		generateId();
		return super.getId();
	}

	protected TxMessage()
	{
		// Each attempt restamps createdOn before rebuilding, so the time and date fields reflect
		// the moment of that attempt rather than construction.
		setMessageByAttemptSupplier((attempt) -> {
			setCreatedOn(LocalDateTime.now());
			return generateMessage(); });
	}

	public TxMessage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout,
					 Double remainingTries, Integer comPort, Integer serverNumber)
	{
		this();
		this.assignedDelay = assignedDelay;
		this.assignedRetry = assignedRetry;
		this.assignedTimeout = assignedTimeout;
		this.serverNumber = serverNumber;
		setComPort(comPort);
	}

	@Override

	public void deconstructMessage(String line) throws Exception
	{
		if (!Strings.isNullOrEmpty(line))
		{
			try (StringReader sr = new StringReader(line);
				 BufferedReader br = new BufferedReader(sr))
			{
				char[] read;
				br.read(read = new char[3]);

				String command = new String(read);
				// The command prefix must match a ServerCommands constant exactly; otherwise
				// valueOf throws IllegalArgumentException. Unlike replies, ACK prefixes are not
				// mapped to a numbered ACK command here.
				setCommand(ServerCommands.valueOf(command));

				br.read(read = new char[3]);
				setGraderNumber(Integer.valueOf(new String(read)));

				br.read(read = new char[2]);
				setOption(Integer.valueOf(new String(read)));

				br.read(read = new char[8]);
				setContentString1(new String(read));

				br.read(read = new char[8]);
				setContentString2(new String(read));

				br.read(read = new char[6]);
				this.setMessageTimeString(new String(read));

				br.read(read = new char[6]);
				this.setMessageDateString(new String(read));
			}
		}
		generateId();
	}

	@Override
	public String generateMessage()
	{
		this.setId(generateId());
		String s = super.generateMessage();
		int retries;
		try
		{
			// getAssignedRetry never returns null because it defaults to 2.0, so the default is 2
			// tries; fractions are truncated and anything at or below zero becomes 1, for example
			// 0.5 gives 1.
			retries = getAssignedRetry() == null ? 1 : getAssignedRetry().intValue();
			if (retries <= 0)
			{
				retries = 1;
			}
		}
		catch (Throwable ignored)
		{
			retries = 1;
		}
		// Delay and timeout also fall back to their getter defaults, 3000 ms and 1500 ms.
		setConfig(new Config(retries, getAssignedDelay(), getAssignedTimeout()));
		setPayload(s);
		return s;
	}

	/**
	 * For com port 3, grader 5, option 1 and the default send order this gives
	 * "3|5|<command>|1|0"; a null com port appears as "null".
	 */
	public String generateId()
	{
		return getComPort() + "|" + getGraderNumber() + "|" + this.getCommand() + "|" + this.getOption() + "|" +
			   getSendOrder();
	}

	public Set<GraderFirmwareVersions> applicableFirmwareVersions()
	{
		return GraderFirmwareVersions.commandsNewLora;
	}

	@Override
	@JsonProperty("simulatedResponse")
	public abstract R simulateResponse();

	/**
	 * Both counts are ignored; the payload is simply rebuilt, which also refreshes the time and
	 * date stamps.
	 */
	public void onRetry(double retryCount, double totalRetries)
	{
		setPayload(generateMessage());
	}

	@JsonProperty
	public String friendlyName()
	{
		return resolveMessageName();
	}

	public String getFriendlyName()
	{
		return resolveMessageName();
	}

	public String getTitle()
	{
		// The title counts stations from one less than the grader number, so grader 5 is "Station
		// 4".
		return "Station " + (getGraderNumber() - 1);
	}

	private String resolveMessageName()
	{
		try
		{
			// Uses the annotation's name when it is present and non-empty, otherwise the class's
			// simple name.
			SendMessageDefinition def = getClass().getAnnotation(SendMessageDefinition.class);
			if (def != null && !Strings.isNullOrEmpty(def.name()))
			{
				return def.name();
			}
		}
		catch (Exception e)
		{
			// ignore and fallback
		}
		return getClass().getSimpleName();
	}

	public int getTries()
	{
		return tries;
	}

	public Integer getAssignedDelay()
	{
		if (assignedDelay == null)
		{
			assignedDelay = 3000;
		}
		return assignedDelay;
	}

	public TxMessage<J, R> setAssignedDelay(Integer assignedDelay)
	{
		this.assignedDelay = assignedDelay;
		return this;
	}

	public Double getAssignedRetry()
	{
		if (assignedRetry == null)
		{
			assignedRetry = 2.0;
		}
		return assignedRetry;
	}

	public TxMessage<J, R> setAssignedRetry(Double assignedRetry)
	{
		this.assignedRetry = assignedRetry;
		return this;
	}

	public Integer getAssignedTimeout()
	{
		if (assignedTimeout == null)
		{
			assignedTimeout = 1500;
		}
		return assignedTimeout;
	}

	public TxMessage<J, R> setAssignedTimeout(Integer assignedTimeout)
	{
		this.assignedTimeout = assignedTimeout;
		return this;
	}

	public Double getRemainingTries()
	{
		// Reads the field directly, so before any getter has applied the 2.0 default this returns
		// 0.0 instead of 2.0 minus tries.
		return assignedRetry == null ? 0.0 : assignedRetry - tries;
	}

	public boolean isRequiresUpdate()
	{
		return requiresUpdate;
	}

	public TxMessage<J, R> setRequiresUpdate(boolean requiresUpdate)
	{
		this.requiresUpdate = requiresUpdate;
		return this;
	}

	public boolean isReceived()
	{
		return received;
	}

	public TxMessage<J, R> setReceived(boolean received)
	{
		this.received = received;
		return this;
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public TxMessage<J, R> setCompleted(boolean completed)
	{
		this.completed = completed;
		return this;
	}

	/**
	 * A null send order reads as 0 and is stored, so compareTo and generateId always see a number.
	 */
	public Integer getSendOrder()
	{
		if (sendOrder == null)
		{
			sendOrder = 0;
		}
		return sendOrder;
	}

	public J setSendOrder(Integer sendOrder)
	{
		this.sendOrder = sendOrder;
		return (J) this;
	}

	public boolean isInProgress()
	{
		return inProgress;
	}

	public TxMessage<J, R> setInProgress(boolean inProgress)
	{
		this.inProgress = inProgress;
		return this;
	}

	public boolean isApplyInterceptors()
	{
		return applyInterceptors;
	}

	public TxMessage<J, R> setApplyInterceptors(boolean applyInterceptors)
	{
		this.applyInterceptors = applyInterceptors;
		return this;
	}

	public Integer getServerNumber()
	{
		return serverNumber;
	}

	public TxMessage<J, R> setServerNumber(Integer serverNumber)
	{
		this.serverNumber = serverNumber;
		return this;
	}

	@JsonProperty
	public double getPercentage()
	{
		// getAssignedRetry() applies its default first, so the field is set before
		// getRemainingTries reads it; the zero check avoids dividing by zero. With 2 assigned and
		// 1 try done, currentTry is 1 and the result is 50.
		if (getAssignedRetry() == 0)
		{
			return 0.0;
		}
		double currentTry = getAssignedRetry() - getRemainingTries();
		return currentTry / getAssignedRetry() * 100;
	}

	public boolean isWaitingForTimeout()
	{
		return waitingForTimeout;
	}

	public TxMessage<J, R> setWaitingForTimeout(boolean waitingForTimeout)
	{
		this.waitingForTimeout = waitingForTimeout;
		return this;
	}

	public boolean isErrored()
	{
		return errored;
	}

	public TxMessage<J, R> setErrored(boolean errored)
	{
		this.errored = errored;
		return this;
	}

	public MessageStatus getMessageStatus()
	{
		return messageStatus;
	}

	public void setMessageStatus(MessageStatus messageStatus)
	{
		this.messageStatus = messageStatus;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Any TxMessage subclass can match another, because only the ids are compared and the
		// class is not checked.
		if (!(o instanceof TxMessage<?, ?>))
		{
			return false;
		}
		TxMessage<?, ?> txMessage = (TxMessage<?, ?>) o;
		return Objects.equals(getId(), txMessage.getId());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getId());
	}

	public boolean isResponseAsExpected()
	{
		return responseAsExpected;
	}

	public TxMessage<J, R> setResponseAsExpected(boolean responseAsExpected)
	{
		this.responseAsExpected = responseAsExpected;
		return this;
	}

	@Override
	public int compareTo(J o)
	{
		// Sorts by send order only; messages with equal send order compare as equal here even when
		// their ids differ.
		return this.getSendOrder().compareTo(o.getSendOrder());
	}

	public boolean isAlwaysSucceed()
	{
		// True when the flag is set, when the grader number is 255 (the value the grader-number
		// check labels "all"), or when the accepted acknowledgements include $NO.
		return alwaysSucceed || getGraderNumber() == 0xFF || getAckCommand().contains(ServerCommands.$NO);
	}

    public boolean isUpdateTimeStampsOnSend()
    {
        return updateTimeStampsOnSend;
    }

    public TxMessage<J, R> setUpdateTimeStampsOnSend(boolean updateTimeStampsOnSend)
    {
        this.updateTimeStampsOnSend = updateTimeStampsOnSend;
        return this;
    }

    public boolean isPriority()
    {
        return priority;
    }

    public TxMessage<J, R> setPriority(boolean priority)
    {
        this.priority = priority;
        return this;
    }
}
