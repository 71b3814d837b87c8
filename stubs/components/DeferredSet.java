// Stand-in for Firebase's lazy set (Java, so callers may null-check its values field).
package components;

import java.util.HashSet;
import java.util.Set;
import providers.ValueProvider;

/** Providers queue until get() first materializes their values. */
public class DeferredSet<T> implements ValueProvider<Set<T>> {
    public final Set<ValueProvider<T>> pendingProviders = new HashSet<>();
    public Set<T> values;

    @Override
    public synchronized Set<T> get() {
        if (values == null) {
            values = new HashSet<>();
            for (ValueProvider<T> provider : pendingProviders) values.add(provider.get());
            pendingProviders.clear();
        }
        return values;
    }
}
