/*
 * Holds a shared object table, a ready flag fixed at construction, and a handler registry that
 * answers resolution requests by asking every registered TreeTransformer. The registry is built
 * with this context as its host, so createElement, wrap and append calls on handlers receive the
 * same context that owns the registry. A request succeeds only when exactly one handler returns a
 * non-null result; if none answers, or two or more do, the caller gets null and cannot tell these
 * cases apart.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class FeatureContext implements ResolverContext
{
    /**
     * Created empty and returned directly by getObjectTable, so every caller reads and changes the
     * same map.
     */
    private Map objectTable;
    private TypeResolver2 state;
    private boolean ready;
    
    FeatureContext(final boolean ready) {
        this.objectTable = new HashMap();
        // Passing this makes the context the host handed to handlers on every dispatch.
        this.state = new HandlerSet(this);
        this.ready = ready;
    }
    
    @Override
    public final Map getObjectTable() {
        return this.objectTable;
    }
    
    @Override
    public final boolean isReady() {
        return this.ready;
    }
    
    @Override
    public final TypeResolver2 getState() {
        return this.state;
    }
    
    private static final class HandlerSet implements TypeResolver2
    {
        /**
         * Used as a set: handlers are keys and every value is null, so registering an equal
         * handler twice keeps one entry, and iteration order follows the HashMap.
         */
        private Map handlerMap;
        private ResolverContext host;
        
        // Returns the single non-null handler result, or null when no handler or more than one answers.
        private ValueSupplier dispatch(final int kind, final ValueSupplier element, final String name, final ValueSupplier[] args) {
            ValueSupplier result = null;
            final Iterator it = this.handlerMap.keySet().iterator();
            while (it.hasNext()) {
                final TreeTransformer handler = (TreeTransformer)it.next();
                ValueSupplier outcome = null;
                // Kind 1 asks withAttribute and kind 0 asks createElement with the host; any other
                // kind throws before any result is kept.
                switch (kind) {
                    case 1: {
                        outcome = handler.withAttribute(element, name);
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Parameter name: kind");
                    }
                    case 0: {
                        outcome = handler.createElement(element, name, args, this.host);
                        break;
                    }
                }
                // For example, if handler A returns x and B returns null, the result is x; if B
                // also returns y, the method returns null at once and skips the remaining
                // handlers.
                if (outcome != null) {
                    if (result != null) {
                        return null;
                    }
                    result = outcome;
                }
            }
            return result;
        }
        
        private void addHandler(final TreeTransformer handler) {
            this.handlerMap.put(handler, null);
        }
        
        HandlerSet(final ResolverContext host) {
            this.handlerMap = new HashMap();
            this.host = host;
        }
        
        // Returns the single non-null handler result, or null when no handler or more than one answers.
        private KeyedValue dispatchChain(final int kind, final KeyedValue value) {
            KeyedValue result = null;
            final Iterator it = this.handlerMap.keySet().iterator();
            while (it.hasNext()) {
                final TreeTransformer handler = (TreeTransformer)it.next();
                KeyedValue outcome = null;
                // Kind 2 calls append, 1 calls copyNode and 0 calls wrap, with the host passed to
                // append and wrap only.
                switch (kind) {
                    case 2: {
                        outcome = handler.append(value, this.host);
                        break;
                    }
                    case 1: {
                        outcome = handler.copyNode(value);
                        break;
                    }
                    case 0: {
                        outcome = handler.wrap(value, this.host);
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Parameter name: kind");
                    }
                }
                if (outcome != null) {
                    if (result != null) {
                        return null;
                    }
                    result = outcome;
                }
            }
            return result;
        }
        
        @Override
        public final ValueSupplier resolveValue(final ValueSupplier element, final String name) {
            // Attribute lookup goes through the kind 1 path, with no arguments.
            return this.dispatch(1, element, name, null);
        }
        
        @Override
        public final KeyedValue lookup(final KeyedValue value) {
            // Routed to copyNode on each handler.
            return this.dispatchChain(1, value);
        }
        
        @Override
        public final KeyedValue lookupBound(final KeyedValue value) {
            // Routed to wrap, which also receives the host context.
            return this.dispatchChain(0, value);
        }
        
        @Override
        public final void registerHandler(final TreeTransformer handler) {
            this.addHandler(handler);
        }
        
        @Override
        public final void unregisterHandler(final TreeTransformer handler) {
            // Removing a handler that was never registered leaves the map unchanged.
            this.handlerMap.remove(handler);
        }
        
        @Override
        public final ValueSupplier createElement(final ValueSupplier element, final String name, final ValueSupplier[] args) {
            return this.dispatch(0, element, name, args);
        }
        
        @Override
        public final void registerHandlers(final TreeTransformer[] list) {
            // Adds each element in turn, so duplicates within the array collapse into one entry.
            for (final TreeTransformer element : list) {
                this.addHandler(element);
            }
        }
        
        @Override
        public final KeyedValue lookupSource(final KeyedValue value) {
            // Routed to append, which also receives the host context.
            return this.dispatchChain(2, value);
        }
    }
}
