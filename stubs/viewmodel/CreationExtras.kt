// Stand-in for AndroidX lifecycle's CreationExtras and ViewModelInitializer.
package viewmodel

open class CreationExtras

class ModelInitializer(@JvmField val modelClass: Class<*>)
