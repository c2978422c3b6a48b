/*
 * Central reply handler for ToolListFragment's customer-service requests, so each request started
 * by the click listeners ends here. Every reply first closes the fragment's progress dialog, then
 * branches on the result code and, inside that, on the command id. On success the payload goes to
 * the matching parse method. A few failure codes switch screens instead, and any other code is
 * shown as a toast.
 */
package app.announcement.ui;

import android.util.Log;
import app.login.dialog.EncryptedPrefs;
import app.toollist2.ApiCommand;
import app.toollist2.ToolListHttpClient;

class CustomerServiceCallback implements ToolListHttpClient.CustomerServiceCallback {
    final ToolListFragment fragment;

    CustomerServiceCallback(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String message, String param, int commandId) {
        // This runs for every result, success or not, so the progress dialog opened before
        // requestPage always closes, whatever the outcome.
        if (fragment.languageHelper != null && fragment.languageHelper.isShowing()) {
            fragment.languageHelper.dismiss();
        }

        switch (code) {
            case 1:// handle success access
                if (commandId == ApiCommand.GetCustomerServicePage.getValue()) {
                    fragment.parseToolList(param, commandId);
                } else if (commandId == ApiCommand.CSQuestionType.getValue()) {
                    fragment.parseQuestionTypes(param, commandId);
                    // The bind page kept in emptyView is removed only while it is still attached
                    // to rootLayout, so a later reply does not remove a view that is already gone.
                    if(fragment.emptyView != null && fragment.emptyView.getParent() == fragment.rootLayout){
                        fragment.rootLayout.removeView(fragment.emptyView);
                    }
                } else if (commandId == ApiCommand.GetCustomerServicesInfo.getValue()) {
                    fragment.parseFormData(param, commandId);
                } else if (commandId == ApiCommand.CSUploadPicture.getValue()) {
                    fragment.parseSubmitMessage(param, commandId);
                    // Layer 6 holds the result layer; WebViewCloseClickListener later tears it
                    // down together with layers 4 and 5.
                    fragment.createLayer(6);
                } else if(commandId == ApiCommand.CheckBinded.getValue()){
                    // The stored language must parse as an integer, or parseInt throws
                    // NumberFormatException. A value of 4 opens layer 3 directly; any other value
                    // shows the binding dialog.
                    int language = Integer.parseInt(EncryptedPrefs.getLanguage(fragment.activity, true));
                    if(language == 4){
                        fragment.createLayer(3);
                    }else {
                        fragment.showBindingDialog();
                    }
                }
                break;
            case -5:
                if (commandId == ApiCommand.CSUploadPicture.getValue()) {
                    // On code -5 the upload reply is still parsed so that its message exists, then
                    // the toast is posted to the UI thread.
                    fragment.parseSubmitMessage(param, commandId);
                    fragment.activity.runOnUiThread(new ShowSubmitMessageToastTask(this));
                }
                break;
            case -2:
                if(commandId == ApiCommand.CheckBinded.getValue()){
                    // For CheckBinded, code -2 opens layer 3, the same layer as the language-4
                    // success path.
                    fragment.createLayer(3);
                }
                break;
            case -103:
                if (commandId == ApiCommand.CSQuestionType.getValue()) {
                    // For a question-type request, code -103 leads to the binding dialog rather
                    // than an error toast.
                    fragment.showBindingDialog();
                }
                break;
            default:
                // Unhandled codes go to a toast that carries the code; the toast is posted because
                // it must run on the UI thread.
                fragment.activity.runOnUiThread(new ShowCallbackCodeToastTask(this, code));
                Log.d(fragment.TAG,"callback code default");
                break;

        }
    }

}
