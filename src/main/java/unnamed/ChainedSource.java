/*
 * A Source that also exposes an underlying Source through getSource.
 */
package unnamed;

public interface ChainedSource extends Source {

    Source getSource();

}
