package unnamed;

/**
 * The settings of the tablet build, which carries the BriroTix brand.
 */
public class TabletAccountSettings extends BrirotixAccountSettings {
}
