/*
 * Data model for the coupon reply. It adds to BaseBean's code and message a nested record with the
 * coupon's id, activity title, holder name, phone and visit time, each read and set through plain
 * accessors.
 */
package com.valravo.moderncityhelper.domain;

/**
 * The coupon query reply; data holds the coupon on success.
 */
public class CodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a CodeBean instance. Its fields stay at
     * their defaults (0 or null) unless set.
     */
    public static class DataBean {
        private int id;
        private String activity_title;
        private String name;
        private String phone;
        /**
         * The visit time is kept as the raw string; nothing here parses or checks it.
         */
        private String visit_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getVisit_time() {
            return visit_time;
        }

        public void setVisit_time(String visit_time) {
            this.visit_time = visit_time;
        }
    }
}
