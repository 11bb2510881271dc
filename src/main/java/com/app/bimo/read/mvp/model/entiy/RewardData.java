package com.app.bimo.read.mvp.model.entiy;

/**
 * The gifts a book has received.
 */
public class RewardData {
    // 收到的书币总数
    private int total;
    // 打赏次数
    private int count;

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }
}
