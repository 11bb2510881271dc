package com.app.bimo.base.eventdata;

/** Posted on RxBus when a device login failed or was refused. */
public class ErrorGetUserInfo {
}
