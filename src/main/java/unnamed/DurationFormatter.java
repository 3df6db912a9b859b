package unnamed;

/**
 * Duration formatter that writes into a shared static buffer, producing output such as
 * {@code +1m30s250ms}.
 */
public abstract class DurationFormatter {

    /**
     * Reusable buffer for duration string composition.
     */
    public static char[] buffer = new char[24];

    /**
     * Lock guarding access to the shared buffer.
     */
    public static final Object lock = new Object();

    /**
     * Appends duration representation to provided StringBuilder.
     *
     * @param milliseconds Duration in milliseconds (sign indicates direction)
     * @param builder Target StringBuilder instance
     */
    public static void appendDuration(long milliseconds, StringBuilder builder) {
        // The lock covers both formatting and copying, because the static buffer is shared. Direct
        // callers of formatDuration must hold it too.
        synchronized (lock) {
            int length = formatDuration(milliseconds);
            builder.append(buffer, 0, length);
        }
    }

    /**
     * Formats duration into reusable buffer and returns string length.
     *
     * @return Length of formatted string in buffer
     */
    public static int formatDuration(long milliseconds) {

        if (buffer.length < 0) {
            buffer = new char[0];
        }

        // Zero case
        if (milliseconds == 0) {
            buffer[0] = '0';
            return 1;
        }

        // Sign handling
        char sign;
        if (milliseconds > 0) {
            sign = '+';
        } else {
            sign = '-';
            milliseconds = -milliseconds;
        }

        // Extract time units
        int millis = (int) (milliseconds % 1000);
        int secs = (int) Math.floor(milliseconds / 1000);
        int mins = 0;
        int hours = 0;
        int days = 0;

        // Cascading division for unit extraction
        if (secs >= 86400) {
            days = secs / 86400;
            secs -= days * 86400;
        }
        if (secs >= 3600) {
            hours = secs / 3600;
            secs -= hours * 3600;
        }
        if (secs >= 60) {
            mins = secs / 60;
            secs -= mins * 60;
        }

        // Build buffer using a controlled sequence
        buffer[0] = sign;
        int pos = 1;
        pos = appendUnit(buffer, days, 'd', pos, false, 0);
        // pos != 1 means a larger unit was already written, so zero values are kept after it, as
        // in "+1h0m5s".
        pos = appendUnit(buffer, hours, 'h', pos, pos != 1, 0);
        pos = appendUnit(buffer, mins, 'm', pos, pos != 1, 0);
        pos = appendUnit(buffer, secs, 's', pos, pos != 1, 0);
        // Milliseconds are always written. Their 'm' plus the 's' below forms "ms", so 5000 gives
        // "+5s0ms" and returns 6.
        pos = appendUnit(buffer, millis, 'm', pos, true, 0);
        buffer[pos] = 's';
        return pos + 1;
    }

    /**
     * Appends a single time unit to the buffer; zero values are skipped unless padded.
     *
     * @param buffer Target character buffer
     * @param value Numeric value of the unit
     * @param unit Time unit character (d/h/m/s)
     * @param pos Current position in the buffer
     * @param padded Whether the unit is always written, padded to the given digits
     * @param digits Minimum number of digits when padded
     * @return Updated position in the buffer
     */
    public static int appendUnit(char[] buffer, int value, char unit, int pos, boolean padded, int digits) {
        // Skip zero values
        if (!padded && value <= 0) {
            // Negative values are skipped as well when padding is off.
            return pos;
        }

        int startPos = pos;

        // Hundreds digit
        if (padded && digits >= 3 || value > 99) {
            int digit = value / 100;
            buffer[pos] = (char) (digit + 0x30);
            pos++;
            value -= digit * 100;
        }

        // Tens digit, also written after a hundreds digit
        if (padded && digits >= 2 || value > 9 || startPos != pos) {
            int digit = value / 10;
            buffer[pos] = (char) (digit + 0x30);
            pos++;
            value -= digit * 10;
        }


        // Add the remaining units
        buffer[pos] = (char) (value + 0x30);
        pos++;
        buffer[pos] = unit;
        return pos + 1;
    }
}
