/*
 * Holds fixed build constants for a release build with debugging off: the application id, build
 * type, an empty flavor, the version code and name, and the SDK version.
 */
package com.netease.insightar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ArBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.insightar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 171;
  public static final String VERSION_NAME = "1.7.1";
  public static final String SDK_VERSION = "1.0";
}
