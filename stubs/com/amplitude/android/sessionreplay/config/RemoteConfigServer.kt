/*
 * Stand-in for part of the Amplitude session replay SDK that the app's copy of it uses but does not hold,
 * and that no registry serves. Own code, not the maker's: only the members that the app's files use.
 */
package com.amplitude.android.sessionreplay.config

/**
 * The server of remote settings for a server zone. None can be reached here, so the
 * [ConfigManager] asks it nothing. The zone and logger are the app's own objects, held as given.
 */
class RemoteConfigServer(
    val serverZone: Any,
    val logger: Any,
)
