/*
 * Stand-in for part of the Amplitude session replay SDK that the app's copy of it uses but does not hold,
 * and that no registry serves. Own code, not the maker's: only the members that the app's files use.
 */
package com.amplitude.android.sessionreplay.config

/** The settings of a session replay; null parts leave the ones in force. */
class SessionReplayConfig(
    val privacyConfig: PrivacyConfig?,
    val samplingConfig: SamplingConfig?,
)
