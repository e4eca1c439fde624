/*
 * Names three sync phases, declared in the order Initial, Main, Final.
 */
package unnamed

enum class SyncPhase {

    Initial,
    Main,
    Final;

}
