/*
 * Single-method contract that maps an Annotated3 into a MappedRequest.
 */
package unnamed;

public interface RequestMapper {
    MappedRequest map(Annotated3 annotated);
}
