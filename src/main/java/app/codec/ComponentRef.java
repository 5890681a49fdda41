/*
 * Records where a schema component came from: its name, namespace, source line, visibility and two
 * related objects. The constructor sets every field, and the fields are only read through getters.
 */
package app.codec;

/**
 * Holds a component's name, namespace, line number and related objects.
 *
 */
public final class ComponentRef {

    private String componentName;
    private int lineNumber;
    private String targetNamespace;
    /**
     * The constructor always overwrites this default, even with null.
     */
    private DateTimeValue visibility = DateTimeValue.MinValue;
    private CurveEntry owner;
    private PkcsKeyStore schemaRoot;

    /**
     * `ownerRef` is stored as the schema root and `owner` as the owner, so the two object
     * parameters must not be swapped.
     */
    public ComponentRef(PkcsKeyStore ownerRef, String name, String targetNamespace,
            DateTimeValue visibility, int lineNumber, CurveEntry owner) {
        this.owner = owner;
        this.schemaRoot = ownerRef;
        this.componentName = name;
        this.targetNamespace = targetNamespace;
        this.visibility = visibility;
        this.lineNumber = lineNumber;
    }

    public final String getComponentName() {
        return componentName;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    public final String getTargetNamespace() {
        return targetNamespace;
    }

    public final DateTimeValue getVisibility() {
        return visibility;
    }

    public final CurveEntry getOwnerRef() {
        return owner;
    }

    public final PkcsKeyStore getSchemaRoot() {
        return schemaRoot;
    }
}
