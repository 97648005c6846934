/*
 * Plain mutable holder for one classification response. The top level carries request and host
 * ids, a code, a message, a recommend string and a DataBean. DataBean carries a sensitive flag and
 * a list of ElementsBean entries, each pairing a rubbish name and a category name with two double
 * scores. No method does more than store or return a field, so every value is exactly what the
 * last setter call put in, or the Java default if no setter was called.
 */
package com.jalrilio.library.api.garbage.bean;

import java.util.List;

public class AliRubbishBean {

    private String RequestId;
    /**
     * Data stays null until setData is called, so callers must check it before reading Sensitive
     * or Elements from it.
     */
    private DataBean Data;
    private String HostId;
    private String Code;
    private String Message;
    private String Recommend;


    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getHostId() {
        return HostId;
    }

    public void setHostId(String HostId) {
        this.HostId = HostId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String recommend) {
        Recommend = recommend;
    }

    public static class DataBean {

        /**
         * Sensitive reads as false when it was never set, so an unset flag looks the same as an
         * explicit false.
         */
        private boolean Sensitive;
        /**
         * Elements is null until set, and the getter returns the stored list itself rather than a
         * copy, so edits made through the returned list change this bean.
         */
        private List<ElementsBean> Elements;

        public boolean isSensitive() {
            return Sensitive;
        }

        public void setSensitive(boolean Sensitive) {
            this.Sensitive = Sensitive;
        }

        public List<ElementsBean> getElements() {
            return Elements;
        }

        public void setElements(List<ElementsBean> Elements) {
            this.Elements = Elements;
        }

        public static class ElementsBean {

            private String Rubbish;
            private String Category;
            /**
             * Both scores default to 0.0 when never set, so a missing score cannot be told apart
             * from a real score of zero.
             */
            private double CategoryScore;
            private double RubbishScore;




            public String getRubbish() {
                return Rubbish;
            }

            public void setRubbish(String Rubbish) {
                this.Rubbish = Rubbish;
            }

            public String getCategory() {
                return Category;
            }

            public void setCategory(String Category) {
                this.Category = Category;
            }

            public double getCategoryScore() {
                return CategoryScore;
            }

            public void setCategoryScore(double CategoryScore) {
                this.CategoryScore = CategoryScore;
            }

            public double getRubbishScore() {
                return RubbishScore;
            }

            public void setRubbishScore(double RubbishScore) {
                this.RubbishScore = RubbishScore;
            }
        }
    }


}
