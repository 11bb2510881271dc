/*
 * Holds one record returned by the recharge log, purchase history and recharge center lists in
 * UserService. A single class covers all three, so each endpoint fills only its own group of
 * fields: basic title, price and time; order and payment details; or book purchase details. The
 * rest stay at their defaults. Besides plain accessors, it derives display strings and a
 * whole-number price from the double fields.
 */
package com.app.bimo.user.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;

public class RechargeRecordData {
    private String title;
    private double price;
    private String description;
    private String createTime;
    private String subtitle;
    /**
     * Kept as an int from the server rather than a boolean; the class does not interpret its
     * value.
     */
    private int isFirst;
    private String payKey;

    private String rechargeid;
    private double orderPrice;
    private String payName;

    private String novelName;
    private int buyNum;
    private String cover;
    /**
     * Written only by setOrderPriceStr. getOrderPriceStr builds its text from orderPrice instead
     * of reading this field.
     */
    private int orderPriceStr;

    private int orderType;
    /**
     * Nested OtherResult holding extra data for the record. It is null unless it is set or filled
     * in.
     */
    private OtherResult extend;

    /**
     * Leaves every field at its default: null for objects and 0 for numbers.
     */
    public RechargeRecordData(){
    }

    /**
     * Fills only the four basic fields; the payment and book fields keep their defaults.
     */
    public RechargeRecordData(String title, double price, String description, String createTime){
        this.title = title;
        this.price = price;
        this.description = description;
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOrderPriceStr() {
        // Concatenation uses Double.toString, so 12.0 becomes "12.0" and 12.5 becomes "12.5"
        // before subZeroAndDot. Values of 10^7 or more turn into scientific form such as "1.0E7".
        return DataUtil.subZeroAndDot(orderPrice+"");
    }

    public String getPriceStr() {
        // Same conversion as getOrderPriceStr, but applied to price.
        return DataUtil.subZeroAndDot(price+"");
    }

    public int getBuyOrderPriceStr() {
        // The cast truncates toward zero, so 12.9 gives 12 and -0.5 gives 0. Values beyond int
        // range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) orderPrice;
    }

    public OtherResult getExtend() {
        return extend;
    }

    public void setOrderPriceStr(int orderPriceStr) {
        this.orderPriceStr = orderPriceStr;
    }

    public void setExtend(OtherResult extend) {
        this.extend = extend;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }
}
