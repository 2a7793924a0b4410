package common;

/** Holds the tag that a TagLogger writes under. */
public class LogDelegate {
    private final String tag;

    public LogDelegate(String tag) {
        this.tag = tag;
    }
}
