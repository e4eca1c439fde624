package unnamed;

/**
 * The settings of the beta build, which carries the BriroTix brand.
 */
public class BetaAccountSettings extends BrirotixAccountSettings {
}
