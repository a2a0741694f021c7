package unnamed;

import java.util.Vector;

public final class JsonArray {
    private Vector items;

    /**
     * Construct an empty JsonArray.
     */

    public JsonArray() {
        this.items = new Vector();
    }

    /**
     * Construct a JsonArray from a JsonReader. The first non-blank character is
     * taken as the opening bracket. Values are separated by commas or semicolons
     * and the array closes with a ']' (right bracket). A missing value is stored
     * as null. Any other separator throws an exception.
     *
     * @param reader A JsonReader object that parses a JSONArray from a source.
     */

    public JsonArray(final JsonReader reader) throws JsonException {
        this();
        reader.nextNonBlank();
        // An immediate ']' leaves the array empty.
        if (reader.nextNonBlank() == ']') {
            return;
        }
        reader.back();
        while (true) {
            if (reader.nextNonBlank() == ',') {
                reader.back();
                this.items.addElement(null);
            } else {
                reader.back();
                this.items.addElement(reader.readValue());
            }
            switch (reader.nextNonBlank()) {
                case ',':
                // A separator directly before ']' ends the array, so [1,] holds one element and no
                // trailing null.
                case ';':
                    if (reader.nextNonBlank() == ']') {
                        return;
                    }
                    reader.back();
                    continue;
                case ']':
                    return;
                default:
                    throw reader.error("Expected a ',' or ']'");
            }
        }
    }

    /**
     * The separator goes only between elements, so an empty array joins to "" and prints as "[]".
     */
    private String join(final String s) throws JsonException {
        final int size = this.items.size();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(s);
            }
            sb.append(JsonWriter.format(this.items.elementAt(i)));
        }
        return sb.toString();
    }

    /**
     * Make a JSON text of this JSONArray. For compactness, no unnecessary
     * whitespace is added. If it is not possible to produce the text then null
     * will be returned instead.
     *
     * @return a printable, displayable, transmittable representation of the array.
     */

    public final String toString() {
        try {
            return '[' + this.join(",") + ']';
        } catch (Exception e) {
            return null;
        }
    }
}
