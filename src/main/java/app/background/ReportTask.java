/*
 * Runnable that, by kind, either sends a report through ImageLoader.sendReport or stores lines for
 * a looked-up word. Kinds 0, 1 and 2 build a message from text, details and device or debug
 * information and tag it MESS, EX or Unexpected. Any other kind checks the word against an online
 * dictionary page and, if the word is found, writes each non-empty line of details under a SOUND
 * node in Firebase Realtime Database.
 */
package app.background;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class ReportTask implements Runnable {
    public final Context context;
    public final String details;
    public final int kind;
    public final String text;

    public ReportTask(Context context, int kind, String text, String details) {
        this.kind = kind;
        this.text = text;
        this.details = details;
        this.context = context;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                String deviceInfo = "Android " + Build.VERSION.RELEASE + " " + AppUtils.getDeviceName();
                // Kind 0 sends details with a device line appended, and text is passed as the
                // report's second argument.
                String message = this.details + "\n" + deviceInfo;
                ImageLoader.sendReport(this.context, this.text, message, "MESS");
                return;
            }
            case 1: {
                String message = this.text + "\n" + AppUtils.buildDebugReport(this.context, this.details);
                // Kind 1 is the only kind that swallows a failing send. Kind 2 builds the same
                // message but lets any exception leave run.
                try {
                    ImageLoader.sendReport(this.context, this.details, message, "EX");
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                ImageLoader.sendReport(this.context, this.details,
                        this.text + "\n" + AppUtils.buildDebugReport(this.context, this.details), "Unexpected");
                return;
            }
            default: {
                String word = this.text;
                Context context = this.context;
                // Without a network connection, nothing is fetched or written.
                if (AppUtils.isNetworkAvailable(context)) {
                    // only plain letters, spaces and a few separators are looked up
                    for (char ch : word.toLowerCase(Locale.getDefault()).toCharArray()) {
                        // Any other character, such as a digit or an accented letter, ends the
                        // task before any network request is made.
                        if (!"abcdefghijklmnopqrstuvwxy\u00a0z -'\u2019_+".contains(String.valueOf(ch))) {
                            return;
                        }
                    }
                    String trimmed = word.trim();
                    // A word made only of whitespace stops here.
                    if (trimmed.isEmpty()) {
                        return;
                    }
                    String withoutSpaces = trimmed.replace(" ", "");
                    // at most two spaces
                    if (trimmed.length() - withoutSpaces.length() > 2) {
                        return;
                    }
                    // Spaces become hyphens in the page path, so 'take off' requests the page
                    // ending in take-off.
                    String page = AppUtils.fetchUrlContent("https://www.oxfordlearnersdictionaries.com/definition/english/"
                            + trimmed.replace(" ", "-"));
                    // An empty page or the site's not-found text means the word is unknown, and
                    // nothing is written.
                    if (!page.isEmpty() && !page.contains("Word not found in the dictionary") && !trimmed.isEmpty()) {
                        String sounds = this.details;
                        // Without details or a context there is nothing to store, so the task
                        // ends.
                        if (sounds != null && !sounds.equals("") && context != null) {
                            com.google.firebase.database.DatabaseReference node = com.google.firebase.database.FirebaseDatabase.getInstance()
                                    .getReference(AppUtils.getAppVersion(context).replace(".", "")).child("SOUND")
                                    .child(ImageLoader.sanitizeName("Oxford"));
                            // Lines are keyed 01, 02 and so on under the trimmed word, blank lines
                            // are skipped, and no completion listener is attached.
                            int index = 0;
                            for (String line : sounds.split("\n")) {
                                if (!line.equals("")) {
                                    index++;
                                    String key = String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(index)});
                                    node.child(trimmed).child(key).setValue(line, null);
                                }
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Defaults to kind 0, the report with a device line.
     */
    public ReportTask(Context context, String text, String details) {
        this.kind = 0;
        this.context = context;
        this.text = text;
        this.details = details;
    }
}
