/*
 * Interface adding no members to Toggleable, so implementations follow only its contract.
 */
package unnamed;

public interface ContentSource extends Toggleable {
}
