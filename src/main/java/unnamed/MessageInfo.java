package unnamed;

/**
 * Describes the layout of a generated message class, as a MessageInfoFactory hands it out.
 */
public interface MessageInfo {
}
