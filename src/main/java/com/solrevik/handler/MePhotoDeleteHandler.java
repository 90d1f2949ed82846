/*
 * Handles the reply to a photo-delete request from MePhotoActivity. Once relogin and respStatus
 * pass, removeDeletedPhotos drops the adapter's selected paths from the current user's album and
 * saves the user. The activity's URL list is then refilled from the album, the adapter refreshed,
 * the edit state set to View.GONE and the progress dialog dismissed with a success message. A
 * relogin failure also opens a login dialog. A status failure shows the server's text for a
 * ResponseException and a fixed string resource otherwise.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MePhotoActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.User;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class MePhotoDeleteHandler extends BaseHandler {

    private MePhotoActivity photoActivity;

    public MePhotoDeleteHandler(MePhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            processResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResult(Message msg) {
        // relogin
        try {
            boolean flag = relogin(msg, photoActivity);
            if (flag) {
                return;
            }
        } catch (Exception e) {
            // On a relogin failure the progress dialog is dismissed first, then the login dialog
            // opens on the same activity.
            photoActivity.getProgressDialog().errDism(
                    R.string.faildelet);
            showLoginDialog(photoActivity);
            return;
        }

        // respStatus
        try {
            respStatus(msg, photoActivity);
        } catch (Exception e) {
            // A ResponseException carries the server's own error text, which is shown in place of
            // the generic delete-failed string.
            if (e instanceof ResponseException) {
                String errMsg = ((ResponseException) e).getErrMsg();
                photoActivity.getProgressDialog().errDism(errMsg);
            } else {
                photoActivity.getProgressDialog().errDism(
                        R.string.faildelet);
            }
            return;
        }

        // These paths are compared with the album entries by exact string equality in
        // removeDeletedPhotos.
        List<String> selectedUrls = photoActivity.getAdapter().getSelectedPaths();
        User user = null;
        try {
            user = removeDeletedPhotos(selectedUrls);
        } catch (Exception e) {
            photoActivity.getProgressDialog().errDism(e.getMessage());
            return;
        }
        // The activity's URL list is cleared and refilled in place from the album's getUsrls
        // array, which now holds only the kept photos.
        photoActivity.getPhotoUrls().clear();
        for (int i = 0; i < user.getPhotoAlbum().getUsrls().length; i++) {
            photoActivity.getPhotoUrls().add(user.getPhotoAlbum().getUsrls()[i]);
        }
        photoActivity.getAdapter().notifyDataSetChanged();
        photoActivity.updateEditState(View.GONE);
        photoActivity.getProgressDialog().sucDism(R.string.sucdelet);
    }

    private User removeDeletedPhotos(List<String> selectedUrls) throws Exception {
        // Uses the in-memory user when there is one and otherwise loads it by the stored userId;
        // if both are null, the delete fails with a fixed message.
        User currentUser = AppGlobals.currentUser;
        YgzUserService ygzUserService = new YgzUserService();
        if (null == currentUser) {
            currentUser = ygzUserService.loadMyUser(AppGlobals.prefs
                    .getString("userId"));
        }
        if (null == currentUser) {
            throw new Exception("删除失败");
        }
        // An entry of getPhotoList is kept unless it equals some selected path. Example: album [a,
        // b, c] with selection [b, x] gives [a, c]; x matches nothing and is ignored.
        String[] photoList = currentUser.getPhotoAlbum().getPhotoList();
        String[] tmp;
        List<String> remainPhotos = new ArrayList<String>();
        for (int i = 0; i < photoList.length; i++) {
            boolean isDeleted = false;
            for (String url : selectedUrls) {
                if (url.equals(photoList[i])) {
                    isDeleted = true;
                    break;
                }
            }
            if (!isDeleted) {
                remainPhotos.add(photoList[i]);
            }
        }

        tmp = remainPhotos.toArray(new String[remainPhotos.size()]);
        // The kept entries are written with setUsrls and refreshPhoto is called, so the getUsrls
        // read in processResult sees the result.
        currentUser.getPhotoAlbum().setUsrls(tmp);
        currentUser.getPhotoAlbum().refreshPhoto();
        // A failed save is swallowed; the returned user still carries the reduced album.
        try {
            ygzUserService.saveMyUser(currentUser);
        } catch (Exception e) {
        }
        return currentUser;
    }

    private void showLoginDialog(Context context) {
        CommDialog dialog = new CommDialog(context);
        dialog.getContentText().setText(R.string.login_dialog_text);
        dialog.getAlbumButton().setText(R.string.login_dialog_album);
        dialog.getCancleButton().setText(R.string.login_dialog_cancle);
        dialog.show();
        dialog.getAlbumButton().setOnClickListener(new PhotoDeleteDialogListener(dialog, context));
        dialog.getCancleButton().setOnClickListener(new PhotoDeleteDialogListener(dialog, context));
    }

    class PhotoDeleteDialogListener implements View.OnClickListener {

        private Dialog dialog;
        private Context context;

        public PhotoDeleteDialogListener(Dialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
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
