// Stand-in for kotlinx.coroutines' Flow, FlowCollector and a flow's collecting block.
package K5

interface f_2 {
  suspend fun e(collector: g_2)
}

fun interface g_2 {
  suspend fun emit(value: Any?)
}

fun interface J_2 {
  suspend fun invoke(collector: g_2)
}
