/*
 * Serves three list kinds from one BaseAdapter, chosen by type: 0 for class rows from an ArrayList
 * of ClassEntry, 1 for pronunciation cells from a String array, and 2 for practice results from a
 * copied ArrayList of WordEntryPractice. Every adapter method casts items according to type, so
 * items must match the type its constructor set. Class rows attach ActionClickListener,
 * SlideClickListener and DictionaryClickListener bound to this adapter. Those listeners call the
 * static resetSlide and requestWords here, and requestWords hands its result to
 * MessageResultHandler through a DataLoadTask.
 */
package app.ui2;


import com.obtato.english.vocabulary.R;
import app.background.AppUtils;
import app.task.DataLoadTask;
import app.suggest.ViewHolder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.obtato.english.vocabulary.entry.ClassEntry;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.libs.entry.WebserviceMess;
import com.libs.entry.WordEntryPractice;

import java.util.ArrayList;

public final class MultiTypeAdapter extends BaseAdapter {

    /** Static, so one value is shared by every instance; rows are inflated from the activity. */
    public static LayoutInflater entryInflater;
    /**
     * Set by the type 1 constructor from the application context; being static, each new type 1
     * adapter overwrites the value left by the previous one.
     */
    public static LayoutInflater pronounceInflater;

    /**
     * Fixed by the constructor; values other than 0 and 1 fall through to the practice-result code
     * in each method.
     */
    public final int   type;
    /**
     * An ArrayList of ClassEntry for type 0, a String array for type 1, or an ArrayList of
     * WordEntryPractice for type 2.
     */
    public Object items;
    /**
     * Context for inflating rows, reading resources and starting screens from the listeners. It is
     * cast to FragmentActivity, EnterPronounceActivity or AppCompatActivity depending on type.
     */
    public Activity activity;

    /**
     * Slides a class row back from its left offset to 0 over 500 ms, reverses the slide-back
     * transition on the arrow, and clears the entry's move flag. Callers are SlideClickListener,
     * when the row is already moved and for any mode other than 0.
     */
    public static void resetSlide(MultiTypeAdapter adapter,ClassEntry entry, ImageView slideArrow, LinearLayout slideLine ){
        Context context = adapter.activity;
        // The start offset is computed in floating point, then truncated to int. For example,
        // screen width 1080 and arrow width 101 give 1080 - 121.2 = 958.8, so the animation starts
        // at -958.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slideLine, "translationX", new float[]{ -(int) ((AppUtils.getScreenWidth(context)- (float)slideArrow.getWidth() *1.2)), 0.0F });
        objectAnimator.setDuration(500L);
        objectAnimator.start();
        // The resource must be a TransitionDrawable or the cast throws.
        TransitionDrawable transitionDrawable = (TransitionDrawable)context.getResources().getDrawable(R.drawable.class_slide_back_transition);
        transitionDrawable.setCrossFadeEnabled(true);
        slideArrow.setImageDrawable(transitionDrawable);
        ((TransitionDrawable)slideArrow.getDrawable()).reverseTransition(500);
        // Clearing the flag makes the next mode 0 slide click slide the row out again.
        entry.setMove(false);
    }

    /**
     * Starts a background load of every word in the class, delivered to a MessageResultHandler.
     * new Handler(callback) binds to the calling thread's Looper, so this must be called on a
     * thread that has one, as a click callback on the main thread does.
     */
    public static void requestWords(MultiTypeAdapter adapter,ClassEntry entry,boolean gamePlay){
        MessageResultHandler callback = new MessageResultHandler(adapter,entry,gamePlay);
        Handler handler = new Handler( callback);
        int  id = entry.getId();
        // Lesson id -1 asks DataLoadTask message 4 for the words of every lesson in the class.
        LessonEntry lesson = new LessonEntry();
        lesson.setId(-1);
        lesson.setCate_id(id);
        WebserviceMess mess = new WebserviceMess();
        // Message id 4 with the LessonEntry as data is what DataLoadTask receives; the class id
        // travels in cate_id.
        mess.setMessId(4);
        mess.setData(lesson);
        DataLoadTask task = new DataLoadTask(adapter.activity, handler, mess);
        // prepareProgress is called before the task is queued.
        task.prepareProgress();
        // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void finalize() throws Throwable {
        switch (type) {
            case 1:
                super.finalize();
                return;
            default:
                super.finalize();
        }
    }

