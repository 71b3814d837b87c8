// Stand-in for Kotlin's shrunk AbstractList: size through a(), searches by equality.
package kotlin.collections;

import java.util.AbstractList;

public abstract class f_2 extends AbstractList<Object> {
    protected f_2(final int unused) {
    }

    public abstract int a();

    @Override
    public int size() {
        return a();
    }
}
