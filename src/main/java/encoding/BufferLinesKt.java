package encoding;

import kotlin.jvm.internal.Intrinsics;

import java.io.EOFException;

import okio.Buffer;
import okio._JvmPlatformKt;

public final class BufferLinesKt {
   private static final byte[] hexDigitBytes = _JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

   public static final byte[] getHexDigitBytes() {
      return hexDigitBytes;
   }

   // Reads newlineIndex bytes as a line and skips the terminator; a carriage return (13) before it is dropped as well
   public static final String readUtf8Line(Buffer buffer, long newlineIndex) throws EOFException {
      Intrinsics.checkNotNullParameter(buffer, "<this>");
      // At index 0 there is no byte before the newline, so only the newline is skipped.
      if (newlineIndex > 0L && buffer.getByte(newlineIndex - 1L) == (byte)13) {
         String line = buffer.readUtf8(newlineIndex - 1L);
         // Skips the carriage return and the newline.
         buffer.skip(2L);
         return line;
      } else {
         String line = buffer.readUtf8(newlineIndex);
         buffer.skip(1L);
         return line;
      }
   }
}
