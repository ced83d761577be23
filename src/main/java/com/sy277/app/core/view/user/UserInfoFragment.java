/*
 * Shows and edits the account profile: username, nickname, avatar, mobile number and real-name
 * certification, all read from the record returned by vr.b().e(). refreshUserInfo fills these
 * rows. The phone and certification rows open child screens as requests 2001 and 2002, and when
 * either returns, this fragment reports an OK result and refreshes. A new nickname goes from a
 * reused dialog to UserViewModel.updateNickname's server call, updateUserName. A new avatar comes
 * from the camera (request 2000, written into headPortraitFile) or the image picker (request
 * 2003), is compressed with Luban and is sent through UserViewModel.uploadAvatar. hasMobile, set
 * by refreshMobile, decides whether the password row works and is passed to the bind-phone screen.
 */
package com.sy277.app.core.view.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.ao;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.np;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.redpacket.RedPacketFragment;
import com.sy277.app.core.vm.user.UserViewModel;
import com.sy277.app.glide.BlurTransformation;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * One onClick handles the phone, password, nickname, avatar and logout views; the red-packet
 * button and the certification row get their own lambda listeners.
 */
public class UserInfoFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {
    private TextView usernameText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private TextView phoneHintText;
    private LinearLayout certificationLayout;
    private TextView certificationText;
    private ImageView certificationArrow;
    private LinearLayout passwordLayout;
    private Button logoutButton;
    private Button redPacketButton;

    private LinearLayout nicknameLayout;
    private TextView nicknameText;
    AlertDialog nicknameDialog;
    private AppCompatEditText nicknameEditText;

    private LinearLayout avatarLayout;
    private com.sy277.app.widget.imageview.ClipRoundImageView avatarImage;
    jp avatarDialog;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;

    /**
     * Becomes true only when refreshMobile finds a non-empty mobile. If the user record is null,
     * refreshMobile changes nothing, so the flag keeps its last value.
     */
    private boolean hasMobile = false;
    /**
     * Set by refreshAvatarAndName to <username>_image_headPortrait.jpg in the folder from
     * st.d().c(). It stays null while no user record has been read, and takePhoto then returns
     * without doing anything.
     */
    private File headPortraitFile = null;

    /**
     * Only the camera permission is listed; hasCameraPermission and requestCameraPermission both
     * read this array.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493050;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText(getAppString(2131820894));
        initViews();
    }

    private void initViews() {
        TextView copyText = (TextView) findViewById(R.id.copy_text);
        LinearLayout usernameLayout = (LinearLayout) findViewById(R.id.username_layout);
        usernameText = (TextView) findViewById(R.id.text_2);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        phoneText = (TextView) findViewById(R.id.text_4);
        phoneHintText = (TextView) findViewById(R.id.text_3);

        certificationLayout = (LinearLayout) findViewById(R.id.certification_layout);
        certificationText = (TextView) findViewById(R.id.text_1);
        certificationArrow = (ImageView) findViewById(R.id.arrow);

        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        logoutButton = (Button) findViewById(R.id.logout_button);
        redPacketButton = (Button) findViewById(R.id.red_packet_button);

        nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
        nicknameText = (TextView) findViewById(R.id.text_5);

        avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
        avatarImage = (com.sy277.app.widget.imageview.ClipRoundImageView) findViewById(R.id.image);

        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        nicknameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);

        // The button starts hidden, so its listener can only fire if other code makes it visible.
        redPacketButton.setVisibility(View.GONE);
        redPacketButton.setOnClickListener(view -> start(new RedPacketFragment()));

        // White background with a corner radius of 20 density-scaled pixels, for example 60 px
        // when density is 3.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(20 * density);
        //设置颜色
        gd.setColor(Color.parseColor("#FFFFFF"));
        logoutButton.setBackground(gd);
        logoutButton.setOnClickListener(this);

        // Runs after every view above is found, because the refresh methods write straight into
        // these fields.
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_layout:
                showNicknameDialog();
                break;
            case R.id.avatar_layout:
                showAvatarDialog();
                break;
            case R.id.phone_layout:
                //绑定或修改手机号码
                startForResult(BindPhoneFragment.newInstance(hasMobile, phoneText.getText().toString()), 2001);
                break;
            case R.id.password_layout: {
                //修改密码
                if (hasMobile) {
                    start(ModifyPasswordFragment.newInstance());
                } else {
                    vo.p(_mActivity, getAppString(2131821274));
                }
            }
            break;
            case R.id.logout_button:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Each step reads the user record again and does nothing when it is null, so their order does
     * not matter.
     */
    private void refreshUserInfo() {
        refreshAvatarAndName();
        refreshMobile();
        refreshCertification();
    }

