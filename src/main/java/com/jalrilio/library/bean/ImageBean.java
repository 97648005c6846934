/*
 * Deprecated item bean that adds an image source to the click listener kept by BaseBean; mImgType
 * tells whether mImgUrl (IMG_TYPE_URL) or mImgResId (IMG_TYPE_RES) applies.
 */
package com.jalrilio.library.bean;

import android.view.View;

@Deprecated
public class ImageBean extends BaseBean {
    public static final int IMG_TYPE_URL = 1;
    public static final int IMG_TYPE_RES = 2;
    private int mImgType;
    private String mImgUrl;
    private int mImgResId = -1;

    /**
     * Both sources are stored as passed; nothing checks them against imgType.
     */
    public ImageBean(View.OnClickListener listener, int imgType, String imgUrl, int imgResId) {
        super(listener);
        mImgType = imgType;
        mImgUrl = imgUrl;
        mImgResId = imgResId;
    }

    public int getImgType() {
        return mImgType;
    }

    public void setImgType(int imgType) {
        mImgType = imgType;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public void setImgResId(int imgResId) {
        mImgResId = imgResId;
    }
}
