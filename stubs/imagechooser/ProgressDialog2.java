package imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the image chooser library's manager: made with request code 291 it opens the
 * gallery picker, with 294 the camera, for the activity's onActivityResult; chosen images are
 * copied into outputFolder by UploadTask.
 */
public final class ProgressDialog2 {
    public final Object activity;
    public final int chooserType;
    public Object filePath;
    public Object outputFolder;
    public ImageChooserListener listener;

    public ProgressDialog2(Activity activity, int chooserType) {
        this.activity = activity;
        this.chooserType = chooserType;
        File dir = activity.getExternalFilesDir("avatar");
        if (dir == null) dir = new File(activity.getFilesDir(), "avatar");
        dir.mkdirs();
        this.outputFolder = dir.getAbsolutePath();
        Intent intent;
        if (chooserType == 291) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        } else {
            filePath = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        try {
            activity.startActivityForResult(intent, chooserType);
        } catch (Exception e) {
            reportError(e.toString());
        }
    }

    public void reportError(String reason) {
        Log.e("ImageChooser", reason);
    }
}
