/*
 * Opens the customer-service chat through CustomServiceManager after making sure camera and
 * storage permissions are granted. openKefuWithPermissions either starts the chat at once or hands
 * the request to PermissionUtils, using PermissionGrantCallback as the rationale listener and
 * PermissionDeniedCallback as the result callback. Those callbacks come back in through
 * startKefuChatStatic. The chat receives a CustomServiceBean built for a guest or for the account,
 * and both builders take a device identifier from getDeviceId. That method reads the identifier
 * from default MMKV storage, or generates and stores a new one.
 */
package com.sy277.app.core.view.kefu;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.bytedance.bdtracker.AppInfoUtils;
import com.bytedance.bdtracker.gs;
import kotlin.text.StringsKt;
import com.bytedance.bdtracker.vr;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.CustomServiceManager;
import com.sy277.app.App;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 客服聊天启动器：负责权限检查、客服参数构建与客服聊天启动
 * <p>
 * 使用建议：
 * - 直接使用单例：KefuLauncher.instance.openKefuWithPermissions(activity, isGuest)
 */
public final class KefuLauncher {

    /**
     * The private constructor means the static instance is the only KefuLauncher.
     */
    private KefuLauncher() {
    }

    //单例
    public static final KefuLauncher instance = new KefuLauncher();

    //是否已经启动过
    private static boolean kefuOpened;

    public void initKefu(@Nullable Activity activity) {
        // The static flag makes initialization a one-time attempt per process, and a null activity
        // is ignored without setting the flag.
        if (kefuOpened || activity == null) return;
        try {
            CustomServiceManager.getInstance().init(activity, buildUserBean());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The flag is set in finally, so an init that throws is not retried; every later call
            // returns at the guard above.
            kefuOpened = true;
        }
    }

