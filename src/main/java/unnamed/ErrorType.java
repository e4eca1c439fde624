package unnamed;

/**
 * The "Error Type" property of a failure event: what kind of error stopped an upload, import,
 * download or playback. Its name is what the analytics event shows.
 */
public class ErrorType {
    public final String name;

    public ErrorType(String name) {
        this.name = name;
    }

    public static ErrorType unknown() {
        return new ErrorType("Unknown");
    }

    /** The file to upload has no path any more. */
    public static ErrorType fromEmptyPath() {
        return new ErrorType("Empty File Path");
    }

    /** A server answer with an HTTP status that is not a success. */
    public static ErrorType fromStatusCode(int statusCode) {
        return new ErrorType("HTTP " + statusCode);
    }

    /** An error code of the app's own tasks; codes of 0 or less are unknown. */
    public static ErrorType fromCode(int errorCode) {
        return errorCode > 0 ? new ErrorType("Error " + errorCode) : unknown();
    }

    @Override
    public String toString() {
        return name;
    }
}
