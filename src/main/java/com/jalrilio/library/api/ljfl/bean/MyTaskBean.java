/*
 * Holds one task record as a plain mutable bean: each getter and setter stores and returns its
 * field unchanged, with no validation and no defaults beyond Java's zero and null.
 */
package com.jalrilio.library.api.ljfl.bean;

public class MyTaskBean {
    /**
     * Under Gson's default mapping, each field name, underscores included, is the JSON key that
     * field reads and writes, so renaming a field changes which key it binds to.
     */
    private int id;
    private String name;
    private String thumbnail;
    /**
     * thumbnail_ is a separate field from thumbnail, and neither getter falls back to the other.
     */
    private String thumbnail_;
    private String description;
    private int use_score;
    private int frequency;
    private int upper_limit;
    private int identification;
    /**
     * Unset int fields, complete included, stay 0, so a 0 here cannot be told apart from a missing
     * value.
     */
    private int complete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail_() {
        return thumbnail_;
    }

    public void setThumbnail_(String thumbnail_) {
        this.thumbnail_ = thumbnail_;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUse_score() {
        return use_score;
    }

    public void setUse_score(int use_score) {
        this.use_score = use_score;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(int upper_limit) {
        this.upper_limit = upper_limit;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }
}
