package cn.fenvatec.kepu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.fenvatec.kepu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 10001;
  public static final String VERSION_NAME = "1.0.0.1";
  public static final String ABN = "example-bucket";
  public static final String ABU = "https://oss-cn-beijing.aliyuncs.com";
  public static final String BUILD_TIMESTAMP = "2019.02.15 22:49";
}
