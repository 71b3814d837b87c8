/*
 * Runs MainActivity under Robolectric and checks the boot splash through the static DialogState.
 * Drawing is held while the splash initializes, a second activity keeps the first dialog, and
 * hide() dismisses it and resolves promises in call order. Because DialogState outlives each test,
 * reset() restores currentId and visibility first.
 */
package app.dialogs

import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.ReactApplication
import com.nordato.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BootSplashTest {
  @Before
  fun reset() {
    DialogState.currentId = -1
    DialogState.visibility = DialogVisibility.HIDDEN
  }

  @Test
  fun drawingIsHeldUntilTheSplashShows() {
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    // Pausing the main looper keeps posted work from running, so the state right after create is
    // still INITIALIZING.
    shadowOf(Looper.getMainLooper()).pause()
    val content = controller.create().get().findViewById<android.view.View>(android.R.id.content)
    assertEquals(DialogVisibility.INITIALIZING, DialogState.visibility)
    assertTrue(content.viewTreeObserver.dispatchOnPreDraw())
    // Idling runs the posted show, after which DialogState reports VISIBLE and a pre-draw pass
    // returns false.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(DialogState.primaryDialog!!.isShowing)
    assertEquals(DialogVisibility.VISIBLE, DialogState.visibility)
    assertFalse(content.viewTreeObserver.dispatchOnPreDraw())
  }

  @Test
  fun secondActivityWarnsAndStillStarts() {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val first = DialogState.primaryDialog
    val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The second activity logs an already-initialized warning under ReactNative, yet still gets
    // its delegate and content.
    assertTrue(ShadowLog.getLogsForTag("ReactNative").any { it.msg.contains("already initialized") })
    assertTrue(second.delegate != null && second.findViewById<android.view.View>(android.R.id.content) != null)
    assertTrue(first === DialogState.primaryDialog)
  }

  @Test
  fun hideDismissesTheDialogAndResolvesPromisesInOrder() {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val dialog = DialogState.primaryDialog!!
    val module = (RuntimeEnvironment.getApplication() as ReactApplication).reactHost.currentReactContext!!.getNativeModule(BootSplashModule::class.java)!!
    val resolved = ArrayList<String>()
    fun hide(fade: Boolean, name: String) {
      module.hide(fade, object : Promise {
        override fun resolve(value: Any?) { resolved.add("$name=$value") }
        override fun reject(code: String, message: String?) {}
      })
    }
    // Polls the main looper every 10 ms until count promises have resolved or 5 seconds pass.
    fun settle(count: Int) {
      val deadline = System.currentTimeMillis() + 5000
      while (resolved.size < count && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
      }
    }
    hide(true, "a")
    // Two hides come before any dismissal completes, and both resolve true once the single dialog
    // is gone.
    hide(false, "b")
    settle(2)
    assertFalse(dialog.isShowing)
    assertEquals(DialogVisibility.HIDDEN, DialogState.visibility)
    assertNull(DialogState.primaryDialog)
    // Already hidden, a later hide still resolves.
    hide(true, "c")
    settle(3)
    assertEquals(listOf("a=true", "b=true", "c=true"), resolved)
  }

  @Test
  fun plainDeviceIsNotSamsung() {
    assertFalse(DialogState.isSamsungPlatform())
  }
}
