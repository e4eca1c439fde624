/*
 * Loads a native library, by absolute file path through System.load when forceAbsolute is set, and
 * otherwise by short name through System.loadLibrary.
 */
package unnamed;

public final class LibraryLoader {

   public static void loadLibrary(String libName, boolean forceAbsolute) {
      if (forceAbsolute) {
         System.load(libName);
      } else {
         System.loadLibrary(libName);
      }

   }
}
