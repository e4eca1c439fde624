/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.linkhandler;

/** Opens the links of an ad; the app only passes it along. */
public interface LinkHandler {
}
