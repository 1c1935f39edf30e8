/*
 * Shares a title, text, link and image through the Umeng social SDK, either from the SDK's share
 * panel or silently to one chosen platform. Both entry points store the arguments and load app
 * properties before calling initShare, which configures the single controller field. initShare
 * first sets a bundled image, swaps it for a fresh screenshot of the current device when capture
 * succeeds, then builds the WeChat, Moments, QQ and Qzone contents. That order matters: the
 * platform builders read shareImage and props, so they must run after captureScreen and after
 * props is loaded. The context is cast to Activity in several places, so it must be one.
 */
package com.dramerio.xview;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.Properties;

import dramerio.tallanor.R;

public class ShareUtil {

    private Context context;
    /**
     * Every configuration call in this class goes to this one controller.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    UMImage shareImage;
    /**
     * Share text; it reaches only the per-platform contents built in addweixin and addQQ.
     */
    String neirong;
    String fenxiangUri;
    String title;
    Properties props;

    public ShareUtil(Context context) {
        this.context = context;
    }

    public void initShare() {
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);//设置屏蔽人人网 豆瓣

        // The generic share content is the link, not the text in neirong.
        mController.setShareContent(fenxiangUri);

        // Default image, kept when there is no current device or the screenshot fails.
        shareImage = new UMImage(context, R.mipmap.device_share_img);
        mController.setShareMedia(shareImage);//设置分享的图片

        // Must run after the default image is set and before the platform builders, which copy
        // whatever shareImage holds at that moment.
        captureScreen();

        mController.setAppWebSite(fenxiangUri);
        mController.setAppWebSite(SHARE_MEDIA.RENREN, fenxiangUri);

        addweixin();
        addQQ();
    }

    private void captureScreen() {
        JDeviceBasic mJDeviceBasic = ClientModel.getClientModel().mCurDevice;
        if (mJDeviceBasic != null) {
            StringBuilder capturename = new StringBuilder();
            // File name is capture directory, separator, device name, time string, then .jpg; for
            // directory D, name N and time T that is D/NT.jpg.
            capturename.append(Utils.getCaptureVideoPath() + File.separator);
            capturename.append(mJDeviceBasic.getDeviceName());
            capturename.append(Utils.getTimeString());
            String screenshot = capturename + ".jpg";
            boolean captureResult = ClientModel.getClientModel().GetScreenShot(screenshot);
            if (captureResult) {
                // Replaces the default in both the field and the controller, so every platform
                // content gets the screenshot.
                shareImage = new UMImage(context, BitmapFactory.decodeFile(screenshot));
                mController.setShareMedia(shareImage);//设置分享的图片

            }
        }
    }

    public void showSharePop(String title, String contet, String uri) {
        this.neirong = contet;
        this.fenxiangUri = uri;
        this.title = title;
        // Loaded before initShare because getValueByKey reads props without a null check.
        props = UIHelper.getApp_loadProperties(context);
        initShare();
        // Casts context, so a non-Activity context throws ClassCastException.
        mController.openShare((Activity) context, false);
    }


    /**
     * Prepares a looper unless the thread keeps one from an earlier share (pooled threads are
     * reused), then blocks in Looper.loop until the share completes and quits it. Never call this
     * on the main thread.
     */
    public void showSharePopInPlatform(String title, String contet, String uri, SHARE_MEDIA platform) {
        this.neirong = contet;
        this.fenxiangUri = uri;
        this.title = title;
        // Same ordering need as in showSharePop: props must exist before initShare.
        props = UIHelper.getApp_loadProperties(context);
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Captured so the callback can quit this thread's loop.
        final Looper looper = Looper.myLooper();
        initShare();
        //设置静默分享，不显示提示单
        mController.getConfig().closeToast();
        //执行分享
        mController.postShare(context, platform,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Runs for any eCode, so success and failure both end the wait in
                        // Looper.loop.
                        looper.quit();
                    }
                });
        // Blocks until onComplete quits the looper; if the SDK never calls onComplete this thread
        // stays here.
        Looper.loop();
    }


    private void addQQ() {
        String qq_appid = getValueByKey("qq_appid");
        String qq_appkey = getValueByKey("qq_appkey");

        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
                qq_appid, qq_appkey);

        //设置QQ分享的参数
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(neirong);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(shareImage);
        qqShareContent.setTargetUrl(fenxiangUri);
        // Each platform content carries the same text, title, image and link.
        mController.setShareMedia(qqShareContent);
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context,
                qq_appid, qq_appkey);

        //设置QQ空间分享的参数
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(neirong);
        qzone.setTargetUrl(fenxiangUri);
        qzone.setTitle(title);
        qzone.setShareImage(shareImage);
        mController.setShareMedia(qzone);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void addweixin() {
        String weixin_appId = getValueByKey("weixin_appId");
        String weixin_appkey = getValueByKey("weixin_appkey");

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, weixin_appId, weixin_appkey);

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setShareContent(neirong);
        //设置title
        weixinContent.setTitle(title);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(fenxiangUri);
        //设置分享图片
        weixinContent.setShareImage(shareImage);
        mController.setShareMedia(weixinContent);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, weixin_appId, weixin_appkey);

        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(neirong);
        //设置朋友圈title
        circleMedia.setTitle(title);
        circleMedia.setShareImage(shareImage);
        circleMedia.setTargetUrl(fenxiangUri);
        mController.setShareMedia(circleMedia);
        // Marks this second handler, built from the same id and key, as the Moments target;
        // without it both handlers would address WeChat chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private String getValueByKey(String key) {
        // A missing key yields an empty string instead of null.
        return props.getProperty(key, "");
    }

}
