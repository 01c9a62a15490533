package com.home.udianshijia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.overseas.bramenia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bramenia";
  public static final int VERSION_CODE = 21781;
  public static final String VERSION_NAME = "2.1.7.8.1";
  // Fields from product flavor: bramenia
  public static final String HTTP_API = "https://api.sample-video.example/";
}
