package app.runtime

import components.QualifiedType

/** The component container a ComponentCreator receives: the components registered with it. */
class ComponentSource(
  val components: List<Any>,
) {
  // Every registered component that is an instance of the asked type, in registration order.
  fun <T> getAll(type: QualifiedType<T>): Set<T> = components.filterIsInstance(type.type).toSet()
}
