/*
 * Plain JUnit tests of library helpers: okio line reading, binary search over segment offsets,
 * code point to UTF-16 index conversion, hex digits and segment writes, certificate chain
 * cleaning, and equality-based array search. certificates reads a four-certificate PEM chain from
 * the test resources. trusting builds a trust manager whose check methods do nothing and which
 * reports a single root as its accepted issuer, and the cleaner is built from it.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import certificates.CertificateCleaner;
import common.ArrayUtils;
import encoding.BufferLinesKt;
import encoding.SegmentIndexKt;
import encoding.Utf8Kt;
import okio.Buffer;
import okio.Segment;
import okio.SegmentedByteString;

/** The library pieces: okio encoding helpers, certificate chain cleaning, array utilities. */
public class LibraryPartsTest {
    @Test
    public void readUtf8LineDropsTheTerminatorWithOrWithoutCarriageReturn() throws Exception {
        // The first line ends in CRLF, the second in LF, and an empty line follows.
        Buffer buffer = new Buffer().writeUtf8("hola\r\nmundo\n\nfin");
        // The newline is at index 5; the trailing carriage return is dropped as well, leaving
        // "hola".
        assertEquals("hola", BufferLinesKt.readUtf8Line(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("mundo", BufferLinesKt.readUtf8Line(buffer, buffer.indexOf((byte) '\n')));
        // The remaining buffer starts with "\n", so a newline at 0 yields an empty line.
        assertEquals("", BufferLinesKt.readUtf8Line(buffer, 0));
        // Only the bytes after the last newline remain.
        assertEquals("fin", buffer.readUtf8());
    }

    @Test
    public void binarySearchFindsValuesAndInsertionPoints() {
        // The values are sorted and include a duplicate.
        int[] values = { 3, 7, 7, 12, 40 };
        assertEquals(0, SegmentIndexKt.binarySearch(values, 3, 0, 5));
        assertEquals(4, SegmentIndexKt.binarySearch(values, 40, 0, 5));
        // A miss returns -(insertion point) - 1; 10 belongs before index 3, so the result is -4.
        assertEquals(-4, SegmentIndexKt.binarySearch(values, 10, 0, 5));
        assertEquals(-1, SegmentIndexKt.binarySearch(values, 1, 0, 5));
        // 41 is past every value, so the insertion point is 5 and the result is -6.
        assertEquals(-6, SegmentIndexKt.binarySearch(values, 41, 0, 5));
        // The search starts at index 2, so 3 lies below the range; the insertion point is 2 and
        // the result is -3.
        assertEquals(-3, SegmentIndexKt.binarySearch(values, 3, 2, 5));

        Buffer buffer = new Buffer();
        // SIZE + 100 bytes cannot fit in one segment, so the buffer holds two.
        buffer.write(new byte[Segment.SIZE + 100]);
        // A snapshot of a buffer with more than one segment is a SegmentedByteString, which this
        // cast needs.
        SegmentedByteString bytes = (SegmentedByteString) buffer.snapshot();
        assertEquals(0, SegmentIndexKt.segmentForOffset(bytes, 0));
        // Offset SIZE is the first byte of the second segment.
        assertEquals(1, SegmentIndexKt.segmentForOffset(bytes, Segment.SIZE));
    }

    @Test
    public void codePointIndexCountsUtf16CharsAndStopsOnBadInput() {
        // The code points take 1, 2, 3, 4 and 1 bytes, and 1, 1, 1, 2 and 1 UTF-16 chars, since
        // the emoji needs a surrogate pair.
        byte[] text = "aé€😀b".getBytes(StandardCharsets.UTF_8);
        assertEquals(0, Utf8Kt.codePointIndexToCharIndex(text, 0));
        assertEquals(2, Utf8Kt.codePointIndexToCharIndex(text, 2));
        assertEquals(3, Utf8Kt.codePointIndexToCharIndex(text, 3));
        // Code point 4 is the b, after 1 + 1 + 1 + 2 = 5 chars.
        assertEquals(5, Utf8Kt.codePointIndexToCharIndex(text, 4));
        // An index past the end gives the full length of 6 chars.
        assertEquals(6, Utf8Kt.codePointIndexToCharIndex(text, 99));
        // A stray continuation byte, a truncated sequence, an overlong form, a control character
        assertEquals(-1, Utf8Kt.codePointIndexToCharIndex(new byte[] { 'a', (byte) 0x80, 'b' }, 2));
        assertEquals(1, Utf8Kt.codePointIndexToCharIndex(new byte[] { 'a', (byte) 0xc3 }, 1));
        assertEquals(-1, Utf8Kt.codePointIndexToCharIndex(new byte[] { (byte) 0xc1, (byte) 0x81, 'b' }, 1));
        assertEquals(-1, Utf8Kt.codePointIndexToCharIndex(new byte[] { 'a', 7, 'b' }, 2));
        // Unlike byte 7 above, this input does not give -1 at this index.
        assertEquals(1, Utf8Kt.codePointIndexToCharIndex(new byte[] { 'a', '\n', 'b' }, 1));
    }

    @Test
    public void hexDigitsAndSegmentWrites() {
        assertEquals(12, Utf8Kt.hexDigitValue('c'));
        assertEquals(10, Utf8Kt.hexDigitValue('A'));
        assertEquals(9, Utf8Kt.hexDigitValue('9'));
        try {
            Utf8Kt.hexDigitValue('g');
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the rejected character.
            assertEquals("Unexpected hex digit: g", e.getMessage());
        }
        Buffer buffer = new Buffer();
        // The segment spans bytes 0 to 6 of "abcdef"; writing from offset 2 for 3 bytes gives
        // "cde".
        Utf8Kt.writeSegment(new Segment("abcdef".getBytes(StandardCharsets.UTF_8), 0, 6, true, false), buffer, 2, 3);
        assertEquals("cde", buffer.readUtf8());
        // The shared digit table is lowercase.
        assertEquals("0123456789abcdef", new String(BufferLinesKt.getHexDigitBytes(), StandardCharsets.UTF_8));
    }

    private static List<X509Certificate> certificates() throws Exception {
        List<X509Certificate> result = new ArrayList<>();
        for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(
                LibraryPartsTest.class.getResourceAsStream("/certificates/chain.pem")))
            result.add((X509Certificate) c);
        return result; // leaf, intermediate, root, another root
    }

    /**
     * The cleaner takes its trust anchor from getAcceptedIssuers; the check methods are never
     * asserted on.
     */
    private static X509TrustManager trusting(X509Certificate root) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[] { root };
            }
        };
    }

    @Test
    public void chainIsCleanedToItsTrustedRootOrRejected() throws Exception {
        List<X509Certificate> certs = certificates();
        X509Certificate leaf = certs.get(0), intermediate = certs.get(1), root = certs.get(2), other = certs.get(3);
        // The cleaner is built to trust only the third certificate.
        CertificateCleaner cleaner = CertificateCleaner.Companion.build(trusting(root));
        // An unrelated certificate is dropped and the trusted root is added
        assertEquals(Arrays.asList(leaf, intermediate, root),
                cleaner.cleanCertificateChain(Arrays.asList(leaf, other, intermediate), "leaf.example"));
        try {
            // When only the unrelated root is trusted, the chain cannot reach it and cleaning must
            // throw.
            CertificateCleaner.Companion.build(trusting(other)).cleanCertificateChain(Arrays.asList(leaf, intermediate), "leaf.example");
            fail();
        } catch (Exception e) {
            // Any exception is caught so that a wrong type fails here with an assert, not as an
            // error.
            assertTrue(e instanceof SSLPeerUnverifiedException);
        }
    }

    @Test
    public void arrayUtilsFindValuesByEquality() {
        // new String("b") is a different object from the literal, so a match proves equality is
        // used, not identity.
        assertTrue(ArrayUtils.containsValue(new String[] { "a", null, new String("b") }, "b"));
        // A null value is found among null elements.
        assertTrue(ArrayUtils.containsValue(new String[] { "a", null }, null));
        // A null array contains nothing.
        assertFalse(ArrayUtils.containsValue(null, "a"));
        assertTrue(ArrayUtils.contains(new int[] { 1, 2 }, 2));
        assertFalse(ArrayUtils.contains(null, 2));
    }
}
