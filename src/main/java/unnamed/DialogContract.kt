package unnamed

/**
 * The contract of the app's dialog fragments.
 */
interface DialogContract
