// Stand-in for Firebase messaging: the token (no server: it is tied to the installation id).
package com.google.firebase.messaging

import app.runtime.ComponentSource
import com.google.firebase.installations.FirebaseInstallations
import components.QualifiedType
import java.io.IOException
import java.util.concurrent.Callable

class FirebaseMessaging(val installations: FirebaseInstallations?) {
  /** Blocks for the token. */
  fun a(): String = "${installations?.id ?: throw IOException("SERVICE_NOT_AVAILABLE")}:APA91b"
}

object FirebaseMessagingRegistrar {
  fun a(container: ComponentSource) =
    FirebaseMessaging(container.getAll(QualifiedType.of(FirebaseInstallations::class.java)).firstOrNull())
}

/** A messaging job whose answer c() computes. */
class l_2(private val job: Callable<Any?>) {
  fun c(): Any? = job.call()
}