    private void refreshCertification() {
        UserInfoVo.DataBean vo = vr.b().e();
        if (vo != null) {
            String realName = vo.getReal_name();
            String idcard = vo.getIdcard();
            // The row counts as certified only when both name and ID number are non-empty. It then
            // shows the masked pair, hides the arrow and stops reacting to clicks.
            if (!(TextUtils.isEmpty(realName) || TextUtils.isEmpty(idcard))) {
                String hideName = TimeUtils.maskName(realName);
                String hideCard = TimeUtils.maskIdCard(idcard);
                certificationText.setText(hideName + "," + hideCard);
                certificationArrow.setVisibility(View.GONE);
                certificationLayout.setOnClickListener(null);
            } else {
                certificationText.setText(getAppString(2131821862));
                certificationArrow.setVisibility(View.VISIBLE);
                // Whatever partial values exist, possibly empty or null, are handed to the
                // certification screen; its reply returns as request 2002.
                certificationLayout.setOnClickListener(view -> startForResult(CertificationFragment.newInstance(realName, idcard), 2002));
            }
        }
    }

    private void refreshMobile() {

        UserInfoVo.DataBean vo = vr.b().e();
        if (vo != null) {
            String mobile = vo.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                phoneText.setText(mobile);
                phoneHintText.setVisibility(View.GONE);
                hasMobile = true;
            } else {
                phoneText.setText(getAppString(2131821862));
                phoneHintText.setVisibility(View.VISIBLE);
                hasMobile = false;
            }
        }
    }

    private void refreshAvatarAndName() {
        UserInfoVo.DataBean vo = vr.b().e();
        if (vo != null) {
            usernameText.setText(vo.getUsername());
            nicknameText.setText(vo.getUser_nickname());

            GlideLoader.loadPlaceholder(_mActivity, vo.getUser_icon(), avatarImage, 2131624305);
            // The path is rebuilt on each refresh, so the photo file follows the current username.
            headPortraitFile = new File(st.d().c(), vo.getUsername() + "_image_headPortrait.jpg");
            setPhotoFile(headPortraitFile);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the bind-phone and certification screens lead here. An OK result is passed up to
        // whoever started this fragment, and then the rows are reloaded.
        if (requestCode == 2001 || requestCode == 2002) {
            setFragmentResult(RESULT_OK, null);
            refreshUserInfo();
        }
    }

    private void showNicknameDialog() {
        // The dialog and nicknameEditText are built once and reused. updateNickname clears that
        // field, so it depends on this having run first.
        if (nicknameDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(2131493263, null);
            nicknameEditText = view.findViewById(R.id.input_edit);
            nicknameDialog = new AlertDialog.Builder(_mActivity)
                    .setTitle(getAppString(2131821346))
                    .setView(view)
                    .setNegativeButton(getAppString(2131821431), (dialog, which) -> {
                        // Although it is the negative button, it submits the name. Input that is
                        // empty or only whitespace passes the field's hint to vo.q and skips the
                        // update.
                        String nickname = nicknameEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(nickname)) {
                            vo.q(nicknameEditText.getHint());
                            return;
                        }
                        updateNickname(nickname);
                    })
                    .create();
        }
        showSoftInput(nicknameEditText);
        nicknameDialog.show();

    }

    /**
     * Does nothing when mViewModel is null. On an OK reply the dialog closes, the field is
     * emptied, the new name is shown at once and user data is reloaded. Any other reply shows the
     * server message. The d and e overrides hide and show the loading view.
     */
    private void updateNickname(String nickname) {
        if (mViewModel != null) {
            mViewModel.updateUserName(nickname, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (nicknameDialog != null && nicknameDialog.isShowing()) {
                                nicknameDialog.dismiss();
                            }
                            nicknameEditText.getText().clear();

                            nicknameText.setText(nickname);
                            vo.l(_mActivity, 2131821699);
                            mViewModel.refreshUserData();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }
            });
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle(getAppString(2131821792))
                .setMessage(getAppString(2131821600))
                .setPositiveButton(getAppString(2131821591), (dialog, which) -> {
                    dialog.dismiss();
                    // vr.b().j() runs before result 34952 is set and the fragment is popped.
                    vr.b().j();
                    setFragmentResult(34952, null);
                    pop();
                })
                .setNegativeButton(getAppString(2131820847), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * The bottom sheet from jp is built once and reused. Each option first closes it if it is
     * showing.
     */
    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new jp(_mActivity, LayoutInflater.from(_mActivity).inflate(2131493281, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            cameraText = avatarDialog.findViewById(R.id.camera_text);
            albumText = avatarDialog.findViewById(R.id.album_text);
            cancelText = avatarDialog.findViewById(R.id.cancel_text);
            cancelText.setOnClickListener(v -> {
                if (avatarDialog != null && avatarDialog.isShowing()) {
                    avatarDialog.dismiss();
                }
            });
            albumText.setOnClickListener(v -> {
                if (avatarDialog != null && avatarDialog.isShowing()) {
                    avatarDialog.dismiss();
                }
                openAlbum();
            });
            cameraText.setOnClickListener(v -> {
                if (avatarDialog != null && avatarDialog.isShowing()) {
                    avatarDialog.dismiss();
                }
                // If the permission is already held, the photo is taken directly. Otherwise
                // takePhoto runs from the permission callback's first branch.
                if (hasCameraPermission()) {
                    takePhoto();
                } else {
                    requestCameraPermission();
                }
            });
        }
        avatarDialog.show();
    }

    /** The avatar photo and its upload go through this file; its folder is made here. */
    private void setPhotoFile(File file) {
        headPortraitFile = file;
        File dir = file.getParentFile();
        // getParentFile is null for a bare file name; in that case no folder is made.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Camera shot written to headPortraitFile; the answer comes back as request 2000. */
    private void takePhoto() {
        if (headPortraitFile == null) {
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(_mActivity, _mActivity.getPackageName() + ".fileprovider", headPortraitFile)
                : Uri.fromFile(headPortraitFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app write access to the content URI it must fill.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 2000);
    }

    /** One picture from the image picker; the answer comes back as request 2003. */
    private void openAlbum() {
        Intent intent = new Intent(_mActivity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.KEY_SINGLE, true);
        intent.putExtra(ImageSelectorActivity.KEY_MAX_COUNT, 1);
        startActivityForResult(intent, 2003);
    }

    private void requestCameraPermission() {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.n(permissions).subscribe(permission -> {
            // Only the first branch takes the photo; the other two just show different messages.
            if (permission.b) {
                takePhoto();
            } else if (permission.c) {
                // Oups permission denied
                vo.p(_mActivity, getAppString(2131821336));
            } else {
                vo.p(_mActivity, getAppString(2131821279));
            }
        });
    }

    private boolean hasCameraPermission() {
        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission = np.a(_mActivity, permission);
        }
        return hasPermission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2000 is handled when the camera reports RESULT_OK. The image is read from
        // headPortraitFile, not from the intent, which many cameras leave null.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Any exception here is caught and printed, and nothing is uploaded; that
                    // includes headPortraitFile still being null.
                    String path = headPortraitFile.getPath();
                    compressAndUpload(new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 2003 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT);
            if (paths != null && !paths.isEmpty()) {
                compressAndUpload(new File(paths.get(0)));
            }
        }
    }

    /**
     * The loading text goes up before compression starts. onError takes it down; on success,
     * uploadAvatar's callbacks manage the loading view instead.
     */
    private void compressAndUpload(File file) {
        if (file == null) {
            return;
        }
        showLoadingText(getAppString(2131822228));
        Luban c = Luban.compress(_mActivity, file);
        c.putGear(3);
        c.setMaxSize(200);
        c.launch(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file, not the original, is uploaded and later shown in the
                // avatar.
                uploadAvatar(file);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideLoading();
            }
        });
    }


    /**
     * Does nothing when mViewModel is null. On an OK reply the compressed file is decoded once as
     * a check. Only if that gives a bitmap is it loaded into avatarImage through Glide with a
     * BlurTransformation. That transformation uses 3 times to.b(_mActivity), cast to int, and a
     * colour resource. User data is then reloaded.
     */
    private void uploadAvatar(final File file) {
        if (mViewModel != null) {
            mViewModel.uploadAvatar(file, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.l(_mActivity, 2131821699);
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            if (bitmap != null) {

                                Glide.with(_mActivity)
                                        .asBitmap()
                                        .load(file.getPath())
                                        .placeholder(2131624305)
                                        .transform(new BlurTransformation(
                                                _mActivity,
                                                (int) (3 * to.b(_mActivity)),
                                                ContextCompat.getColor(
                                                        _mActivity,
                                                        2131100137)
                                        ))
                                        .into(avatarImage);
                            }
                            mViewModel.refreshUserData();
                        } else {
                            // A reply that is not OK shows the server message; a null reply shows
                            // nothing.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoadingText(getAppString(2131822221));
                }
            });
        }
    }
}
