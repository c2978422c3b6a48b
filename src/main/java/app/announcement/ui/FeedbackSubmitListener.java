/*
 * Submits the feedback form. It collects the question type, email, date and the three text fields
 * into the fragment's errorMessages map and checks them with getErrorMessage and isEmailValid.
 * Only after both checks pass does it show a progress dialog that can't be cancelled and start
 * UploadPictureTask on a new thread. Each error path shows a toast through runOnUiThread.
 */
package app.announcement.ui;

import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.adjust.EventTracker;
import app.vip.ProgressDialogs;

/**
 * 內部類
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final ToolListFragment activity;
	final EditText emailInput;
	final EditText returnContentInput;
	final EditText serverIdInput;
	final EditText roleIdInput;

	FeedbackSubmitListener(ToolListFragment activity, EditText emailInput, EditText returnContentInput, EditText serverIdInput, EditText roleIdInput) {
		this.activity = activity;
		this.emailInput = emailInput;
		this.returnContentInput = returnContentInput;
		this.serverIdInput = serverIdInput;
		this.roleIdInput = roleIdInput;

	}

	@Override
	public void onClick(View view) {
		try {
			activity.errorMessages = null;
			// A new map on each submit, so no values from an earlier attempt are left in it.
			activity.errorMessages = new HashMap<>();
			activity.errorMessages.put("QuestionType", activity.roleId);
			activity.errorMessages.put("Email", emailInput.getText().toString());
			activity.errorMessages.put("QuestionDate", activity.dateView.getText().toString());
			// The free-text fields are URL-encoded as UTF-8; the email stays raw, so isEmailValid
			// checks the text as typed.
			activity.errorMessages.put("ReturnContent", URLEncoder.encode(returnContentInput.getText().toString(), "UTF-8"));
			activity.errorMessages.put("ServerID", URLEncoder.encode(serverIdInput.getText().toString(), "UTF-8"));
			activity.errorMessages.put("RoleID", URLEncoder.encode(roleIdInput.getText().toString(), "UTF-8"));
			EventTracker eventTracker = new EventTracker(activity.activity);
			eventTracker.trackSimpleEvent("EventCSSend");
		} catch (Exception e) {
			// A failure while reading, encoding or tracking shows the exception as a toast and
			// stops the submit.
			activity.activity.runOnUiThread(new ShowExceptionToastTask(this, e));
			return;
		}

		String resultMsg = activity.getErrorMessage(activity.errorMessages);

		// An empty string from getErrorMessage is taken to mean there is no error.
		if (resultMsg.equals("")) {
			if (!activity.isEmailValid(activity.errorMessages.get("Email"))) {
				activity.activity.runOnUiThread(new ShowEmailFormatErrorToastTask(this));
			} else {
				activity.languageHelper = null;
				activity.languageHelper = ProgressDialogs.create(activity.activity);
				activity.languageHelper.setCancelable(false);
				activity.languageHelper.show();

				// Makes sure the upload task gets a list even when no picture was chosen.
				if (activity.selectedImages == null)
					activity.selectedImages = new ArrayList<>();

				Thread localThread = new Thread(new UploadPictureTask(this));
				localThread.start();
			}
		} else
			activity.activity.runOnUiThread(new ShowMessageToastTask(this, resultMsg));
	}
}
