/*
 * Hands out CharsetDecoder and CharsetEncoder instances keyed by a charset name or Charset,
 * reusing them per thread instead of creating one per call. Each getter looks the key up in its
 * own CoderPool, whose per-thread array keeps up to twelve coders in most-recent-first order, then
 * resets the coder so state from an earlier use is cleared. A later call on the same thread for
 * the same charset returns the same object, so a caller must finish with it first.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class CoderCache {
    public static CharsetDecoder decoderFor(Object charset) {
        CharsetDecoder decoder = (CharsetDecoder) CoderCache.decoderCache.lookup(charset);
        decoder.reset();
        return decoder;
    }

    public static CharsetEncoder encoderFor(Object charset) {
        CharsetEncoder encoder = (CharsetEncoder) CoderCache.encoderCache.lookup(charset);
        encoder.reset();
        return encoder;
    }

    /**
     * Subclasses supply create and matches; lookup owns each thread's array and its ordering.
     */
    private static abstract class CoderPool {
        private final int capacity;
        private ThreadLocal threadCache;

        CoderPool() {
            super();
            this.threadCache = new ThreadLocal();
            this.capacity = 12;
        }

        /**
         * Shifts entries 0 to index-1 up by one and puts the chosen entry at 0; for example
         * [A,B,C] with index 2 becomes [C,A,B], and slots after index are untouched.
         */
        private static void moveToFront(Object[] entries, int index) {
            Object entry = entries[index];
            while(index > 0) {
                entries[index] = entries[index - 1];
                --index;
            }

            entries[0] = entry;
        }

        abstract Object create(Object key);

        abstract boolean matches(Object coder, Object key);

        // Per-thread most-recently-used cache; the last slot is evicted on a miss.
        final Object lookup(Object key) {
            // The first call on a thread allocates an empty array and goes straight to create
            // without searching.
            Object[] entries = (Object[])this.threadCache.get();
            if(entries == null) {
                entries = new Object[this.capacity];
                this.threadCache.set(entries);
            }
            else {
                int index;
                for(index = 0; index < entries.length; ++index) {
                    Object cached = entries[index];
                    if(cached != null) {
                        // Null slots are skipped; a hit moves to the front, so the least recently
                        // used coder drifts toward the last slot.
                        if(!this.matches(cached, key)) {
                            continue;
                        }

                        if(index > 0) {
                            CoderPool.moveToFront(entries, index);
                        }

                        return cached;
                    }
                }
            }

            // On a miss the new coder overwrites the last slot, evicting the least recently used
            // one when all twelve are full, then moves to the front; if create throws, such as
            // Charset.forName on an unknown name, the array is left unchanged.
            Object created = this.create(key);
            entries[entries.length - 1] = created;
            CoderPool.moveToFront(entries, entries.length - 1);
            return created;
        }
    }

    private static CoderPool decoderCache;
    private static CoderPool encoderCache;

    static {
        CoderCache.decoderCache = new CoderPool() {
            @Override
            final Object create(Object key) {
                if((key instanceof String)) {
                    return Charset.forName(((String)key)).newDecoder();
                }

                if((key instanceof Charset)) {
                    return ((Charset)key).newDecoder();
                }

                if(!true) {
                    throw new AssertionError();
                }

                return null;
            }

            @Override
            final boolean matches(Object coder, Object key) {
                // A String key matches only the coder charset's canonical name by exact equals, so
                // an alias caches a separate coder; keys of other types never match.
                if((key instanceof String)) {
                    return ((CharsetDecoder)coder).charset().name().equals(key);
                }

                if((key instanceof Charset)) {
                    return ((CharsetDecoder)coder).charset().equals(key);
                }

                return false;
            }
        };
        // Mirrors the decoder pool, creating and matching encoders instead.
        CoderCache.encoderCache = new CoderPool() {
            @Override
            final Object create(Object key) {
                if((key instanceof String)) {
                    return Charset.forName(((String)key)).newEncoder();
                }

                if((key instanceof Charset)) {
                    return ((Charset)key).newEncoder();
                }

                if(!true) {
                    throw new AssertionError();
                }

                return null;
            }

            @Override
            final boolean matches(Object coder, Object key) {
                if((key instanceof String)) {
                    return ((CharsetEncoder)coder).charset().name().equals(key);
                }

                if((key instanceof Charset)) {
                    return ((CharsetEncoder)coder).charset().equals(key);
                }

                return false;
            }
        };
    }
}
