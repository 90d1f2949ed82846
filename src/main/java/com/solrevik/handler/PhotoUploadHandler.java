/*
 * Handles the reply to an image upload from one of three screens, chosen by whichever constructor
 * set its field. For MePhotoActivity and ImgSelectActivity, the image list from the ImageUpModel
 * in msg.obj is added to the current user's album, with eight photos at most in all. For
 * MeBaseInfoActivity, the first image becomes the user's avatar. Each branch runs relogin and
 * respStatus first, then updates the user, deletes that screen's local files, clears the file list
 * and dismisses the screen's progress dialog. appendPhotos and saveAvatar look up the current user
 * the same way, from AppGlobals with YgzUserService as the fallback.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.activity.MePhotoActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ImageUpModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.photo.ImgSelectActivity;
import com.solrevik.util.AppGlobals;

import java.io.File;
import java.util.List;

public class PhotoUploadHandler extends BaseHandler {

    /**
     * Each constructor sets one of these three fields; processResult checks them in declaration
     * order and handles the first one that is non-null.
     */
    private MePhotoActivity photoActivity;
    private ImgSelectActivity imgSelectActivity;
    private MeBaseInfoActivity infoActivity;

    public PhotoUploadHandler(MePhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    public PhotoUploadHandler(ImgSelectActivity imgSelectActivity) {
        this.imgSelectActivity = imgSelectActivity;
    }

    public PhotoUploadHandler(MeBaseInfoActivity infoActivity) {
        this.infoActivity = infoActivity;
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
        if (null != photoActivity) {
            // relogin
            try {
                boolean flag = relogin(msg, photoActivity);
                if (flag) {
                    return;
                }
            } catch (Exception e) {
                // Each screen has its own progress dialog getter: getProgressDialog3 here,
                // getProgressDialog for ImgSelectActivity and getProgressDialog2 for
                // MeBaseInfoActivity.
                photoActivity.getProgressDialog3().errDism("对不起，上传失败，请登陆!");
                showLoginDialog(photoActivity);
                return;
            }

            // respStatus
            try {
                respStatus(msg, photoActivity);
            } catch (Exception e) {
                // Only this branch shows a ResponseException's own message; the other two branches
                // always show the generic upload-failed string.
                if (e instanceof ResponseException) {
                    String errMsg = ((ResponseException) e).getErrMsg();
                    photoActivity.getProgressDialog3().errDism(errMsg);
                } else {
                    photoActivity.getProgressDialog3().errDism(R.string.failUp);
                }
                return;
            }

            // msg.obj is cast to ImageUpModel only after respStatus passes; any other object type
            // throws ClassCastException, which handleMessage catches and prints.
            List<String> uploadedImages = ((ImageUpModel) msg.obj).getImgList();
            User user = null;
            try {
                user = appendPhotos(uploadedImages);
            } catch (Exception e) {
                photoActivity.getProgressDialog3().errDism(e.getMessage());
                return;
            }
            // The URL list is cleared and refilled from getUsrls, which appendPhotos has just set.
            photoActivity.getPhotoUrls().clear();
            for (int i = 0; i < user.getPhotoAlbum().getUsrls().length; i++) {
                photoActivity.getPhotoUrls().add(user.getPhotoAlbum().getUsrls()[i]);
            }
            photoActivity.getAdapter().notifyDataSetChanged();
            // The local files returned by getUploadedFiles are deleted only after the uploaded URLs have
            // been added to the album. The list is then cleared so the same files are not handled
            // again.
            List<File> files = photoActivity.getUploadedFiles();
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
            photoActivity.getProgressDialog3().sucDism(R.string.sucUp);
        } else if (null != imgSelectActivity) {
            // relogin
            try {
                boolean flag = relogin(msg, imgSelectActivity);
                if (flag) {
                    return;
                }
            } catch (Exception e) {
                imgSelectActivity.getProgressDialog().errDism("对不起，上传失败，请登陆!");
                showLoginDialog(imgSelectActivity);
                return;
            }

            // respStatus
            try {
                respStatus(msg, imgSelectActivity);
            } catch (Exception e) {
                imgSelectActivity.getProgressDialog().errDism(R.string.failUp);
                return;
            }
            List<String> uploadedImages = ((ImageUpModel) msg.obj).getImgList();
            User user = null;
            try {
                user = appendPhotos(uploadedImages);

                // The full URL array goes back to the caller under the extra key photo with result
                // code 2; if appendPhotos throws, no result is set.
                Intent intent = new Intent();
                intent.putExtra("photo", user.getPhotoAlbum().getUsrls());
                imgSelectActivity.setResult(2, intent);
            } catch (Exception e) {
                imgSelectActivity.getProgressDialog().errDism(e.getMessage());
                return;
            }
            // restartApp supplies the list of local files that are deleted and cleared here.
            List<File> files = imgSelectActivity.restartApp();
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
            imgSelectActivity.getProgressDialog().sucDism(R.string.sucUp);
        } else if (null != infoActivity) {
            try {
                boolean flag = relogin(msg, infoActivity);
                if (flag) {
                    return;
                }
            } catch (Exception e) {
                infoActivity.getProgressDialog2().errDism("对不起，上传失败，请登陆!");
                showLoginDialog(infoActivity);
                return;
            }

            try {
                respStatus(msg, infoActivity);
            } catch (Exception e) {
                infoActivity.getProgressDialog2().errDism(R.string.failUp);
                return;
            }

            // saveAvatar uses only the first entry of this list; any further entries are ignored.
            List<String> uploadedImages = ((ImageUpModel) msg.obj).getImgList();
            try {
                saveAvatar(uploadedImages);
            } catch (Exception e) {
                infoActivity.getProgressDialog2().errDism(e.getMessage());
                return;
            }
            List<File> files = infoActivity.getImageFiles();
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
            // Result code 4 is set on the activity before the success dismissal; the failure paths
            // above return without setting a result.
            infoActivity.setResult(4);
            infoActivity.getProgressDialog2().sucDism(R.string.sucUp);
        }
    }

    private void saveAvatar(List<String> uploadedImages) throws Exception {
        // A null or empty image list fails with the same fixed message as a missing user.
        if (null != uploadedImages && uploadedImages.size() > 0) {
            User currentUser = AppGlobals.currentUser;
            YgzUserService ygzUserService = new YgzUserService();
            if (null == currentUser) {
                currentUser = ygzUserService.loadMyUser(AppGlobals.prefs
                        .getString("userId"));
            }
            if (null == currentUser) {
                throw new Exception("上传失败");
            }
            currentUser.setAvatar(uploadedImages.get(0));
            try {
                ygzUserService.saveMyUser(currentUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new Exception("上传失败");
        }
    }

    private User appendPhotos(List<String> uploadedImages) throws Exception {
        User currentUser = AppGlobals.currentUser;
        YgzUserService ygzUserService = new YgzUserService();
        if (null == currentUser) {
            currentUser = ygzUserService.loadMyUser(AppGlobals.prefs
                    .getString("userId"));
        }
        if (null == currentUser) {
            throw new Exception("上传失败");
        }
        // The new album is the old entries followed by the uploads, in order. Example: 5 existing
        // and 3 uploaded make an array of 8 with the uploads at indexes 5 to 7, while 5 and 4 make
        // 9, which throws before anything changes.
        String[] photoList = currentUser.getPhotoAlbum().getPhotoList();
        if (photoList.length + uploadedImages.size() > 8) {
            throw new Exception("对不起，最多只能有8张相片");
        }
        String[] tmp = new String[photoList.length + uploadedImages.size()];
        for (int i = 0; i < photoList.length; i++) {
            tmp[i] = photoList[i];
        }
        for (int i = 0; i < uploadedImages.size(); i++) {
            tmp[photoList.length + i] = uploadedImages.get(i);
        }
        currentUser.getPhotoAlbum().setUsrls(tmp);
        currentUser.getPhotoAlbum().refreshPhoto();
        // Save errors are printed and swallowed, so the updated user is returned even if storing
        // it failed.
        try {
            ygzUserService.saveMyUser(currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentUser;
    }

    private void showLoginDialog(Context context) {
        CommDialog dialog = new CommDialog(context);
        dialog.getContentText().setText(R.string.login_dialog_text);
        dialog.getAlbumButton().setText(R.string.login_dialog_album);
        dialog.getCancleButton().setText(R.string.login_dialog_cancle);
        dialog.show();
        dialog.getAlbumButton().setOnClickListener(new PhotoUploadDialogListener(dialog, context));
        dialog.getCancleButton().setOnClickListener(new PhotoUploadDialogListener(dialog, context));
    }

    class PhotoUploadDialogListener implements View.OnClickListener {

        private Dialog dialog;
        private Context context;

        public PhotoUploadDialogListener(Dialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // dialog_cancle closes the dialog; dialog_album starts MainLoginActivity and then
            // closes it; other ids are ignored.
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
