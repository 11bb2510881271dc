/*
 * Groups one chapter-unlock option for display: a bundle size, the original and discounted
 * book-coin prices, a discount value with its text, and the chapter count from the HTTP response.
 * getUnlockMeal returns a list of these and getUnlockMoney returns one. Every field is a plain
 * stored value; the discounted price is not computed from the discount here.
 */
package com.app.bimo.read.mvp.model.entiy;

/**
 * 展示解锁数据整合
 */
public class UnLockData {

    //套餐
    private int num;
    //原价书币数
    private int bookCoin;
    //折后书币数
    private int afterDiscountBookCoin;
    //折扣
    private double discount;
    //折扣文案
    private String discountName;
    //http请求返回数据---套餐总点
    private int unlockChapterNum;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(int bookCoin) {
        this.bookCoin = bookCoin;
    }

    public int getAfterDiscountBookCoin() {
        return afterDiscountBookCoin;
    }

    public void setAfterDiscountBookCoin(int afterDiscountBookCoin) {
        this.afterDiscountBookCoin = afterDiscountBookCoin;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public int getUnlockChapterNum() {
        return unlockChapterNum;
    }

    public void setUnlockChapterNum(int unlockChapterNum) {
        this.unlockChapterNum = unlockChapterNum;
    }
}
