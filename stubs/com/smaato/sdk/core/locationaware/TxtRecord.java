/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.locationaware;

/** A DNS TXT record: its text and time to live. */
public abstract class TxtRecord {

    public abstract String data();

    public abstract int ttl();
}
