package encoding;

import f2.i_2;

import f3.u_2;

public final class SegmentIndexKt {
   public static final int segmentForOffset(u_2 source, int offset) {
      i_2.e(source, "<this>");
      int fromIndex = 0;
      int toIndex = source.A().length;
      // An exact match for offset + 1 returns its index; otherwise the insertion point is
      // returned.
      int value = offset + 1;
      int index = binarySearch(source.z(), value, fromIndex, toIndex);
      return index >= 0 ? index : ~index;
   }

   public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
      i_2.e(array, "<this>");
      // toIndex comes in exclusive; the loop uses an inclusive upper bound.
      --toIndex;

      while(fromIndex <= toIndex) {
         // The unsigned shift keeps the midpoint right even when the sum overflows int.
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

      // When no match is found, returns -(insertion point) - 1, so ~result gives the insertion
      // point.
      return -fromIndex - 1;
   }
}
