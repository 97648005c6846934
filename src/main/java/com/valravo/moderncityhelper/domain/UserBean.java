/*
 * Models a user-info response as plain serializable data: an outer object with status, msg and a
 * DataBean payload, which holds profile fields, a nested OrderStatusNumBean of order figures and a
 * list of SwitchUserInfoBean entries. Every class here only stores values through getters and
 * setters, with no checks, defaults or conversions, so nulls and zeros pass through unchanged. All
 * four classes implement Serializable and declare no serialVersionUID, so the JVM derives one from
 * each class's structure. Adding, removing or retyping a field therefore breaks reading instances
 * serialized before the change.
 */
package com.valravo.moderncityhelper.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here ties the presence of data to status or msg, so a given status value says nothing by
 * itself about whether getData() returns null.
 */
public class UserBean implements Serializable{

    /**
     * Null until set, so callers reading DataBean fields through getData() need a null check
     * first.
     */
    private DataBean data;
    private String msg;
    /**
     * A primitive int, so an absent value reads as 0 and cannot be told apart from a real 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Must be Serializable because UserBean holds it as a field; serializing a UserBean whose data
     * referred to a non-serializable object would throw NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private String addres;
        /**
         * A boolean here, while SwitchUserInfoBean stores adminid as an int, so moving a value
         * between the two classes needs an explicit conversion.
         */
        private boolean adminid;
        private String avatar;
        /**
         * birthday, like spread_time and yesterDay below, is a plain int with no date type or unit
         * attached, and reads 0 when never set.
         */
        private int birthday;
        private String broken_commission;
        /**
         * brokerage_price, extractPrice, now_money and promoter_price are Strings while
         * extractTotalPrice is an int, so any arithmetic on the String ones needs parsing that
         * copes with null or non-numeric text.
         */
        private String brokerage_price;
        private String card_id;
        /**
         * commissionCount is a String although couponCount just below is an int; changing either
         * type changes both its accessors and the serialized form.
         */
        private String commissionCount;
        private int couponCount;
        private String extractPrice;
        private int extractTotalPrice;
        private int group_id;
        private String integral;
        private int is_promoter;
        private int level;
        private int like;
        private String login_type;
        private String nickname;
        private int notice;
        private String now_money;
        /**
         * Stays null unless set, and getOrderStatusNum() hands back this same instance, so reading
         * its figures needs a second null check after the one on data.
         */
        private OrderStatusNumBean orderStatusNum;
        /**
         * orderStatusSum is a String kept apart from OrderStatusNumBean.sum_price; no code here
         * keeps the two in step.
         */
        private String orderStatusSum;
        private int partner_id;
        private int pay_count;
        private String phone;
        private String promoter_price;
        private String real_name;
        /**
         * recharge and recharge_switch are ints rather than booleans, unlike vip and adminid, so
         * their getters return the raw numbers as stored.
         */
        private int recharge;
        private int recharge_switch;
        private int sign_num;
        private int spread_count;
        private int spread_time;
        private int spread_uid;
        private int statu;
        /**
         * uid defaults to 0, so an unset bean and a uid of 0 look the same.
         */
        private int uid;
        private String user_type;
        /**
         * Defaults to false, which isVip() cannot tell apart from an explicit false.
         */
        private boolean vip;
        private int yesterDay;
        /**
         * Null until set, so a getSwitchUserInfo() result needs a null check before iterating.
         */
        private List<SwitchUserInfoBean> switchUserInfo;
        /**
         * tx_user_sign and tx_sign_end_time are both Strings, so the end time is held as text and
         * any comparison against a clock needs the caller to parse it first.
         */
        private String tx_user_sign;
        private String tx_sign_end_time;

        public String getTx_user_sign() {
            return tx_user_sign;
        }

        public void setTx_user_sign(String tx_user_sign) {
            this.tx_user_sign = tx_user_sign;
        }

        public String getTx_sign_end_time() {
            return tx_sign_end_time;
        }

        public void setTx_sign_end_time(String tx_sign_end_time) {
            this.tx_sign_end_time = tx_sign_end_time;
        }

        public String getAddres() {
            return addres;
        }

        public void setAddres(String addres) {
            this.addres = addres;
        }

        /**
         * The boolean getter uses the is prefix, unlike the int-returning getAdminid in
         * SwitchUserInfoBean.
         */
        public boolean isAdminid() {
            return adminid;
        }

