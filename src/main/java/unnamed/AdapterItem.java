package unnamed;

/** A row of a multi-type list: a stable id, and the view type whose binder shows it. */
public interface AdapterItem {

    long getId();

    int getType();
}
