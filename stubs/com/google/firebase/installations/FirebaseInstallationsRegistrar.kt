// Stand-in for Firebase installations: an installation with a fresh random id.
package com.google.firebase.installations

import app.runtime.ComponentSource
import java.util.UUID

class FirebaseInstallations(val id: String)

object FirebaseInstallationsRegistrar {
  fun a(container: ComponentSource) = FirebaseInstallations(UUID.randomUUID().toString())
}
