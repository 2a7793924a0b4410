package function;

import kotlin.Function;

/** A function that takes 1 argument. */
public interface Function1<P1, R> extends Function<R> {
  /**
   * Called with one argument of type P1. The result has type R.
   */
  R invoke(P1 p1);
}
