/*
 * Finds which segment of a segmented byte string holds a byte offset, by binary search over its
 * directory.
 */
package encoding;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public final class SegmentIndexKt {
   public static final int segmentForOffset(SegmentedByteString source, int offset) {
      Intrinsics.checkNotNullParameter(source, "<this>");
      // Example with directory [3, 7]: offset 2 finds 3 at index 0, and offset 3 misses 4, giving
      // ~(-2) = 1.
      int index = binarySearch(source.getDirectory$okio(), offset + 1, 0, source.getSegments$okio().length);
      return index >= 0 ? index : ~index;
   }

   public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      --toIndex;

      while(fromIndex <= toIndex) {
         int index = fromIndex + toIndex >>> 1;
         int midVal = array[index];
         if (midVal < value) {
            fromIndex = index + 1;
         } else {
            if (midVal <= value) {
               return index;
            }

            toIndex = index - 1;
         }
      }

      // Writing the insertion point as -(point) - 1 keeps every miss negative, even when the point
      // is 0.
      return -fromIndex - 1;
   }
}
