package triad.amazon.adoreASM;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "triad.amazon.adoreASM";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.23";
  public static final int VERSION_CODE = 23;
}
