package com.app.bimo.read.mvp.model.entiy;

/**
 * The gifts a book has received.
 */
public class RewardData {
}
