package za.co.pelbeto.constants.actions;

/**
 * What a packing-session event asks of its listeners.
 */
public enum SessionAction
{
    XstReceived,
    ResetStationRunningValues
}
