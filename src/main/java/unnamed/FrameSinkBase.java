package unnamed;

/**
 * The common type of frame sinks and network endpoints: a connection that Creator makes for an
 * object.
 */
public interface FrameSinkBase {
}
