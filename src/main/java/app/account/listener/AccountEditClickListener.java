/*
 * Handles the buttons of the account screen's edit dialogs. Each instance carries a fixed type
 * chosen at construction, and onClick switches on that type to act on the shared AccountActivity.
 * Save types read the dialog's custom view, update the matching label on screen and in userData,
 * then persist userData through ImageLoader.saveUserData. Cancel types only hide the keyboard and
 * close the dialog. Every branch cancels activity.dialog, so the listener must only be attached
 * while that dialog is set.
 */
package app.account.listener;

import app.background.AppUtils;
import app.background.ImageLoader;
import imagechooser.ProgressDialog2;

import android.view.View;
import android.widget.EditText;

import com.libs.account.AccountActivity;
import com.libs.account.GenderChooserLayout;

/**
 * Typed click listener for account edit dialog buttons.
 * Types: 1 and 2 open an image chooser with different request codes,
 * 3=save location, 4=cancel location, 5=save gender,
 * 7=save mobile, 8=cancel mobile; any other type closes the dialog.
 */
public final class AccountEditClickListener implements View.OnClickListener {

    public final AccountActivity activity;
    /**
     * Fixed at construction and selects the branch in onClick. Types 0 and 6 behave like the
     * default branch and only close the dialog.
     */
    public final int mType;

    public AccountEditClickListener(AccountActivity activity, int type) {
        this.mType = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mType) {
            case 0:
                activity.dialog.cancel();
                break;

            case 1:
                activity.dialog.cancel();
                // Types 1 and 2 differ only in the request code: 291 picks from the gallery, 294 takes
                // a picture (as onActivityResult reads them).
                activity.imageChooser = new ProgressDialog2(activity, 291);
                activity.imageChooser.listener = activity;
                try {
                    // A failure while showing the progress view is caught and ignored. The chooser
                    // created just above stays assigned either way.
                    activity.progressView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case 2:
                activity.dialog.cancel();
                activity.imageChooser = new ProgressDialog2(activity, 294);
                activity.imageChooser.listener = activity;
                try {
                    activity.progressView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case 3: {
                // The keyboard is hidden and the text is read from the dialog's field before the
                // dialog is cancelled. The text is shown and stored as typed, so an empty field
                // saves an empty location.
                AppUtils.hideKeyboard(activity,
                        (EditText) activity.dialog.customView.findViewById(R.id.editLocation));
                String location = ((EditText) activity.dialog.customView.findViewById(R.id.editLocation))
                        .getText().toString();
                activity.dialog.cancel();
                activity.locationView.setText(location);
                activity.userData.location = location;
                ImageLoader.saveUserData(activity, activity.userData);
                break;
            }

            case 4:
                AppUtils.hideKeyboard(activity,
                        (EditText) activity.dialog.customView.findViewById(R.id.editLocation));
                activity.dialog.cancel();
                break;

            case 5: {
                activity.dialog.cancel();
                // The dialog's custom view must be a GenderChooserLayout, or this cast throws.
                int gender = ((GenderChooserLayout) activity.dialog.customView).selectedGender;
                // The selected value is folded into three codes: 1 and 0 pass through, and any
                // other value, such as -1 or 3, becomes 2 before it is shown through genderName
                // and saved.
                if (gender == 1) gender = 1;
                else if (gender == 0) gender = 0;
                else gender = 2;
                activity.genderView.setText(AccountActivity.genderName(activity, gender));
                activity.userData.gender = gender;
                ImageLoader.saveUserData(activity, activity.userData);
                break;
            }

            case 6:
                activity.dialog.cancel();
                break;

            case 7: {
                // Follows the same order as the location save: hide the keyboard, read the text,
                // cancel the dialog, then update the label and userData before saving.
                AppUtils.hideKeyboard(activity,
                        (EditText) activity.dialog.customView.findViewById(R.id.editMobile));
                String mobile = ((EditText) activity.dialog.customView.findViewById(R.id.editMobile))
                        .getText().toString();
                activity.dialog.cancel();
                activity.mobileView.setText(mobile);
                activity.userData.mobile = mobile;
                ImageLoader.saveUserData(activity, activity.userData);
                break;
            }

            case 8:
                AppUtils.hideKeyboard(activity,
                        (EditText) activity.dialog.customView.findViewById(R.id.editMobile));
                activity.dialog.cancel();
                break;

            default:
                activity.dialog.cancel();
                break;
        }
    }
}
