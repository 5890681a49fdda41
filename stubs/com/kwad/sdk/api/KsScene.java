package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's ad request: the placement id.
 */
public final class KsScene {

    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    /**
     * Builds a KsScene.
     */
    public static final class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
