/*
 * Holds the fields and the fixed-width line layout shared by every message sent to or received
 * from a grader. generateMessage joins start char, command, grader number, option, two content
 * blocks, time, date, a checksum placeholder and a terminator into one line and stores it as the
 * payload. Subclasses supply the command and accepted acknowledgements and parse incoming lines in
 * deconstructMessage. Jackson reads and writes fields directly, skips empty values and ignores
 * unknown properties.
 */
package za.co.pelbeto.messaging.client.abstractions;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.guicedee.services.jsonrepresentation.IJsonRepresentation;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Set;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class GraderMessage<J extends GraderMessage<J>> extends ServerMessage<J> implements IJsonRepresentation<J>, Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Null counts as zero; the number is formatted with the shared decimal format and every '.' is
     * removed, so a formatted "12.50" becomes "1250".
     */
    public static String toDecimalNoPointer(Double decimalInt)
    {
        if (decimalInt == null)
        {
            decimalInt = 0.0;
        }
        var val = MessageFormats.numbersDecimalsFormat.format(decimalInt);
        return val.replace(".", "");
    }

    /**
     * The default of 0 fails the minimum of 2, so a caller must set a grader number before
     * validation can pass.
     */
    @Min(value = 2, message = "Cannot have a grader number below 2")
    @Max(value = 255, message = "Cannot have a grader value higher than 255(all)")
    @NotNull(message = "Grader number must be set")
    private Integer graderNumber = 0;

    /**
     * Seeded by calling the subclass's getCommand() during construction, so that override runs
     * before the subclass's own fields are initialised.
     */
    private ServerCommands command = getCommand();

    private LocalDateTime createdOn = LocalDateTime.now();

    private Integer comPort;

    private int option;

    private String contentString1;
    private String contentString2;

    private String messageTimeString;
    private String messageDateString;

    public GraderMessage()
    {
        //Default

    }

    /**
     * Two messages are equal only when they are of the exact same class and share option, grader
     * number and command; creation time and content are ignored, matching hashCode.
     */
    @Override

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        GraderMessage<?> that = (GraderMessage<?>) o;
        return option == that.option &&
               Objects.equals(graderNumber, that.graderNumber) &&
               command == that.command;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(graderNumber, command, option);
    }

    @Override
    public String toString()
    {
        return getCommand() + "/" + getGraderNumber() + "/" + getOption();
    }

    @JsonProperty("command")
    public abstract ServerCommands getCommand();

    public J setCommand(ServerCommands command)
    {
        this.command = command;
        return (J) this;
    }

    @JsonProperty("ackCommand")
    public abstract Set<ServerCommands> getAckCommand();

    @Override
    public String generateMessage()
    {
        // Every command whose name starts with "ACK" goes on the wire as plain "ACK", so a command
        // named ACK8 is sent as "ACK".
        String command = getCommand().toString()
                .startsWith("ACK") ? "ACK" : getCommand().toString();
        try
        {
            // The default sentinel "#" is never null, so the line ending is only used when a
            // subclass returns a null sentinel.
            String call =
                    getStartChar() +
                     command + getGraderString() + MessageFormats.optionsNumberFormat.format(getOption()) + getContent1() + getContent2() + getTime() + getDate() + getChkSum() +
                     (getSentinel() == null ? getLineEnding() : getSentinel());

            setPayload(call);
            return call;
        }
        catch (Throwable t)
        {
            // On any failure the stack trace is printed and a fixed marker string is returned; the
            // payload is left unchanged.
            t.printStackTrace();
            return "NOPENOPPOOOPPS";
        }
    }

    public abstract void deconstructMessage(String message) throws Exception;

    /**
     * Time and date come from createdOn, not from the time and date strings parsed off an incoming
     * line.
     */
    protected String getTime()
    {
        return MessageFormats.timeFormat.format(createdOn);
    }

    protected String getDate()
    {
        return MessageFormats.dateFormat.format(createdOn);
    }

    protected String getGraderString()
    {
        return MessageFormats.graderNumberFormat.format(getGraderNumber());
    }

    protected String getStartChar()
    {
        return "*";
    }

    protected String getChkSum()
    {
        return "CHKSUM";
    }

    protected String getSentinel()
    {
        return "#";
    }

    public String getLineEnding()
    {
        return "\n";
    }

    /**
     * Null, empty, or content made only of NUL characters and whitespace is replaced by zero in
     * the content format, and that value is stored back in the field.
     */
    public String getContent1()
    {
        if (Strings.isNullOrEmpty(this.contentString1) || contentString1.replace("\0", "").trim().isEmpty())
        {
            contentString1 = MessageFormats.contentNumberFormat.format(0);
        }
        return contentString1;

    }

    /**
     * Same rule as getContent1 for the second content block.
     */
    public String getContent2()
    {
        if (Strings.isNullOrEmpty(this.contentString2) || contentString2.replace("\0", "").trim().isEmpty())
        {
            contentString2 = MessageFormats.contentNumberFormat.format(0);
        }

        return contentString2;
    }

    public Integer getGraderNumber()
    {
        return graderNumber;
    }

    public J setGraderNumber(Integer graderNumber)
    {
        this.graderNumber = graderNumber;
        return (J) this;
    }

    public LocalDateTime getCreatedOn()
    {
        return createdOn;
    }

    public J setCreatedOn(LocalDateTime createdOn)
    {
        this.createdOn = createdOn;
        return (J) this;
    }

    public Integer getComPort()
    {
        return comPort;
    }

    public J setComPort(Integer comPort)
    {
        this.comPort = comPort;
        return (J) this;
    }

    public J setOption(Integer option)
    {
        this.option = option;
        return (J) this;
    }

    public Integer getOption()
    {
        return option;
    }

    public String getContentString1()
    {
        return contentString1;
    }

    public J setContentString1(String contentString1)
    {
        this.contentString1 = contentString1;
        return (J) this;
    }

    public String getContentString2()
    {
        return contentString2;
    }

    public J setContentString2(String contentString2)
    {
        this.contentString2 = contentString2;
        return (J) this;
    }

    public String getMessageTimeString()
    {
        return messageTimeString;
    }

    public J setMessageTimeString(String messageTimeString)
    {
        this.messageTimeString = messageTimeString;
        return (J) this;
    }

    public String getMessageDateString()
    {
        return messageDateString;
    }

    public J setMessageDateString(String messageDateString)
    {
        this.messageDateString = messageDateString;
        return (J) this;
    }

}
