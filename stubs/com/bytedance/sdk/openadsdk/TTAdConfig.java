package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ SDK's init settings: app id, app name and whether ads may be personalised.
 */
public final class TTAdConfig {

    private final String appId;

    private final String appName;

    private final boolean personalized;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        personalized = builder.personalized;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    /**
     * Builds a TTAdConfig.
     */
    public static final class Builder {
        private String appId;
        private String appName;
        private boolean personalized = true;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder personalized(boolean personalized) {
            this.personalized = personalized;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
