/*
 * Handles two clicks on the ActivityPro screen. Kind 0 acts only when the activity already has an
 * adapter: it shows a loading progress and starts a thread running DispatchTask kind 22. Any other
 * kind closes the activity.
 */
package app.speaking.ui;

import android.view.View;

import app.game.DispatchTask;
import com.dordalia.ActivityPro;

public final class ProActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityPro activity;
    public ProActivityClickListener(ActivityPro activity, int kind){
        this.kind =kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:{
                if(activity.adapter!=null){
                    activity.showProgress(activity.getString(R.string.loading));
                    new Thread(new DispatchTask(this, 22)).start();
                }
                return;
            }
            default:
                activity.finish();
                break;
        }

    }
}
