package function;

import kotlin.Function;

/** A function that takes 2 arguments. */
public interface Function2<P1, P2, R> extends Function<R> {
  /**
   * Called with arguments of types P1 and P2. The result has type R.
   */
  R invoke(P1 p1, P2 p2);
}
