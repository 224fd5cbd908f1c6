/*
 * Tests ContextKey over Kotlin coroutine keys. A key built on a plain base key matches itself and
 * that base, but not an unrelated key, and it casts elements through its lambda. A key built on
 * another ContextKey matches the first key's base rather than the first key.
 */
package contextkey;

import static org.junit.Assert.*;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext.Key;

import org.junit.Test;

public class ContextKeyTest {
    static class E extends AbstractCoroutineContextElement {
        E(Key<?> key) {
            super(key);
        }
    }

    static final Key<E> BASE = new Key<E>() {};

    static ContextKey<E, E> key(Key<E> base) {
        return new ContextKey<E, E>(base, e -> e instanceof E ? (E) e : null) {};
    }

    @Test
    public void matchesOwnAndBaseKeyAndCasts() {
        ContextKey<E, E> k = key(BASE);
        assertTrue(k.matchesKey(k));
        assertTrue(k.matchesKey(BASE));
        assertFalse(k.matchesKey(new Key<E>() {}));
        E e = new E(BASE);
        assertSame(e, k.castElement(e));
        // The anonymous element carries BASE but is not an E, so the lambda gives null.
        assertNull(k.castElement(new AbstractCoroutineContextElement(BASE) {}));
    }

    @Test
    public void chainCollapsesToRootBaseKey() {
        ContextKey<E, E> k = key(BASE);
        ContextKey<E, E> k2 = key(k);
        assertTrue(k2.matchesKey(BASE));
        assertFalse(k2.matchesKey(k));
    }
}
