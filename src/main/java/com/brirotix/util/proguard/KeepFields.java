package com.brirotix.util.proguard;

/**
 * Marker interface used by proguard to keep any fields declared within.
 */
public interface KeepFields {}
