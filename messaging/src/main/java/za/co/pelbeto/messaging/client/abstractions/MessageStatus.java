package za.co.pelbeto.messaging.client.abstractions;

/**
 * Where a sent command stands.
 */
public enum MessageStatus
{
    Unknown
}
