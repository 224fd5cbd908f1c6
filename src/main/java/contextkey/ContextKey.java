package contextkey;

import contextkey.f_2;

import j4.l_2;

/**
 * Key that can be matched against its base key and casts elements through a safe-cast function.
 */
public abstract class ContextKey<B extends f_2.b_2, E extends B> implements f_2.c_2<E> {
    /**
     * Base key this key resolves to; nested keys resolve to their own base key.
     */
    private final f_2.c_2<?> baseKey;

    public ContextKey(f_2.c_2<B> baseKey, l_2<? super f_2.b_2, ? extends E> safeCast) {
        k4.g_2.e(baseKey, "baseKey");
        k4.g_2.e(safeCast, "safeCast");
        // Unchecked widening is sound because safeCast accepts any supertype of f_2.b_2.
        this.safeCast = (l_2<f_2.b_2, E>) (l_2) safeCast;
        // Chains collapse to one level: if B is built on key A, and A is built on K, B stores K.
        this.baseKey = baseKey instanceof ContextKey
                ? ((ContextKey) baseKey).baseKey
                : baseKey;
    }

    private final l_2<f_2.b_2, E> safeCast;

    /**
     * @param key the key to check.
     * @return true if key is this key or its base key.
     */
    public final boolean matchesKey(f_2.c_2<?> key) {
        k4.g_2.e(key, "key");
        // Matches this exact key or the stored root base key, not intermediate keys.
        return key == this || this.baseKey == key;
    }

    /**
     * @param element the element to cast.
     * @return the result of the safe-cast function.
     */
    public final E castElement(f_2.b_2 element) {
        k4.g_2.e(element, "element");
        return this.safeCast.c(element);
    }
}
