package za.co.pelbeto.messaging.client.enumerations;

/**
 * The commands and replies of the grader protocol. Each name is the text on the wire; an
 * acknowledgement goes out as "ACK" followed by its option, so option 28 is {@link #ACK28}.
 * <p>
 * CLS follows ClearStatisticsAcknowledge's "lastClsTime". The codes after it, VFI to SVP, are
 * chosen here from their command class names, not taken from a device document.
 */
public enum ServerCommands
{
    /**
     * No reply is expected
     */
    $NO,
    ERR,
    ACK1,
    ACK2,
    ACK4,
    ACK5,
    ACK7,
    ACK8,
    ACK9,
    ACK10,
    ACK12,
    ACK14,
    ACK17,
    ACK18,
    ACK19,
    ACK20,
    ACK23,
    ACK24,
    ACK26,
    ACK27,
    ACK28,
    ACK32,
    ACK34,
    ACK35,
    ACK38,
    ACK41,
    ACK43,
    LIO,
    PAU5,
    PAU7,
    PAU10,
    PAU20,
    PAU30,
    POW,
    SFT,
    SPI,
    STD,
    SUS,
    TAG,
    TBL,
    UID,
    UOL,
    USS,
    XST,
    XSV,
    /**
     * ClearStatistics
     */
    CLS,
    /**
     * VerifyFileInformation
     */
    VFI,
    /**
     * RecallPackInstructions
     */
    RPI,
    /**
     * SetLockouts
     */
    SLO,
    /**
     * SetIndicatorDisplayMode
     */
    SID,
    /**
     * SetGraderPasswords
     */
    SGP,
    /**
     * SetWeightFilter
     */
    SWF,
    /**
     * SetGraderToDefaults
     */
    SGD,
    /**
     * SetSerialNumber
     */
    SSN,
    /**
     * SetSerialNumberHardware
     */
    SSH,
    /**
     * SetTareWasteWeight
     */
    STW,
    /**
     * SetWeighingTransmissionMode
     */
    SWT,
    /**
     * SetDeviceModeDisabled
     */
    SDM,
    /**
     * SetMenuMode
     */
    SMM,
    /**
     * SetStatsDisplayMode
     */
    SSD,
    /**
     * SetNewRFSetting
     */
    SRF,
    /**
     * SetLEDStatus
     */
    SLS,
    /**
     * SavePackInstructions
     */
    SVP
}
