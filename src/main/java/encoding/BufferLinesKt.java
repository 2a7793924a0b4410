package encoding;

import f2.i_2;

import f3.b0_2;

public final class BufferLinesKt {
   private static final byte[] hexDigitBytes = b0_2.a("0123456789abcdef");

   public static final byte[] getHexDigitBytes() {
      return hexDigitBytes;
   }

   // Reads newlineIndex bytes as a line and skips the terminator; a carriage return (13) before it is dropped as well
   public static final String readUtf8Line(f3.b_2 buffer, long newlineIndex) {
      i_2.e(buffer, "<this>");
      String line;
      // At index 0 there is no byte before the newline, so only the newline is skipped.
      if (newlineIndex > 0L && buffer.q(newlineIndex - 1L) == (byte)13) {
         line = buffer.I(newlineIndex - 1L);
         // Skips the carriage return and the newline.
         buffer.skip(2L);
         return line;
      } else {
         line = buffer.I(newlineIndex);
         buffer.skip(1L);
         return line;
      }
   }
}
