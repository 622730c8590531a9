package CTOS;

/**
 * Thrown when a system service reports a nonzero status; the message carries that status.
 */
public class CtSystemException extends Exception {

    /**
     * @param code status code reported by the service
     */
    public CtSystemException(int code) {
        // Unpadded lowercase hex, so status 0x6FF gives "CtSystem error code: 0x6ff".
        super("CtSystem error code: 0x" + Integer.toHexString(code));
    }
}
