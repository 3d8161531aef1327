package za.co.pelbeto.example;

import com.guicedee.activitymaster.cerialmaster.client.MultiTimedComPortSender;
import com.guicedee.client.IGuiceContext;

import io.vertx.core.Vertx;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.MessageDefinitions;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Plays the host program: starts the context, prints the frame of one command, hands one
 * statistics update to the sender stand-in, then acknowledges each grader reply line read from
 * standard input against that command. Every event published on the bus is printed.
 * <p>
 * Arguments: command, grader number, firmware, and the option (0 when left out).
 */
public class Host
{
    public static void main(String[] args) throws Exception
    {
        ServerCommands command = ServerCommands.valueOf(args[0]);
        GraderFirmwareVersions firmware = GraderFirmwareVersions.valueOf(args[2]);
        int option = args.length > 3 ? Integer.parseInt(args[3]) : 0;

        Vertx vertx = IGuiceContext.get(Vertx.class);
        vertx.eventBus().addOutboundInterceptor(event -> {
            System.out.println("event " + event.message().address() + " " + event.message().body());
            event.next();
        });

        try
        {
            TxMessage<?, ?> sent = MessageDefinitions.getMessageForCommand(command, option, TxMessage.class);
            sent.setGraderNumber(Integer.parseInt(args[1]));
            System.out.println("frame " + sent.generateMessage());

            MultiTimedComPortSender.getInstance().updateStatistics(Map.of("sent", 1));

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                // An acknowledgement is found by its number; an error reply, or a line that names no
                // reply, goes to the acknowledgement of the command it answers, which reads it.
                ServerCommands reply = sent.getAckCommand().iterator().next();
                try
                {
                    String code = line.substring(0, 3);
                    reply = switch (code)
                    {
                        case "ACK" -> ServerCommands.valueOf(code + Integer.parseInt(line.substring(6, 8)));
                        case "ERR" -> reply;
                        default -> ServerCommands.valueOf(code);
                    };
                }
                catch (RuntimeException unnamed)
                {
                    // Unknown three letters, or ACK without a number.
                }
                RxMessage<?> acknowledgement = MessageDefinitions.getACKForFirmware(reply, firmware, RxMessage.class);
                acknowledgement.setGraderNumber(sent.getGraderNumber());
                acknowledgement.setComPort(sent.getComPort());
                System.out.println("reply " + reply + " acknowledged " + acknowledgement.acknowledge(sent, line));
            }
        }
        finally
        {
            vertx.close().toCompletionStage().toCompletableFuture().join();
        }
    }
}
