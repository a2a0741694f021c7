/*
 * Turns one value into JSON text; of the value kinds, only Strings need escaping.
 */
package unnamed;

/**
 * Writes single values as JSON text.
 */
final class JsonWriter {

    /**
     * null as null, a String quoted and escaped, anything else (numbers, booleans, a JsonArray) by
     * its toString.
     */
    static String format(final Object value) {
        if (value == null) {
            return "null";
        }
        if (!(value instanceof String)) {
            return value.toString();
        }
        final String s = (String) value;
        final StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < ' ') {
                final String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
