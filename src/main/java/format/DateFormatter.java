package format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses times with a SimpleDateFormat pattern in the default time zone.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(long millis, String pattern) {
        // A new format each call, since SimpleDateFormat isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time the text stands for, or 0 when it doesn't match the pattern.
     */
    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            // 0 also stands for the epoch, so that time reads the same as a mismatch.
            return 0;
        }
    }
}
