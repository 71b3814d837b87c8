// Stand-in for react-native-screens' tab bar item: the screen it shows.
package tabs

import com.swmansion.rnscreens.gamma.tabs.TabScreen

class TabItem(@JvmField val screen: TabScreen?)
