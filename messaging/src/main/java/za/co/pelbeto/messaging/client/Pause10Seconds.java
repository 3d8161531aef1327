/*
 * A 10-second pause that reuses Pause5Seconds with 10 as the pause amount and the PAU10 command.
 * Its message text is empty, the only acknowledgement expected is $NO, and isAlwaysSucceed reports
 * true.
 */
package za.co.pelbeto.messaging.client;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.NoResponse;

public class Pause10Seconds extends Pause5Seconds<Pause10Seconds> {

    private String groupName;

    /**
     * Port and server number default to -1, and the pause stays at 10 seconds.
     */
    public Pause10Seconds()
    {
        this(-1, -1);
    }

    public Pause10Seconds(Integer port, Integer serverNumber)
    {
        // 10 reaches Pause5Seconds as both retry and remaining tries.
        super(port,serverNumber,10);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.PAU10;
    }


    @Override
    public String generateMessage() {
        setId(generateId());
        setPayload("");
        return "";
    }

    @Override
    public Set<ServerCommands> getAckCommand() {
        return new HashSet<>(EnumSet.of(ServerCommands.$NO));
    }

    @Override
    public NoResponse simulateResponse() {
        return new NoResponse(null,this);
    }

    @Override
    public boolean isAlwaysSucceed() {
        return true;
    }
}
