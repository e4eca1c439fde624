package unnamed;

/**
 * Marker of a callable member descriptor, as override conflicts and signature lookups take it.
 */
public interface CallableMemberDescriptor {
}
