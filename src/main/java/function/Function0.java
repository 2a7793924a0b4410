package function;

import kotlin.Function;

/** A function that takes 0 arguments. */
public interface Function0<R> extends Function<R> {
  /**
   * Called without arguments. The result has type R.
   */
  R invoke();
}
