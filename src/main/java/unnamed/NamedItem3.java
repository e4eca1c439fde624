/*
 * Anything with a name; EMPTY is a shared instance whose name is null.
 */
package unnamed;

public interface NamedItem3 {
    NamedItem3 EMPTY = new NamedItem3() {
        @Override
        public String getName() {
            return null;
        }
    };

    String getName();
}
