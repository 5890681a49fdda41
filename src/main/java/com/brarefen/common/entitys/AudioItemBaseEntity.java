/*
 * Holds one audio item's fields, with a getter and setter for each. Nothing is checked or derived,
 * so every value is exactly what the caller set.
 */
package com.brarefen.common.entitys;

import java.io.Serializable;

/**
 * One audio file found in MediaStore; Serializable so that it can go back as an Intent extra.
 */
public class AudioItemBaseEntity implements Serializable {
    /**
     * Zero until setId is called, as are size and lastModified.
     */
    private long id;
    private String url;
    private String title;
    private String artist;
    /**
     * Kept as text, not a number, so any formatting is left to the code that fills it.
     */
    private String duration;
    private long size;
    private String type;
    /**
     * Every field is a primitive or a String, so the whole object serializes without extra work.
     */
    private long lastModified;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
