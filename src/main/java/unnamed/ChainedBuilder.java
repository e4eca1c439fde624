/*
 * Builder step whose enable switch hands back the next step in the chain.
 */
package unnamed;

public interface ChainedBuilder<Next extends Step> extends Step {

    Next setEnabled(boolean enabled);
}