    /**
     * 打开客服聊天（包含权限检查与弹窗引导）
     *
     * @param activity 必须非空，用于拉起权限请求与弹窗
     * @param isGuest  是否游客
     */
    public void openKefuWithPermissions(@NotNull final Activity activity, boolean isGuest) {

        // 权限检查与申请
        if (!PermissionUtils.isGranted(PermissionConstants.CAMERA)
                || !PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
            // If either permission is missing, both are requested together. The outcome arrives
            // asynchronously in PermissionDeniedCallback, which opens the chat either way.
            PermissionUtils permission = PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE);
            // PermissionGrantCallback answers every rationale prompt with again(true), so the
            // system request is shown again after an earlier refusal.
            permission.rationale(new PermissionGrantCallback(activity, isGuest));
            permission.callback(new PermissionDeniedCallback(activity, isGuest));
            permission.request();
        } else {
            // When both permissions are already granted, the chat opens immediately and no dialog
            // appears.
            startKefuChat(activity, isGuest);
        }
    }


    /**
     * 静态客服聊天
     */
    public static void startKefuChatStatic(KefuLauncher instance, Activity activity, boolean isGuest) {
        // This is a static bridge that lets the callbacks, which hold only the activity and the
        // flag, reach the private startKefuChat.
        instance.startKefuChat(activity, isGuest);
    }

    private void startKefuChat(Activity context, boolean isGuest) {
        // isGuest chooses the builder. buildUserBean also branches on its own check of vr,
        // independently of this flag.
        if (isGuest) {
            CustomServiceManager.getInstance().openCustomService(context, buildGuestBean());
        } else {
            CustomServiceManager.getInstance().openCustomService(context, buildUserBean());
        }
    }

    /**
     * 构建游客客服Bean
     *
     * @return 游客客服Bean
     */
    private CustomServiceBean buildGuestBean() {
        // The guest bean has the device identifier, fixed string resources, an empty B value, the
        // same D constant as the user bean and an L value of "1".
        CustomServiceBean nService = new CustomServiceBean();
        String gameValues = getDeviceId();
        nService.J(gameValues);
        nService.K(App.getStringById(2131821843));
        nService.E(App.getStringById(2131821873));
        nService.F(App.getStringById(2131821843));
        nService.G(App.getStringById(2131821843));
        nService.H(App.getStringById(2131821873));
        nService.I(App.getStringById(2131821873));
        nService.B("");
        nService.D("80596130845709309217347339366875");
        nService.L("1");
        return nService;
    }

    /**
     * 构建用户客服Bean
     *
     * @return 用户客服Bean
     */
    private CustomServiceBean buildUserBean() {
        //是否登陆
        boolean loginown = vr.b().g();

        // The value may be null, so every read from it below is guarded.
        UserInfoVo.DataBean userInfoBeans = vr.b().e();

        CustomServiceBean nService = new CustomServiceBean();

        if (loginown) {//账号登陆
            String gameValues = getDeviceId();
            nService.J(gameValues);
            String usermoneys = "0";
            if (userInfoBeans != null && userInfoBeans.getPingtaibi() != null) {
                usermoneys = userInfoBeans.getPingtaibi();
            }
            nService.E(usermoneys);
            // With no record, null + "" produces the four-letter text "null", not an empty string.
            nService.F((userInfoBeans != null ? userInfoBeans.getUid() : null) + "");
            nService.H(userInfoBeans != null && userInfoBeans.getTgid() != null ? userInfoBeans.getTgid() : AppInfoUtils.getTgid());
            nService.I(userInfoBeans != null && userInfoBeans.getTgid() != null ? userInfoBeans.getTgid() : AppInfoUtils.getTgid());

            nService.B(userInfoBeans != null && userInfoBeans.getUser_icon() != null ? userInfoBeans.getUser_icon() : "");
            String userMoneyStr = userInfoBeans != null && userInfoBeans.getPingtaibi() != null ? userInfoBeans.getPingtaibi() : "0";
            // Parsed separately from usermoneys so that a value toFloatOrNull cannot parse becomes 0
            // rather than failing; e.g. "12.5" gives 12.5 and the name "name(12.5)".
            Float userMoney = StringsKt.toFloatOrNull(userMoneyStr);
            if (null == userMoney) {
                userMoney = 0f;
            }
            // The username, or a string resource when it is missing, is joined with the parsed
            // float. For example, "abc" with "7" gives "abc(7.0)", because Float prints a decimal;
            // L then gets "7.0".
            String userName = (userInfoBeans != null && userInfoBeans.getUsername() != null ? userInfoBeans.getUsername() : App.getStringById(2131821875) )+ "(" + userMoney + ")";
            nService.K(userName);
            nService.G(userName);
            nService.L(userMoney + "");
        } else {
            // This branch fills the same fields as buildGuestBean but uses a different resource
            // for K, F and G, and it does not set L.
            String gameValues = getDeviceId();
            nService.J(gameValues);
            nService.K(App.getStringById(2131821856));
            nService.E(App.getStringById(2131821873));
            nService.F(App.getStringById(2131821856));
            nService.G(App.getStringById(2131821856));
            nService.H(App.getStringById(2131821873));
            nService.I(App.getStringById(2131821873));

            nService.B("");
        }
        // D gets the same constant in both branches and in buildGuestBean.
        nService.D("80596130845709309217347339366875");
        return nService;
    }

    /**
     * Only the "277sy_uuid_id" key is read here. A missing key, or a stored value of "0", "1" or
     * empty, leads to generateDeviceId, which also overwrites the stored value.
     */
    private String getDeviceId() {
        String gameValues = "";
        if (!MMKV.defaultMMKV().contains("277sy_uuid_id")) {
            gameValues = generateDeviceId();
        } else {
            // This value serves only as the default for getString; a key that contains() reports
            // as present normally returns its stored string.
            String defaultIds = gs.a(32);
            String id = MMKV.defaultMMKV().getString("277sy_uuid_id", defaultIds);
            if (id == null) {
                id = defaultIds;
            }
            if (id.equals("0") || id.equals("1") || TextUtils.isEmpty(id)) {
                id = generateDeviceId();
            }
            gameValues = id;
        }
        return gameValues;
    }

    // 依次尝试两种方式生成标识，都无效时改用随机串，结果保存到MMKV
    private String generateDeviceId() {
        String gameValues;
        // The seed is "sy277" followed by the current millisecond count, so each generation starts
        // from a different seed.
        String vertime = "sy277" + System.currentTimeMillis();
        String id = DeviceUtils.getUniqueDeviceId(vertime);
        if ("0".equals(id) || "1".equals(id) || TextUtils.isEmpty(id)) {
            // This is the second attempt: the MD5 hex string of the same seed, accepted under the
            // same "0"/"1"/empty rule.
            id = EncryptUtils.encryptMD5ToString(vertime);
            if ("0".equals(id) || "1".equals(id) || TextUtils.isEmpty(id)) {
                id = gs.a(32);

                // In this last fallback both keys hold the generated id. The other branches store
                // the seed under "277sy_uuid" and the id under "277sy_uuid_id".
                MMKV.defaultMMKV().putString("277sy_uuid", id);
                MMKV.defaultMMKV().putString("277sy_uuid_id", id);
                gameValues = id;
            } else {
                MMKV.defaultMMKV().putString("277sy_uuid", vertime);
                MMKV.defaultMMKV().putString("277sy_uuid_id", id);

                gameValues = id;
            }
        } else {
            MMKV.defaultMMKV().putString("277sy_uuid", vertime);

            MMKV.defaultMMKV().putString("277sy_uuid_id", id);

            gameValues = id;
        }
        return gameValues;
    }
}
