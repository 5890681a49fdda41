/*
 * Holds one element declaration of a DTD subset and its attribute declarations, which may arrive
 * from several ATTLISTs. An entry made by an ATTLIST before the element is declared stays
 * undefined. Another declaration of the same element is taken in either by mergeWith, which adds
 * only missing attributes and defaults, or by overrideWith, which also takes over that
 * declaration's origin and content state. The entries list and the handler map always hold the
 * same attributes.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element declaration of a DTD subset: its name, where it was declared, whether it was
 * declared in the external subset, the content it allows (getState: 0 empty, 1 elements only, 4
 * any) and its attribute declarations, in declaration order (entries) and by name (handler).
 * Namespace declarations with default values are kept apart (pendingDefaults). An element that
 * an ATTLIST names before (or without) its declaration is kept undefined until merged with one.
 */
public final class Notation {
    final QName name;
    /**
     * Not final: overrideWith replaces it with the defining declaration's origin.
     */
    CharSource origin;
    /**
     * Set to true only by overrideWith; an entry made before the element is declared starts out
     * false.
     */
    private boolean defined;
    private final boolean external;
    private int contentState;
    /**
     * Declaration order for iteration; handler gives lookup by QName over the same objects.
     */
    final List<AttributeDefault> entries = new ArrayList<>();
    final HashMap<QName, AttributeDefault> handler = new HashMap<>();
    /**
     * Null until some namespace default is recorded; isEnabled tests exactly this.
     */
    HashMap<String, AttributeDefault> pendingDefaults;
    /** Some attribute is not CDATA, so values need normalizing. */
    boolean requiresTracking;
    /** Some attribute has a default value, so the attributes given must be tracked. */
    boolean tracked;

    public Notation(QName name, CharSource origin, boolean defined, boolean external, int contentState) {
        this.name = name;
        this.origin = origin;
        this.defined = defined;
        this.external = external;
        this.contentState = contentState;
    }

    public boolean isDefined() {
        return defined;
    }

    public boolean isExternal() {
        return external;
    }

    public int getState() {
        return contentState;
    }

    public int getAttributeCount() {
        return entries.size();
    }

    /** Whether namespace declarations get default values here. */
    public boolean isEnabled() {
        return pendingDefaults != null;
    }

    /** Takes over the attributes of the other declaration of this element that this one lacks. */
    public void mergeWith(ElementWriter reporter, Notation other, boolean streaming) {
        for (AttributeDefault attribute : other.entries) {
            // An attribute already declared here wins, so a second declaration of the same name is
            // ignored, as in the XML rule that the first declaration counts.
            if (!handler.containsKey(attribute.getQName())) {
                handler.put(attribute.getQName(), attribute);
                entries.add(attribute);
                // tracked only turns on, never off, as default-carrying attributes arrive.
                tracked |= attribute.hasDefault();
            }
        }
        requiresTracking |= other.requiresTracking;
        if (other.pendingDefaults != null) {
            if (pendingDefaults == null) {
                pendingDefaults = new HashMap<>();
            }
            for (Map.Entry<String, AttributeDefault> e : other.pendingDefaults.entrySet()) {
                // putIfAbsent keeps this declaration's earlier namespace default for a prefix.
                pendingDefaults.putIfAbsent(e.getKey(), e.getValue());
            }
        }
    }

    /** Becomes the definition of the other declaration, keeping attributes declared here first. */
    public void overrideWith(ElementWriter reporter, Notation definition, boolean streaming) {
        // The fields are taken before merging, and the merge adds only attributes not already
        // here, so earlier ATTLIST attributes keep their place at the front of entries.
        defined = true;
        origin = definition.origin;
        contentState = definition.contentState;
        mergeWith(reporter, definition, streaming);
    }
}
