/*
 * Holds an optional receiver ValueType and a list of parameter ValueTypes, both fixed at
 * construction.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CallableSignature {
	public final ValueType receiverType;

	public final List<ValueType> parameters;

	public CallableSignature(ValueType receiverType, List<ValueType> parametersInfo) {
		Intrinsics.checkNotNullParameter(parametersInfo, "parametersInfo");
		this.receiverType = receiverType;
		this.parameters = parametersInfo;
	}

	/**
	 * Bit 1 of mask replaces receiverType with null, and bit 2 replaces parameters with an empty
	 * list. The no-argument constructor passes 3, which gives no receiver and no parameters.
	 */
	public CallableSignature(ValueType receiverType, List parameters, int mask, DefaultConstructorMarker2 constructorMarker) {
		this((mask & 1) != 0 ? (ValueType)null : receiverType, (mask & 2) != 0 ? (List)CollectionsKt.emptyList() : (List)parameters);
	}

	public CallableSignature() {
		this(null, null, 3, null);
	}

	public final List<ValueType> getParameters() {
		return this.parameters;
	}

	public final ValueType getReceiverType() {
		return this.receiverType;
	}
}
