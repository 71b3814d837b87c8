// Stand-in for React Native's settable future.
package com.facebook.react.common.futures

import concurrent.ResolvableBase

class SimpleSettableFuture<T> : ResolvableBase<T>()
