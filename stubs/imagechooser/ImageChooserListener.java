package imagechooser;

/** Stand-in for the image chooser library: the receiver of a chooser's results (AccountActivity). */
public interface ImageChooserListener {
}
