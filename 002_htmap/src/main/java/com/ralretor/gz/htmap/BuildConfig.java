package com.ralretor.gz.htmap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralretor.gz.htmap";
  public static final String BUILD_TYPE = "release";
}
