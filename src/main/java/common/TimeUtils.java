package common;

/**
 * Time conversion utilities.
 */
public final class TimeUtils {

  /**
   * Converts a time value in milliseconds to seconds; -1 is returned unchanged.
   *
   * @param timeMs The time value to convert.
   * @return The converted value.
   */
  public static int millisToSeconds(int timeMs) {
    // Truncates toward zero: 1999 gives 1; -1 is kept instead of becoming 0.
    return timeMs == -1 ? -1 : (timeMs / 1_000);
  }

}
