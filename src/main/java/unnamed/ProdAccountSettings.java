package unnamed;

/**
 * The settings of the production build, which carries the BriroTix brand.
 */
public class ProdAccountSettings extends BrirotixAccountSettings {
}
