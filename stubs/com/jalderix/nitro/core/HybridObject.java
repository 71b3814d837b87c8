// Stand-in for Nitro's HybridObject base: keeps the native handle its spec passes up.
package com.jalderix.nitro.core;

import com.facebook.jni.HybridData;

public abstract class HybridObject {
  private HybridData mHybridData;

  public void updateNative(HybridData hybridData) {
    mHybridData = hybridData;
  }
}
