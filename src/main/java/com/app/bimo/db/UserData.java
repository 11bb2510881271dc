/*
 * Holds the signed-in user's profile and balances as a plain bean. UserHelper keeps it as the
 * single row of USER_DATA through UserDataDao, deleting every row before each saveUser insert.
 * Each getter and setter passes its field through unchanged, and getBookCoinInt gives the
 * whole-coin view of bookCoin.
 */
package com.app.bimo.db;

public class UserData {
    private String nickname;
    private int sex;
    private String avatar;
    private String mobile;
    private int wechat;
    private int qq;
    private int weibo;
    private int taobao;
    /**
     * Kept as a double with its fraction; only getBookCoinInt reduces it to whole coins.
     */
    private double bookCoin;
    /**
     * money is a double too and is not rounded here; unlike bookCoin it has no whole-number
     * getter.
     */
    private double money;
    private int coupon;
    private int channel;
    private int isVip;
    private int type;
    private String vipTips;
    private String uuid;

    public UserData() {
    }

    /**
     * Takes all sixteen fields in declaration order, which any caller building a user must follow
     * exactly.
     */
    public UserData(String nickname, int sex, String avatar, String mobile, int wechat, int qq, int weibo, int taobao, double bookCoin, double money, int coupon, int channel, int isVip, int type, String vipTips, String uuid) {
        this.nickname = nickname;
        this.sex = sex;
        this.avatar = avatar;
        this.mobile = mobile;
        this.wechat = wechat;
        this.qq = qq;
        this.weibo = weibo;
        this.taobao = taobao;
        this.bookCoin = bookCoin;
        this.money = money;
        this.coupon = coupon;
        this.channel = channel;
        this.isVip = isVip;
        this.type = type;
        this.vipTips = vipTips;
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWeibo() {
        return weibo;
    }

    public void setWeibo(int weibo) {
        this.weibo = weibo;
    }

    public int getTaobao() {
        return taobao;
    }

    public void setTaobao(int taobao) {
        this.taobao = taobao;
    }

    public double getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVipTips() {
        return vipTips;
    }

    public void setVipTips(String vipTips) {
        this.vipTips = vipTips;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The coin balance as shown and compared: the whole coins of bookCoin.
     */
    public int getBookCoinInt() {
        // The cast drops the fraction toward zero: 12.9 becomes 12 and -0.5 becomes 0. A balance
        // above Integer.MAX_VALUE gives Integer.MAX_VALUE and NaN gives 0, so the call does not
        // throw.
        return (int) bookCoin;
    }
}
