/*
 * Hands out one EmptyCodec per provider, created on the first get using double-checked locking on
 * a volatile field. The context argument is ignored.
 */
package unnamed;

public class LazySingletonProvider implements CookieSpec {
    public volatile RecordStore instance;

    @Override
    public RecordStore get(HttpContext context) {
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    this.instance = new EmptyCodec();
                }
            }
        }

        return this.instance;
    }
}
