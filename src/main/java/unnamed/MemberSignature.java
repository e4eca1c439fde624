/*
 * Identifies a class member by a name and a descriptor string, with one subtype for fields and one
 * for methods; toString gives the combined descriptor. Both subtypes are value objects whose
 * equality and hash code use only name and desc. A field never equals a method with the same
 * strings, because each equals checks for its own class.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public abstract class MemberSignature {

	@Override
	public final String toString() {
		return getDescriptor();
	}

	public abstract String getDescriptor();

	public abstract String getMemberDesc();

	public abstract String getMemberName();

	public static final class FieldSignature extends MemberSignature {
		public final String name;

		public final String desc;

		/**
		 * Creates a signature for a field with given name and descriptor.
		 */
		public FieldSignature(String name, String desc) {
			// A null name or desc throws immediately, so hashCode can use both fields without null
			// checks.
			Intrinsics.checkNotNullParameter(name, "name");
			Intrinsics.checkNotNullParameter(desc, "desc");
			this.name = name;
			this.desc = desc;
		}

		@Override
		public String getDescriptor() {
			// Joins the two with a colon, so name "count" and desc "I" give "count:I".
			return this.getMemberName() + ":" + this.getMemberDesc();
		}

		@Override
		public String getMemberDesc() {
			return this.desc;
		}

		@Override
		public String getMemberName() {
			return this.name;
		}

		public final String component1() {
			return this.name;
		}

		public final String component2() {
			return this.desc;
		}

		@Override
		public boolean equals(Object other) {
			if(this != other) {
				if(other instanceof MemberSignature.FieldSignature) {
					MemberSignature.FieldSignature that = (MemberSignature.FieldSignature)other;
					// areEqual accepts nulls, although the constructor already rejects them.
					if(Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.desc, that.desc)) {
						return true;
					}
				}

				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Combines the same two fields that equals compares, so equal signatures produce equal
			// hashes.
			return this.name.hashCode() * 31 + this.desc.hashCode();
		}
	}

	public static final class MethodSignature extends MemberSignature {

		public final String name;

		public final String desc;

		/**
		 * Creates a signature for a method with the given name and descriptor (signature type).
		 */
		public MethodSignature(String name, String desc) {
			Intrinsics.checkNotNullParameter(name, "name");
			Intrinsics.checkNotNullParameter(desc, "desc");
			this.name = name;
			this.desc = desc;
		}

		@Override
		public String getDescriptor() {
			// There is no separator, so "run" and "()V" give "run()V".
			return this.getMemberName() + this.getMemberDesc();
		}

		@Override
		public String getMemberDesc() {
			return this.desc;
		}

		@Override
		public String getMemberName() {
			return this.name;
		}

		/**
		 * Ignores this instance's fields; the result depends only on the arguments.
		 */
		public final MemberSignature.MethodSignature copy(String name, String desc) {
			Intrinsics.checkNotNullParameter(name, "name");
			Intrinsics.checkNotNullParameter(desc, "desc");
			return new MemberSignature.MethodSignature(name, desc);
		}

		@Override
		public boolean equals(Object other) {
			if(this != other) {
				if(other instanceof MemberSignature.MethodSignature) {
					MemberSignature.MethodSignature that = (MemberSignature.MethodSignature)other;
					if(Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.desc, that.desc)) {
						return true;
					}
				}

				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.name.hashCode() * 31 + this.desc.hashCode();
		}
	}
}
