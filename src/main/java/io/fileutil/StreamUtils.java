/*
 * Copies a file stream to an output stream through an 8192-byte buffer until read returns -1,
 * leaving both streams open and unflushed; read and write errors propagate as IOException.
 */
package io.fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class StreamUtils {
    public static final int ZERO = 0;

    static {
        final char SYSTEM_SEPARATOR = File.separatorChar;
        System.lineSeparator();
    }

    public static void copy(final FileInputStream input, final OutputStream output)
        throws IOException {
        final byte[] buffer = new byte[8192];
        int n;
        while (-1 != (n = input.read(buffer))) {
            // Only the n bytes just read are written, so short reads are handled.
            output.write(buffer, ZERO, n);
        }
    }

}
