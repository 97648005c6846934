/*
 * Holds one exchangeable product as an item of a ProductListBean page. Its field names are the
 * JSON keys.
 */
package com.jalrilio.library.api.ljfl.bean;

/**
 * 可兑换商品: id, name and the points it costs.
 */
public class GetProductBean {
    private int id;
    private String name;
    /**
     * score is the points price; an absent key reads as 0.
     */
    private int score;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
