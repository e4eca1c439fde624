package unnamed;

/**
 * setPlanName may return a different Step type, chosen through Next.
 */
public interface Seekable<Next extends Step> extends Step {
	public Next setPlanName(String planName);
}
