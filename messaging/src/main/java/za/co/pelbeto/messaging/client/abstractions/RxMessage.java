/*
 * Base for replies read from a grader. deconstructMessage cuts a stored or given line into
 * fixed-width fields, and acknowledge uses that result to mark success and write counter flags
 * into a lazily created update message. The id is rebuilt from command, option and grader number
 * each time the grader number is set. simulateResponse fills the message as a successful reply
 * using the command from the class's ReceiveMessageDefinition.
 */
package za.co.pelbeto.messaging.client.abstractions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Set;

import lombok.extern.log4j.Log4j2;

import za.co.pelbeto.config.IUWESystem;
import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@Log4j2
public abstract class RxMessage<J extends RxMessage<J>> extends GraderMessage<J> implements IUWESystem
{
    private static final long serialVersionUID = 1L;

    private LocalDateTime expiresOn;
    private String message;

    /**
     * Replies are expirable by default.
     */
    private boolean expirable = true;

    private boolean success;

    /**
     * Starts as true, so a reply counts as simulated until a caller clears this flag.
     */
    private boolean simulatedMessage = true;

    @JsonIgnore
    private UWEServerMessage graderUpdateServerMessage;

    public RxMessage(String message, TxMessage<?, J> txMessage)
    {
        this.message = message;
    }

    protected RxMessage()
    {
    }

    /**
     * For command X, option 8 and grader 5 this gives "X|8|5".
     */
    public String generateId()
    {
        return this.getCommand() + "|" + this.getOption() + "|" + this.getGraderNumber();
    }

    public boolean isExpirable()
    {
        return expirable;
    }

    public RxMessage<J> setExpirable(boolean expirable)
    {
        this.expirable = expirable;
        return this;
    }

    @Override
    public void deconstructMessage(String line) throws Exception
    {
        // A raw message already stored wins over the line passed in; the line is only used when no
        // message has been stored yet.
        if(this.getMessage() == null && !Strings.isNullOrEmpty(line))
        {
            this.setMessage(line);
        }
        if(!Strings.isNullOrEmpty(this.getMessage()))
        {
            try (StringReader sr = new StringReader(this.getMessage());
                    BufferedReader br = new BufferedReader(sr))
            {
                // Fields are read in order with widths 3, 3, 2, 8, 8, 6, 6: command, grader
                // number, option, two content blocks, time and date.
                char[] read;
                br.read(read = new char[3]);
                String command = new String(read);

                br.read(read = new char[3]);
                // A grader field that is not a number throws NumberFormatException out of this
                // method.
                this.setGraderNumber(Integer.valueOf(new String(read)));

                br.read(read = new char[2]);
                var option = new String(read);
                this.setOption(option);
                // Only ERR and ACK change the command, and any other prefix keeps the current one.
                // For ACK the decimal option number is appended, so option "08" looks up ACK8.
                if("ERR".equalsIgnoreCase(command))
                {
                    this.setCommand(ServerCommands.ERR);
                    this.setSuccess(false);
                }
                else if("ACK".equalsIgnoreCase(command))
                {
                    command += getOption();
                    this.setCommand(ServerCommands.valueOf(command));
                }

                br.read(read = new char[8]);
                this.setContentString1(new String(read));

                br.read(read = new char[8]);
                this.setContentString2(new String(read));

                br.read(read = new char[6]);
                this.setMessageTimeString(new String(read));

                br.read(read = new char[6]);
                this.setMessageDateString(new String(read));

                try
                {
                    // A time or date that does not parse falls back to the current time or date
                    // instead of failing the whole reply.
                    messageTime = LocalTime.from(MessageFormats.timeFormat.parse(getMessageTimeString()));
                }
                catch (DateTimeParseException dtpe)
                {
                    messageTime = LocalTime.now();
                }
                try
                {
                    messageDate = LocalDate.from(MessageFormats.dateFormat.parse(getMessageDateString()));
                }
                catch (DateTimeParseException dtpe)
                {
                    messageDate = LocalDate.now();
                }
            }
        }
    }

    public boolean isFromServer()
    {
        // True only when raw reply text has been stored, from the constructor, setMessage or
        // deconstructMessage.
        return !Strings.isNullOrEmpty(message);
    }

    public ReceiveMessageDefinition getDefinition()
    {
        // Null when the subclass lacks ReceiveMessageDefinition; simulateResponse then throws,
        // because it reads the command from this annotation.
        return getClass().getAnnotation(ReceiveMessageDefinition.class);
    }

