/*
 * A plain record of a network type, a time value, download and upload speeds and an ms reading,
 * keyed by a nullable Long id. It offers a no-argument constructor plus an all-fields one, and its
 * fields line up with the columns in ReferenceEntityDao$Properties.
 */
package com.brarefen.basics.entitys;

public class ReferenceEntity {

    /**
     * A boxed Long, so it can stay null until a row id is assigned; the Properties class maps it
     * as the primary-key column "id".
     */
    public Long _id;

    public String networkType;
    public long time;
    /**
     * The speeds and ms are kept as text, so any units or formatting live inside the strings
     * themselves.
     */
    public String downloadSpeed;
    public String uploadSpeed;
    public String ms;

    public ReferenceEntity() {
    }

    public String getDownloadSpeed() {
        return this.downloadSpeed;
    }

    public String getMs() {
        return this.ms;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public long getTime() {
        return this.time;
    }

    public String getUploadSpeed() {
        return this.uploadSpeed;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public ReferenceEntity(Long _id, String networkType, long time,
            String downloadSpeed, String uploadSpeed, String ms) {
        this._id = _id;
        this.networkType = networkType;
        this.time = time;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.ms = ms;
    }

}
