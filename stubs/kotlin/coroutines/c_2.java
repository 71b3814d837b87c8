// Stand-in for Kotlin's CombinedContext: an element over the rest of a coroutine context.
package kotlin.coroutines;

import kotlin.jvm.functions.Function2;

public final class c_2 implements CoroutineContext {
    private final Element element;
    private final CoroutineContext left;

    public c_2(Element element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @SuppressWarnings("unchecked")
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context == EmptyCoroutineContext.INSTANCE ? this
                : (CoroutineContext) context.fold(this, (Function2) new com.facebook.react.bridge.c_2(11));
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext rest = left.minusKey(key);
        return rest == left ? this : rest == EmptyCoroutineContext.INSTANCE ? element : new c_2(element, rest);
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "[" + fold("", (Function2) new com.facebook.react.bridge.c_2(10)) + "]";
    }
}
