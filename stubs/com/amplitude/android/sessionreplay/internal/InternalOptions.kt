/*
 * Stand-in for part of the Amplitude session replay SDK that the app's copy of it uses but does not hold,
 * and that no registry serves. Own code, not the maker's: only the members that the app's files use.
 */
package com.amplitude.android.sessionreplay.internal

/** Internal switches of the SDK: pack the events, transform the captured nodes, log the payloads. All off unless given. */
class InternalOptions(
    val pack: Boolean = false,
    val transform: Boolean = false,
    val logPayloads: Boolean = false,
)
