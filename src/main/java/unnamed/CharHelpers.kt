package unnamed

/**
 * The character helpers that my0 forwards to, as a class to extend.
 */
open class CharHelpers : CharJvmHelpers()
