package unnamed;

/**
 * The analytics client that the pipeline's hosts are registered with, for one project's API key.
 */
public class Amplitude {
    public final String apiKey;

    public Amplitude(String apiKey) {
        this.apiKey = apiKey;
    }
}
