package app.account.listener;

import android.widget.CompoundButton;

import com.libs.account.GenderChooserLayout;

/**
 * Listener for the male toggle of {@link GenderChooserLayout}. When checked,
 * selects gender 0 and unchecks the female toggle; when unchecked while gender 0
 * is still selected, checks the male toggle again.
 */
public final class GenderZeroCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final GenderChooserLayout layout;

    public GenderZeroCheckListener(GenderChooserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // selectedGender is set before the female toggle is unchecked, so the female
            // listener's unchecked branch does not re-check it.
            layout.selectedGender = 0;
            layout.femaleButton.setChecked(false);
            layout.femaleButton.refreshState();
        } else {
            // Unchecking the selected toggle checks it again, so one toggle always stays on.
            if (layout.selectedGender == 0) {
                layout.maleButton.setChecked(true);
                layout.maleButton.refreshState();
            }
        }
    }
}
