/*
 * A Step whose apply takes a DownloadLabel and returns the next Step.
 */
package unnamed;

public interface ChainedStep8<Next extends Step> extends Step {

    Next apply(DownloadLabel downloadLabel);
}
