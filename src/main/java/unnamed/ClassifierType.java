/*
 * Describes a type as its classifier, its type arguments and an optional enclosing type. Following
 * outerType walks outward through the enclosing types and ends at null.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ClassifierType {
	public final ClassifierDescriptor2 classifierDescriptor;

	public final List<ValueSpec> arguments;

	public final ClassifierType outerType;

	public ClassifierType(ClassifierDescriptor2 classifierDescriptor, List<? extends ValueSpec> arguments, ClassifierType outerType) {
		// classifierDescriptor and arguments must be non-null, while outerType may be null.
		Intrinsics.checkNotNullParameter(classifierDescriptor, "classifierDescriptor");
		Intrinsics.checkNotNullParameter(arguments, "arguments");
		this.classifierDescriptor = classifierDescriptor;
		// The list passed in is stored as this instance's own reference.
		this.arguments = (List<ValueSpec>) arguments;
		this.outerType = outerType;
	}

	/**
	 * Type arguments of this type.
	 */
	public final List<ValueSpec> getArguments() {
		return this.arguments;
	}

	public final ClassifierDescriptor2 getClassifierDescriptor() {
		return this.classifierDescriptor;
	}

	/**
	 * The outer type for this type.
	 */
	public final ClassifierType getOuterType() {
		return this.outerType;
	}
}
