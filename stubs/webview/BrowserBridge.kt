// Stand-in for a web view's message bridge: posts a message into the page for the given origin.
package webview

import android.content.Context
import android.webkit.WebView
import org.json.JSONObject

class Browser(context: Context) : WebView(context) {
  fun dispatch(message: String, url: String?) =
    evaluateJavascript("window.postMessage(${JSONObject.quote(message)}, ${JSONObject.quote(url ?: "*")})", null)
}

class BrowserBridge(val browser: Browser)
