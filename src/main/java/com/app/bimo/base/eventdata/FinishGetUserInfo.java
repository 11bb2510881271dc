package com.app.bimo.base.eventdata;

/** Posted on RxBus when a login has stored the user and its token. */
public class FinishGetUserInfo {
}