    @Override
    public final int getCount() {
        switch (type) {
            case 0:
                return ((ArrayList<ClassEntry>)items).size();
            case 1:
                return ((String[])items).length;
            default:
        }
        // Only the practice-result kind tolerates null items, replacing it with an empty list so
        // the count is 0.
        if ((ArrayList<WordEntryPractice>)items == null)
            items = new ArrayList<WordEntryPractice>();
        return ((ArrayList<WordEntryPractice>)items).size();
    }

    @Override
    public final Object getItem(int position) {
        switch (type) {
            case 0:
                return ((ArrayList<ClassEntry>)items).get(position);
            case 1:
                return Integer.valueOf(position);
            default:
        }
        if (position < 0 || position > ((ArrayList<WordEntryPractice>)items).size() - 1)
            return null;
        return ((ArrayList<WordEntryPractice>)items).get(position);
    }

    @Override
    public final long getItemId(int position) {
        switch (type) {
            case 0:
                return position;
            case 1:
                return position;
            default:
        }
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Resources resources;
        View view;
        ViewHolder viewHolder;
        switch (type) {
            case 0:
                ClassEntry classEntry = ((ArrayList<ClassEntry>)items).get(position);
                // A recycled convertView is reused as is, so every widget below is reset on each
                // bind.
                if (convertView == null)
                    view = LayoutInflater.from(activity).inflate(R.layout.item_class_row, null);
                else
                    view = convertView;
                LinearLayout slideLine = (LinearLayout)view.findViewById(R.id.class_slide_line);
                TextView entryText = (TextView)view.findViewById(R.id.class_title);
                TextView number = (TextView)view.findViewById(R.id.class_number);
                ImageView slideImage = (ImageView)view.findViewById(R.id.class_slide_image);
                ImageView slideArrow = (ImageView)view.findViewById(R.id.class_slide_arrow);
                ImageView leftDictionary = (ImageView)view.findViewById(R.id.class_left_dictionary);
                ImageView rightDictionary = (ImageView)view.findViewById(R.id.class_right_dictionary);
                LinearLayout leftAction = (LinearLayout)view.findViewById(R.id.class_left_action);
                LinearLayout rightAction = (LinearLayout)view.findViewById(R.id.class_right_action);
                LinearLayout centerAction = (LinearLayout)view.findViewById(R.id.class_center_action);
                NumberProgressBar progressBar = (NumberProgressBar)view.findViewById(R.id.class_progress);
                ImageView imageDone = (ImageView)view.findViewById(R.id.class_done);
                // For type 0 the activity must be a FragmentActivity.
                resources = ((FragmentActivity)activity).getResources();
                // j first holds the score, then is reused for the string resource id. A score of 0
                // or 1 picks stt_time and anything above picks stt_times; score 3 gives "Title (3
                // " + stt_times + " )".
                int j = classEntry.getScore();
                String str = classEntry.getTitle() + " (" + j + " ";
                if (j <= 1) {
                    j = R.string.stt_time;
                } else {
                    j = R.string.stt_times;
                }
                entryText.setText(str + resources.getString(j) + " )");
                int badge;
                // Ids 6 to 13 each pick their own badge drawable; every case then runs the same
                // binding steps, and any other id passes -1 to setBackgroundResource.
                switch (classEntry.getId()) {
                    case 6:
                        badge = R.drawable.class_badge_6;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        // Translation 0 and a cleared move flag undo any slide left on a recycled
                        // row by another entry, keeping the view and SlideClickListener's flag in
                        // agreement.
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        // Listeners are created on every bind so they refer to this position's
                        // entry and views. The line opens the lesson list, the arrow toggles the
                        // slide, rightAction starts the game load while animating leftDictionary,
                        // centerAction starts the practice load while animating rightDictionary,
                        // and leftAction slides the row back.
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 7:
                        badge = R.drawable.class_badge_7;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 8:
                        badge = R.drawable.class_badge_8;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 9:
                        badge = R.drawable.class_badge_9;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 10:
                        badge = R.drawable.class_badge_10;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 11:
                        badge = R.drawable.class_badge_11;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 12:
                        badge = R.drawable.class_badge_12;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                    case 13:
                        badge = R.drawable.class_badge_13;
                        number.setBackgroundResource(badge);
                        slideImage.setVisibility(View.GONE);
                        slideLine.setTranslationX(0.0F);
                        classEntry.setMove(false);
                        slideArrow.setImageResource(R.drawable.class_slide_transition);
                        slideArrow.setVisibility(View.GONE);
                        progressBar.setProgress(classEntry.getPercent());
                        imageDone.setVisibility(View.GONE);
                        slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                        slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                        rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                        centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                        leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                        return view;
                }
                // Fallback for class ids outside 6 to 13; the steps match the cases above apart
                // from the badge.
                badge = -1;
                number.setBackgroundResource(badge);
                slideImage.setVisibility(View.GONE);
                slideLine.setTranslationX(0.0F);
                classEntry.setMove(false);
                slideArrow.setImageResource(R.drawable.class_slide_transition);
                slideArrow.setVisibility(View.GONE);
                progressBar.setProgress(classEntry.getPercent());
                imageDone.setVisibility(View.GONE);
                slideLine.setOnClickListener(new ActionClickListener( 0,this,classEntry));
                slideArrow.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,0));
                rightAction.setOnClickListener(new DictionaryClickListener(this,leftDictionary,classEntry,0));
                centerAction.setOnClickListener(new DictionaryClickListener(this,rightDictionary,classEntry,1));
                leftAction.setOnClickListener(new SlideClickListener(this,classEntry,slideArrow,slideLine,1));
                return view;
            case 1:
                // Type 1 inflates a pronunciation cell from the activity, reusing convertView when
                // given.
                if (convertView == null)
                    view = LayoutInflater.from(activity).inflate(R.layout.item_pronounce_cell, null);
                else
                    view = convertView;
                TextView pronounce = (TextView)view.findViewById(R.id.pronounce_cell_text);
                // The typeface is applied on every bind, and for type 1 the activity must be an
                // EnterPronounceActivity.
                AppUtils.applyArialTypeface((EnterPronounceActivity)activity, new View[] { pronounce });
                pronounce.setText(((String[])items)[position]);
                return view;
        }
        // The practice-result row uses the ViewHolder itself as the row view.
        WordEntryPractice wordEntryPractice = ((ArrayList<WordEntryPractice>)items).get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder((AppCompatActivity)activity);
            // With a non-null root, View.inflate attaches the layout to viewHolder and returns
            // that root. That is why the ViewHolder is returned as the row and a recycled
            // convertView can be cast back to ViewHolder.
            View row = View.inflate(activity, R.layout.item_practice_result, viewHolder);
            viewHolder.word = (TextView)row.findViewById(R.id.practice_word);
            viewHolder.mean = (TextView)row.findViewById(R.id.practice_mean);
            viewHolder.word.setText(wordEntryPractice.getWord().replace("_", ""));
            viewHolder.mean.setText(wordEntryPractice.getMean());
        } else {
            viewHolder = (ViewHolder)convertView;
        }
        // Underscores are removed from the shown word; for example "ap_ple" is shown as "apple".
        viewHolder.word.setText(wordEntryPractice.getWord().replace("_", ""));
        viewHolder.mean.setText(wordEntryPractice.getMean());
        return viewHolder;
    }

    @Override
    public boolean isEnabled(int position) {
        switch (type) {
            case 0:
                return false;
            case 2:
                if (getCount() == 0)
                    return false;
                return super.isEnabled(position);
        }
        return super.isEnabled(position);
    }

    /**
     * Leaves items and activity null, so the caller must assign both, with items an ArrayList of
     * ClassEntry, before the list asks for rows.
     */
    public MultiTypeAdapter() {
        this.type = 0;
    }

    /**
     * Copies the references into a new list, so later additions or removals on the caller's list
     * do not change the rows.
     */
    public MultiTypeAdapter(AppCompatActivity activity, ArrayList result) {
        this.type = 2;
        ArrayList<WordEntryPractice> copy = new ArrayList();
        this.items = copy;
        this.activity = activity;
        copy.addAll(result);
    }

    /**
     * Keeps the given array itself, so changing its elements changes the cells after the next
     * refresh.
     */
    public MultiTypeAdapter(EnterPronounceActivity activity, String[] items) {
        this.type= 1;
        this.items = items;
        this.activity = activity;
        activity.getResources();
        // "layout_inflater" is the standard system service name for LayoutInflater.
        pronounceInflater = (LayoutInflater)activity.getApplicationContext().getSystemService("layout_inflater");
    }
}
