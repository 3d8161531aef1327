package za.co.pelbeto.constants.actions;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * An event for the server: the group it is for, where it comes from, and its data.
 */
@Getter
@ToString
@Setter
@Accessors(chain = true)
public class UWEServerMessage
{
    private String groupName;
    private String farmId;
    private String packshedId;
    private String packingSessionId;
    private Map<String, Object> data = new HashMap<>();

    /**
     * Never null: a fresh map takes the place of a missing one.
     */
    public Map<String, Object> getData()
    {
        if (data == null)
        {
            data = new HashMap<>();
        }
        return data;
    }
}
