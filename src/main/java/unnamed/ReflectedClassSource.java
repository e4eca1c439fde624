/*
 * Represents a loaded Java class as a class source identified only by its Class object, paired
 * with class info gathered ahead of time. Companion.fromClass visits the class with a
 * ClassCollector and returns null when no class info results; otherwise it builds an instance. The
 * two visit methods pass the class to the shared ClassVisitorFactory instance, and the location is
 * the class name turned into a path ending in .class.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReflectedClassSource implements ProtocolCodec {

	public static final Companion Companion = new Companion(null);

	public final Class<?> javaClass;
	public final ClassInfo classInfo;

	/**
	 * This constructor only delegates to the two-argument one; the marker plays no part in it.
	 */
	public ReflectedClassSource(Class<?> javaClass, ClassInfo classInfo, DefaultConstructorMarker marker) {
		this(javaClass, classInfo);
	}

	public ReflectedClassSource(Class<?> javaClass, ClassInfo classInfo) {
		this.javaClass = javaClass;
		this.classInfo = classInfo;
	}

	@Override
	public ClassId getFrame() {
		return SourceElementFactory.classIdOf(this.javaClass);
	}

	@Override
	public ClassInfo getSerializer() {
		return this.classInfo;
	}

	@Override
	public String getLocation() {
		String byteCode = this.javaClass.getName();
		Intrinsics.checkNotNullExpressionValue(byteCode, "getName(...)");
		// Example: com.example.Foo becomes com/example/Foo.class, and a nested class keeps the $
		// that getName gives it.
		return StringUtils2.replace(byteCode, '.', '/', false, 4, null) + ".class";
	}

	@Override
	public void sendMessage(Reader2 visitor, byte[] seqno) {
		Intrinsics.checkNotNullParameter(visitor, "visitor");
		// Visits the class itself, while sendRequest visits its members.
		ClassVisitorFactory.instance.visitClass(this.javaClass, visitor);
	}

	@Override
	public void sendRequest(Resolver visitor, byte[] seqno) {
		Intrinsics.checkNotNullParameter(visitor, "visitor");
		ClassVisitorFactory.instance.visitMembers(this.javaClass, visitor);
	}

	@Override
	public int hashCode() {
		// Equality and hashing depend only on javaClass, so two sources for the same class with
		// different class info compare equal.
		return this.javaClass.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ReflectedClassSource && Intrinsics.areEqual(this.javaClass, ((ReflectedClassSource)o).javaClass);
	}

	@Override
	public String toString() {
		return ReflectedClassSource.class.getName() + ": " + this.javaClass;
	}

	public final Class<?> getJavaClass() {
		return this.javaClass;
	}

	public static final class Companion {

		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final ReflectedClassSource fromClass(Class<?> klass) {
			Intrinsics.checkNotNullParameter(klass, "klass");
			ClassCollector cc = new ClassCollector();
			ClassVisitorFactory.instance.visitClass(klass, cc);
			ClassInfo info = cc.getClassInfo();
			// A class that yields no class info gives null here instead of an instance.
			if(info == null) {
				return null;
			}
			return new ReflectedClassSource(klass, info, null);
		}
	}
}