    @Override
    public J simulateResponse()
    {
        this.setContentString1("0");
        this.setContentString2("0");
        // Sets the option to its current value.
        this.setOption(getOption());
        this.setCreatedOn(LocalDateTime.now());
        this.setCommand(getDefinition().value());
        // Both strings use the shared formats and the current clock, so a simulated reply always
        // looks freshly stamped.
        this.setMessageDateString(MessageFormats.dateFormat.format(LocalDateTime.now()));
        this.setMessageTimeString(MessageFormats.timeFormat.format(LocalDateTime.now()));
        this.setSuccess(true);
        return (J) this;
    }

    @Override
    public Set<ServerCommands> getAckCommand()
    {
        return null;
    }

    /**
     * The last-ack flag is set before parsing, so it is recorded even on failure. The result is
     * true only when parsing succeeds and the reply is not ERR. Any exception expires the
     * message and returns false.
     */
    public boolean acknowledge(TxMessage<?, ?> txMessage, String line) throws Exception
    {
        // The flags are stored as the string "true" in the shared update message, which is created
        // on first use if no caller supplied one.
        getGraderUpdateServerMessage().getData()
                .put("lastAckTime", "true");
        try
        {
            this.deconstructMessage(line);
            // Each reply class returns its own fixed command, so the parsed reply text tells ERR.
            if (!Strings.nullToEmpty(getMessage()).toUpperCase().startsWith(ServerCommands.ERR.name()))
            {
                // Success is only ever set here and in simulateResponse; an ERR reply leaves it as
                // deconstructMessage set it, which is false.
                this.setSuccess(true);
                getGraderUpdateServerMessage().getData()
                        .put("increaseSuccessCount", "true");
            }
            else
            {
                getGraderUpdateServerMessage().getData()
                        .put("increaseFailedCount", "true");
            }

        }
        catch (Throwable e)
        {
            log.error("❌ Cannot deconstruct message", e);
            expire(txMessage);
            return false;
        }
        return this.isSuccess();
    }

    /**
     * Records a failure in the update message and always returns true.
     */
    public boolean expire(TxMessage<?, ?> txMessage) throws Exception
    {
        getGraderUpdateServerMessage().getData()
                .put("increaseFailedCount", "true");
        return true;
    }

    public LocalDateTime getExpiresOn()
    {
        return expiresOn;
    }

    public RxMessage<J> setExpiresOn(LocalDateTime expiresOn)
    {
        this.expiresOn = expiresOn;
        return this;
    }

    public String getMessage()
    {
        return message;
    }

    public RxMessage<J> setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * Parses the two-character option field, so "08" becomes 8; non-numeric text throws
     * NumberFormatException.
     */
    public J setOption(String option)
    {
        return (J) super.setOption(Integer.parseInt(option));
    }

    @Override
    public J setGraderNumber(Integer graderNumber)
    {
        super.setGraderNumber(graderNumber);
        // getOption() boxes a primitive int and is never null, so in practice the id is rebuilt
        // whenever a command has been set.
        if (getCommand() != null && getGraderNumber() != null && getOption() != null)
        {
            setId(generateId());
        }
        return (J) this;
    }

    private LocalDate messageDate;
    private LocalTime messageTime;

    public LocalDate getMessageDate()
    {
        return messageDate;
    }

    public RxMessage<J> setMessageDate(LocalDate messageDate)
    {
        this.messageDate = messageDate;
        return this;
    }

    public LocalTime getMessageTime()
    {
        return messageTime;
    }

    public RxMessage<J> setMessageTime(LocalTime messageTime)
    {
        this.messageTime = messageTime;
        return this;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public RxMessage<J> setSuccess(boolean success)
    {
        this.success = success;
        return this;
    }

    public boolean isSimulatedMessage()
    {
        return simulatedMessage;
    }

    public RxMessage<J> setSimulatedMessage(boolean simulatedMessage)
    {
        this.simulatedMessage = simulatedMessage;
        return this;
    }

    /**
     * Created on first access, so every caller of acknowledge or expire writes into the same
     * instance unless setGraderUpdateServerMessage replaces it.
     */
    public UWEServerMessage getGraderUpdateServerMessage()
    {
        if(graderUpdateServerMessage == null)
        {
            graderUpdateServerMessage = new UWEServerMessage();
        }
        return graderUpdateServerMessage;
    }

    public RxMessage<J> setGraderUpdateServerMessage(UWEServerMessage serverMessage)
    {
        this.graderUpdateServerMessage = serverMessage;
        return this;
    }
}
