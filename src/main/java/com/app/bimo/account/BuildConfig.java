package com.app.bimo.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.bimo.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.1";
  // Field from default config.
  public static final String HOST = "https://api.novel.example/";
  // Field from default config.
  public static final String HTML_HOST = "https://h5.novel.example";
}
