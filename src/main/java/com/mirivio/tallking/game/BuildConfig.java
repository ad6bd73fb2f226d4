package com.mirivio.tallking.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bob2.talking.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "t016_gp_";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final String ADM_banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ADM_IDINTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ADM_REW_VIDEO = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final boolean ADS_INT_ENABLED = true;
  public static final String fANALYTIC = "YOUR_FLURRY_API_KEY";
  public static final String Notif_ID = "01016";
  public static final boolean IS_PRO = false;
  public static final String ImaProdaja = "Da";
}
