package unnamed;

/**
 * The settings of the legacy build, which carries the BriroTix brand.
 */
public class LegacyAccountSettings extends BrirotixAccountSettings {
}
