/*
 * Shows and edits the signed-in user's profile. initData draws the cached UserSession user at once
 * and then asks the presenter for fresh data, which getUserInfoResult stores and redraws. Edits
 * run through screens started for a result, and onActivityResult routes them by request code.
 * Camera and album output are chained into ClipActivity, and the clipped file is uploaded. A
 * nickname or sex change is sent as a one-field update, and its pending value waits in flag,
 * contentData and sexData until updateUserInfoResult confirms it into the view and session. Camera
 * and album access are gated by runtime permission checks.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.more.BindEmailFragment;
import com.telrobex.person.user.modules.comm.more.BoundEmailFragment;
import com.telrobex.person.user.presenter.UserInfoPresenter;
import com.telrobex.person.user.presenter.view.UserInfoView;
import com.telrobex.person.user.widget.ActionSheetDialog;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.http.core.RequestParams;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.storage.StorageUtil;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.media.camera.CameraUtil;
import com.ixdatro.common.widget.photo.image.ClipActivity;
import com.ixdatro.common.widget.photo.internal.PicSelectActivity;
import com.ixdatro.common.widget.preview.ImagePreview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人资料
 */
public class UserInfoFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView {
    @BindView(R.id.user_photo)
    ImageView userPhoto;//用户头像

    @BindView(R.id.tv_nickname)
    AccountItemView tvNickname;//昵称
    @BindView(R.id.tv_phone_number)
    AccountItemView tvPhoneNumber;//手机号
    @BindView(R.id.tv_mail)
    AccountItemView tvMail;//邮箱
    @BindView(R.id.tv_gender)
    AccountItemView tvGender;//性别
    @BindView(R.id.rb_name_authenti)
    RadioButton rbNameAuthenti;//实名认证
    @BindView(R.id.rl_realname_authenti)
    RelativeLayout rlRealnameAuthenti;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    /**
     * Request codes for results. TAKE_PICTURE 0, FROM_PHOTO 1, PHOTO_CLIP 2, NICKNAME 101 and
     * GENDER 102 share one switch in onActivityResult, so they must stay distinct.
     */
    private static final int NICKNAME = 101;//设置昵称code
    private static final int GENDER = 102;//设置性别code
    private static final int FROM_PHOTO = 1;
    private static final int TAKE_PICTURE = 0;
    private static final int PHOTO_CLIP = 2;
    /**
     * Holds which single-field update is in flight; a second update sent before the first answers
     * overwrites it together with contentData.
     */
    private int flag;        //接收返回的时候的标志
    private String contentData;//昵称/性别
    /**
     * Numeric sex code taken from the result, 1 or 2 from SexSelectFragment; it defaults to 1 when
     * the extra is absent.
     */
    private int sexData;
    private User mUser;
    /**
     * Permission request codes that onRequestPermissionsResult matches to continue the album or
     * camera flow.
     */
    public static final int PHOTOPERMISSION = 201;
    public static final int TAKEPERMISSION = 202;
    /**
     * File path of the photo being taken. openTake sets it and the TAKE_PICTURE result reads it,
     * because that result's intent is not read.
     */
    private String path = "";


    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. When it is granted, the album opens directly;
     * otherwise the flow resumes in onRequestPermissionsResult under PHOTOPERMISSION.
     */
    private void checkReadWritePermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有写SD卡的权限,就去申请
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    },
                    PHOTOPERMISSION);
        } else {
            openPicSelect();
        }
    }

    /**
     * Only CAMERA is checked. When it is denied, the flow resumes in onRequestPermissionsResult
     * under TAKEPERMISSION.
     */
    private void checkTakePermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有相机权限,就去申请
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    },
                    TAKEPERMISSION);
        } else {
            openTake();
        }
    }

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.user_info));
        tvMail.setVisibility(View.VISIBLE);
        rlRealnameAuthenti.setVisibility(View.VISIBLE);
    }

    @Override
    public void getUserInfoResult(User user) {
        // The session user's secret is copied onto the fetched user before it replaces mUser and
        // the session user.
        user.setSecret(UserSession.getUser().getSecret());
        mUser = user;
        UserSession.setUser(user);
        // Redraws every profile view from the replaced user.
        initUserInfo();
    }

    @Override
    protected void initData() {
        // The cached session user is drawn first so the screen is filled while the network request
        // is in flight.
        mUser = UserSession.getUser();
        initUserInfo();

        mvpPresenter.getUserInfo(mActivity);

    }

    /**
     * A null mUser leaves the views unchanged. Any sex value other than 2 shows the man label, so
     * 0 and 1 both show man. UsersAuth 2 or 3 hides the gender arrow, which matches onClick
     * ignoring gender taps for those values. Only 3 selects rbNameAuthenti.
     */
    private void initUserInfo() {
        if (mUser != null) {
            ImageLoader.loadImage(userPhoto, mUser.getImage());
            tvNickname.setRightTxt(mUser.getName());
            tvPhoneNumber.setRightTxt(mUser.getPhone());
            tvMail.setRightTxt(mUser.getEmail());
            if (mUser.getSex() == 2) {
                tvGender.setRightTxt(getString(R.string.woman));
            } else {
                tvGender.setRightTxt(getString(R.string.man));
            }
            if (mUser.getUsersAuth() == 2 || mUser.getUsersAuth() == 3) {
                tvGender.hideRightIcon();
            } else {
                tvGender.showRightIcon();
            }
            if (mUser.getUsersAuth() == 3) {
                rbNameAuthenti.setSelected(true);
            } else {
                rbNameAuthenti.setSelected(false);
            }
        }
    }


    @OnClick({R.id.change_photo, R.id.user_photo, R.id.rl_realname_authenti, R.id.tv_nickname, R.id.tv_mail, R.id.tv_gender})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.change_photo) {
            showPhotoSelect();
        } else if (view.getId() == R.id.user_photo) {
            // Preview only runs once a user is loaded.
            if (mUser != null) {
                ImagePreview.preview(mActivity, userPhoto, mUser.getImage());
            }

        } else if (view.getId() == R.id.rl_realname_authenti) {
            // UsersAuth 1 opens RealnameAuthentiFragment with parameter 1. Any other value, for
            // example 2, is passed as-is to AuditingStatusFragment.
            if (mUser.getUsersAuth() == 1) {
                FragmentJumper.jump(mActivity, RealnameAuthentiFragment.class, new IFragmentParams(1));
            } else {
                FragmentJumper.jump(mActivity, AuditingStatusFragment.class, new IFragmentParams(mUser.getUsersAuth()));
            }

        } else if (view.getId() == R.id.tv_nickname) {
            // The nickname currently shown is passed as the initial text, and the edited value
            // comes back under the NICKNAME request code.
            enterInputTextFragment(getString(R.string.nickname), tvNickname.getRightTxt(), getString(R.string.please_input_nickname), NICKNAME);

        } else if (view.getId() == R.id.tv_mail) {
            // A non-null email opens the bound-email screen, and a null email opens the bind
            // screen. onResume refreshes the email text on return.
            if (mUser.getEmail() != null) {
                FragmentJumper.jump(mActivity, BoundEmailFragment.class, null);
            } else {
                FragmentJumper.jump(mActivity, BindEmailFragment.class, null);
            }
        } else if (view.getId() == R.id.tv_gender) {
            if (mUser.getUsersAuth() != 2 && mUser.getUsersAuth() != 3) {
                // The gender text currently shown is sent so SexSelectFragment can pre-check the
                // matching button; its choice returns under GENDER.
                FragmentJumper.jump(mActivity, SexSelectFragment.class, new IFragmentParams(tvGender.getRightTxt()), GENDER);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped for every request code, so the default branch
        // below only sees RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera wrote to the file chosen in openTake, so the stored path, not data, is
            // handed to ClipActivity.
            case TAKE_PICTURE:
                Intent localIntent = new Intent(mActivity, ClipActivity.class);
                localIntent.putExtra("path", path);
                startActivityForResult(localIntent, PHOTO_CLIP);
                break;
            // The album returns the chosen file's path in the "path" extra; this local variable is
            // separate from the path field.
            case FROM_PHOTO:
                String path = data.getStringExtra("path");
                Intent intent = new Intent(mActivity, ClipActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, PHOTO_CLIP);
                break;
            // The clipped file is put under the key "vatar" and uploaded; uploadAvatarResult
            // handles the reply.
            case PHOTO_CLIP:
                String clipPath = data.getStringExtra("path");

                RequestParams params = RequestUtil.newParams();

                params.put("vatar", new File(clipPath));
                Map<String, Object> map = params.build();
                mvpPresenter.uploadAvatar(mActivity, PHOTO_CLIP, map);
                break;
            case NICKNAME:
                // flag and contentData are recorded before the request so updateUserInfoResult
                // knows which field to apply. The map sent holds only the changed field.
                flag = NICKNAME;
                contentData = data.getStringExtra("content");
                Map<String, Object> map1 = new HashMap<>();
                map1.put("name", data.getStringExtra("content"));
                mvpPresenter.updateUserInfo(mActivity, map1);
                break;
            case GENDER:
                // Both the label, used for display, and the numeric code, used for the session,
                // are kept until the update is confirmed.
                flag = GENDER;
                contentData = data.getStringExtra("content");
                sexData = data.getIntExtra("sex", 1);
                Map<String, Object> map2 = new HashMap<>();
                map2.put("sex", data.getIntExtra("sex", 1));
                mvpPresenter.updateUserInfo(mActivity, map2);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void updateUserInfoResult(boolean data) {
        // On a false result nothing changes, and the view keeps showing the old value.
        if (!data) {
            return;
        }
        if (flag == NICKNAME) {
            tvNickname.setRightTxt(contentData);
            // The session user is fetched, changed and stored back; the mUser field is not touched
            // here until onResume reloads it.
            User user = UserSession.getUser();
            user.setName(contentData);
            UserSession.setUser(user);
        } else if (flag == GENDER) {
            tvGender.setRightTxt(contentData);
            User user = UserSession.getUser();
            user.setSex(sexData);
            UserSession.setUser(user);
        }
    }

    private void showPhotoSelect() {

        // Both sheet items go through a permission check before the camera or the album opens.
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.init();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addSheetItem(getString(R.string.take_photos), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                checkTakePermission();
            }
        });

        dialog.addSheetItem(getString(R.string.from_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                checkReadWritePermission();
            }
        });
        dialog.show();
    }

    private void openPicSelect() {
        Intent intent = new Intent(mActivity.getApplicationContext(), PicSelectActivity.class);
        // "single" is set to true; the selection returns under FROM_PHOTO.
        intent.putExtra("single", true);
        startActivityForResult(intent, FROM_PHOTO);
    }

    private void openTake() {
        File rootDir = StorageUtil.getCacheDir(mActivity.getApplicationContext());
        // The temp file is named by the current time in milliseconds, for example 12345.jpg in the
        // cache dir. Its path is stored before the camera starts so the TAKE_PICTURE result can
        // find it.
        File tempFile = new File(rootDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        this.path = tempFile.getPath();
        CameraUtil.takePhoto(mActivity, tempFile, TAKE_PICTURE);
    }

    @Override
    public void uploadAvatarResult(User user) {
        // Only the image is copied into the session user; the local mUser shadows the field, which
        // stays as it was.
        ImageLoader.loadImage(userPhoto, user.getImage());
        User mUser = UserSession.getUser();
        mUser.setImage(user.getImage());
        UserSession.setUser(mUser);
    }

    /**
     * 进入输入文本界面
     */
    private void enterInputTextFragment(String title, String content, String hint, int requestCode) {
        // The array order is title, current content, hint.
        String[] data = new String[]{title, content, hint};
        FragmentJumper.jump(mActivity, InputTextFragment.class, new IFragmentParams(data), requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUser is reloaded from the session on every resume, so an email change made in the email
        // screens is shown on return.
        mUser = UserSession.getUser();
        tvMail.setRightTxt(mUser.getEmail());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial shows a tip with the file or camera
        // permission text.
        switch (requestCode) {
            case PHOTOPERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限，打开相册。
                    openPicSelect();
                } else {
                    // 拒绝权限，弹出提示框。
                    AppSettingsJump.showPermissionTip(mActivity, getString(R.string.permission_file));
                }
                break;
            case TAKEPERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限，调起相机拍照。
                    openTake();
                } else {
                    // 拒绝权限，弹出提示框。
                    AppSettingsJump.showPermissionTip(mActivity, getString(R.string.permission_camera));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        // The presenter gets this fragment as its view for the result callbacks.
        return new UserInfoPresenter(this);
    }

}
