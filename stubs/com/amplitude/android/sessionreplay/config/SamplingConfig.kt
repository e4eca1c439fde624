/*
 * Stand-in for part of the Amplitude session replay SDK that the app's copy of it uses but does not hold,
 * and that no registry serves. Own code, not the maker's: only the members that the app's files use.
 */
package com.amplitude.android.sessionreplay.config

/** Whether sessions are captured, and the share of them that is; null leaves the value in force. */
class SamplingConfig(
    val captureEnabled: Boolean?,
    val sampleRate: Double?,
)
