/*
 * Stand-in for the Conscrypt security provider type that ProviderHolder2 hands out under a short name
 * that no served Conscrypt build has. It is a plain java.security.Provider.
 */
package org.conscrypt;

public abstract class e extends java.security.Provider {

    protected e(String name, double version, String info) {
        super(name, version, info);
    }
}
