/*
 * Holds the text, image and id fields for one ad slot, filled through setters and read through
 * getters with no checks between them. The constructor starts every string at empty, mode and
 * level at 1 and the timeout at 5000 ms, so string getters never return null unless a setter was
 * given null. AppConfig creates three of these in its constructor.
 */
package com.brarefen.basecore.Ilil;

public class AdConfig {
    private int mode;
    private int level;
    private String adId;
    private String codeId;
    private String title;
    private String desc;
    private String buttonText;
    private String imageUrl;
    private String logoUrl;
    private int timeoutMs;

    public AdConfig() {
        this.mode = 1;
        this.level = 1;
        this.adId = "";
        this.codeId = "";
        this.title = "";
        this.desc = "";
        this.buttonText = "";
        this.imageUrl = "";
        this.logoUrl = "";
        // Stored in milliseconds, the same value setTimeoutMs(5) would store.
        this.timeoutMs = 5000;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAdId() {
        return adId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // 传入秒数，按毫秒保存
    public void setTimeoutMs(int timeoutMs) {
        // For example 3 becomes 3000; the int multiplication wraps for inputs above 2147483.
        this.timeoutMs = timeoutMs*1000;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
