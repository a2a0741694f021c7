/*
 * Feeds text through JsonReader into JsonArray and compares toString with the expected compact
 * form, then checks that malformed arrays throw JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Job 13: JSON arrays parsed from text and written back compact.
 */
public class JsonArrayTest {

    private static String rewrite(String text) throws JsonException {
        return new JsonArray(new JsonReader(text)).toString();
    }

    @Test
    public void parsesValuesAndWritesThemBackCompact() throws Exception {
        // Single quotes come back as double quotes, the empty slot between two commas becomes
        // null, and the escaped quote stays escaped.
        assertEquals("[1,\"a\",null,true,null,[2.5],\"x\\\"y\"]", rewrite("[1, 'a', , true, null, [2.5], \"x\\\"y\"]"));
        // A semicolon is accepted as a separator in place of a comma.
        assertEquals("[1,2]", rewrite("[1;2]"));
        assertEquals("[]", rewrite("[]"));
        // A comma just before the closing bracket adds no trailing null, unlike the empty slot
        // between two commas above.
        assertEquals("[1]", rewrite("[1,]"));
        // The unquoted word is written back quoted, and the parsed tab is written back as the
        // two-character escape.
        assertEquals("[false,\"tab\\there\",\"word\"]", rewrite("[false, \"tab\\there\", word]"));
    }

    @Test
    public void aMissingSeparatorOrAnUnendedArrayThrows() {
        String[] bad = {"[1 2]", "[1", "[\"open]"};
        for (int i = 0; i < bad.length; i++) {
            try {
                rewrite(bad[i]);
                fail(bad[i]);
            } catch (JsonException e) {
                // Only the first input, where 1 and 2 sit side by side, must report the separator
                // message; the other two need only throw.
                assertTrue(bad[i] + ": " + e.getMessage(), i > 0 || e.getMessage().startsWith("Expected a ',' or ']'"));
            }
        }
    }
}
