/*
 * Builds one lesson row by inflating its layout into itself, showing the lesson description and
 * loading a picture from the app assets. It then wires the play button to a ClickHandler of kind
 * 18. The player field is not set here.
 */
package app.speaking.ui;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.ClickHandler;
import com.libs.entry.EntryProLesson;
import com.dordalia.ActivityPro;

import java.io.IOException;
import java.io.InputStream;

public final class LessonItemView extends LinearLayout {
    public final ActivityPro activity;
    public final EntryProLesson lesson;
    public final TextView description;
    public MediaPlayer player;
    public LessonItemView(ActivityPro activity, EntryProLesson lesson){
        super(activity);
        this.activity = activity;
        this.lesson = lesson;
        // Inflating with this as the root attaches the children, so the findViewById calls below
        // find them.
        View.inflate(activity, R.layout.lesson_item_view, this);
        description = findViewById(R.id.lesson_item_description);
        description.setText(lesson.getDes());
        ImageView imageView = findViewById(R.id.lesson_item_image);
        // The path joins the category id and the order twice, with no separator: category 3 and
        // order 2 give img/322.png.
        String path = "img/"+lesson.getPhatamtienganh_cate_id() + lesson.getOrder()+lesson.getOrder()+".png";

        try {
            InputStream inputStream = activity.getAssets().open(path);

            Drawable img= Drawable.createFromStream(inputStream, null);

            imageView.setImageDrawable(img);
            inputStream.close();
        }catch (IOException ex){
            // No picture in the assets: the row shows without one and still plays.
        }
        ImageView play = findViewById(R.id.lesson_item_play);
        play.setOnClickListener(new ClickHandler(this, 18));


    }
}
