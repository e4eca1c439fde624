package unnamed

/**
 * The scope in which a ParentDataModifier gives its node's data to the parent layout.
 */
interface ParentDataScope
