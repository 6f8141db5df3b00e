package com.zenravio.inventory;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenravio.inventorymanager";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2";
  public static final int VERSION_CODE = 3;
}
