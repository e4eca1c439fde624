package unnamed;

/**
 * The settings of the Play Store build, which carries the BriroTix brand.
 */
public class PlayAccountSettings extends BrirotixAccountSettings {
}
