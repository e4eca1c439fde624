package unnamed

import javax.net.ssl.SSLSocketFactory

/**
 * The server that a [Route] leads to: its host and port, and the SSL socket factory when it is reached over HTTPS
 * (null for plain HTTP). Two addresses are equal when all three are.
 */
data class Address(val host: String, val port: Int, private val sslSocketFactory: SSLSocketFactory?) {
    fun sslSocketFactory(): SSLSocketFactory? = sslSocketFactory
}
