package unnamed;

/**
 * Takes the data that a model delivers, on the main thread.
 */
public interface DataListener<Data> {
    void onData(Data data);
}
