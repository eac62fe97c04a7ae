package imagechooser;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the image chooser library's worker: copies the chosen image into the output folder and hands the copy to the chooser's listener. */
public final class UploadTask extends Thread {
    public final String filePath;
    public final String outputFolder;
    public ProgressDialog2 chooser;
    public Context context;

    public UploadTask(String filePath, String outputFolder) {
        this.filePath = filePath;
        this.outputFolder = outputFolder;
    }

    @Override
    public void run() {
        if (filePath == null || outputFolder == null) {
            if (chooser != null) chooser.reportError("Nothing to copy");
            return;
        }
        File out = new File(outputFolder, "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = filePath.startsWith("content:") && context != null
                ? context.getContentResolver().openInputStream(Uri.parse(filePath))
                : new FileInputStream(filePath);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
        } catch (Exception e) {
            if (chooser != null) chooser.reportError(e.toString());
            return;
        }
        if (chooser != null && chooser.listener != null) chooser.listener.onImageChosen(out.getAbsolutePath());
    }
}
