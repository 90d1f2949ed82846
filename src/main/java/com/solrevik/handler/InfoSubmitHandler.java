/*
 * Handles the reply to a certification submission for one of two fragments. Each constructor sets
 * one fragment field and leaves the other null, so processResult follows the branch for that
 * fragment. Each branch first asks relogin whether handling should stop, then checks the reply
 * with respStatus. Either failure dismisses the fragment's progress dialog with an error, and a
 * relogin failure also opens a dialog that offers the login screen. On success the fragment's
 * selected local files are deleted, the list is cleared, the dialog is dismissed with a success
 * message and MeInfomationActivity is opened.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MeInfomationActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.fragment.BusinessVerifyFragment;
import com.solrevik.fragment.PersonalCertifyFragment;

import java.io.File;
import java.util.List;

public class InfoSubmitHandler extends BaseHandler {

    /**
     * Set only by the first constructor; when it is non-null, processResult takes its branch and
     * ignores infoPhotoFragment.
     */
    private PersonalCertifyFragment infoPhotoView;
    private BusinessVerifyFragment infoPhotoFragment;

    public InfoSubmitHandler(PersonalCertifyFragment infoPhotoView) {
        this.infoPhotoView = infoPhotoView;
    }

    public InfoSubmitHandler(BusinessVerifyFragment infoPhotoFragment) {
        this.infoPhotoFragment = infoPhotoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any exception thrown while processing is printed and dropped, so it never escapes
        // handleMessage.
        try {
            processResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResult(Message msg) {
        if (null != infoPhotoView) {
            // relogin
            try {
                // A true result from relogin ends handling with no UI change here; an exception
                // from it is treated as needing a fresh login.
                boolean flag = relogin(msg, infoPhotoView.getActivity());
                if (flag) {
                    return;
                }
            } catch (Exception e) {
                infoPhotoView.getProgressDialog().errDism("对不起，提交失败，请登陆");
                showLoginDialog(infoPhotoView.getActivity());
                return;
            }

            // respStatus
            try {
                // respStatus reports a failed reply by throwing, so reaching the code below means
                // the submission succeeded.
                respStatus(msg, infoPhotoView.getActivity());
            } catch (Exception e) {
                infoPhotoView.getProgressDialog().errDism("对不起，提交失败，请重试");
                return;
            }
            // Files are removed from disk only after a successful status, and the fragment's own
            // list object is cleared in place, so the fragment then sees it empty.
            List<File> files = infoPhotoView.getSelectedFiles();
            File deleteFile = null;
            for (File file : files) {
                if (file.exists()) {
                    deleteFile = file;
                }
                if (null != deleteFile && deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
            files.clear();
            infoPhotoView.getProgressDialog().sucDism(R.string.sucUp);
            Intent intent = new Intent(infoPhotoView.getActivity(), MeInfomationActivity.class);
            infoPhotoView.startActivity(intent);
        } else if (null != infoPhotoFragment) {
            // relogin
            try {
                // Same sequence as the branch above, using BusinessVerifyFragment's progress
                // dialog and selected files.
                boolean flag = relogin(msg, infoPhotoFragment.getActivity());
                if (flag) {
                    return;
                }
            } catch (Exception e) {
                infoPhotoFragment.getProgressDialog().errDism("对不起，提交失败，请登陆");
                showLoginDialog(infoPhotoFragment.getActivity());
                return;
            }

            // respStatus
            try {
                respStatus(msg, infoPhotoFragment.getActivity());
            } catch (Exception e) {
                infoPhotoFragment.getProgressDialog().errDism("对不起，提交失败，请重试");
                return;
            }
            List<File> files = infoPhotoFragment.getSelectedFiles();
            File deleteFile = null;
            for (File file : files) {
                if (file.exists()) {
                    deleteFile = file;
                }
                if (null != deleteFile && deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
            files.clear();
            infoPhotoFragment.getProgressDialog().sucDism(R.string.sucUp);
            Intent intent = new Intent(infoPhotoFragment.getActivity(), MeInfomationActivity.class);
            infoPhotoFragment.startActivity(intent);
        }
    }

    /**
     * Fills in the text and both button labels, shows the dialog, then gives each button its own
     * listener instance; onClick tells them apart by view id.
     */
    private void showLoginDialog(Context context) {
        CommDialog dialog = new CommDialog(context);
        dialog.getContentText().setText(R.string.login_dialog_text);
        dialog.getAlbumButton().setText(R.string.login_dialog_album);
        dialog.getCancleButton().setText(R.string.login_dialog_cancle);
        dialog.show();
        dialog.getAlbumButton().setOnClickListener(new InfoSubmitDialogListener(dialog, context));
        dialog.getCancleButton().setOnClickListener(new InfoSubmitDialogListener(dialog, context));
    }

    class InfoSubmitDialogListener implements View.OnClickListener {

        private Dialog dialog;
        private Context context;

        public InfoSubmitDialogListener(Dialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // dialog_cancle only closes the dialog; dialog_album opens MainLoginActivity and then
            // closes it. Any other id is ignored.
            switch (v.getId()) {
                case R.id.dialog_cancle:
                    dialog.dismiss();
                    break;
                case R.id.dialog_album:
                    intent = new Intent(context, MainLoginActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                    break;
            }
        }
    }
}
