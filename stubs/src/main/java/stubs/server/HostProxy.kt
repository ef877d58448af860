// Points the app's hosts at the stand-in API server without touching the app: a loopback HTTP proxy that the
// JVM's proxy settings name. Plain requests go on to the server as they are; a CONNECT (https) is answered by
// TLS with a certificate made here for the hosts asked for, and the decrypted stream goes on to the server.
// The certificate's trust store becomes the JVM's default, so the app's https clients accept it.
package stubs.server

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

class HostProxy private constructor(
    private val target: Int,
    private val tls: SSLContext,
) {
    private val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val port: Int get() = socket.localPort

    private fun serve() = thread(isDaemon = true, name = "stub-proxy") {
        while (!socket.isClosed) {
            val client = runCatching { socket.accept() }.getOrNull() ?: break
            thread(isDaemon = true) { runCatching { handle(client) }.onFailure { client.close() } }
        }
    }

    private fun handle(client: Socket) {
        val input = client.getInputStream()
        val head = readHead(input)
        val requestLine = head.substringBefore("\r\n")
        if (requestLine.startsWith("CONNECT ")) {
            val host = requestLine.split(" ")[1].substringBefore(":")
            client.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
            val secure = tls.socketFactory.createSocket(client, host, client.port, true) as SSLSocket
            secure.useClientMode = false
            secure.startHandshake()
            pipe(secure, secure.inputStream, ByteArray(0))
        } else {
            pipe(client, input, head.toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Sends [first] and then everything from [from] to the server, and the server's answers back to [client]. */
    private fun pipe(client: Socket, from: InputStream, first: ByteArray) {
        val server = Socket(InetAddress.getLoopbackAddress(), target)
        server.getOutputStream().write(first)
        thread(isDaemon = true) { copy(server.getInputStream(), client.getOutputStream()); client.close() }
        copy(from, server.getOutputStream())
        server.shutdownOutput()
    }

    private fun copy(from: InputStream, to: OutputStream) = runCatching {
        val buffer = ByteArray(16 * 1024)
        while (true) {
            val n = from.read(buffer)
            if (n < 0) break
            to.write(buffer, 0, n)
            to.flush()
        }
    }

    private fun readHead(input: InputStream): String {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) break
            head.append(b.toChar())
        }
        return head.toString()
    }

    fun stop() = socket.close()

    companion object {
        private const val PASSWORD = "stubserver"

        /**
         * Starts a proxy in front of the server on [targetPort] for [hosts] (a name may start with "*.") and
         * makes it the JVM's proxy for http and https, with its certificate trusted.
         */
        fun start(targetPort: Int, hosts: List<String>): HostProxy {
            val dir = File(System.getProperty("java.io.tmpdir"), "stub-proxy-${ProcessHandle.current().pid()}").apply { mkdirs() }
            val keys = File(dir, "keys.p12")
            val trust = File(dir, "trust.p12")
            val cert = File(dir, "stub.crt")
            if (!trust.exists()) {
                keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=${hosts.first().removePrefix("*.")}", "-ext", "SAN=" + hosts.joinToString(",") { "dns:$it" },
                    "-keystore", keys.path, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                keytool("-exportcert", "-alias", "stub", "-keystore", keys.path, "-storepass", PASSWORD, "-file", cert.path)
                keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.path,
                    "-keystore", trust.path, "-storetype", "PKCS12", "-storepass", PASSWORD)
            }
            val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD.toCharArray()) }
            val tls = SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null) }
            val proxy = HostProxy(targetPort, tls)
            proxy.serve()
            for (scheme in listOf("http", "https")) {
                System.setProperty("$scheme.proxyHost", "127.0.0.1")
                System.setProperty("$scheme.proxyPort", proxy.port.toString())
            }
            System.setProperty("javax.net.ssl.trustStore", trust.path)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // The JVM's default TLS context (HttpsURLConnection's, the player's) may be made before these settings.
            val trusted = KeyStore.getInstance("PKCS12").apply { trust.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val client = SSLContext.getInstance("TLS").apply {
                init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers, null)
            }
            SSLContext.setDefault(client)
            HttpsURLConnection.setDefaultSSLSocketFactory(client.socketFactory)
            return proxy
        }

        private fun keytool(vararg args: String) {
            val bin = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(listOf(bin) + args).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "keytool failed: $output" }
        }
    }
}
