/*
 * Declares a function descriptor that can be reset or given a substitute transform, each call
 * returning a ChainableBuilder so calls can chain.
 */
package unnamed;

public interface ChainableBuilder extends SimpleFunctionDescriptor {
	
	ChainableBuilder reset();

	ChainableBuilder substitute(Transform transform);
}
