/*
 * Turns an exception into a SessionError. It looks for known marker texts in the message, picks
 * the matching error code, and keeps both the message and the original exception.
 */
package unnamed;

public abstract class SessionErrorMapper {
    public static SessionError fromException(Exception exc) {
        String message = exc.getMessage();
        // A null message is replaced, so the marker checks and the SessionError always get text.
        if (message == null) {
            message = "Unknown error";
        }
        // Markers are tried in order and the first match wins. Blacklisted and invalid device ids
        // both become CONNECTION_CREATION_FAILED, and no match gives INTERNAL_ERROR.
        SessionErrorCode code = PushBlacklist.matchesText(message, "SessionAlreadyClosed") ? SessionErrorCode.CONNECTION_ALREADY_CLOSED :
                PushBlacklist.matchesText(message, "SessionCreationFailed") ? SessionErrorCode.CONNECTION_CREATION_FAILED :
                        PushBlacklist.matchesText(message, "ReadTimeOut") ? SessionErrorCode.READ_TIMEOUT :
                                PushBlacklist.matchesText(message, "WriteTimeOut") ? SessionErrorCode.WRITE_TIMEOUT :
                                        PushBlacklist.matchesText(message, "BlackListDeviceId") ? SessionErrorCode.CONNECTION_CREATION_FAILED :
                                                PushBlacklist.matchesText(message, "InvalidDeviceId") ? SessionErrorCode.CONNECTION_CREATION_FAILED :
                                                        SessionErrorCode.INTERNAL_ERROR;

        return new SessionError(code, message, exc);
    }
}
