/*
 * Wraps any value so that its string form is built by JsonBuilder. It also keeps one static,
 * shared list of per-type converters; registerConverter appends to that list without checking for
 * a type that is already present.
 */
package unnamed;

import java.util.ArrayList;

public final class Wrapper2 {

	public static class Registry {
		// A registry of converters for other types
		public static final ArrayList<ConverterEntry> converters = new ArrayList<ConverterEntry>();
	}

	public final Object value;

	public Wrapper2(Object value) {
		this.value = value;
	}

	public static Object wrap(Object value) {
		return new Wrapper2(value);
	}

	public static <T> void registerConverter(Class<T> clazz, BiConsumer<JsonBuilder, T> converter) {
		Registry.converters.add(new ConverterEntry(clazz, converter));
	}

	@Override
	public String toString() {
		JsonBuilder sb = new JsonBuilder().append(value);
		return sb.toString();
	}

}
