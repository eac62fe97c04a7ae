package filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Interface for filtering files/directories by file and name.
 */
public interface FileAndNameFilter extends FileFilter, FilenameFilter {

    /**
     * Shared zero-length array, so an empty result can be returned without allocating a new array
     * each time.
     */
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * See {@link FileFilter} documentation
     *
     * @param pathname
     *            The pathname of the file/directory.
     * @return The filter accept or not the file/directory.
     */
    @Override
    boolean accept(File pathname);

    /**
     * See {@link FilenameFilter} documentation
     *
     * @param dir
     *            The base directory.
     * @param name
     *            The name of the file/directory.
     * @return The filter accept or not the file/directory.
     */
    @Override
    boolean accept(File dir, String name);
}
