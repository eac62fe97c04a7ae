package app.fileutil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that start with the given prefix followed by a dot.
 */
public final class PrefixFilenameFilter implements FilenameFilter {

  public final String prefix;

  public PrefixFilenameFilter(String prefix) {
	this.prefix = prefix;
  }

  @Override
  public final boolean accept(File dir, String name) {
	// For example, prefix "log" accepts "log.txt" and "log.1" but not "logs.txt" or "log". The
	// directory is ignored.
	return name.startsWith(prefix + ".");
  }

}
