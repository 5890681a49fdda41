/*
 * Tracks element and attribute declarations while parsing so that attribute defaults can be added
 * without validating. validateElementStart looks up the element's declaration, pushes it on a
 * stack and picks the map of attribute defaults. The attribute callbacks record each attribute's
 * declaration and mark its index as seen. validateElementAndAttributes then adds defaults for
 * declared attributes that never appeared, and validateElementEnd pops the stack. Each element
 * needs this order of calls, since the calls share the lookup key, the attribute counter and the
 * seen set.
 */
package app.codec;

import java.util.BitSet;
import java.util.Map;

public final class PendingScopeHandler
        extends AbstractSchemaParser {

    @Override
    public final String validateAttribute(String uri, String name, String debugName, String value) throws ParseException2 {
        // lookupKey is reset and reused for every lookup, so it holds only this call's name and
        // uri.
        var entry = pendingDefaults.get(lookupKey.reset(debugName, uri));
        var idx = attrCount++;
        if (idx >= attributes.length)
            attributes = (AttributeDefault[]) ArrayUtils3.growArray(attributes);
        attributes[idx] = entry;
        if (entry != null && trackVisits) {
            var pos = entry.getIndex();
            // Entries with a negative index are not recorded in the seen set.
            if (pos >= 0) pendingSet.set(pos);
        }
        return null;
    }

    @Override
    public final int validateElementAndAttributes() throws ParseException2 {
        // trackVisits is only true after validateElementStart found a declaration, so prev is
        // non-null inside this block.
        var prev = lastMatch;

        if (trackVisits) {
            var seen = pendingSet;
            var total = prev.getAttributeCount();
            // Only clear bits are visited. With 3 declared attributes and bit 1 set, indexes 0 and
            // 2 are checked for a default, and the walk stops at 3.
            int i = seen.nextClearBit(0);
            while (i < total) {
                var attr = prev.entries.get(i);
                if (attr.hasDefault())
                    addAttributeDefault(attr);
                i = seen.nextClearBit(i + 1);
            }
        }
        // Elements without a declaration report state 4, the same value validateElementEnd gives
        // at the root or under an undeclared parent.
        return prev == null ? 4 : prev.getState();
    }

    @Override
    public final void validateElementStart(String uri, String local, String debugName) throws ParseException2 {
        lookupKey.reset(debugName, uri);
        var state = declaredDefaults.get(lookupKey);
        var idx = depth++;
        if (idx >= elementStack.length)
            elementStack = (Notation[]) ArrayUtils3.growArray(elementStack);
        elementStack[idx] = lastMatch = state;
        attrCount = 0;
        lastIndex = -2;
        if (state == null) {
            pendingDefaults = qnameDefaults;
            trackVisits = false;
            pendingSet = null;
            needsProcessing = false;
            return;
        }
        pendingDefaults = state.handler;
        if (pendingDefaults == null) {
            pendingDefaults = qnameDefaults;
            trackVisits = false;
            pendingSet = null;
            needsProcessing = false;
            return;
        }
        // Values need normalizing when dirty is set or the declaration's requiresTracking flag is.
        needsProcessing = dirty || state.requiresTracking;
        if ((trackVisits = state.tracked)) {
            var total = state.getAttributeCount();
            // One BitSet is kept in visitedSet and cleared for each element instead of being
            // allocated each time.
            var reused = visitedSet;
            if (reused == null) {
                reused = new BitSet(total);
                visitedSet = reused;
            } else
                reused.clear();
            pendingSet = reused;
        } else
            pendingSet = null;
    }

    @Override
    protected final SymbolTable2 newContext() {
        // Delegates to InternalErrors.fail and returns null; no context is built here.
        InternalErrors.fail(null);
        return null;
    }

    @Override
    public final int validateElementEnd(String uri, String local, String debugName) throws ParseException2 {
        depth--;
        elementStack[depth] = null;
        // Once the stack is empty again the result is state 4.
        if (depth <= 0) return 4;
        var back = elementStack[depth - 1];
        return back == null ? 4 : back.getState();
    }

    @Override
    public final String validateAttributeChars(String uri, String local, String debugName, char[] ch, int s, int l) throws ParseException2 {
        var entry = pendingDefaults.get(lookupKey.reset(debugName, uri));
        var idx = attrCount++;
        if (idx >= attributes.length)
            attributes = (AttributeDefault[]) ArrayUtils3.growArray(attributes);
        attributes[idx] = entry;
        if (entry != null) {
            if (trackVisits) {
                var pos = entry.getIndex();
                if (pos >= 0) pendingSet.set(pos);
            }
            // Only this character-array path normalizes; validateAttribute returns null for every
            // attribute.
            if (needsProcessing) return entry.normalize(ch, s, l);
        }
        return null;
    }

    @Override
    public final void setEnabled(boolean v) {
    }

    @Override
    public final void markDirty() {
    }

    @Override
    public final boolean isValidating() {
        return false;
    }

    BitSet visitedSet;
    protected boolean trackVisits = false;
    protected BitSet pendingSet = null;
    protected boolean needsProcessing = false;

    public PendingScopeHandler(SymbolTable symbols, ReportSink scope, boolean strict,
                               Map<QName, Notation> declaredTypes, Map<String, EntityDeclaration> entities) {
        super(symbols, scope, strict, declaredTypes, entities);
    }
}
