package app.toollist2;

import android.view.View;

import app.dialog.ResourceUtils;

/**
 * The "don't show this month" row: toggles the box between the "vipcheckbox" and
 * "vipcheckbox_tick" images and keeps the state for the close button.
 */
class CheckboxClickListener implements View.OnClickListener {
    final BirthdayGiftDialog dialog;

    CheckboxClickListener(BirthdayGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // giftCopied holds the box state that ClearClickListener reads when closing.
        dialog.giftCopied = !dialog.giftCopied;
        String image = dialog.giftCopied ? "vipcheckbox_tick" : "vipcheckbox";
        // The drawable is looked up by name on every tap.
        dialog.checkboxImage.setImageDrawable(dialog.activity.getResources()
                .getDrawable(ResourceUtils.getDrawableId(dialog.activity, image)));
    }
}
