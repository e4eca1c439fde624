/*
 * Base for types that both receive and publish items; toNonBlocking wraps this in a
 * SerializedSubject unless it already is one, so repeated calls never nest wrappers.
 */
package unnamed;

public abstract class Subject<T> extends Publisher<T> implements ResultObserver<T>, Publisher2<T>, FlowableSubscriber<T> {

    public final Subject<T> toNonBlocking() {
        return this instanceof SerializedSubject ? this : new SerializedSubject<T>(this);
    }
}
