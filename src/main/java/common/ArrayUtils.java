package common;

/**
 * Helper class for array manipulation.
 */
public final class ArrayUtils {
  /**
   * Finds whether an array of ints contains a specific value.
   *
   * @param array an array of {@code int}s or {@code null}.
   * @param value a value to find.
   * @return {@code true} if {@code value} is found in {@code array}.
   */
  public static boolean contains(int[] array, int value) {
    // A null array gives false instead of throwing.
    if (array != null) {
      for (int anArray : array) {
        if (anArray == value) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Finds whether an array of objects of some class contains a specific object, by checking each
   * element in {@code array} for equality with {@code value}.
   *
   * @param array an array of reference type objects or {@code null}.
   * @param value a value to find.
   * @return {@code true} if {@code value} is found in {@code array}.
   */
  public static <T> boolean containsValue(T[] array, T value) {
    // A null array counts as length 0, so the loop never runs and the result is false.
    int length = array != null ? array.length : 0;
    for (int i = 0; i < length; i++) {
      if (ObjectUtils.equal(array[i], value)) {
        return true;
      }
    }
    return false;
  }
}
