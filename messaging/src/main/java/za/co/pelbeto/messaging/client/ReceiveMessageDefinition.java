package za.co.pelbeto.messaging.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Registers a reply class in {@link MessageDefinitions} under the command it answers. Without a
 * firmware list it serves every firmware version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiveMessageDefinition
{
    ServerCommands value();

    String name() default "";

    GraderFirmwareVersions[] firmwares() default {GraderFirmwareVersions.V1_1_09,
            GraderFirmwareVersions.V1_1_11,
            GraderFirmwareVersions.V1_1_15,
            GraderFirmwareVersions.V1_1_16,
            GraderFirmwareVersions.V1_1_17};
}
