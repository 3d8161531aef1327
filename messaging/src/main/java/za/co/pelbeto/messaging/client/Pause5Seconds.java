/*
 * A pause message for any number of seconds, defaulting to 5, that other pause types extend
 * through the self-referencing type J so the chained setGroupName returns the subclass type. Its
 * constructor attaches a Config marked to always succeed and always wait the full timeout after
 * sending. The message text is empty, the only acknowledgement expected is $NO, and equality adds
 * groupName to TxMessage's own.
 */
package za.co.pelbeto.messaging.client;

import com.guicedee.activitymaster.cerialmaster.client.Config;

import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.NoResponse;

@Getter
public class Pause5Seconds<J extends Pause5Seconds<J>> extends TxMessage<J, NoResponse> {

    private String groupName;

    public Pause5Seconds() {
        // Port and server number default to -1, and the chained constructor sets a 5-second pause.
        this(-1, -1);
    }

    /**
     * Pause for 5 seconds
     */
    public Pause5Seconds(@NotNull Integer port, @NotNull Integer serverNumber) {
        this(port, serverNumber, 5);
    }

    /**
     * Pause for the given pause amount
     */
    public Pause5Seconds(@NotNull Integer port, @NotNull Integer serverNumber, @NotNull Integer pauseAmount) {
        // Delay 1000, timeout 0, and the pause amount as both retry and remaining tries; e.g.
        // pauseAmount 7 gives 7.0 for each.
        super(1000, pauseAmount.doubleValue(), 0, pauseAmount.doubleValue(), port, serverNumber);
        // Built from the values just given to TxMessage, read back through its getters; intValue
        // truncates the retry, so 7.0 becomes 7.
        Config conf = new Config(getAssignedRetry().intValue(), getAssignedDelay(), getAssignedTimeout());
        conf.setAlwaysWaitFullTimeoutAfterSend(true);
        conf.setAlwaysSucceed(true);
        setConfig(conf);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.PAU5;
    }

    @Override
    public String friendlyName() {
        return "Pause";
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
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class comparison: a Pause7Seconds never equals a Pause5Seconds even with the same
        // fields.
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        if (!super.equals(o))
            return false;

        Pause5Seconds that = (Pause5Seconds) o;
        return Objects.equals(groupName, that.groupName);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, keeping the two consistent.
        return Objects.hash(super.hashCode(), groupName);
    }

    public J setGroupName(String groupName) {
        this.groupName = groupName;
        // Unchecked cast; it holds because each subclass names itself as J, e.g. Pause7Seconds
        // extends Pause5Seconds<Pause7Seconds>.
        return (J) this;
    }
}
