/*
 * Empty marker interface that declares no methods, so implementing it adds no behaviour by itself.
 */
package com.brirotix.serverapi.json;

public interface KeepFields {
}
