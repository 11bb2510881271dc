package com.app.bimo.read;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.bimo.read";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.1";
  public static final String HOST = "https://api.novelreader.example/";
  public static final String HTML_HOST = "https://h5.novelreader.example";
}
