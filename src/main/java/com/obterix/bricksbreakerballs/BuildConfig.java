package com.obterix.bricksbreakerballs;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.obterix.bricksbreakerballs";
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "3.6.1";
}
