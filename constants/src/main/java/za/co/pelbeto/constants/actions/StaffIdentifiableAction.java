/*
 * Pairs a server message with the staff action it asks for; the setter returns the subtype so
 * calls can chain.
 */
package za.co.pelbeto.constants.actions;

import lombok.Getter;
import lombok.ToString;

import za.co.pelbeto.constants.enumerations.StaffAction;

/**
 * A server message that asks for an action on a staff member.
 */
@Getter
@ToString
public class StaffIdentifiableAction<J extends StaffIdentifiableAction<J>>
{
    private final UWEServerMessage message;
    private StaffAction staffAction;

    public StaffIdentifiableAction(UWEServerMessage message)
    {
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public J setStaffAction(StaffAction staffAction)
    {
        this.staffAction = staffAction;
        // The unchecked cast holds only when J is the runtime class of this object.
        return (J) this;
    }
}
