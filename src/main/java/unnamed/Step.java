package unnamed;

/**
 * One step of an analytics event chain. Each typed step interface extends it and hands back the
 * step that follows, so a chain of calls fills an event's properties in order before it is sent.
 */
public interface Step {
}
