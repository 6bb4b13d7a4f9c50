package midevex.com.carepleuser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "midevex.com.carepleuser";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.9.54";
  public static final int VERSION_CODE = 1954;
  public static final Boolean PRINT_LOG = false;
  public static final String SERVER_URL = "https://www.service.example/";
}
