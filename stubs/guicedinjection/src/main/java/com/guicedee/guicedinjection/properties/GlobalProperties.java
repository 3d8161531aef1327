package com.guicedee.guicedinjection.properties;

/**
 * Stand-in: reads a setting from the system properties, else from the environment.
 */
public final class GlobalProperties
{
    private GlobalProperties()
    {
    }

    public static String getSystemPropertyOrEnvironment(String name, String defaultValue)
    {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? defaultValue : value;
    }
}
