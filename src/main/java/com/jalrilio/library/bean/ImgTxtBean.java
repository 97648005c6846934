/*
 * Mutable holder pairing an image resource id with a text label, with plain getters and setters.
 */
package com.jalrilio.library.bean;

public class ImgTxtBean {
    private int mImgResId;
    private String mTxt;

    public ImgTxtBean(int imgResId, String txt) {
        mImgResId = imgResId;
        mTxt = txt;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public void setImgResId(int imgResId) {
        mImgResId = imgResId;
    }

    public String getTxt() {
        return mTxt;
    }

    public void setTxt(String txt) {
        mTxt = txt;
    }
}
