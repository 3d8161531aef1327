/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package za.co.pelbeto.messaging.client.staff;

public class Log4JUIDConfigurator
{
}
