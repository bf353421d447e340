/*
 * Decorates another SSLSocketFactory: every createSocket overload delegates, then adds TLSv1.2 to
 * the socket's enabled protocols, and cipher suite queries pass straight through.
 */
package pch.apps.pchslots.persistence.api.util

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps a socket factory so that every socket it makes has TLS 1.2 turned on, which old Android
 * versions (API 23 and below) support but leave off.
 */
class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layers TLS over the already connected socket s, and autoClose lets closing the new socket
     * also close s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls12(socket: Socket): Socket {
        // A socket that is not an SSLSocket is returned untouched.
        if (socket is SSLSocket) {
            // Keeps the protocols already enabled, so TLSv1 and TLSv1.1 become those plus TLSv1.2,
            // and the set leaves a socket that already had TLSv1.2 unchanged.
            socket.enabledProtocols = (socket.enabledProtocols.toSet() + TLS_1_2).toTypedArray()
        }
        return socket
    }

    companion object {
        private const val TLS_1_2 = "TLSv1.2"
    }
}
