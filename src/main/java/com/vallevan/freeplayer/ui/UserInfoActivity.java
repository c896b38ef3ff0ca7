/*
 * Displays and edits a user profile through a presenter that reports back via the IUserInfo
 * callbacks. initData asks the presenter for the profile, and showSuccess stores the returned info
 * in infoBean and copies it into the form via setData. The user edits the text fields, a gender
 * options picker and a date picker. Tapping the avatar checks permissions and then opens getImg;
 * the chosen image returns in onActivityResult and is uploaded, and showHeadSuccess keeps its path
 * in photo. Save validates the form, maps the gender text to a code and sends everything through
 * editUserInfo, using photo or infoBean's photo.
 */
package com.vallevan.freeplayer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.bean.UserInfoBean;
import com.vallevan.freeplayer.databinding.ActivityUserInfoBinding;
import com.vallevan.freeplayer.presenter.user.IUserInfo;
import com.vallevan.freeplayer.presenter.user.UserInfoPresenter;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.PermissionInterceptor;
import com.vallevan.freeplayer.xutils.PermissionNameConvert;
import com.vallevan.freeplayer.xutils.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener,IUserInfo {

    private static final String TAG = "UserInfoActivity";


    ActivityUserInfoBinding binding;
    /**
     * Replaced by the result list of each image selection; only its first entry is used.
     */
    List<String> pathImg = new ArrayList<>();
    private List<String> genderList;
    /**
     * 性别选择器
     */
    private OptionsPickerView pvGenderOptions;
    /**
     * Null until showSuccess receives profile data. Save checks it before reading the existing
     * photo.
     */
    private UserInfoBean.DataDTO.InfoDTO infoBean;
    private String username;
    String gender;
    String birthday;
    String remark;
    /**
     * Null until an avatar upload succeeds. While set, it takes priority over the loaded profile's
     * photo on save.
     */
    String photo;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        binding.setClickListener(this);
        header = new Header(this,"Default");
        header.setTitle("个人信息");
        // The picker shows this list, and its callback indexes into it, so index 0 is 男 and index
        // 1 is 女.
        genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");
        initNoLinkOptionsPicker();
        //初始化时间
        Tool.initTimePicker(binding.tvUserTime, this);

        //输入框初始时不显示光标
        binding.etUserIntroduction.setCursorVisible(false);
        binding.etUserIntroduction.setCursorVisible(false);
        binding.tvUserNickname.setCursorVisible(false);
        //设置触摸事件
        binding.tvUserNickname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.tvUserNickname.setCursorVisible(true);
                    binding.etUserIntroduction.setCursorVisible(false);
                }

                // Returning false leaves the event unconsumed, so the field's normal touch
                // handling still runs.
                return false;
            }
        });
        binding.etUserIntroduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.etUserIntroduction.setCursorVisible(true);
                    binding.tvUserNickname.setCursorVisible(false);
                }

                return false;
            }
        });

    }

    @Override
    protected void initData() {
        presenter.userInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.laout_user_time://日期选择器
                // Shows the shared picker in Tool.pvTime; initView has already passed tvUserTime
                // to Tool.initTimePicker.
                Tool.pvTime.show(view);
                break;
            case R.id.laout_gender://性别选择器
                // The list is assigned again on every open, just before show.
                pvGenderOptions.setPicker(genderList);
                pvGenderOptions.show();
                break;
            case R.id.btn_save:
                if (TextUtils.isEmpty(binding.tvUserNickname.getText().toString().trim())) {
                    Toast("昵称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(binding.tvUserSex.getText().toString().trim())){
                    Toast("性别不能为空");
                    return;
                }
                // Only the exact text 男 maps to 10001; any other non-empty text, including a value
                // loaded from the server, maps to 10002.
                if (binding.tvUserSex.getText().toString().equals("男")) {
                    gender = "10001";
                } else {
                    gender = "10002";
                }
                username = binding.tvUserNickname.getText().toString();
                birthday = binding.tvUserTime.getText().toString();
                remark = binding.etUserIntroduction.getText().toString();
                // The photo sent is the server-relative path of an upload (showHeadSuccess), else
                // the loaded profile's own; with neither (no upload, profile not loaded) it is null
                // and not sent, so the server keeps its photo.
                presenter.editUserInfo(username,gender,birthday==null?"":birthday,remark,
                        photo != null ? photo : infoBean == null ? null : infoBean.getPhoto());
                break;
            case R.id.iv_user_avatar://选择头像
                // If all three permissions are already granted, the picker opens at once without a
                // request.
                if (XXPermissions.isGranted(this, Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE
                , Permission.READ_EXTERNAL_STORAGE)) {
                    getImg();
                    return;
                }
                XXPermissions.with(this).permission(Permission.CAMERA)
                        .permission(Permission.Group.STORAGE).interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // With a partial grant, nothing happens and no image picker opens.
                                if (!all) {
                                    return;
                                }
                                getImg();
                                Toast(String.format(getString(R.string.demo_obtain_permission_success_hint),
                                        PermissionNameConvert.getPermissionString(UserInfoActivity.this, permissions)));
                                Log.e(TAG, "onGranted: "+permissions);

                            }
                        });

                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_IMAGE is the request code used by getImg. Only the first selected path is
        // uploaded; an empty result list would make get(0) throw.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            pathImg = data.getStringArrayListExtra("select_result"); //图片路径组
            if (pathImg != null) {
                File file = new File(pathImg.get(0));
                // The selected file is uploaded right away, and the result arrives in
                // showHeadSuccess rather than waiting for save.
                presenter.getUpdateHead("picture", "3", file);

            }

        }
    }

    /**
     * 初始化性别选择器
     */
    private void initNoLinkOptionsPicker() {
        //条件选择器
        pvGenderOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // options1 is the selected index into genderList. The other two levels are unused
            // because only one list is set.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                binding.tvUserSex.setText(genderList.get(options1));
            }

        })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(false)
                .setSubmitColor(getResources().getColor(R.color.tab_color))    //确定按钮颜色
                .setTitleBgColor(getResources().getColor(R.color.white))    //title背景颜色
                .setCancelColor(getResources().getColor(R.color.graye1))    //取消按钮颜色
                .build();

    }



    @Override
    public void showSuccess(UserInfoBean userInfoBean, int requestId) {
        // Any other requestId is treated as a profile load. A response with null info leaves the
        // form unchanged.
        if (requestId == 1002)//编辑资料返回不处理
            return;
        try {
            infoBean = userInfoBean.getData().getInfo();
            if (infoBean != null) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showHeadSuccess(HeadBean headBean) {
        // Keeps the relative path for the next save, whether or not the profile has loaded; the
        // full path is used only for display.
        photo = headBean.getData().getPath();
        GlideUtils.loadPic(this, headBean.getData().getFullPath(), binding.ivUserAvatar,R.drawable.avatar_placeholder_ic);
    }

    @Override
    public void showFailed(String data) {
        // Failures are only logged. Nothing is shown to the user, and the form keeps its current
        // values.
        Log.e(TAG, "showFailed: "+data);
    }

    /**
     * 填充数据
     */
    private void setData() {
        // A missing or failed photo falls back to the placeholder drawable.
        GlideUtils.loadPicWithError(this,infoBean.getPhoto(),binding.ivUserAvatar,R.drawable.avatar_placeholder_ic);
        // The server's gender value is shown as is. Save later maps it to a code by comparing it
        // with 男.
        binding.tvUserSex.setText(infoBean.getGender()==null?"":infoBean.getGender());
        binding.tvUserNickname.setText(infoBean.getUsername());
        // With no birthday the field stays empty and shows its hint, so save sends no date.
        binding.tvUserTime.setText(infoBean.getBirthday()==null?"":infoBean.getBirthday());
        // Nickname and remark are set directly without null substitution.
        binding.etUserIntroduction.setText(infoBean.getRemark());

    }
}
