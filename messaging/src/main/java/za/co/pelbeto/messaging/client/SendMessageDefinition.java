package za.co.pelbeto.messaging.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Registers a command class in {@link MessageDefinitions} under its command and option, for the
 * listed firmware versions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SendMessageDefinition
{
    String name();

    ServerCommands command();

    int option();

    /**
     * The replies that acknowledge the command
     */
    ServerCommands[] ackCommand();

    GraderFirmwareVersions[] firmware();
}