        public void setAdminid(boolean adminid) {
            this.adminid = adminid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public String getBroken_commission() {
            return broken_commission;
        }

        public void setBroken_commission(String broken_commission) {
            this.broken_commission = broken_commission;
        }

        public String getBrokerage_price() {
            return brokerage_price;
        }

        public void setBrokerage_price(String brokerage_price) {
            this.brokerage_price = brokerage_price;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCommissionCount() {
            return commissionCount;
        }

        public void setCommissionCount(String commissionCount) {
            this.commissionCount = commissionCount;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public String getExtractPrice() {
            return extractPrice;
        }

        public void setExtractPrice(String extractPrice) {
            this.extractPrice = extractPrice;
        }

        public int getExtractTotalPrice() {
            return extractTotalPrice;
        }

        public void setExtractTotalPrice(int extractTotalPrice) {
            this.extractTotalPrice = extractTotalPrice;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getIs_promoter() {
            return is_promoter;
        }

        public void setIs_promoter(int is_promoter) {
            this.is_promoter = is_promoter;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getLogin_type() {
            return login_type;
        }

        public void setLogin_type(String login_type) {
            this.login_type = login_type;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public String getNow_money() {
            return now_money;
        }

        public void setNow_money(String now_money) {
            this.now_money = now_money;
        }

        /**
         * Returns the stored reference, so a setter called on the result changes this DataBean's
         * figures too.
         */
        public OrderStatusNumBean getOrderStatusNum() {
            return orderStatusNum;
        }

        public void setOrderStatusNum(OrderStatusNumBean orderStatusNum) {
            this.orderStatusNum = orderStatusNum;
        }

        public String getOrderStatusSum() {
            return orderStatusSum;
        }

        public void setOrderStatusSum(String orderStatusSum) {
            this.orderStatusSum = orderStatusSum;
        }

        public int getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public int getPay_count() {
            return pay_count;
        }

        public void setPay_count(int pay_count) {
            this.pay_count = pay_count;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPromoter_price() {
            return promoter_price;
        }

        public void setPromoter_price(String promoter_price) {
            this.promoter_price = promoter_price;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public int getRecharge_switch() {
            return recharge_switch;
        }

        public void setRecharge_switch(int recharge_switch) {
            this.recharge_switch = recharge_switch;
        }

        public int getSign_num() {
            return sign_num;
        }

        public void setSign_num(int sign_num) {
            this.sign_num = sign_num;
        }

        public int getSpread_count() {
            return spread_count;
        }

        public void setSpread_count(int spread_count) {
            this.spread_count = spread_count;
        }

        public int getSpread_time() {
            return spread_time;
        }

        public void setSpread_time(int spread_time) {
            this.spread_time = spread_time;
        }

        public int getSpread_uid() {
            return spread_uid;
        }

        public void setSpread_uid(int spread_uid) {
            this.spread_uid = spread_uid;
        }

        public int getStatu() {
            return statu;
        }

        public void setStatu(int statu) {
            this.statu = statu;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getYesterDay() {
            return yesterDay;
        }

        public void setYesterDay(int yesterDay) {
            this.yesterDay = yesterDay;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean directly.
         */
        public List<SwitchUserInfoBean> getSwitchUserInfo() {
            return switchUserInfo;
        }

        /**
         * Stores the caller's list reference as is; later changes the caller makes to that list
         * show up here.
         */
        public void setSwitchUserInfo(List<SwitchUserInfoBean> switchUserInfo) {
            this.switchUserInfo = switchUserInfo;
        }

        /**
         * Every field here is a String, even the counts, so comparing them as text misorders
         * numbers: "10".compareTo("9") is negative because '1' sorts before '9'. Parse with
         * Integer.parseInt first and guard against null.
         */
        public static class OrderStatusNumBean implements Serializable{

            private String complete_count;
            private String evaluated_count;
            /**
             * order_count is not derived from the other counts; no code here sums complete,
             * received, refund, unpaid or unshipped into it, so the values can disagree.
             */
            private String order_count;
            private String received_count;
            private String refund_count;
            /**
             * sum_price is a String like the counts, so a value such as "12.50" must go through
             * new BigDecimal or Double.parseDouble before any arithmetic.
             */
            private String sum_price;
            private String unpaid_count;
            private String unshipped_count;

            /**
             * Each getter returns the raw text, or null if never set; no empty-string or zero
             * default is applied.
             */
            public String getComplete_count() {
                return complete_count;
            }

            public void setComplete_count(String complete_count) {
                this.complete_count = complete_count;
            }

            public String getEvaluated_count() {
                return evaluated_count;
            }

            public void setEvaluated_count(String evaluated_count) {
                this.evaluated_count = evaluated_count;
            }

            public String getOrder_count() {
                return order_count;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            public String getReceived_count() {
                return received_count;
            }

            public void setReceived_count(String received_count) {
                this.received_count = received_count;
            }

            public String getRefund_count() {
                return refund_count;
            }

            public void setRefund_count(String refund_count) {
                this.refund_count = refund_count;
            }

            public String getSum_price() {
                return sum_price;
            }

            public void setSum_price(String sum_price) {
                this.sum_price = sum_price;
            }

            public String getUnpaid_count() {
                return unpaid_count;
            }

            public void setUnpaid_count(String unpaid_count) {
                this.unpaid_count = unpaid_count;
            }

            public String getUnshipped_count() {
                return unshipped_count;
            }

            public void setUnshipped_count(String unshipped_count) {
                this.unshipped_count = unshipped_count;
            }
        }

        /**
         * A list element holding a reduced set of user fields: it has no vip, orderStatusNum,
         * couponCount, recharge or switchUserInfo, and its adminid is an int instead of DataBean's
         * boolean. It is Serializable because it sits inside DataBean's list.
         */
        public static class SwitchUserInfoBean implements Serializable{

            private String addres;
            /**
             * An int, not a boolean, so getAdminid() returns the number as stored and callers
             * compare it themselves rather than read it as a flag as with DataBean.isAdminid().
             */
            private int adminid;
            private String avatar;
            private int birthday;
            private String brokerage_price;
            private String card_id;
            private int group_id;
            private String integral;
            private int is_promoter;
            private int level;
            private String login_type;
            private String nickname;
            /**
             * now_money and brokerage_price are Strings here too, matching DataBean's types for
             * the same names.
             */
            private String now_money;
            private int partner_id;
            private int pay_count;
            private String phone;
            private String real_name;
            private int sign_num;
            private int spread_count;
            private int spread_time;
            private int spread_uid;
            /**
             * Same int type as DataBean.uid, so an entry's uid can be compared with the outer
             * user's using ==; both read 0 when unset.
             */
            private int uid;
            private String user_type;

            public String getAddres() {
                return addres;
            }

            public void setAddres(String addres) {
                this.addres = addres;
            }

            public int getAdminid() {
                return adminid;
            }

            public void setAdminid(int adminid) {
                this.adminid = adminid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public String getBrokerage_price() {
                return brokerage_price;
            }

            public void setBrokerage_price(String brokerage_price) {
                this.brokerage_price = brokerage_price;
            }

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public int getIs_promoter() {
                return is_promoter;
            }

            public void setIs_promoter(int is_promoter) {
                this.is_promoter = is_promoter;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getLogin_type() {
                return login_type;
            }

            public void setLogin_type(String login_type) {
                this.login_type = login_type;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNow_money() {
                return now_money;
            }

            public void setNow_money(String now_money) {
                this.now_money = now_money;
            }

            public int getPartner_id() {
                return partner_id;
            }

            public void setPartner_id(int partner_id) {
                this.partner_id = partner_id;
            }

            public int getPay_count() {
                return pay_count;
            }

            public void setPay_count(int pay_count) {
                this.pay_count = pay_count;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getSign_num() {
                return sign_num;
            }

            public void setSign_num(int sign_num) {
                this.sign_num = sign_num;
            }

            public int getSpread_count() {
                return spread_count;
            }

            public void setSpread_count(int spread_count) {
                this.spread_count = spread_count;
            }

            public int getSpread_time() {
                return spread_time;
            }

            public void setSpread_time(int spread_time) {
                this.spread_time = spread_time;
            }

            public int getSpread_uid() {
                return spread_uid;
            }

            public void setSpread_uid(int spread_uid) {
                this.spread_uid = spread_uid;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            /**
             * user_type is a String here as in DataBean, so the two classes hold the same text
             * form for it.
             */
            public String getUser_type() {
                return user_type;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }
        }
    }
}
