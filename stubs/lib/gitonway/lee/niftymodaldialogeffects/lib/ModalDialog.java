/*
 * A Dialog built in code, with an icon and title row, a panel for one inflated custom view, and
 * two half-width buttons that stay hidden until their text is set; show() applies cancelable and
 * then, only for Fadein, fades the panel in over duration ms, or 300 ms when duration is negative.
 */
package lib.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the nifty modal dialog effects library's dialog builder: a plain dialog with a
 * title, an icon, a custom view and two buttons, faded in over {@link #duration} ms when shown.
 */
public class ModalDialog extends Dialog {
    /** A button that forwards its clicks to clickListener. */
    public static final class ActionButton extends Button {
        public View.OnClickListener clickListener;

        public ActionButton(Context context) {
            super(context);
            setVisibility(View.GONE);
            setOnClickListener(v -> {
                if (clickListener != null) clickListener.onClick(v);
            });
        }
    }

    public final TextView titleView;
    public final ImageView iconView;
    public final FrameLayout customPanel;
    public final ActionButton firstButton;
    public final ActionButton secondButton;
    public View customView;
    public boolean cancelable = true;
    public int duration = -1;
    public Effectstype effect;
    private final LinearLayout root;

    public ModalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout header = new LinearLayout(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        header.addView(iconView);
        header.addView(titleView);
        root.addView(header);
        customPanel = new FrameLayout(context);
        root.addView(customPanel);
        LinearLayout buttons = new LinearLayout(context);
        firstButton = new ActionButton(context);
        secondButton = new ActionButton(context);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(firstButton, half);
        buttons.addView(secondButton, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);
    }

    public static ModalDialog getInstance(Context context) {
        return new ModalDialog(context);
    }

    public ModalDialog withTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /** Makes the window's own background transparent so only the dialog's panel shows. */
    public ModalDialog prepare() {
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public ModalDialog withFirstButtonText(CharSequence text) {
        firstButton.setText(text);
        firstButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ModalDialog withSecondButtonText(CharSequence text) {
        secondButton.setText(text);
        secondButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ModalDialog setCustomView(Context context, int layoutId) {
        customPanel.removeAllViews();
        customView = LayoutInflater.from(context).inflate(layoutId, customPanel, false);
        customPanel.addView(customView);
        return this;
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        super.show();
        if (effect == Effectstype.Fadein) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(duration < 0 ? 300 : duration).start();
        }
    }
}
