/*
 * A 30-second pause built directly on TxMessage rather than Pause5Seconds, so no Config with
 * always-succeed or wait-full-timeout flags is attached here. Delay and timeout are both 1000 and
 * retry and remaining tries 30.0; it sends empty text, expects only $NO and reports
 * isAlwaysSucceed as true.
 */
package za.co.pelbeto.messaging.client;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.NoResponse;

@Getter
@Setter
@Accessors(chain = true)
@NoArgsConstructor
public class Pause30Seconds extends TxMessage<Pause30Seconds, NoResponse> {

    /**
     * Lombok generates getGroupName and, with chained accessors, a setGroupName that returns this
     * instance.
     */
    private String groupName;

    public Pause30Seconds(Integer port, Integer serverNumber) {
        // Only this constructor passes port and server number; the Lombok no-argument one calls
        // TxMessage's no-argument constructor.
        super(1000, 30.0d, 1000, 30.00d, port, serverNumber);
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.PAU30;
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
        // Exact class comparison, so a subclass instance never equals a Pause30Seconds.
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        if (!super.equals(o))
            return false;

        Pause30Seconds that = (Pause30Seconds) o;
        return Objects.equals(groupName, that.groupName);
    }

    @Override
    public boolean isAlwaysSucceed() {
        return true;
    }


}
