/*
 * Checks that TagLogger puts its context values in a bracketed prefix and applies format
 * arguments.
 */
package logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagLoggerTest {
    @Test
    public void contextBecomesThePrefixAndArgumentsAreFormatted() {
        assertEquals("[a,b] 1.50 %", new TagLogger("Net", "a", "b").format("%.2f %%", 1.5));
        // With no arguments, a lone % is expected back unchanged.
        assertEquals("100%", new TagLogger("Net").format("100%"));
    }
}
