package com.app.bimo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.bimo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XiaomiStore";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.1";
}
