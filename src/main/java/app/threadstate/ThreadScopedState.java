package app.threadstate;

import java.util.ArrayList;

import collection.SmallMap;
import handlers.IndexedCallback;
import providers.StateListener;

public final class ThreadScopedState {
    /**
     * Static ThreadLocal, so each thread sees its own current instance, null until set.
     */
    public static final ThreadLocal currentInstance = new ThreadLocal();
    public final SmallMap table = new SmallMap(0);
    public final ArrayList items = new ArrayList();
    public final IndexedCallback handler = new IndexedCallback(27, this);
    public StateListener listener;
    public boolean closed = false;
}
