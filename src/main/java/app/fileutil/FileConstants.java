/*
 * Shared file constants: the platform path separator, and UTF-8, which also serves as the default
 * charset.
 */
package app.fileutil;

import java.io.File;
import java.nio.charset.Charset;

/**
 * This class contains shared file constants.
 */
public abstract class FileConstants {

  public static final String fileSeparator = File.separator;
  public static final Charset utf8 = Charset.forName("UTF-8");
  public static final Charset defaultCharset = utf8;

}
