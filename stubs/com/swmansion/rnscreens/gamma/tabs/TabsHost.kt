// Stand-in for react-native-screens' tabs host: its tab items and its event emitter.
package com.swmansion.rnscreens.gamma.tabs

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import tabs.TabItem

class TabsHostEventEmitter(val reactContext: ReactContext, val viewTag: Int, val eventDispatcher: EventDispatcher)

class TabsHost(@JvmField val h: List<TabItem>, internal val eventEmitter: TabsHostEventEmitter)
