package unnamed

/**
 * An ordered chain of elements that decorate a UI node; each Element is one link.
 */
interface UiModifier {
    interface Element : UiModifier
}
