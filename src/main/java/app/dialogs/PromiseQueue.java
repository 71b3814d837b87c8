/*
 * A synchronized Vector used as a FIFO queue; pollFirst returns and removes the head, or null when
 * empty.
 */
package app.dialogs;

import java.util.Vector;

public final class PromiseQueue extends Vector {
    public final synchronized Object pollFirst() {
        if (super.size() == 0) return null;
        else {
            final Object first = super.elementAt(0);
            super.removeElementAt(0);
            return first;
        }
    }
}
