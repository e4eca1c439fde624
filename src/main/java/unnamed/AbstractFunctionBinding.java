/*
 * Adds no members and passes all five constructor arguments unchanged to FunctionReferenceBase.
 */
package unnamed;

public abstract class AbstractFunctionBinding extends FunctionReferenceBase implements MemberReference {

	public AbstractFunctionBinding(Object receiver, Class owner, String name, String signature, int flags) {
		super(receiver, owner, name, signature, flags);
	}
}
