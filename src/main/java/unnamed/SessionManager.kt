/*
 * The first initSession call creates one CredentialClient; later calls ignore their token.
 */
package unnamed

object SessionManager {
    var session: CredentialClient? = null

    fun initSession(accessToken: String) {
        if(session == null) session = CredentialClient(ClientEnvironment.current(), accessToken)
    }
}
