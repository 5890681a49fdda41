package app.codec;

public final class TargetHolder extends AbstractAsn1Object implements Marker5 {
    private Asn1Object target = null;

    public TargetHolder(Asn1Object target) {
        this.target = target;
    }

    @Override
    public final Asn1Object getObject() {
        return target;
    }

    /**
     * True only for a Version target. A null target gives false.
     */
    public final boolean isExtension() {
        return target instanceof Version;
    }

    public final Asn1Object getNode() {
        return target;
    }
}
