package logging;

import android.util.Log;

import common.LogDelegate;

import java.util.Locale;

public class TagLogger {

    private final LogDelegate delegate;

    private final String tag;
    private final String prefix;
    private final int level;

    /**
     * Context strings become a prefix. For example ("Net", "a", "b") gives "[a,b] ", and no
     * context gives "".
     */
    public TagLogger(String tag, String... context) {
        String prefix;

        int contextLength = context.length;

        if (contextLength == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < contextLength; i++) {
                if (sb.length() > 1) sb.append(",");
                sb.append(context[i]);
            }
            sb.append("] ");
            prefix = sb.toString();
        }

        this.prefix = prefix;
        this.tag = tag;
        delegate = new LogDelegate(tag);

        // Finds the lowest Android log level from VERBOSE to ASSERT that is enabled for the tag, or
        // the one above ASSERT if none is. It is computed once, so later changes to the tag's level
        // are not seen.
        int level = Log.VERBOSE;
        while (level <= Log.ASSERT && !Log.isLoggable(this.tag, level)) {
            level++;
        }
        this.level = level;
    }

    public void debug(String text, Object... format) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, format(text, format));
        }
    }

    /**
     * Errors are written without a level check.
     */
    public void error(String text, Object... format) {
        Log.e(tag, format(text, format));
    }

    protected String format(String text, Object... format) {
        // Locale.US keeps number formatting independent of the device locale. Without arguments
        // the text is left unformatted, so a literal % is safe.
        if (format != null && format.length > 0) text = String.format(Locale.US, text, format);
        return prefix + text;
    }

    public boolean isLoggable(int level) {
        return this.level <= level;
    }

}
