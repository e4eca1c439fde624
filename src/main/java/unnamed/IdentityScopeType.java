package unnamed;

/**
 * How a DAO session keeps the entities it reads: Session keeps one object per key for the
 * session's life, None builds a new object on every read.
 */
public enum IdentityScopeType {
    None,
    Session
}
