package app.codec;

public final class TargetHolder extends Asn1Object2 implements Marker5 {
    private Asn1Object target = null;

    public TargetHolder(Asn1Object target) {
        this.target = target;
    }

    @Override
    public final Asn1Object getObject() {
        return target;
    }

    /**
     * True only for an ObjectIdentifier target. A null target gives false.
     */
    public final boolean isExtension() {
        return target instanceof ObjectIdentifier;
    }

    public final Asn1Object getNode() {
        return target;
    }
}
