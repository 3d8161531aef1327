package za.co.pelbeto.constants.enumerations;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The grader firmware versions the commands are written for.
 */
public enum GraderFirmwareVersions
{
    V1_1_09,
    V1_1_11,
    V1_1_15,
    V1_1_16,
    V1_1_17;

    /**
     * The LoRa firmware versions, which take the newer command set.
     */
    public static final Set<GraderFirmwareVersions> commandsNewLora = Collections.unmodifiableSet(EnumSet.of(V1_1_15, V1_1_16, V1_1_17));
}
