// Stand-in for AndroidX's ProfileInstallReceiver: the result code it reports back.
package androidx.profileinstaller

class ProfileInstallReceiver {
  var resultCode = 0
}
