package za.co.pelbeto.constants.enumerations;

/**
 * What a staff event asks of its listeners.
 */
public enum StaffAction
{
    SetStaffChecksum
}
