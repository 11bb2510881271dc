package com.app.bimo.base.mvp;

/**
 * Model side of a page's MVP contract. The presenter calls onDestroy when its view is destroyed.
 */
public interface IModel {
    void onDestroy();
}
