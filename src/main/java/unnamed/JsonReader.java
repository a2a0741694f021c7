/*
 * Keeps one cursor over the text. readValue dispatches on the first non-blank character: quotes
 * start a string, '[' hands over to JsonArray, and anything else is a bare word. A bare word
 * becomes a Boolean, null, a Long, a Double or a plain String.
 */
package unnamed;

/**
 * Reads JSON values from a String, one character at a time.
 */
public final class JsonReader {
    private String text;
    private int position;

    public JsonReader(final String text) {
        this.text = text;
        this.position = 0;
    }

    /**
     * Returns the next character, or 0 past the end. Reading past the end still moves on, so
     * back then returns to the end and not onto the last character.
     */
    private char next() {
        final char c = this.position < this.text.length() ? this.text.charAt(this.position) : 0;
        ++this.position;
        return c;
    }

    public final char nextNonBlank() {
        char c;
        do {
            c = this.next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Steps back one character, so that the character just read is read again.
     */
    public final void back() {
        --this.position;
    }

    /**
     * Reads a string, a nested array, true, false, null, a number, or else the unquoted text up to
     * the next blank, comma, semicolon or bracket.
     */
    public final Object readValue() throws JsonException {
        char c = this.nextNonBlank();
        if (c == '"' || c == '\'') {
            return this.readString(c);
        }
        if (c == '[') {
            // Leaves the '[' unread for the JsonArray built from this reader.
            this.back();
            return new JsonArray(this);
        }
        final StringBuffer sb = new StringBuffer();
        // Stops before a blank or a delimiter. In "12," it reads 1 and 2, meets the comma, and
        // back then puts the comma back for the caller.
        while (c > ' ' && ",;[]".indexOf(c) < 0) {
            sb.append(c);
            c = this.next();
        }
        this.back();
        final String s = sb.toString();
        if (s.length() == 0) {
            throw this.error("Missing value");
        }
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return null;
        }
        try {
            // No dot and no exponent means an integer, so "12" becomes Long 12 and "1.5e3" a
            // Double. Text that parses as neither, such as abc, comes back as that String.
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                return new Long(Long.parseLong(s));
            }
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private String readString(final char quote) throws JsonException {
        final StringBuffer sb = new StringBuffer();
        while (true) {
            char c = this.next();
            // A raw line break inside quotes is rejected, just like the end of the text.
            if (c == 0 || c == '\n' || c == '\r') {
                throw this.error("Unterminated string");
            }
            if (c == quote) {
                return sb.toString();
            }
            if (c == '\\') {
                c = this.next();
                switch (c) {
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        try {
                            sb.append((char) Integer.parseInt(this.text.substring(this.position, this.position + 4), 16));
                        } catch (Exception e) {
                            throw this.error("Illegal escape");
                        }
                        this.position += 4;
                        break;
                    default:
                        // Any other escaped character stands for itself, so \" gives a quote and
                        // \/ a slash.
                        sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
    }

    public final JsonException error(final String message) {
        // Reports the cursor as it stands, which right after a next call is one past the character
        // read.
        return new JsonException(message + " at character " + this.position);
    }
}
