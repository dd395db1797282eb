package and.ixriza.war.ar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "and.ixriza.war.ar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorARPublish";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "1.6.5";
}
