/*
 * Shows share and invite dialogs and sends web-page shares to QQ, Qzone, WeChat chat and WeChat
 * timeline, reporting outcomes to one ShareCallback. Each dialog button calls a private share
 * method, then dismisses its dialog. QQ results come through qqListener, which the host can obtain
 * via getQqListener; WeChat results reach the callback only when the host passes the response
 * event to onWxResponse. The invite and save-image dialogs are built once and reused, so their
 * click handlers keep the arguments of the first call.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.utils.TimeUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享工具
 */
public class ShareDialogHelper {

    /**
     * Context for the SDK clients, layout inflation, clipboard access and the mo and vo calls;
     * held for the helper's lifetime.
     */
    private Activity activity;
    /***
     * QQ api
     */
    public Tencent tencent;
    /***
     * wx api
     */
    public IWXAPI wxApi;
    /***
     * 分享回调
     */
    private ShareCallback callback;

    private jp inviteDialog;

    private jp saveImageDialog;

    public ShareDialogHelper(Activity activity, ShareCallback callback) {
        this.activity = activity;
        // Both SDK clients are created once per helper, with the activity as context.
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        this.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        this.callback = callback;
    }

    /**
     * 检查微信是否安装
     */
    private boolean isWxInstalled() {
        // Passes WeChat's package name to mo.g; both WeChat share methods branch on this result
        // before building a message.
        return mo.g(activity, "com.tencent.mm");
    }

