/*
 * Pairs a server message with the session action it asks for; the setter returns the subtype so
 * calls can chain.
 */
package za.co.pelbeto.constants.actions;

import lombok.Getter;
import lombok.ToString;

/**
 * A server message that asks the packing session for an action.
 */
@Getter
@ToString
public class PackingSessionIdentifiableAction<J extends PackingSessionIdentifiableAction<J>>
{
    private final UWEServerMessage message;
    private SessionAction sessionAction;

    public PackingSessionIdentifiableAction(UWEServerMessage message)
    {
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public J setSessionAction(SessionAction sessionAction)
    {
        this.sessionAction = sessionAction;
        // The unchecked cast holds only when J is the runtime class of this object.
        return (J) this;
    }
}
