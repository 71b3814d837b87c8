// Stand-in for AndroidX lifecycle's ViewModel (Q_2), its factory (U_2) and a made model (M_2).
package androidx.lifecycle

import viewmodel.CreationExtras

abstract class Q_2

class M_2 : Q_2()

interface U_2 {
  fun d(modelClass: Class<*>, extras: CreationExtras): Q_2
}
