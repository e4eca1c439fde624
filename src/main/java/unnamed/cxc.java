package unnamed;

/**
 * A spec of work to run, known by its id a.
 */
public class cxc {
    public final String a;

    public cxc(String a) {
        this.a = a;
    }
}
