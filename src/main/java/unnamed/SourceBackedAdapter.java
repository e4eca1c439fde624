/*
 * Holds a Subscribable source for Observable subclasses to adapt from.
 */
package unnamed;

public abstract class SourceBackedAdapter<T, U> extends Observable<U> {

	public final Subscribable<T> source;

	public SourceBackedAdapter(Subscribable<T> source) {
		this.source = source;
	}
}
