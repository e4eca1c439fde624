/*
 * Declares storage that saves a user id and a device id and loads an Identity.
 */
package unnamed

interface IdentityStorage {
    fun saveUserId(userId: String)
    fun saveDeviceId(deviceId: String)
    fun load(): Identity
}
