package app.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element declaration of a DTD subset: its name, where it was declared, whether it was
 * declared in the external subset, and the default values of its attributes. An element that an
 * ATTLIST names before (or without) its declaration is kept undefined until merged with one.
 */
public final class Notation {
    final QName name;
    ParseLocator origin;
    private boolean defined;
    private final boolean external;
    private final Map<String, String> attributeDefaults = new LinkedHashMap<>();

    public Notation(QName name, ParseLocator origin, boolean defined, boolean external) {
        this.name = name;
        this.origin = origin;
        this.defined = defined;
        this.external = external;
    }

    public boolean isDefined() {
        return defined;
    }

    public boolean isExternal() {
        return external;
    }

    public Map<String, String> getAttributeDefaults() {
        return attributeDefaults;
    }

    /** Takes over the attributes of the other declaration of this element that this one lacks. */
    public void mergeWith(ElementWriter reporter, Notation other, boolean streaming) {
        for (Map.Entry<String, String> e : other.attributeDefaults.entrySet()) {
            attributeDefaults.putIfAbsent(e.getKey(), e.getValue());
        }
    }

    /** Becomes the definition of the other declaration, keeping attributes declared here first. */
    public void overrideWith(ElementWriter reporter, Notation definition, boolean streaming) {
        defined = true;
        origin = definition.origin;
        mergeWith(reporter, definition, streaming);
    }
}
