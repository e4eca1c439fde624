/*
 * Stand-in for part of the Amplitude session replay SDK that the app's copy of it uses but does not hold,
 * and that no registry serves. Own code, not the maker's: only the members that the app's files use.
 */
package com.amplitude.android.sessionreplay.config

import android.content.Context

/**
 * Holds the settings of a session replay. No remote config server can be reached here, so the
 * local settings that it is given stay in force. Storage, dispatchers and logger are the app's own
 * objects, held as given.
 */
class ConfigManager(
    val apiKey: String,
    val optOut: Boolean,
    val enableRemoteConfig: Boolean,
    val config: SessionReplayConfig,
    val remoteConfigServer: RemoteConfigServer,
    val storage: Any,
    val dispatchers: Any,
    val logger: Any,
) {
    /** Where the settings in force came from. */
    @JvmField
    val configSource: String = "local"

    /**
     * Hands onConfigChanged the settings before and after the fetch. With no remote settings to be
     * had, the local ones stay and are handed on as both.
     */
    fun fetchRemoteConfig(
        context: Context,
        library: String,
        onConfigChanged: Function2<SessionReplayConfig, SessionReplayConfig, *>,
    ) {
        val current = config
        onConfigChanged.invoke(current, current)
    }
}
