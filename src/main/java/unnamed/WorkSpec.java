package unnamed;

/**
 * A spec of work to run, known by its id.
 */
public class WorkSpec {
    public final String id;

    public WorkSpec(String id) {
        this.id = id;
    }
}
