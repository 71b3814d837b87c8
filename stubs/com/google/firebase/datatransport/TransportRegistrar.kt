// Stand-in for Firebase's data transport registrar: a transport factory for the app's context.
package com.google.firebase.datatransport

import android.content.Context
import app.runtime.ComponentSource
import components.QualifiedType

class TransportFactory(val context: Context)

object TransportRegistrar {
  fun a(container: ComponentSource) = TransportFactory(container.getAll(QualifiedType.of(Context::class.java)).first())
}
