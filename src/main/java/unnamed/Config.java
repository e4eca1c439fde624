package unnamed;

/**
 * A configuration, as a ConfigProvider2 hands it out.
 */
public interface Config {
}
