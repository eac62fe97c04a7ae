package ads;

import android.content.Intent;
import android.view.View;

import app.background.AppUtils;

/**
 * Taps on a "more apps" row: code 0 (the row's button) opens the app's store page; code 1 (the
 * row) opens the app when it is installed, else its store page.
 */
public final class AdClickListener implements View.OnClickListener {
    public final AdViewHolder holder;
    public final int code;

    public AdClickListener(AdViewHolder holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (holder.entry == null) return;
        String pack = holder.entry.getPack();
        if (code == 1 && AppUtils.isPackageInstalled(holder.activity, pack)) {
            Intent launch = holder.activity.getPackageManager().getLaunchIntentForPackage(pack);
            if (launch != null) {
                holder.activity.startActivity(launch);
                return;
            }
        }
        AppUtils.openPlayStoreListing(holder.activity, pack);
    }
}
