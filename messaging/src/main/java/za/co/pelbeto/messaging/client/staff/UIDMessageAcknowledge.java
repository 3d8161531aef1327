/*
 * Parses the fixed-width UID reply from a grader, which holds five pairs of an RF hex value and a
 * time string, and forwards each parsed reply to listeners. deconstructMessage fills the grader
 * number, the option and the ten fields, then stamps the local date and time. acknowledge then
 * runs the inherited handling and publishes a UWEServerMessage on the publisher named UIDListener.
 * Guice injects that publisher, and acknowledge injects it on first use when the instance was
 * created without it.
 */
package za.co.pelbeto.messaging.client.staff;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;
import za.co.pelbeto.messaging.client.packinstructions.GetProductionStatisticsAcknowledge;

@ReceiveMessageDefinition(name = "UIDPerMinute",
                          value = ServerCommands.UID,
                          firmwares = {GraderFirmwareVersions.V1_1_09,GraderFirmwareVersions.V1_1_11,GraderFirmwareVersions.V1_1_15,GraderFirmwareVersions.V1_1_16})
@NoArgsConstructor
public class UIDMessageAcknowledge
        extends GetProductionStatisticsAcknowledge<UIDMessageAcknowledge>
{

    // This is excluded from JSON and is null when the object was built by a plain constructor, a
    // case that acknowledge handles.
    @Inject
    @Named("UIDListener")
    @JsonIgnore
    @Getter
    @Setter
    private VertxEventPublisher<UWEServerMessage> uidListenerPublisher;

    @Getter
    @Setter
    private String rfHex1;

    @Getter
    @Setter
    private String timeString1;

    @Getter
    @Setter
    private String rfHex2;

    @Getter
    @Setter
    private String timeString2;

    @Getter
    @Setter
    private String rfHex3;

    @Getter
    @Setter
    private String timeString3;

    @Getter
    @Setter
    private String rfHex4;

    @Getter
    @Setter
    private String timeString4;

    @Getter
    @Setter
    private String rfHex5;

    @Getter
    @Setter
    private String timeString5;

    public UIDMessageAcknowledge(String message, GetStatistics txMessage)
    {
        super(message, txMessage);
    }

    @Override
    public void deconstructMessage(String message)
            throws Exception
    {
        // A message that is already stored takes precedence, and the argument is used only when
        // nothing is stored yet.
        if (getMessage() == null && !Strings.isNullOrEmpty(message))
        {
            setMessage(message);
        }

        if (!Strings.isNullOrEmpty(getMessage()))
        {
            try (StringReader sr = new StringReader(getMessage()); BufferedReader br = new BufferedReader(sr);)
            {
                char[] read;
                // The layout is 3 command, 3 grader and 2 option characters, then five groups of 6
                // RF hex and 4 time characters, 58 in all. The command characters are read only to
                // skip past them.
                br.read(read = new char[3]);    //command
                br.read(read = new char[3]);    //grader number

                // A grader field that is not numeric, or text that has already ended, makes
                // Integer.valueOf throw a NumberFormatException.
                setGraderNumber(Integer.valueOf(new String(read)));

                br.read(read = new char[2]); //option
                setOption(Integer.valueOf(new String(read)));

                br.read(read = new char[6]);  //data 1
                // Each field keeps the raw characters exactly as received, with no trimming or hex
                // conversion.
                rfHex1 = new String(read);
                br.read(read = new char[4]);
                timeString1 = new String(read);

                br.read(read = new char[6]);  //data 2
                rfHex2 = new String(read);
                br.read(read = new char[4]);
                timeString2 = new String(read);

                br.read(read = new char[6]);  //data 3
                rfHex3 = new String(read);
                br.read(read = new char[4]);
                timeString3 = new String(read);

                br.read(read = new char[6]);  //data 4
                rfHex4 = new String(read);
                br.read(read = new char[4]);
                timeString4 = new String(read);

                br.read(read = new char[6]);  //data 5
                rfHex5 = new String(read);
                br.read(read = new char[4]);
                timeString5 = new String(read);

                // The reply's date and time come from the local clock at parse time, not from the
                // payload.
                setMessageDate(LocalDate.now());
                setMessageTime(LocalTime.now());
            }
        }
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception
    {
        super.acknowledge(txMessage, message);
        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());
        // The same instance is stored under both the originalMessage and the message keys.
        serverMessage.getData().put("originalMessage", this);
        serverMessage.getData().put("message", this);
        serverMessage.getData().put("graderNumber", getGraderNumber());

        // Lazy member injection covers instances created outside the injector, such as through the
        // no-argument constructor.
        if( uidListenerPublisher == null )
        {
            IGuiceContext.instance().inject().injectMembers(this);
        }
        this.uidListenerPublisher.publish( serverMessage );

        // Returns true whatever the inherited acknowledge returned.
        return true;
    }

    @Override
    public ServerCommands getCommand()
    {
        return ServerCommands.UID;
    }
}
