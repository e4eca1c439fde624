package unnamed;

/**
 * Marker of the arguments that a type is rebuilt with (withArguments) in the type-system queries.
 */
public interface CaptureMode {
}
