package contextkey;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key that can be matched against its base key and casts elements through a safe-cast function.
 */
public abstract class ContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    /**
     * Base key this key resolves to; nested keys resolve to their own base key.
     */
    private final CoroutineContext.Key<?> baseKey;

    public ContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        // Unchecked widening is sound because safeCast accepts any supertype of CoroutineContext.Element.
        this.safeCast = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
        // Chains collapse to one level: if B is built on key A, and A is built on K, B stores K.
        this.baseKey = baseKey instanceof ContextKey
                ? ((ContextKey) baseKey).baseKey
                : baseKey;
    }

    private final Function1<CoroutineContext.Element, E> safeCast;

    /**
     * @param key the key to check.
     * @return true if key is this key or its base key.
     */
    public final boolean matchesKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Matches this exact key or the stored root base key, not intermediate keys.
        return key == this || this.baseKey == key;
    }

    /**
     * @param element the element to cast.
     * @return the result of the safe-cast function.
     */
    public final E castElement(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.safeCast.invoke(element);
    }
}
