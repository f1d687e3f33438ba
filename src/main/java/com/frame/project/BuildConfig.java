package com.frame.project;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evriria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "proRelease";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.6.2";
  public static final String PUBLISH_TIME = "";
}
