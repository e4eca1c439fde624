package unnamed;

/**
 * The settings of the internal build, which carries the BriroTix brand.
 */
public class InternalAccountSettings extends BrirotixAccountSettings {
}
