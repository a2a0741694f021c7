/*
 * Its message carries the reader position added by JsonReader.error.
 */
package unnamed;

/**
 * Thrown when JSON text does not parse.
 */
public class JsonException extends Exception {

    public JsonException(final String message) {
        super(message);
    }
}
