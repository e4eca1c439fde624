/*
 * Pairs a name with a work spec id, both fixed at construction.
 */
package unnamed

class WorkSpecRef(val name: String, val workSpecId: String)
