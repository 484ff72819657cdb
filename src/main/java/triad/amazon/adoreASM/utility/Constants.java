package triad.amazon.adoreASM.utility;

/**
 * Process-wide values shared between screens.
 */
public class Constants {
    /** Short device description ("Label : value ; ..."), sent with requests as "device". */
    public static StringBuffer limitedDeviceInfo = new StringBuffer();
}
