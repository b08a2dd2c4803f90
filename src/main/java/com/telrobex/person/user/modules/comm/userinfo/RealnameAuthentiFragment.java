/*
 * Collects a user's name, ID number, gender and front and back ID card photos, and submits them
 * for verification through RealnameAuthentiPresenter. Each photo side opens an action sheet
 * offering camera capture or picking from PicSelectActivity; a missing permission is requested
 * first, with the pending request code parked in fields until onRequestPermissionsResult resumes
 * it. Results land in onActivityResult, which hands the image to compressPhotos; that downsamples
 * it on an IO thread and records the new path in positivePath or negativePath.
 * realnameAuthentiSubmit checks the inputs and both paths, and realnameAuthentiResult marks the
 * cached user as auth state 2 and moves on to AuditingStatusFragment.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.presenter.RealnameAuthentiPresenter;
import com.telrobex.person.user.presenter.view.RealnameView;
import com.telrobex.person.user.widget.ActionSheetDialog;
import com.ixdatro.base.http.core.RequestParamsBuilder;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.storage.StorageUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.LoadingDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.media.camera.BitmapSaver;
import com.ixdatro.common.widget.media.camera.CameraLauncher;
import com.ixdatro.common.widget.photo.image.BitmapDecoder;
import com.ixdatro.common.widget.photo.image.ImageSizeCalculator;
import com.ixdatro.common.widget.photo.internal.PicSelectActivity;
import com.trello.rxlifecycle.FragmentEvent;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RealnameAuthentiFragment extends BaseFragment<RealnameAuthentiPresenter> implements RealnameView {

    @BindView(R.id.scv_root)
    ScrollView rootScrollView;
    @BindView(R.id.et_name_1)
    EditText etFirstName;
    @BindView(R.id.et_name_2)
    EditText etRealname;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.img_positive)
    ImageView imagePositive;
    @BindView(R.id.img_negative)
    ImageView imageNegative;
    @BindView(R.id.tv_upload_positive)
    TextView tvUploadPositive;
    @BindView(R.id.tv_upload_negative)
    TextView tvUploadNegative;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.titlebar)
    MulaTitleBar titleBar;

    /**
     * Activity request codes; the TAKE_* values double as the side marker passed to
     * compressPhotos, so PHOTO_* results are mapped back to them. All four differ from each other
     * and from the permission codes 201 and 202.
     */
    private static final int TAKE_POSITIVE = 0;
    private static final int PHOTO_POSITIVE = 1;
    private static final int TAKE_NEGATIVE = 3;
    private static final int PHOTO_NEGATIVE = 4;

    public static final int PHOTOPERMISSION = 201;
    public static final int TAKEPERMISSION = 202;
    /**
     * After compression these hold the compressed copy. Submission requires both to be non-empty.
     */
    private String positivePath;
    private String negativePath;
    /**
     * Camera output path of the capture in progress.
     */
    private String takePath;
    /**
     * Created when a compression subscribes, then dismissed and nulled when it terminates.
     */
    private LoadingDialog loading;

    /**
     * Saved only when a permission has to be requested, so onRequestPermissionsResult can reopen
     * the same camera or picker call.
     */
    boolean mIsPositive;
    int mTakeCode;
    int mPhotoCode;

    public static RealnameAuthentiFragment newInstance(IFragmentParams<Integer> params) {
        Bundle bundle = new Bundle();
        // params.params is unboxed here, so a null Integer throws NullPointerException.
        bundle.putInt("from", params.params);
        RealnameAuthentiFragment fragment = new RealnameAuthentiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.tv_user_info_check));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        clickBlankHideIme();
        // Returning false leaves the touch to the ScrollView, so scrolling still works while the
        // keyboard is hidden.
        rootScrollView.setOnTouchListener((v, event) -> {
            InputUtil.hideKeyboard(mActivity);
            return false;
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_info_realname_authenti;
    }

    @Override
    public RealnameAuthentiPresenter createPresenter() {
        return new RealnameAuthentiPresenter(this);
    }

    @OnClick({R.id.btn_submit, R.id.img_positive, R.id.img_negative, R.id.tv_upload_positive, R.id.tv_upload_negative, R.id.tv_gender})
    public void onClick(View view) {
        // Drops the tap when isFastClick returns true.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.btn_submit) {
            realnameAuthentiSubmit();
        } else if (view.getId() == R.id.img_positive) {
            // The photo and the upload label of one side open the same sheet with the same codes.
            showPhotoSelect(true, TAKE_POSITIVE, PHOTO_POSITIVE);
        } else if (view.getId() == R.id.img_negative) {
            showPhotoSelect(false, TAKE_NEGATIVE, PHOTO_NEGATIVE);
        } else if (view.getId() == R.id.tv_upload_positive) {
            showPhotoSelect(true, TAKE_POSITIVE, PHOTO_POSITIVE);
        } else if (view.getId() == R.id.tv_upload_negative) {
            showPhotoSelect(false, TAKE_NEGATIVE, PHOTO_NEGATIVE);
        } else if (view.getId() == R.id.tv_gender) {
            ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity);
            sheetDialog.builder();
            sheetDialog.setCancelable(true);
            sheetDialog.setCanceledOnTouchOutside(true);
            // The position argument is ignored; the gender code comes from which item was tapped,
            // 1 for male and 2 for female.
            sheetDialog.addSheetItem(getString(R.string.male), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    tvGender.setText(getString(R.string.male));
                    genderSelect = 1;
                }
            });
            sheetDialog.addSheetItem(getString(R.string.female), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    tvGender.setText(getString(R.string.female));
                    genderSelect = 2;
                }
            });
            sheetDialog.show();
        }
    }

    /**
     * Stays -1 until a gender item is tapped; submission checks tvGender's text, not this value.
     */
    private int genderSelect = -1;

    private void showPhotoSelect(boolean isPositive, int takeCode,
                                 int pickCode) {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity);
        sheetDialog.builder();
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        // Camera capture needs CAMERA and picking from the gallery needs WRITE_EXTERNAL_STORAGE;
        // each item checks its own.
        sheetDialog.addSheetItem(this.getString(R.string.capture_id_card), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int position) {
                checkTakePermission(isPositive, takeCode);
            }
        });

        sheetDialog.addSheetItem(this.getString(R.string.take_photo_f), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int which) {
                checkReadWritePermission(pickCode);
            }
        });
        sheetDialog.show();
    }

    private void openTake(boolean isPositive, int takeCode) {
        // Names the capture after the current time in milliseconds, inside the app's cache
        // directory.
        File file = new File(StorageUtil.getCacheDir(mActivity.getApplicationContext()),
                String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Stored before launching because TAKE_* results read takePath, not the returned intent; a
        // second capture started before the first returns replaces it.
        takePath = file.getPath();
        CameraLauncher.startCamera(mActivity, file, takeCode);
    }

    private void openPicSelect(int picCode) {
        Intent intent = new Intent(mActivity.getApplicationContext(), PicSelectActivity.class);
        // Asks the picker for one image; its path comes back in the "path" extra.
        intent.putExtra("single", true);
        // Started from the fragment so the result reaches this fragment's onActivityResult with
        // picCode.
        this.startActivityForResult(intent, picCode);
    }

    private void checkReadWritePermission(int pickCode) {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openPicSelect(pickCode);
        } else {
            mPhotoCode = pickCode;
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
            // The fragment's requestPermissions delivers the answer to its own
            // onRequestPermissionsResult under PHOTOPERMISSION.
            requestPermissions(permissions, PHOTOPERMISSION);
        }
    }

    private void checkTakePermission(boolean isPositive, int takeCode) {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openTake(isPositive, takeCode);
        } else {
            mIsPositive = isPositive;
            mTakeCode = takeCode;
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
            requestPermissions(permissions, TAKEPERMISSION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick leaves the current photo and path unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TAKE_POSITIVE:
                compressPhotos(takePath, imagePositive, TAKE_POSITIVE);
                // The upload label is hidden right away, before compression ends and even if it
                // fails.
                tvUploadPositive.setVisibility(View.INVISIBLE);
                break;
            case PHOTO_POSITIVE:
                // Passing TAKE_POSITIVE rather than PHOTO_POSITIVE is what makes compressPhotos
                // store the result in positivePath.
                compressPhotos(data.getStringExtra("path"), imagePositive, TAKE_POSITIVE);
                tvUploadPositive.setVisibility(View.INVISIBLE);
                break;
            case TAKE_NEGATIVE:
                compressPhotos(takePath, imageNegative, TAKE_NEGATIVE);
                tvUploadNegative.setVisibility(View.INVISIBLE);
                break;
            case PHOTO_NEGATIVE:
                String path = data.getStringExtra("path");
                compressPhotos(path, imageNegative, TAKE_NEGATIVE);
                tvUploadNegative.setVisibility(View.INVISIBLE);
                break;
            default:
                // Codes not issued here go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    // Decodes the photo downsampled and saves it as a new file, returning its path
    private String setTakePhoto(String path) {
        // An empty path yields "", which compressPhotos still stores, so submission then reports
        // that side as missing.
        if (TextUtils.isEmpty(path))
            return "";
        // The sample size chosen for this file is passed to the decoder so a large photo is loaded
        // at reduced size.
        int sampleSize = ImageSizeCalculator.calculate(path);
        Bitmap bmp = BitmapDecoder.decodeSampled(path, sampleSize);
        // The saved copy is named by the current time in milliseconds.
        return BitmapSaver.saveBitmap(mActivity, bmp, "" + System.currentTimeMillis());
    }

    public void compressPhotos(final String path, final ImageView imageView, final int type) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an IO thread because of subscribeOn below; it emits exactly one path and
                // completes.
                String compressImage = setTakePhoto(path);
                subscriber.onNext(compressImage);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits after subscribeOn, so this runs on the subscribing
                        // thread, which is the main thread when called from onActivityResult, as
                        // the dialog requires.
                        loading = new LoadingDialog(mActivity);
                        loading.show();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Placed after observeOn, so this runs on the main thread once the path
                        // has been delivered or an error has ended the stream.
                        if (loading != null) {
                            loading.dismiss();
                            loading = null;
                        }
                    }
                })
                .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<String>() {
            @Override
            public void call(String compressPath) {
                ImageLoader.display(imageView, compressPath);
                // type selects the side; only TAKE_POSITIVE and TAKE_NEGATIVE update a path.
                if (type == TAKE_POSITIVE) {
                    positivePath = compressPath;
                } else if (type == TAKE_NEGATIVE) {
                    negativePath = compressPath;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The previous photo and its path are kept.
            }
        });
    }

    private void realnameAuthentiSubmit() {
        // A true result from checkInputEmpty over these four views stops the submit.
        if (TextUtil.checkInputEmpty(mActivity, etFirstName,
                etRealname, etIdCard, tvGender)) {
            return;
        }
        if (TextUtils.isEmpty(positivePath)) {
            ToastUtil.show(getString(R.string.tips_capture_touzhengmian));
            return;
        }
        if (TextUtils.isEmpty(negativePath)) {
            ToastUtil.show(getString(R.string.tips_capture_doushoehmian));
            return;
        }


        RequestParamsBuilder builder = RequestUtil.create();
        // First and second name are joined by one space, e.g. "Ann" and "Lee" give "Ann Lee".
        builder.put("username", etFirstName.getText().toString() + " " + etRealname.getText().toString());
        builder.put("card", etIdCard.getText().toString());
        // 1 for male, 2 for female, as set by the gender sheet.
        builder.put("sex", genderSelect);
        // The compressed copies, not the originals, are attached as files.
        builder.put("cardImage1", new File(positivePath));
        builder.put("cardImage2", new File(negativePath));

        Map<String, Object> params = builder.build();

        // The presenter was created with this fragment as its RealnameView.
        mvpPresenter.realnameAuthenti(mActivity, params);
    }

    @Override
    public void realnameAuthentiResult() {
        ToastUtil.show(getString(R.string.pls_wait2));
        User user = UserSession.getUser();
        // Sets the cached user's auth state to 2 and stores it again; the same value is then
        // passed on to AuditingStatusFragment.
        user.setUsersAuth(2);
        UserSession.setUser(user);
        FragmentJumper.jumpTo(mActivity, AuditingStatusFragment.class, new IFragmentParams<>(user.getUsersAuth()));
        // Finishing the activity keeps the form out of the back stack after the jump.
        mActivity.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTOPERMISSION:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, decides; the mount
                // permission's result is not read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPicSelect(mPhotoCode);
                } else {
                    // A refusal shows a tip from AppSettingsJump instead of opening the picker.
                    AppSettingsJump.showPermissionTip(mActivity, getString(R.string.permission_write_tip));
                }
                break;
            case TAKEPERMISSION:
                // Likewise only the CAMERA result decides, and the saved side and code resume the
                // capture.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openTake(mIsPositive, mTakeCode);
                } else {
                    AppSettingsJump.showPermissionTip(mActivity, getString(R.string.permission_camera_tip));
                }
                break;
            default:
                break;
        }
    }
}
