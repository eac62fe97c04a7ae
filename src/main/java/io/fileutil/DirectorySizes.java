/*
 * Sums file sizes under a directory tree. sizeOf checks that the path exists and is a directory,
 * then hands it to sizeOfDirectory, which recurses into subdirectories and adds each other entry's
 * length.
 */
package io.fileutil;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Objects;

public abstract class DirectorySizes {
    public static final File[] EMPTY_FILE_ARRAY = new File[0];

    static {
        // the products are computed but not kept
        final BigInteger oneKilobyte = BigInteger.valueOf(1024L);
        oneKilobyte.multiply(oneKilobyte.multiply(oneKilobyte.multiply(oneKilobyte.multiply(oneKilobyte.multiply(oneKilobyte)))));
        oneKilobyte.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
    }

    public static long sizeOf(final File file) {
        if (!file.exists()) {
            final String message = file + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (file.isDirectory()) {
            return sizeOfDirectory(file);
        }
        // Any existing path that is not a directory, a plain file included, ends here.
        throw new IllegalArgumentException(file + " is not a directory");
    }

    public static long sizeOfDirectory(final File directory) {
        final File[] files = directory.listFiles();
        if (files == null) { // null if not a directory or on an I/O error
            return 0L;
        }
        long size = 0;

        for (final File file : files) {
            Objects.requireNonNull(file, "file");
            // Symbolic links are skipped, so a link to a directory adds nothing and cannot lead
            // the recursion round a cycle.
            if (!Files.isSymbolicLink(file.toPath())) {
                size += file.isDirectory() ? sizeOfDirectory(file) : file.length();
                // A negative sum means the long total overflowed; the loop stops and returns it,
                // and a parent call adds it as that subtree's size.
                if (size < 0) {
                    break;
                }
            }
        }

        return size;
    }

}
