package com.app.bimo.read.mvp.model.entiy;

/**
 * The discounts for buying chapters in bulk.
 */
public class DiscountsResult {
}
