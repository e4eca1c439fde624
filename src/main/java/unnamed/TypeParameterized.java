package unnamed;

import java.util.List;

/**
 * A declaration that defines type parameters.
 */
public interface TypeParameterized
		extends
		Annotated3 {

	/**
	 * Returns the type parameters of the declaration.
	 */
	List<? extends TypeParameter> getTypeParameters();
}
