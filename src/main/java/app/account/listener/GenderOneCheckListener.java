package app.account.listener;

import android.widget.CompoundButton;

import com.libs.account.GenderChooserLayout;

/**
 * Listener for the female toggle of {@link GenderChooserLayout}. When checked,
 * selects gender 1 and unchecks the male toggle; when unchecked while gender 1
 * is still selected, checks the female toggle again.
 */
public final class GenderOneCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final GenderChooserLayout layout;

    public GenderOneCheckListener(GenderChooserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // selectedGender is set before the male toggle is unchecked, so the male listener's
            // unchecked branch does not re-check it.
            layout.selectedGender = 1;
            layout.maleButton.setChecked(false);
            layout.maleButton.refreshState();
        } else {
            // Unchecking the selected toggle checks it again, so one toggle always stays on.
            if (layout.selectedGender == 1) {
                layout.femaleButton.setChecked(true);
                layout.femaleButton.refreshState();
            }
        }
    }
}
