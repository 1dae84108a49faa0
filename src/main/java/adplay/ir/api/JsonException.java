/*
 * Checked exception that wraps a failure from building JSON, keeping its cause.
 */
package adplay.ir.api;

public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
