/*
 * Generic type with one type parameter and no fields or behavior beyond construction.
 */
package unnamed;

public class Holder<T> {

    public Holder() {

    }
}
