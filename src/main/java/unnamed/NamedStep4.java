/*
 * Step that, given a name, returns the next step of type Next.
 */
package unnamed;

public interface NamedStep4<Next extends Step> extends Step {

  Next withName(String name);

}
