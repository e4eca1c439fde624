/*
 * Creates a DelegateLastClassLoader, which tries its own dex path before asking the parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public final class DelegateClassLoaderFactory {

	public static DelegateLastClassLoader createLoader(final String dexPath, final ClassLoader parent) {
		return new DelegateLastClassLoader(dexPath, parent);
	}

}
