/*
 * Gathers several tools on one screen: device identifier readouts, adding and deleting calendar
 * events, SDK calls and a pay call, all dispatched through the single onClick switch. initViews,
 * called from onLazyInitView, must run before any click, because it fills every widget field and
 * registers this fragment as their listener. Both calendar actions go through
 * requestCalendarPermission, which runs the given callback only on its first branch. onStart and
 * onStop pass true and false to us.b().i, bracketing the started period.
 */
package com.sy277.app.core.view.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.bdtracker.bm;
import com.bytedance.bdtracker.ko;
import com.bytedance.bdtracker.rs;
import com.bytedance.bdtracker.us;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.yo;
import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.utils.CalendarUtils;
import com.sy277.app.utils.DeviceUtils;
import com.sy277.app.utils.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;

public class TestFragment extends BaseFragment<AbsViewModel> implements View.OnClickListener{
    private Button sdkInitButton,sdkResetButton,payTestButton;
    private Button idButton,macButton;
    private TextView idText,macText;
    private AppCompatEditText titleInput,noteInput,placeInput,countInput,pathInput;
    private Button addEventButton,checkPathButton,apkListButton;
    private TextView deviceInfoText,channelText;
    private boolean aliPayToggled = false;

    /**
     * Requests both calendar permissions and reacts to each emitted result. When permission.b
     * holds, the callback runs. When permission.c holds, one message goes to vo.p, and in every
     * other case a different one does. A null callback is allowed and does nothing on that branch.
     * The returned subscription is not kept, which the CheckResult suppression permits.
     */
    @SuppressLint("CheckResult")
    private void requestCalendarPermission(PermissionCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.n(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(permission -> {
                    if (permission.b) {
                        if (callback != null) callback.onGranted();
                    } else if (permission.c) {
                        vo.p(_mActivity, getAppString(R.string.toast_request_permission_failed));
                    } else {
                        vo.p(_mActivity, getAppString(R.string.toast_no_calendar_permission));
                    }
                });
    }
    /**
     * The event is written only inside the permission callback, so this method returns before the
     * event exists. A true result from addEvent selects vo.m and a false one selects vo.a.
     */
    private void addCalendarEvent(String title, String desc, long startTime, int days) {
        requestCalendarPermission(() -> {
            boolean success = CalendarUtils.addEvent(_mActivity,title,desc,startTime,days);
            if (success) vo.m(_mActivity,getAppString(R.string.toast_added_to_calendar));
            else vo.a(_mActivity,getAppString(R.string.toast_add_to_calendar_failed));
        });
    }
    /**
     * Passes the path text as a title to CalendarUtils.deleteEventsByTitle once permission is
     * granted. True selects the delete message and false the other one.
     */
    private void checkFileExists(String path){
        requestCalendarPermission(() -> {
            boolean success = CalendarUtils.deleteEventsByTitle(_mActivity, path);
            if (success) vo.m(_mActivity,getAppString(R.string.toast_delete_calendar));
            else vo.a(_mActivity,getAppString(R.string.toast_no_tab_calendar_event));
        });
    }

    /**
     * Lets the calendar methods defer their work until the grant branch runs.
     */
    interface PermissionCallback {
        void onGranted();
    }

    private void showChannel(){
        // The value from ko.d().c is appended right after the channel label, with no separator.
        String channelInfo = ko.d().c(_mActivity);
        channelText.setText(getAppString(R.string.channel) + channelInfo);
    }

    private void showDeviceInfo(){
        String[] deviceInfos = UMConfigure.getTestDeviceInfo(_mActivity);
        // With a null array the view's visibility stays as the layout sets it. Missing elements
        // fall back to empty strings, so a one-element array yields mac "".
        if (deviceInfos != null) {
            String deviceID="";
            String mac="";
            if (deviceInfos.length>=1) deviceID = deviceInfos[0];
            if (deviceInfos.length>=2) mac = deviceInfos[1];
            String text = yo.b(_mActivity);
            deviceInfoText.setVisibility(View.VISIBLE);
            // The first line holds the two values in JSON form, and the yo.b text follows on the
            // next line.
            deviceInfoText.setText("{\"device_id\":\"" + deviceID + "\",\"mac\":\"" + mac + "\"}\n" + text);
        }
        // Attached even when the array is null. It copies whatever the text view holds at click
        // time, trimmed, and shows the message only when the copy returns true.
        deviceInfoText.setOnClickListener(v->{
            String deviceInfo = deviceInfoText.getText().toString().trim();
            boolean b = TimeUtils.copyToClipboard(_mActivity,deviceInfo);
            if (b) Toast.makeText(_mActivity,getAppString(R.string.copySuccess),Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showSuccess();
        setTitleRes(R.string.TestFragment_title);
        // initViews runs last here because it looks up the views and then calls showDeviceInfo and
        // showChannel, which use those fields.
        initViews();
    }

    /**
     * Every field is assigned before it is read. deviceInfoText and channelText in particular must
     * be set before showDeviceInfo and showChannel dereference them.
     */
    private void initViews(){
        sdkInitButton=findViewById(R.id.btn_sdk_init);
        sdkResetButton=findViewById(R.id.btn_sdk_reset);
        payTestButton=findViewById(R.id.btn_pay_test);
        sdkInitButton.setOnClickListener(this);
        sdkResetButton.setOnClickListener(this);
        payTestButton.setOnClickListener(this);

        idButton=findViewById(R.id.btn_id);
        idText=findViewById(R.id.edt_id);
        macButton=findViewById(R.id.btn_mac);
        macText=findViewById(R.id.edt_mac);
        idButton.setOnClickListener(this);
        macButton.setOnClickListener(this);
        idText.setOnClickListener(this);
        macText.setOnClickListener(this);

        titleInput=findViewById(R.id.edt_event_title);
        noteInput=findViewById(R.id.edt_event_note);
        placeInput=findViewById(R.id.edt_event_place);
        countInput=findViewById(R.id.edt_event_count);
        addEventButton= findViewById(R.id.btn_event_add);
        addEventButton.setOnClickListener(this);

        pathInput=findViewById(R.id.edt_path);
        checkPathButton=findViewById(R.id.btn_select_file);
        apkListButton=findViewById(R.id.btn_apk_event);
        checkPathButton.setOnClickListener(this);
        apkListButton.setOnClickListener(this);

        deviceInfoText=findViewById(R.id.tv_device_info);
        showDeviceInfo();
        channelText=findViewById(R.id.tv_channel);
        showChannel();
    }

    @Override
    public void onClick(View v) {
        // One switch serves every registered view, keyed by view id. Ids with no case are ignored.
        switch (v.getId()){
            case R.id.btn_id:
                String id = DeviceUtils.getDeviceId(_mActivity);
                idText.setText(id);
                break;
            case R.id.btn_mac:
                String mac = yo.c(_mActivity);
                macText.setText(mac);
                break;
            case R.id.btn_event_add:
                String title = titleInput.getText().toString().trim();
                String desc = noteInput.getText().toString().trim();
                String place = placeInput.getText().toString().trim();
                String count = countInput.getText().toString().trim();
                // All four trimmed fields must be non-empty before any date or count work happens.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(place) || TextUtils.isEmpty(count)){
                    vo.p(_mActivity,getAppString(R.string.toast_tips_field_cannot_empty));
                    return;
                }
                // The start is ten minutes from now: 10*60*1000 = 600000 ms added to the current
                // time.
                long startTime = System.currentTimeMillis() + 10*60*1000;
                // Only emptiness is checked above, so non-numeric text in the count field is
                // ignored here.
                int days;
                try {
                    days = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    return;
                }
                // days comes straight from the input, e.g. "3" gives 3. Zero or negative values
                // are passed on unchanged.
                addCalendarEvent(title,desc,startTime,days);
                break;
            case R.id.btn_select_file:
                String path = pathInput.getText().toString().trim();
                if (TextUtils.isEmpty(path)) {
                    vo.p(_mActivity,getAppString(R.string.toast_tips_field_cannot_empty));
                    return;
                }
                // Non-empty path text is handed on as is, already trimmed.
                checkFileExists(path);
                break;
            case R.id.btn_apk_event:
                start(new ApkFileListFragment());
                break;
            case R.id.btn_sdk_init:
                rs.b().a();
                break;
            case R.id.btn_sdk_reset:
                rs.b().e();
                break;
            case R.id.btn_pay_test:
                // Passes a fixed order id, the number 100 and "unknown" to bm.a, then "alipay" to
                // rs.b().d. aliPayToggled flips on every tap, so it alternates true, false, true
                // from its initial false.
                bm.a("order_id_xxxxxxxxxxxxxxxxxx",100,"unknown");
                rs.b().d("alipay");
                aliPayToggled = !aliPayToggled;
                break;
            case R.id.edt_id:
                // Tapping the id or mac text copies its trimmed contents. The confirmation appears
                // only when copyToClipboard returns true.
                String idInfo = idText.getText().toString().trim();
                boolean dataClipper1 = TimeUtils.copyToClipboard(_mActivity, idInfo);
                if (dataClipper1) Toast.makeText(_mActivity,getAppString(R.string.app_download_dialog_copy_content),Toast.LENGTH_SHORT).show();
                break;
            case R.id.edt_mac:
                String macInfo = macText.getText().toString().trim();
                boolean dataClipper2 = TimeUtils.copyToClipboard(_mActivity, macInfo);
                if (dataClipper2) Toast.makeText(_mActivity,getAppString(R.string.app_download_dialog_copy_content),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the false passed in onStop, so us.b().i receives true on each start and
        // false on each stop.
        us.b().i(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        us.b().i(false);
    }
}
