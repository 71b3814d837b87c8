// Stand-in for the device's "AndroidKeyStore" provider: RSA key pairs held in memory under their alias.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.*
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory device key store") {
  private val pairs = LinkedHashMap<String, KeyPair>()

  init {
    putService(Entry("KeyStore", "AndroidKeyStore"))
    putService(Entry("KeyPairGenerator", "RSA"))
  }

  private inner class Entry(type: String, algorithm: String) : Service(this@AndroidKeyStoreProvider, type, algorithm, "", null, null) {
    override fun newInstance(constructorParameter: Any?): Any = if (type == "KeyStore") Store() else Generator()
  }

  private inner class Generator : KeyPairGeneratorSpi() {
    private lateinit var spec: KeyGenParameterSpec

    override fun initialize(keysize: Int, random: SecureRandom?) = throw InvalidParameterException("needs a KeyGenParameterSpec")

    override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as KeyGenParameterSpec
    }

    // The key material comes from the JDK's generator, listed before this provider.
    override fun generateKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").run {
      if (spec.keySize > 0) initialize(spec.keySize)
      // Private keys made here keep their encoded bytes, while AndroidKeyStore's private keys
      // return null from getEncoded.
      generateKeyPair().also { pairs[spec.keystoreAlias] = it }
    }
  }

  // Holds private keys only, as the generator made them.
  private inner class Store : KeyStoreSpi() {
    /**
     * A non-null stream is ignored, where AndroidKeyStore throws IllegalArgumentException.
     */
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
    override fun engineContainsAlias(alias: String) = alias in pairs
    override fun engineIsKeyEntry(alias: String) = alias in pairs
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineDeleteEntry(alias: String) = pairs.remove(alias).let {}
    override fun engineAliases() = Collections.enumeration(pairs.keys.toList())
    override fun engineSize() = pairs.size
    /**
     * Always null in this stub; AndroidKeyStore returns a certificate holding each generated
     * pair's public key.
     */
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate?): String? = null
    override fun engineGetCreationDate(alias: String) = null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = no()
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = no()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = no()
    /**
     * Unlike AndroidKeyStore, which throws UnsupportedOperationException.
     */
    override fun engineStore(stream: OutputStream?, password: CharArray?) = no()
    private fun no(): Nothing = throw KeyStoreException("unsupported")
  }

  companion object {
    // A fresh, empty store, last in the provider list as on the device.
    @JvmStatic
    fun install() {
      Security.removeProvider("AndroidKeyStore")
      Security.addProvider(AndroidKeyStoreProvider())
    }
  }
}
