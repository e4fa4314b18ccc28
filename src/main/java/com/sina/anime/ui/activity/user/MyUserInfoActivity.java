/*
 * Shows the signed-in user's nickname and avatar and refreshes them from AccountHelper on each
 * onResume. The nickname row opens EditUserNicknameActivity with the current text. The avatar row
 * offers camera or gallery, each checked through EasyPermissions with request codes 1 and 2.
 * Results go through ImagePickerHelper in onActivityResult, then uploadCroppedAvatar compresses
 * the crop file to base64 and uploadAvatar sends it with UserApi. The shared loadingDialog is
 * dismissed and nulled on success, on error and on a thrown exception.
 */
package com.sina.anime.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.dialog.BottomListDialog;
import com.sina.anime.utils.AvatarFileManager;
import com.sina.anime.utils.ImagePickerHelper;
import com.sina.anime.utils.ImageUtil;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sources.glide.ImageLoader;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class MyUserInfoActivity extends BaseAndroidActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Checked as one set, so the camera path also needs both storage permissions.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.userNickname)
    TextView userNickname;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;

    /**
     * Created on the first upload and reused after that.
     */
    private UserApi userApi;
    /**
     * Created on the first upload that has a network connection. It is nulled after each
     * dismissal, so the next upload builds a new one.
     */
    private Dialog loadingDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyUserInfoActivity.class));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_userinfo;
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.userinfo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHiddenState(false);
    }

    private void setHiddenState(boolean hiddenAnimation) {
        UserBean userBean = AccountHelper.getUserBean();
        // After an upload the redraw passes 0 instead of the default avatar. Nothing is drawn when
        // no user is stored.
        int defaultStringRes = hiddenAnimation ? 0 : R.mipmap.bg_image_avatar_default;
        if (userBean != null) {
            userNickname.setText(userBean.userNickname);
            ImageLoader.loadImage(this, userBean.userAvatar, defaultStringRes, 2, userAvatar);
        }
    }

    @OnClick({R.id.nickNameLayout, R.id.avatarLayout})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.nickNameLayout) {
            EditUserNicknameActivity.start(this, userNickname.getText().toString());
        } else if (view.getId() == R.id.avatarLayout) {
            List<String> pickStyles = new ArrayList<>();
            pickStyles.add(getString(R.string.dialog_camera));
            pickStyles.add(getString(R.string.dialog_gallery));
            // Position 0 is the camera and position 1 the gallery, matching the order of
            // pickStyles.
            BottomListDialog dialog = new BottomListDialog((Activity) mContext,
                    R.style.BottomListFullScreen,
                    (parent, itemView, position, id) -> {
                        if (position == 0) {
                            takePhotoWithPermission();
                        } else if (position == 1) {
                            pickFromGalleryWithPermission();
                        }
                    }, pickStyles);
            dialog.show();
        }
    }

    private void uploadAvatar(String base64){
        if (userApi == null){
            userApi = new UserApi(this);
        }
        ParserSubscriber cb = new ParserSubscriber<UserBean>(this) {
            @Override
            protected void onSuccess(UserBean parser, CodeMsgBean codeMsgBean) {
                if (parser != null){
                    // The stored user is cleared and then replaced by the server's reply, so the
                    // redraw below shows the new avatar.
                    AccountHelper.clearUserData();
                    parser.save();
                    setHiddenState(true);
                }
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils.showToast(e.getMessage(true));
            }
        };
        userApi.editAvatar(base64, cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker helper and then to the crop check. Any exception is
        // logged, and an open loading dialog is dismissed with a toast.
        try {
            ImagePickerHelper.getInstance().handleActivityResult(this, requestCode, resultCode, data);
            // Runs for every request code, but it returns early when no crop file exists.
            uploadCroppedAvatar();
        } catch (Exception e) {
            e.printStackTrace();
            if (loadingDialog != null){
                loadingDialog.dismiss();
                loadingDialog = null;
                ToastUtils.showToast("头像上传失败");
            }
        }
    }

    private void takePhoto() {
        ImagePickerHelper.getInstance().openCamera(this);
    }

    private void pickFromGallery() {
        ImagePickerHelper.getInstance().openGallery(this);
    }

    /**
     * Returns silently when no crop file exists; the second check differs only in showing a toast.
     * Without a network connection it only shows a toast. Otherwise the loading dialog is shown,
     * the file's rotation is read, and the file is compressed on this thread before the upload.
     */
    private void uploadCroppedAvatar(){
        File file = new AvatarFileManager().getCropFile();
        if (!file.exists()) return;
        String path = file.getAbsolutePath();
        if (UrlTextUtils.isBlankValue(path) || !new File(path).exists()) {
            ToastUtils.showToast("当前文件不存在 =①ω①=");
            return;
        }
        if (NetworkUtils.isNetworkConnected()){
           if (loadingDialog == null){
               loadingDialog = DialogFactory.showLoadingDialogRes(this, R.string.loading_text_edit_avator);
           }
           loadingDialog.show();
           int degree = ImageUtil.getImageDegree(path);
           String base64 = ImageUtil.compressFileToBase64(path, degree, 500.0F);
           uploadAvatar(base64);
        } else {
            ToastUtils.showToastRes(R.string.error_net_unavailable);
        }
    }

    @Override
    public String getPageName() {
        return "个人信息页";
    }

    // EasyPermission Begin
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Codes 1 and 2 match the camera and gallery requests below.
        if (requestCode == 1) {
            ToastUtils.showToastRes(R.string.permission_camera_denied);
        } else if (requestCode == 2) {
            ToastUtils.showToastRes(R.string.permission_gallery_denied);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS);
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, STORAGE_PERMISSIONS);
    }

    private void requestCameraPermission() {
        String permissionParam = getString(R.string.permission_request_camera);
        EasyPermissions.requestPermissions(this, permissionParam, 1, CAMERA_PERMISSIONS);
    }

    private void requestStoragePermission() {
        String permissionParam = getString(R.string.permission_request_gallery);
        EasyPermissions.requestPermissions(this, permissionParam, 2, STORAGE_PERMISSIONS);
    }

    //调用相机
    @AfterPermissionGranted(1)
    private void takePhotoWithPermission() {
        if (hasCameraPermission()) {
            takePhoto();
        } else {
            requestCameraPermission();
        }
    }

    //调用相册
    @AfterPermissionGranted(2)
    private void pickFromGalleryWithPermission() {
        if (hasStoragePermission()) {
            pickFromGallery();
        } else {
            requestStoragePermission();
        }
    }
    //EasyPermission End
}
