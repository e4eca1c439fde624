package unnamed;

/**
 * The settings that a build with none of App's build flags set runs with: the BriroTix brand's own.
 */
public class DefaultAccountConfig extends BrirotixAccountSettings {
}
