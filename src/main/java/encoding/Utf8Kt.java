/*
 * Helpers for UTF-8 byte data: mapping a code point index to a UTF-16 char index while checking
 * the bytes, parsing hex digits, and copying a segment's bytes into a buffer. The public functions
 * only delegate to the private ones or to Buffer.write.
 */
package encoding;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Segment;

public final class Utf8Kt {
   /**
    * getHexDigits returns this same array, so a write through it affects every caller.
    */
   private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   public static final char[] getHexDigits() {
      return HEX_DIGITS;
   }

   // Returns the UTF-16 char index of the given code point, or -1 on malformed input or control characters
   private static final int utf8CodePointIndexToCharIndex(byte[] bytes, int codePointIndex) {
      // byteIndex walks the bytes, charIndex counts UTF-16 units so far, and codePointCount counts
      // decoded code points; charIndex is returned once codePointCount reaches codePointIndex.
      int length = bytes.length;
      int byteIndex = 0;
      int charIndex = 0;
      int codePointCount = 0;

      while (byteIndex < length) {
         byte b0 = bytes[byteIndex];
         // Non-negative bytes are single-byte characters, since any lead byte with a high one bit
         // is negative.
         if (b0 >= 0) {
            int nextCount = codePointCount + 1;
            if (codePointCount == codePointIndex) {
               return charIndex;
            }

            // Control characters other than LF and CR, and the replacement character, make the
            // whole result -1.
            if (b0 != 10 && b0 != 13 && (b0 >= 0 && b0 <= 31 || 127 <= b0 && b0 <= 159) || b0 == 65533) {
               return -1;
            }

            // Code points above U+FFFF take a surrogate pair, so they count as two chars.
            charIndex += b0 < 65536 ? 1 : 2;
            byteIndex++;

            // Consume a run of single-byte characters
            while (true) {
               // Fast path over a run of single-byte characters; the count is committed at the top
               // of each pass, and the loop stops at the end or at a negative byte.
               codePointCount = nextCount;
               if (byteIndex >= length) {
                  break;
               }

               byte b1 = bytes[byteIndex];
               if (b1 < 0) {
                  break;
               }

               byteIndex++;
               nextCount = codePointCount + 1;
               if (codePointCount == codePointIndex) {
                  return charIndex;
               }

               if (b1 != 10 && b1 != 13 && (b1 >= 0 && b1 <= 31 || 127 <= b1 && b1 <= 159) || b1 == 65533) {
                  return -1;
               }

               charIndex += b1 < 65536 ? 1 : 2;
            }
            continue;
         }

         int nextCount;
         // A lead byte 110xxxxx shifted right by 5 gives -2 and selects a two-byte sequence; the
         // later branches test 1110xxxx and 11110xxx the same way.
         if (b0 >> 5 == -2) {
            int end = byteIndex + 1;
            if (length <= end) {
               // A truncated or malformed sequence still answers when the target index is exactly
               // here, since the chars before it are already counted; otherwise the result is -1.
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b1 = bytes[end];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            // Example for bytes C3 A9: b0 << 6 is 0xFFFFF0C0 and b1 is 0xFFFFFFA9, their XOR is
            // 0xF69, and XOR with 0xF80 clears the marker and sign bits, leaving 0xE9.
            int codePoint = b1 ^ 0xf80 ^ b0 << 6;
            // Values below 128 are overlong encodings of single-byte characters and count as
            // malformed.
            if (codePoint < 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == codePointIndex) {
               return charIndex;
            }

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159) || codePoint == 65533) {
               return -1;
            }

            charIndex += codePoint < 65536 ? 1 : 2;
            byteIndex += 2;
         } else if (b0 >> 4 == -2) {
            int end = byteIndex + 2;
            if (length <= end) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b1 = bytes[byteIndex + 1];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b2 = bytes[end];
            if ((b2 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            int codePoint = b2 ^ 0xfffe1f80 ^ b1 << 6 ^ b0 << 12;
            // Below 2048 would fit in two bytes, so this form is overlong.
            if (codePoint < 2048) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            // 55296 to 57343 is the UTF-16 surrogate range, which holds no valid code point.
            if (55296 <= codePoint && codePoint <= 57343) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == codePointIndex) {
               return charIndex;
            }

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159) || codePoint == 65533) {
               return -1;
            }

            charIndex += codePoint < 65536 ? 1 : 2;
            byteIndex += 3;
         } else {
            if (b0 >> 3 != -2) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            int end = byteIndex + 3;
            if (length <= end) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b1 = bytes[byteIndex + 1];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b2 = bytes[byteIndex + 2];
            if ((b2 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            byte b3 = bytes[end];
            if ((b3 & 0xc0) != 128) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            int codePoint = b3 ^ 0x381f80 ^ b2 << 6 ^ b1 << 12 ^ b0 << 18;
            // Above U+10FFFF is outside Unicode.
            if (codePoint > 1114111) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            if (55296 <= codePoint && codePoint <= 57343) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            // Under 65536 would fit in three bytes, so this form is overlong.
            if (codePoint < 65536) {
               return codePointCount == codePointIndex ? charIndex : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == codePointIndex) {
               return charIndex;
            }

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159) || codePoint == 65533) {
               return -1;
            }

            charIndex += codePoint < 65536 ? 1 : 2;
            byteIndex += 4;
         }
         codePointCount = nextCount;
      }

      // An index at or past the last code point returns the total UTF-16 length.
      return charIndex;
   }

   /**
    * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15 by subtracting the range base; for 'c',
    * 99 - 97 + 10 = 12. Any other char throws IllegalArgumentException.
    */
   private static final int parseHexDigit(char digit) {
      int value;
      if ('0' <= digit && digit <= '9') {
         value = digit - 48;
      } else {
         int base = 97;
         if (!('a' <= digit && digit <= 'f')) {
            base = 65;
            if (!('A' <= digit && digit <= 'F')) {
               throw new IllegalArgumentException(Intrinsics.stringPlus("Unexpected hex digit: ", Character.valueOf(digit)));
            }
         }
         value = digit - base + 10;
      }
      return value;
   }

   public static final int hexDigitValue(char digit) {
      return parseHexDigit(digit);
   }

   /**
    * Only segment.data is used, so startPos and byteCount must already lie inside that array.
    */
   public static final void writeSegment(Segment segment, Buffer buffer, int startPos, int byteCount) {
      Intrinsics.checkNotNullParameter(segment, "<this>");
      Intrinsics.checkNotNullParameter(buffer, "buffer");
      buffer.write(segment.data, startPos, byteCount);
   }

   /**
    * The second argument is a code point index, passed through as codePointIndex.
    */
   public static final int codePointIndexToCharIndex(byte[] s, int utf8CodePointCount) {
      return utf8CodePointIndexToCharIndex(s, utf8CodePointCount);
   }
}
