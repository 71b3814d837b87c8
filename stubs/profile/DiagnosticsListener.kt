// Stand-in for AndroidX profileinstaller's diagnostics callback.
package profile

interface DiagnosticsListener {
  fun reportResult(resultCode: Int, extras: Any?)

  fun onDiagnosticCompressed()
}
