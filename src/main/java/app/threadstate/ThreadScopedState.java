/*
 * Bundles per-thread state: a static ThreadLocal slot shared by all instances, a map, a list, a
 * callback built with this instance, an optional listener and a closed flag.
 */
package app.threadstate;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

import handlers.IndexedCallback;
import providers.StateListener;

public final class ThreadScopedState {
    public static final ThreadLocal currentInstance = new ThreadLocal();
    public final SimpleArrayMap table = new SimpleArrayMap(0);
    public final ArrayList items = new ArrayList();
    public final IndexedCallback handler = new IndexedCallback(27, this);
    public StateListener listener;
    public boolean closed = false;
}
