/*
 * Downloads a file on a worker thread into a ".part" file beside the target named by the screen's
 * des, trying url2 only when url fails with code 1. On success the part file replaces the target;
 * when unzip is set, the archive is unpacked into the target's folder and then deleted. Progress
 * and the final code reach the screen through runOnUiThread, and the final callback is skipped
 * once the screen is finishing. The screen's des, url, url2 and unzip fields are read here, so
 * they must be set before run starts.
 */
package app.background;

import android.app.Activity;

import com.libs.common.ActivityDownloadLibs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The download worker of ActivityDownloadLibs: fetches url (then url2 when the first host fails)
 * into des, unzips it into des's folder when asked, and reports the result code to the screen.
 */
public final class DownloadHolder implements Runnable {
    public final Activity activity;

    public DownloadHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ActivityDownloadLibs screen = (ActivityDownloadLibs) activity;
        File target = new File(screen.des);
        File part = new File(target.getPath() + ".part");
        int code;
        File dir = target.getParentFile();
        if (dir != null) dir.mkdirs();
        try {
            // Creating and closing the part file empties any leftover content and fails early with
            // code 3 when the folder can't be written.
            new FileOutputStream(part).close();
            code = fetch(screen, screen.url, part);
            // Only code 1 tries url2; codes 2 and 3 keep their result. The second fetch overwrites
            // the same part file from its start.
            if (code == 1 && screen.url2 != null && !screen.url2.equals("")) {
                code = fetch(screen, screen.url2, part);
            }
        } catch (IOException e) {
            code = 3;
        }
        if (code == 200) {
            // The old target is removed first because renameTo may fail when the destination
            // exists; a failed rename turns success into code 3.
            target.delete();
            if (!part.renameTo(target)) code = 3;
        }
        // Runs on every path; after a successful rename the part file no longer exists, so this
        // only clears failed downloads.
        part.delete();
        if (code == 200 && screen.unzip) {
            code = unzip(target, target.getParentFile());
            // The archive is deleted whatever the unzip result was.
            target.delete();
        }
        // A closing screen gets no result callback.
        if (screen.isFinishing()) return;
        final int result = code;
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.onDownloadEnd(result);
            }
        });
    }

    /**
     * 200 when the whole file arrived, 1 when the host can't be reached or the transfer broke, 2
     * when the screen was closed meanwhile, 3 when the file can't be written.
     */
    private static int fetch(final ActivityDownloadLibs screen, String address, File out) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(config.WebHosts.resolve(address)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200, redirects included, counts as unreachable, so url2 may
            // still be tried.
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                return 1;
            }
            input = connection.getInputStream();
        } catch (IOException e) {
            if (connection != null) connection.disconnect();
            return 1;
        }
        // getContentLength returns -1 when the length is unknown, which turns off progress reports
        // below.
        long total = connection.getContentLength();
        OutputStream output;
        try {
            output = new FileOutputStream(out);
        } catch (IOException e) {
            connection.disconnect();
            return 3;
        }
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Closing the screen stops the copy with code 2; the finally block still closes
                // both streams and the connection.
                if (screen.isFinishing()) return 2;
                try {
                    output.write(buffer, 0, read);
                } catch (IOException e) {
                    return 3;
                }
                done += read;
                if (total > 0) {
                    // Example: 4096 of 8192 bytes gives 50. A report is posted only when the whole
                    // percent changes, so a download sends at most 101 reports.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        screen.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                screen.onProgress(percent);
                            }
                        });
                    }
                }
            }
            return 200;
        } catch (IOException e) {
            return 1;
        } finally {
            try {
                output.close();
                input.close();
            } catch (IOException ignored) {
            }
            connection.disconnect();
        }
    }

    /**
     * Unpacks every entry of zip under dir; 200 when done, 3 when a file can't be written, 1 when
     * the archive is broken.
     */
    private static int unzip(File zip, File dir) {
        ZipInputStream in;
        try {
            in = new ZipInputStream(new java.io.FileInputStream(zip));
        } catch (IOException e) {
            return 1;
        }
        byte[] buffer = new byte[8192];
        try {
            // The trailing separator keeps a sibling folder such as "out2" from passing the prefix
            // check meant for "out".
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(dir, entry.getName());
                // An entry may not leave the target folder.
                if (!f.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                OutputStream out;
                try {
                    out = new FileOutputStream(f);
                } catch (IOException e) {
                    return 3;
                }
                // Each read stops at the end of the current entry, so this loop copies one entry
                // and the outer loop moves to the next.
                int read;
                try {
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                } finally {
                    out.close();
                }
            }
            return 200;
        } catch (IOException e) {
            return 1;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
