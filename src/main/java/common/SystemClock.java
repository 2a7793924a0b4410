package common;

/**
 * An implementation of {@link Clock}.
 *
 * {@link #currentTimeMillis()} corresponds to {@link System#currentTimeMillis()}.
 *
 */
public class SystemClock implements Clock {

  /**
   * The private constructor makes this the only instance getInstance() can return.
   */
  private static final common.SystemClock instance = new common.SystemClock();

  public static Clock getInstance() {
    return instance;
  }

  // To prevent instantiation outside of getInstance().
  private SystemClock() {}

  @Override
  public final long currentTimeMillis() {
    // Wall-clock time, which jumps if the system clock is changed.
    return System.currentTimeMillis();
  }

}
