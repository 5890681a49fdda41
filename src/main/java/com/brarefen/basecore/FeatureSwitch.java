/*
 * Lazily created singleton of boolean switches that all start true; only the enabled flag has a
 * getter, and no shown code changes any switch.
 */
package com.brarefen.basecore;

/**
 * 功能开关
 */
public class FeatureSwitch {

    private static FeatureSwitch instance;
    private boolean firstSwitch = true;
    private boolean secondSwitch = true;
    private boolean thirdSwitch = true;
    private boolean fourthSwitch = true;
    private boolean enabled = true;
    private boolean sixthSwitch = true;
    private boolean seventhSwitch = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Double-checked locking yields one shared instance.
     */
    public static FeatureSwitch getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitch.class) {
                if (instance == null) {
                    instance = new FeatureSwitch();
                }
            }
        }
        return instance;
    }
}
