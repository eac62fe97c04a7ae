/*
 * Represents one practice word entry on top of WordEntryBase, adding a note, a type, a local image
 * path and an info record. Setters turn null into empty strings and most of them also trim, while
 * getInfo, getMean and getPro replace a null field with an empty string on first read. The info
 * record is split on semicolons and is only read when it has at least seven parts: part 2 is the
 * English example, part 5 names the image and the last part names its folder. Image lookup tries
 * its sources in a fixed order, and sound calls pick a UK or US variant from a shared accent flag.
 */
package com.libs.entry;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.RequestThrottle;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public class WordEntryPractice extends WordEntryBase {
    public static final String TAG = "WordEntryPractice";
    private static final long serialVersionUID = 1;
    /**
     * Semicolon-separated record; getExample_en, getImgVipFile and getPathImageLoader read parts
     * of it.
     */
    protected String info = "";
    protected String note = "";
    /**
     * Absolute local file path; when non-empty it is chosen before every other image source.
     */
    protected String img = "";
    protected int type = 0;
    /**
     * A value of 1 or lower selects the word-based image link in getImgPath_IncOnline; higher
     * values take the other URL.
     */
    public int ver = 1;
    protected int num_delta = 0;

    public WordEntryPractice() {
    }

    /**
     * Assigns fields directly, so unlike the setters a null or untrimmed string is stored as
     * given.
     */
    public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type) {
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = favorite;
        this.type = type;
    }

    public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type, int cate_id) {
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = favorite;
        this.type = type;
        this.cate_id = cate_id;
    }

    /**
     * Copies every listed field, including ver and num_delta, which no setter changes; sharing the
     * string references is harmless because Java strings are immutable.
     */
    public WordEntryPractice(WordEntryPractice entry) {
        this.ver = entry.ver;
        this.num_delta = entry.num_delta;
        this.id = entry.getId();
        this.word = entry.getWord();
        this.pro = entry.getPro();
        this.info = entry.getInfo();
        this.mean = entry.getMean();
        this.note = entry.getNote();
        this.favorite = entry.isFavorite();
        this.type = entry.getType();
        this.cate_id = entry.getCate_id();
        this.lesson_id = entry.getLesson_id();
        this.img = entry.getImg();
    }

    public void setNote(String note) {
        this.note = note == null ? "" : note;
        this.note = this.note.trim();
    }

    @Override
    public void setPro(String pro) {
        // An empty bracket pair "[]" counts as no pronunciation, so both it and null become an
        // empty string before trimming.
        if (pro == null || pro.equals("[]")) {
            pro = "";
        }
        this.pro = pro;
        this.pro = this.pro.trim();
    }

    @Override
    public void setWord(String word) {
        // Unlike note, info and pro, the word is not trimmed.
        if (word == null) {
            word = "";
        }
        this.word = word;
    }

    /**
     * Returns an empty string for a null note without storing it, whereas getInfo, getMean and
     * getPro write the empty string back into the field.
     */
    public String getNote() {
        if (this.note == null) {
            return "";
        }
        return this.note;
    }

    public String getInfo() {
        if (this.info == null) {
            this.info = "";
        }
        return this.info;
    }

    public void setInfo(String info) {
        if (info == null) {
            info = "";
        }
        this.info = info;
        this.info = this.info.trim();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String getMean() {
        if (this.mean == null) {
            this.mean = "";
        }
        return this.mean;
    }

    @Override
    public String getPro() {
        if (this.pro == null) {
            this.pro = "";
        }
        return this.pro;
    }

    public String getProAndTypeForDisplay() {
        // Reads the field directly, so pro must be non-null here. Type suffixes are stripped, so
        // "n, v1" becomes "n".
        String strPro = this.pro.replace(", v2", "").replace(", n2", "").replace(", v1", "").replace(", n1", "");
        // Idiom suffixes are only searched for when the text contains "idiom"; for example "adj,
        // idiom_adj" becomes "adj".
        if (strPro.contains("idiom")) {
            strPro = strPro.replace(", idiom_v2", "").replace(", idiom_n2", "").replace(", idiom_v1", "").replace(", idiom_n1", "").replace(", idiom_v", "").replace(", idiom_n", "").replace(", idiom_adj", "").replace(", idiom_adv", "");
        }
        return strPro.trim();
    }

    /**
     * Hides the word in both texts so they can serve as a clue. With word "run", mean "to run
     * fast" and note "verb", the result is "[verb]" on one line and "to ... fast" on the next.
     */
    public String getMeanNote() {
        if (this.mean == null) {
            this.mean = "";
        }
        if (this.note == null) {
            this.note = "";
        }
        String maskedMean = this.mean.replace(this.word, "...");
        String maskedNote = this.note.replace(this.word, "...");
        // No note gives just the masked meaning; a note longer than 30 characters is returned
        // alone, without the meaning.
        if (maskedNote.equals("")) {
            return maskedMean;
        }
        if (maskedNote.length() > 30) {
            return maskedNote;
        }
        return "[" + maskedNote + "]\n" + maskedMean;
    }

    public String getExample_en() {
        String info = this.info;
        if (info == null) {
            return null;
        }
        // String.split drops trailing empty parts, so a record ending in empty fields can fall
        // under seven parts and yield null. For "a;b;c;d;e;f;g" the result is "c".
        String[] infos = info.split(";");
        if (infos.length < 7) {
            return null;
        }
        return infos[2];
    }

    public String getDisplayWord() {
        // Underscores are removed for display, so "look_up" shows as "lookup".
        return this.word.replace("_", "");
    }

    /**
     * Looks under "vip/<folder>/images" for a file named by the hash of the image name, with the
     * folder taken from the last info part; returns null for a record under seven parts.
     */
    private File getImgVipFile(Context context) {
        String info = getInfo();
        String[] infos = info.split(";");
        if (infos.length < 7) {
            return null;
        }
        String imageName = infos[5];
        String hash = AppUtils.getImageHash(imageName);
        String folder = infos[infos.length - 1];
        return ImageLoader.findExistingFile(context, "vip" + File.separator + folder + File.separator + "images", hash);
    }

    /**
     * Same lookup as getImgVipFile, returned as a file URI string, or null when info is null, too
     * short or the file is absent.
     */
    private String getPathImageLoader(Context context) {
        if (this.info == null) {
            return null;
        }
        String[] infos = this.info.split(";");
        if (infos.length < 7) {
            return null;
        }
        String imageName = infos[5];
        String hash = AppUtils.getImageHash(imageName);
        String folder = infos[infos.length - 1];
        File file = ImageLoader.findExistingFile(context, "vip" + File.separator + folder + File.separator + "images", hash);
        if (file != null) {
            return "file://" + file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Tries sources in order: the stored img path, the local vip image, then, only when
     * incLoadOnline is true, a remote URL; otherwise a bundled drawable is returned.
     */
    public String getImgPath_IncOnline(boolean incLoadOnline, Context context, int screenWidth, boolean isKidMode) {
        if (this.img != null && !this.img.equals("")) {
            return "file://" + this.img;
        }
        File imgVip = getImgVipFile(context);
        if (imgVip != null) {
            return "file://" + imgVip.getAbsolutePath();
        }
        if (incLoadOnline) {
            String urlImagePath = getPathImageLoader(context);
            // When a local vip path resolves but the device has no network, a bundled drawable is
            // returned instead of a remote link.
            if (urlImagePath != null && !urlImagePath.equals("") && !AppUtils.isNetworkAvailable(context)) {
                return "drawable://2131231060";
            }
            if (this.ver <= 1) {
                // The word is URI-encoded and kid is 1 or 0 from isKidMode; a positive screenWidth
                // adds a width parameter, so 720 appends "&w=720".
                String link = "https://audio.wordbook.example/v1/word/view-image?w=400&word=" + Uri.encode(getWord()) + "&kid=" + (isKidMode ? 1 : 0);
                if (screenWidth > 0) {
                    return link + "&w=" + screenWidth;
                }
                return link;
            }
            AppUtils.md5Hex("2" + this.word + "img");
            getCate_id();
            getLesson_id();
            return getImgUrlKalaDownload();
        }
        return "drawable://2131231164";
    }

    public void preLoadSound(Context cont, Handler handler) {
        // The UK accent flag of the RequestThrottle instance picks the UK or US variant;
        // playSoundOnlyHandler and playSoundOnly make the same choice.
        if (RequestThrottle.getInstance(cont).ukAccent) {
            preLoadSoundUK(cont, handler);
        } else {
            preLoadSoundUS(cont, handler);
        }
    }

    public void playSoundOnlyHandler(Context cont, Handler handler) {
        if (RequestThrottle.getInstance(cont).ukAccent) {
            playSoundOnlyHandlerUK(cont, handler);
        } else {
            playSoundOnlyHandlerUS(cont, handler);
        }
    }

    public boolean playSoundOnly(Context cont) {
        if (RequestThrottle.getInstance(cont).ukAccent) {
            return playSoundOnlyUK(cont);
        }
        return playSoundOnlyUS(cont);
    }

    public void addItselfToFavorite(Context context) {
    }

    public void playSoundOnlyHandlerUK(Context cont, Handler handler) {
    }

    public void playSoundOnlyHandlerUS(Context cont, Handler handler) {
    }

    /**
     * Returns false here, so playSoundOnly reports false for either accent unless a subclass
     * overrides these.
     */
    public boolean playSoundOnlyUK(Context cont) {
        return false;
    }

    public boolean playSoundOnlyUS(Context cont) {
        return false;
    }

    public void preLoadSoundUK(Context cont, Handler handler) {
        // Posts empty message 0 to the handler, and does nothing when no handler is given.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public void preLoadSoundUS(Context cont, Handler handler) {
    }
}
