package unnamed;

/**
 * A spec of work to run, known by its id a.
 */
public class WorkSpec {
    public final String a;

    public WorkSpec(String a) {
        this.a = a;
    }
}
