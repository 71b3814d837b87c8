// Stand-in for react-native-screens' tab-selected event: carries the selected tab's key.
package events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class TabSelectedEvent(surfaceId: Int, viewTag: Int, @JvmField val tabKey: String) :
    Event<TabSelectedEvent>(surfaceId, viewTag) {
  override fun getEventName() = "topTabSelected"

  override fun getEventData() = WritableMap().apply { putString("tabKey", tabKey) }
}