    /**
     * 分享给QQ
     */
    private void shareToQq(String mUrl, String mTitle, String mSummary, String mImageUrl) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", mTitle);
            bundle.putString("summary", mSummary);
            bundle.putString("targetUrl", mUrl);
            bundle.putString("imageUrl", mImageUrl);
            // The outcome arrives at qqListener; if building or sending throws, the exception is
            // only printed and the callback never hears of it.
            tencent.shareToQQ(activity, bundle, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone(String mUrl, String mTitle, String mSummary, String mImageUrl) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", mTitle);
            bundle.putString("targetUrl", mUrl);
            bundle.putString("summary", mSummary);
            bundle.putString("imageUrl", mImageUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(mImageUrl);
            bundle.putStringArrayList("imageUrl", imageUrls);
            // Same reporting path as shareToQq: qqListener receives the result, and a thrown
            // exception is printed without a callback.
            tencent.shareToQzone(activity, bundle, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(final String mUrl, final String mTitle, final String mSummary, String mImageUrl) {
        // Without a WeChat client there is nothing to send, and the caller gets no callback.
        if (wxApi == null) {
            return;
        }
        try {
            if (isWxInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                // Appends a fixed suffix to the link, e.g. page becomes page?from=wx.
                webpage.webpageUrl = mUrl + "?from=wx";
                final WXMediaMessage wXMediaMessage = new WXMediaMessage(webpage);
                wXMediaMessage.title = mTitle;
                wXMediaMessage.description = mSummary;
                // The thumbnail is downloaded asynchronously and the request is sent only from
                // onSuccess, so a failed or empty download sends nothing and reports nothing. The
                // surrounding try covers only building and enqueueing; exceptions inside onSuccess
                // happen later, outside it.
                OkGo.get(mImageUrl)
                        .execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                if (response.body() == null) return;
                                // 缩略图
                                wXMediaMessage.thumbData = TimeUtils.bitmapToBytes(response.body(), 32);
                                // 构建请求
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // A millisecond timestamp labels the request; onWxResponse does
                                // not compare it, so responses are not matched to requests.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = wXMediaMessage;
                                // Session targets a single chat; shareToWeChatTimeline differs
                                // only by using WXSceneTimeline here.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // 发送
                                wxApi.sendReq(req);
                            }
                        });
            } else {
                // Reached when mo.g returns false; passes the please_install_wx string to vo.p
                // instead of sharing.
                vo.p(activity, App.getStringById(R.string.please_install_wx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeChatTimeline(final String mUrl, final String mTitle, final String mSummary, String mImageUrl) {
        // Mirrors shareToWeChat step for step, including the silent return here and the
        // download-gated send; only the scene set below differs.
        if (wxApi == null) {
            return;
        }
        try {
            if (isWxInstalled()) {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mUrl + "?from=wx";
                final WXMediaMessage wXMediaMessage = new WXMediaMessage(webpage);
                wXMediaMessage.title = mTitle;
                wXMediaMessage.description = mSummary;
                OkGo.get(mImageUrl)
                        .execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                Bitmap bitmap = response.body();
                                if (bitmap == null) return;
                                // 缩略图
                                wXMediaMessage.thumbData = TimeUtils.bitmapToBytes(bitmap, 32);
                                // 构建请求
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = wXMediaMessage;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                // 发送
                                wxApi.sendReq(req);
                            }
                        });
            } else {
                vo.p(activity, App.getStringById(R.string.please_install_wx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ分享回调
     */
    private IUiListener qqListener = new IUiListener() {
        //分享完成
        @Override
        public void onComplete(Object response) {
            // Each of qqListener's branches checks for a null callback, so the helper can be built
            // without one and QQ results are then dropped.
            if (callback != null) {
                callback.onComplete2();
            }
        }

        //出错时
        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onError(uiError.errorMessage);
            }
        }

        //取消分享
        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    /**
     * Returns the same instance passed to shareToQQ and shareToQzone, so the host can route the
     * SDK's results to it.
     */
    public IUiListener getQqListener() {
        return qqListener;
    }

    /**
     * 微信回调
     */
    public void onWxResponse(WxRespEvent resp) {
        // Maps three WeChat result codes onto the callback: cancel to onCancel, send failure to
        // onError with errStr, success to onComplete2. Any other errCode, and a null event or
        // response, produces no callback.
        if (resp == null) return;
        BaseResp baseResp = resp.getResp();
        if (baseResp == null)
            return;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (callback != null) {
                    callback.onError(baseResp.errStr);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (callback != null) {
                    callback.onComplete2();
                }
                break;
        }
    }

    /**
     * 弹出分享弹窗
     */
    public void showShareDialog(String title, String summary, String targetUrl, String imageUrl) {

        // Unlike the invite and save dialogs, a new jp is built on every call from the share
        // layout, so its listeners always capture the current arguments.
        final jp dialog = new jp(activity,
                LayoutInflater.from(activity).inflate(R.layout.layout_share_friend, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        TextView shareToFriend = (TextView) dialog.findViewById(R.id.share_to_friend);
        TextView shareToWx = (TextView) dialog.findViewById(R.id.share_to_wechat);
        TextView shareToQq = (TextView) dialog.findViewById(R.id.share_to_qq);
        TextView shareToQzone = (TextView) dialog.findViewById(R.id.share_to_qzone);
        TextView tvCopy = (TextView) dialog.findViewById(R.id.share_to_copy);
        dialog.show();
        //复制链接
        tvCopy.setOnClickListener(v -> {
            String content = null;
            // Copy text joins title, optional summary and link with newlines: title T, summary S,
            // link U gives T\nS\nU; an empty or null summary gives T\nU.
            if (!TextUtils.isEmpty(summary)) {
                content = title + "\n" + summary;
            } else {
                content = title;
            }
            content = content + "\n" + targetUrl;
            boolean success = TimeUtils.copyToClipboard(activity, content);
            // The confirmation via vo.e appears only when copying succeeds, but the dialog is
            // dismissed either way.
            if (success) {
                vo.e(activity, App.getStringById(R.string.copy_success));
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //分享至朋友圈
        shareToFriend.setOnClickListener(v -> {
            // Arguments are reordered here: the share methods take the URL first, then title,
            // summary and image.
            shareToWeChatTimeline(targetUrl, title, summary, imageUrl);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //分享至微信
        shareToWx.setOnClickListener(v -> {
            shareToWeChat(targetUrl, title, summary, imageUrl);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //分享至QQ
        shareToQq.setOnClickListener(v -> {
            shareToQq(targetUrl, title, summary, imageUrl);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //分享至QQ空间
        shareToQzone.setOnClickListener(v -> {
            shareToQzone(targetUrl, title, summary, imageUrl);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 保存图片弹窗
     */
    protected void showSaveImageDialog(final Bitmap bitmap, final String filename) {
        //弹窗
        if (saveImageDialog == null) {
            // Built on first call only; the save handler captures that call's bitmap and filename,
            // so later calls with another bitmap still save the first one.
            saveImageDialog = new jp(activity,
                    LayoutInflater.from(activity).inflate(R.layout.layout_save_invite_image, null),
                    ep.a(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            saveImageDialog.findViewById(R.id.tv_save).setOnClickListener(view -> {
                // Each button in this class sends the same first two counter arguments and its own
                // third, 1 through 6; saving uses 6.
                CounterHelper.getInstance().onEventInternal(6, 91, 6);
                // A null or empty path from saveBitmap counts as failure; notifyGallery runs only
                // with a real path.
                String savePath = ImageFileUtils.saveBitmap(bitmap, st.d().c().getPath(), filename);
                if (!TextUtils.isEmpty(savePath)) {
                    ImageFileUtils.notifyGallery(activity, savePath, filename);
                    vo.m(activity, App.getStringById(R.string.save_success));
                } else {
                    vo.a(activity, App.getStringById(R.string.save_fail));
                }

                // Dismissed after both success and failure, so one tap ends the dialog.
                if (saveImageDialog != null && saveImageDialog.isShowing()) {
                    saveImageDialog.dismiss();
                }
            });

            saveImageDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                if (saveImageDialog != null && saveImageDialog.isShowing()) {
                    saveImageDialog.dismiss();
                }
            });
        }

        saveImageDialog.show();
    }

    /**
     * 邀请弹窗
     */
    public void showInviteDialog(InviteDataVo.InviteDataInfoVo inviteInfo) {

        // A null invite returns before anything is built or shown.
        if (inviteInfo == null) return;

        final String targetUrl = inviteInfo.getUrl();
        final String imageUrl = inviteInfo.getIcon();

        //弹窗
        if (inviteDialog == null) {
            // targetUrl, imageUrl and inviteInfo are read on each call, but the handlers and QR
            // code below are created only while inviteDialog is null, so they keep the first
            // invite's values for every later show.
            inviteDialog = new jp(activity,
                    LayoutInflater.from(activity).inflate(R.layout.layout_share_invite, null),
                    ep.a(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            //朋友圈
            View shareToFriend = inviteDialog.findViewById(R.id.share_to_friend);
            shareToFriend.setOnClickListener(view -> {
                CounterHelper.getInstance().onEventInternal(6, 91, 1);
                // Timeline share uses wx_group as both title and summary.
                shareToWeChatTimeline(targetUrl, inviteInfo.getWx_group(), inviteInfo.getWx_group(), imageUrl);

                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            });

            //微信
            View shareToWx = inviteDialog.findViewById(R.id.share_to_wechat);
            shareToWx.setOnClickListener(view -> {
                CounterHelper.getInstance().onEventInternal(6, 91, 2);
                // Chat share uses the dedicated WeChat title and description fields.
                shareToWeChat(targetUrl, inviteInfo.getWx_title(), inviteInfo.getWx_description(), imageUrl);

                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            });

            //qq
            View shareToQq = inviteDialog.findViewById(R.id.share_to_qq);
            shareToQq.setOnClickListener(view -> {
                CounterHelper.getInstance().onEventInternal(6, 91, 3);
                shareToQq(targetUrl, inviteInfo.getQq_title(), inviteInfo.getQq_description(), imageUrl);

                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            });
            //qq空间
            View shareToQzone = inviteDialog.findViewById(R.id.share_to_qzone);
            shareToQzone.setOnClickListener(view -> {
                CounterHelper.getInstance().onEventInternal(6, 91, 4);
                // Qzone keeps the QQ title but takes its own description field.
                shareToQzone(targetUrl, inviteInfo.getQq_title(), inviteInfo.getQqzone_description(), imageUrl);

                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            });
            //复制链接
            View tvCopy = inviteDialog.findViewById(R.id.share_to_copy);
            tvCopy.setOnClickListener(view -> {
                CounterHelper.getInstance().onEventInternal(6, 91, 5);
                // Copy text is copy_title, then copy_description when non-empty, then the URL,
                // each on its own line; title T, empty description, URL U gives T\nU. A null
                // copy_title becomes the text null through concatenation.
                String content = inviteInfo.getCopy_title();
                if (!TextUtils.isEmpty(inviteInfo.getCopy_description())) {
                    content += "\n" + inviteInfo.getCopy_description();
                }
                content += "\n" + inviteInfo.getUrl();
                if (TimeUtils.copyToClipboard(activity, content)) {
                    vo.m(activity, App.getStringById(R.string.copy_success));
                }
                if (inviteDialog != null && inviteDialog.isShowing()) {
                    inviteDialog.dismiss();
                }
            });

            //二维码
            ImageView ivQrCode = (ImageView) inviteDialog.findViewById(R.id.iv_code);
            // The QR code encodes the first call's targetUrl and is sized from ivQrCode's measured
            // size, read before the dialog's first show.
            Bitmap codeBitmap = QrCodeUtils.createQrBitmap(activity, targetUrl, ivQrCode.getMeasuredWidth(), ivQrCode.getMeasuredHeight());
            ivQrCode.setImageBitmap(codeBitmap);
            ivQrCode.setOnLongClickListener(view -> {

                //长按弹出保存图片弹窗
                String filename = HashUtils.hash(targetUrl) + ".png";
                // The name hashes targetUrl, so every save of the same link writes the same .png
                // filename.
                showSaveImageDialog(codeBitmap, filename);

                // Returning false leaves the long press unconsumed by this handler.
                return false;
            });
        }

        inviteDialog.show();
    }

    /**
     * 分享回调
     */
    public interface ShareCallback {
        /**
         * Receives QQ's UiError.errorMessage or WeChat's errStr exactly as delivered.
         */
        void onError(String error);

        void onCancel();

        /**
         * The single success signal for both QQ and WeChat; copy and save actions never call the
         * callback.
         */
        void onComplete2();
    }
}
