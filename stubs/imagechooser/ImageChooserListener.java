package imagechooser;

/** Stand-in for the image chooser library: the receiver of a chooser's results (AccountActivity). */
public interface ImageChooserListener {
    /** The chosen image, copied into the chooser's output folder (called on the worker's thread). */
    void onImageChosen(String filePath);
}
