package unnamed;

/**
 * seek may return a different Step type, chosen through Next.
 */
public interface Seekable<Next extends Step> extends Step {
	public Next seek(long time);
}
