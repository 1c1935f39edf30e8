/*
 * Bridges UI request beans to the client SDK singletons (ClientModel, LGControl, MachineControl,
 * APConnect, PlayShow and the native player). Each method reads its inputs from a bean and makes
 * one blocking call, or a short chain of calls. It reports the boolean outcome by posting a new,
 * empty Message to the shared ResponseHandler's success or fail method. Results and error details
 * travel back in the mutated bean or stay inside the SDK singletons, never in the posted message.
 * Error code and text are read from ClientModel's mLastErrorCode and mLastErrorDesc right after
 * each call. Many calls act implicitly on ClientModel's current device, mCurDevice.
 */
package com.dramerio.network;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.PlayShow;
import com.tallanor.client.model.devicenetconfig.APConnect;
import com.tallanor.client.model.machinecontrol.MachineControl;
import com.tallanor.client.model.machinecontrol.lg.LGControl;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.dramerio.common.CloudDay;
import com.dramerio.common.MyApplication;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.AlarmSettingBean;
import com.dramerio.entity.CameraOpenSwitchBean;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.entity.CloseCloundBean;
import com.dramerio.entity.CloseGrantBean;
import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.DeviceAddBean;
import com.dramerio.entity.DeviceAddOnlineBean;
import com.dramerio.entity.DeviceApConnectSettingBean;
import com.dramerio.entity.DeviceBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.entity.DeviceSetFragmentShareToSquareBean;
import com.dramerio.entity.DeviceSetSPOrCzRotateStateBean;
import com.dramerio.entity.DeviceSwitchStateBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.entity.DisableCloudControlBean;
import com.dramerio.entity.DisableShareZoomBean;
import com.dramerio.entity.EnableCloudControlBean;
import com.dramerio.entity.EnableCloundBean;
import com.dramerio.entity.EnableGrantBean;
import com.dramerio.entity.EnableShareZoomBean;
import com.dramerio.entity.FormatSDCardBean;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.GetResetPwdCodeBean;
import com.dramerio.entity.LanguageBean;
import com.dramerio.entity.LogoutBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.NickBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.OpenShareTalkbackBean;
import com.dramerio.entity.PwdBean;
import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.entity.RemoveDeviceBean;
import com.dramerio.entity.ResetPwdBean;
import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.entity.SetDeviceNameBean;
import com.dramerio.entity.SquareDeviceBean;
import com.dramerio.entity.SquareFragmentShareToSquareBean;
import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.entity.VideoBean;

import java.util.List;

/**
 * 网络请求API
 */
public class RequestAPI {
    /**
     * The one receiver of every success and fail message. Because the class is a process-wide
     * singleton, whichever handler was set last receives the outcomes of all later calls from
     * every caller. It must be set before the first request, since every reporting path
     * dereferences it.
     */
    private ResponseHandler responseHandler;
    /**
     * Volatile so that the double-checked locking in getDefault cannot hand another thread a
     * reference to an instance whose construction is not yet visible.
     */
    static volatile RequestAPI defaultInstance;

    /**
     * Creates the instance lazily. The unlocked null check avoids taking the class lock once the
     * instance exists. The second check inside the lock stops two threads that both saw null from
     * each building their own instance.
     */
    public static RequestAPI getDefault() {
        if (defaultInstance == null) {
            synchronized (RequestAPI.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RequestAPI();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Replaces the handler for all later calls on the shared instance. Nothing resets it after a
     * call, so a screen that reuses this API should set its own handler before issuing requests,
     * or its results go to the previous screen's handler.
     */
    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    // 用户登陆
    public void login(UserBean userBean) {
        // A null bean is ignored silently and no message is sent. Otherwise the error code and
        // description are copied into the bean on both outcomes, so after a success they hold
        // whatever ClientModel reports for that successful call.
        if (userBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.Login(userBean.userName, userBean.userPwd);
            Utils.printLog("lb", "loginStatus" + isSuccess + " errorMsg:" + clientModel.mLastErrorDesc + " errorCode:" + clientModel.mLastErrorCode);
            Message msg = new Message();
            userBean.errorCode = clientModel.mLastErrorCode;
            userBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 获取注册验证码
    public void getRegisterCode(GetRegisterAuthCodeBean registerBean) {
        if (registerBean != null) {
            boolean isSuccess = false;
            ClientModel clientModel = ClientModel.getClientModel();
            // The flag picks the address: "phone" sends registerBean.phone and "email" sends
            // registerBean.email, both through GetRegistRegCode. Any other or empty flag makes no
            // SDK call and leaves isSuccess false. It then reports failure with the error
            // ClientModel still holds from its previous call.
            if (!TextUtils.isEmpty(registerBean.flag) && registerBean.flag.equals("phone")) {
                clientModel = ClientModel.getClientModel();
                isSuccess = clientModel.GetRegistRegCode(registerBean.phone);
                Utils.printLog("lb", "获取验证码状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            } else if (!TextUtils.isEmpty(registerBean.flag) && registerBean.flag.equals("email")) {
                clientModel = ClientModel.getClientModel();
                isSuccess = clientModel.GetRegistRegCode(registerBean.email);
                Utils.printLog("lb", "获取验证码状态：" + isSuccess);
            }
            Message msg = new Message();
            registerBean.errorCode = clientModel.mLastErrorCode;
            registerBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 手机注册
    public void register(RegisterBean registerBean) {
        if (registerBean != null) {
            // Phone registration sends the auth code along with name and password. registerByEmail
            // below passes only name and password to RegisterEmail, and otherwise reports exactly
            // the same way.
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.Register(registerBean.registerName, registerBean.pwd, registerBean.authCode);
            Utils.printLog("lb", "用户注册状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            registerBean.errorCode = clientModel.mLastErrorCode;
            registerBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 邮箱注册
    public void registerByEmail(RegisterBean registerBean) {
        if (registerBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.RegisterEmail(registerBean.registerName, registerBean.pwd);
            Utils.printLog("lb", "用户邮箱注册状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            registerBean.errorCode = clientModel.mLastErrorCode;
            registerBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 修改密码
    public void modeifyPwd(PwdBean pwdBean) {
        // There is no null guard here, so the bean must be non-null. Besides the error fields,
        // which are filled on both outcomes, the bean's isSuccess mirrors which message is sent.
        ClientModel mclientmodel = ClientModel.getClientModel();
        boolean isSuccess = mclientmodel.ChangePassword(pwdBean.oldPwd, pwdBean.newpwd);
        Utils.printLog("lb", "修改验证码：" + isSuccess + "," + mclientmodel.mLastErrorCode + "," + mclientmodel.mLastErrorDesc);
        Message msg = new Message();
        pwdBean.errorCode = mclientmodel.mLastErrorCode;
        pwdBean.errormsg = mclientmodel.mLastErrorDesc;
        if (isSuccess) {
            pwdBean.isSuccess = true;
            responseHandler.sendSuccessMessage(msg);
        } else {
            pwdBean.isSuccess = false;
            responseHandler.sendFailMessage(msg);
        }
    }

    // 获取重置密码验证码
    public void getResetPwdCode(GetResetPwdCodeBean getResetPwdCodeBean) {
        if (getResetPwdCodeBean != null) {
            boolean isSuccess = false;
            ClientModel clientModel = ClientModel.getClientModel();
            // Uses the same flag dispatch as getRegisterCode but calls GetChangeWordRegCode. An
            // unrecognised or empty flag reports failure without reaching the SDK. The log and
            // error fields then show ClientModel's previous error.
            if (!TextUtils.isEmpty(getResetPwdCodeBean.flag) && getResetPwdCodeBean.flag.equals("phone")) {
                isSuccess = clientModel.GetChangeWordRegCode(getResetPwdCodeBean.phone);
            } else if (!TextUtils.isEmpty(getResetPwdCodeBean.flag) && getResetPwdCodeBean.flag.equals("email")) {
                isSuccess = clientModel.GetChangeWordRegCode(getResetPwdCodeBean.email);
            }
            Utils.printLog("lb", "获取验证码状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            getResetPwdCodeBean.errorCode = clientModel.mLastErrorCode;
            getResetPwdCodeBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Asks ClientModel to reload the device list. The list itself stays in ClientModel; only the
     * error code and text are copied into the bean, which is dereferenced without a null check.
     */
    public void refreshMyDeviceList(DeviceBean deviceBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.QueryDeviceList();
        Utils.printLog("lb", "查询设备列表状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
        Message msg = new Message();
        deviceBean.errorcode = clientModel.mLastErrorCode;
        deviceBean.errorMessage = clientModel.mLastErrorDesc;
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Starts live playback on channelIndex with the stream chosen by startIndex, which the log
     * labels as the bitrate, through LiveAndPlay_ChangeRate. A null bean sends no message at all.
     * On both outcomes the error fields are copied into the bean.
     */
    public void play(VideoBean videoBean) {
        if (videoBean != null) {
            Message msg = new Message();
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.LiveAndPlay_ChangeRate(videoBean.channelIndex, videoBean.startIndex);
            Utils.printLog("hb", "播放状态=" + isSuccess + " 通道号：" + videoBean.channelIndex + " 码率：" + videoBean.startIndex);
            videoBean.errorcode = clientModel.mLastErrorCode;
            videoBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                Utils.printLog("hb", "播放出错:" + videoBean.errorMessage + " 错误code：" + videoBean.errorcode);
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 重置密码
    public void resetPwd(ResetPwdBean resetPwdBean) {
        // Sends user name, new password and auth code to RetrieveAccount. resetPwdByEmail takes
        // the same three fields but calls RetrieveAccountEmail. Both fill the error fields on
        // either outcome and ignore a null bean.
        if (resetPwdBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.RetrieveAccount(resetPwdBean.userName, resetPwdBean.pwd, resetPwdBean.authCode);
            Utils.printLog("lb", "用户找回密码状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            resetPwdBean.errorCode = clientModel.mLastErrorCode;
            resetPwdBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 邮箱重置密码
    public void resetPwdByEmail(ResetPwdBean resetPwdBean) {
        if (resetPwdBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.RetrieveAccountEmail(resetPwdBean.userName, resetPwdBean.pwd, resetPwdBean.authCode);
            Utils.printLog("lb", "用户找回密码状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            resetPwdBean.errorCode = clientModel.mLastErrorCode;
            resetPwdBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 设置昵称
    public void resetNickname(NickBean nickBean) {
        // Sets the nickname of the logged-in account. The error fields are filled on both
        // outcomes, and nickBean.isSuccess records which message was sent.
        if (nickBean != null) {
            ClientModel mclientmodel = ClientModel.getClientModel();
            boolean isSuccess = mclientmodel.SetNickName(nickBean.nickName);
            Message msg = new Message();
            nickBean.errorCode = mclientmodel.mLastErrorCode;
            nickBean.errormsg = mclientmodel.mLastErrorDesc;
            if (isSuccess) {
                nickBean.isSuccess = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                nickBean.isSuccess = false;
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * When isPrintScreen is set, captureScreen runs first, while playback is still active, and
     * posts its own success or fail message. The handler then receives a second message for the
     * Quit result. A null bean skips the capture but still quits.
     */
    public void quitVideoPlayer(VideoBean videoBean) {
        Utils.printLog("hb", "视频播放资源释放状态：");
        if (videoBean != null && videoBean.isPrintScreen) {
            captureScreen(videoBean.fileName);
        }
        boolean isSuccess = ClientModel.getClientModel().Quit();
        Utils.printLog("hb", "" + isSuccess);
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Pairs with resumePlay. Neither takes a bean, so the only result a caller gets is which
     * handler method is invoked.
     */
    public void pause() {
        Message msg = new Message();
        boolean isSuccess = ClientModel.getClientModel().PausePlay();
        Utils.printLog("hb", "视频暂停状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Restarts live playback on the bean's channel through LiveAndPlay, which, unlike play, takes
     * no stream index. A null bean reports failure here instead of staying silent.
     */
    public void refresh(VideoBean videoBean) {
        Message msg = new Message();
        if (videoBean != null) {
            Utils.printLog("hb-2", "刷新当前视频");
            Utils.printLog("hb-2", "RequestAPI NVR通道：" + videoBean.channelIndex);
            boolean isSuccess = ClientModel.getClientModel().LiveAndPlay(videoBean.channelIndex);
            Utils.printLog("hb-2", "播放状态=" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                // These failure logs read mCurDevice.getDeviceSN, so this branch expects
                // ClientModel to have a current device selected.
                Utils.printLog("hb-2", "视频刷新失败错误码：" + ClientModel.getClientModel().mLastErrorCode);
                Utils.printLog("hb-2", "视频刷新失败错误信息：" + ClientModel.getClientModel().mLastErrorDesc);
                Utils.printLog("hb-2", "视频刷新失败SN：" + ClientModel.getClientModel().mCurDevice.getDeviceSN());

                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Adds a device by id with a display name. The error fields are copied on both outcomes; a
     * null bean sends no message.
     */
    public void deviceAdd(DeviceAddBean deviceAddBean) {
        if (deviceAddBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.AddDevice(deviceAddBean.deviceId, deviceAddBean.devicename);
            Utils.printLog("lb", "用户添加设备状态：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            deviceAddBean.errorCode = clientModel.mLastErrorCode;
            deviceAddBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Always reports success: SetLanguage's outcome is not inspected, so languageBean.isSuccess is
     * set to true and the fail path is never taken. The bean must not be null.
     */
    public void setLanguage(LanguageBean languageBean) {
        ClientModel.getClientModel().SetLanguage(languageBean.languagetype);
        Message msg = new Message();
        languageBean.isSuccess = true;
        responseHandler.sendSuccessMessage(msg);
    }

    /**
     * Copies ClientModel's last error description into msg.obj, for a caller that builds its own
     * message. A null model leaves msg untouched.
     */
    public void setErrorDesc(ClientModel clientModel, Message msg) {
        if (clientModel != null) {
            msg.obj = clientModel.mLastErrorDesc;
        }
    }

    /**
     * Saves a snapshot under captureName and sends exactly one message for it, whether called
     * directly or from quitVideoPlayer. UIHelper.clearMemory is called with that name only after a
     * successful save.
     */
    public void captureScreen(String captureName) {
        boolean isSuccess = ClientModel.getClientModel().GetScreenShot(captureName);
        Message msg = new Message();
        Utils.printLog("hb", "保存截屏文件名：" + captureName + " 状态：" + isSuccess);
        if (isSuccess) {
            UIHelper.clearMemory(captureName);
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    // 用户登出
    public void Logout(LogoutBean logoutBean) {
        // Logs the account out. The error fields are filled on both outcomes and isSuccess mirrors
        // the message. A null bean skips the SDK call entirely.
        if (logoutBean != null) {
            ClientModel mclientmodel = ClientModel.getClientModel();
            boolean isSuccess = mclientmodel.Logout();
            Message msg = new Message();
            logoutBean.errorCode = mclientmodel.mLastErrorCode;
            logoutBean.errormsg = mclientmodel.mLastErrorDesc;
            if (isSuccess) {
                logoutBean.isSuccess = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                logoutBean.isSuccess = false;
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 设备是否在线
    public void CheckDeviceOnline(DeviceOnlineBean deviceOnlineBean) {
        // A true SDK result sets both isSuccess and isOnline. A false one sets only isSuccess to
        // false and leaves isOnline at its previous value. An offline device and a failed query
        // therefore both arrive as the fail message.
        if (deviceOnlineBean != null) {
            boolean isSuccess = ClientModel.getClientModel().CheckDeviceOnline(deviceOnlineBean.deviceid);
            Message msg = new Message();
            if (isSuccess) {
                deviceOnlineBean.isSuccess = true;
                deviceOnlineBean.isOnline = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                deviceOnlineBean.isSuccess = false;
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Fills the bean after QueryDeviceDetailInfo refreshes the current device's details. The first
     * log line dereferences mCurDevice before any query, so a device must already be selected.
     */
    public void getDeviceInfo(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            ClientModel mclientmodel = ClientModel.getClientModel();
            Utils.printLog("hb", "deviceautoid=" + mclientmodel.mCurDevice.getDeviceAutoId());
            boolean isSuccess = mclientmodel.QueryDeviceDetailInfo();
            Utils.printLog("hb", "设备详情查询状态：" + isSuccess + ",token=" + ClientModel.getClientModel().mCurDevice.getToken());
            Message msg = new Message();
            if (isSuccess) {
                List<JChannelFullInfo> jChannelFullInfoList = mclientmodel.getChannelFullInfo();
                deviceInfoBean.version = mclientmodel.mCurDevice.getVersion();
                // Each pass overwrites the same bean fields, so with several channels only the
                // last channel's name, grant limit and id remain. With an empty list none of these
                // are set, yet success is still reported. Device-level values such as grant state,
                // the three sharing switches and alarm state are reread on every pass.
                for (int i = 0; i < jChannelFullInfoList.size(); i++) {
                    deviceInfoBean.strChannelName = jChannelFullInfoList.get(i).getChannelName() == null ? "" : jChannelFullInfoList.get(i).getChannelName();
                    deviceInfoBean.iMaxGrantNum = jChannelFullInfoList.get(i).getMaxGrantNum();
                    // GetGrantUsers refreshes the grant list inside ClientModel before
                    // getGrantUsers reads it. iCurGrantNum is then that list's size; for example,
                    // three granted users give 3. The refresh repeats once per channel.
                    mclientmodel.GetGrantUsers();
                    deviceInfoBean.grantlist = mclientmodel.getGrantUsers();
                    deviceInfoBean.iCurGrantNum = deviceInfoBean.grantlist.size();
                    deviceInfoBean.iChannelId = jChannelFullInfoList.get(i).getChannelId();
                    deviceInfoBean.grantstate = mclientmodel.mCurDevice.getGrantState();

                    deviceInfoBean.cloudControl = mclientmodel.mCurDevice.getSharedPantiltSwitch();
                    deviceInfoBean.talkBack = mclientmodel.mCurDevice.getSharedIntercomSwitch();
                    deviceInfoBean.zooming = mclientmodel.mCurDevice.getSharedZoomSwitch();

                    deviceInfoBean.alarmState = mclientmodel.mCurDevice.getAlarmState();
                }
                // The square-sharing flag is simply the boolean QueryDeviceMarketInfo returns for
                // the current device. A false return, for whatever reason, leaves
                // iShareVideoMarket false but does not turn the overall result into a failure.
                boolean isQueryMarket = mclientmodel.QueryDeviceMarketInfo(mclientmodel.mCurDevice);
                deviceInfoBean.iShareVideoMarket = isQueryMarket;
                Utils.printLog("lbhb", "设备分享到广场状态：" + isQueryMarket);
                deviceInfoBean.isSuccess = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                deviceInfoBean.isSuccess = false;
                deviceInfoBean.errorCode = mclientmodel.mLastErrorCode;
                deviceInfoBean.errormsg = mclientmodel.mLastErrorDesc;
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 移除设备
    public void removeDevice(RemoveDeviceBean removeDeviceBean) {
        // Removes the current device, so no id is taken from the bean. The error fields are filled
        // only on failure; after a success they keep whatever values they held before.
        if (removeDeviceBean != null) {
            ClientModel mclientmedol = ClientModel.getClientModel();
            boolean isSuccess = mclientmedol.RemoveDevice();
            Message msg = new Message();
            if (isSuccess) {
                removeDeviceBean.isSuccess = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                removeDeviceBean.isSuccess = false;
                removeDeviceBean.errormsg = mclientmedol.mLastErrorDesc;
                removeDeviceBean.errorcode = mclientmedol.mLastErrorCode;
                responseHandler.sendFailMessage(msg);
            }

        }
    }

    /**
     * Switches the stream to rateGroup and redirects output to the Surface of
     * videoBean.surfaceView. That view must be non-null, since its holder is read before the SDK
     * call. A null bean reports failure.
     */
    public void changeRate(VideoBean videoBean) {
        Message msg = new Message();
        if (videoBean != null) {
            boolean isSuccess = ClientModel.getClientModel().ChanageRate(videoBean.rateGroup, videoBean.surfaceView.getHolder().getSurface());
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * 回放当前视频
     *
     * @param videoBean
     */
    public void playBackCurVideo(VideoBean videoBean) {
        // Binds the player to the bean's SurfaceView before seeking, so playback draws on the view
        // the caller supplies. A null view is passed through as null.
        Message msg = new Message();
        if (videoBean != null) {
            Utils.printLog("hb", "设置SurfaceView");
            ClientModel.getClientModel().SetSurface(videoBean.surfaceView != null ? videoBean.surfaceView : null);
            Utils.printLog("hb", "回放时间：" + videoBean.backTime + " 是否支持云回放 " + videoBean.isCloudBackPlay);
            // backTime is in milliseconds and SeekAndPlay takes whole seconds. For example,
            // 1,500,999 ms becomes 1,500 s, because the long division truncates before the int
            // cast. isCloudBackPlay is passed through unchanged.
            boolean isSuccess = ClientModel.getClientModel().SeekAndPlay((int) (videoBean.backTime / 1000L), videoBean.isCloudBackPlay);
            Utils.printLog("hb", "回放状态：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    // 添加移动侦测
    public void addAlarmSeting(AlarmSettingBean bean) {
        // Passes the whole alarm object to AddAlarmSetting. delAlarmSeting below needs only its
        // set id and channel id, so bean.alarm must be non-null there. Both fill the error fields
        // on either outcome.
        if (bean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.AddAlarmSetting(bean.alarm);
            Utils.printLog("lb", "用户添加移动侦测：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            bean.errorCode = clientModel.mLastErrorCode;
            bean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 删除移动侦测
    public void delAlarmSeting(AlarmSettingBean bean) {
        if (bean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.RemoveAlarmSetting(bean.alarm.getSetId(), bean.alarm.getChannelId());
            Utils.printLog("lb", "用户删除移动侦测：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            bean.errorMessage = clientModel.mLastErrorDesc;
            bean.errorCode = clientModel.mLastErrorCode;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    // 查询移动侦测设置列表
    public void getAlarmList(AlarmSettingBean bean) {
        // The alarm list stays inside ClientModel. This method only reports whether the query
        // worked and copies the error text and code into the bean.
        if (bean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.GetAlarmSettings();
            Utils.printLog("lb", "用户查询移动侦测：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            bean.errorMessage = clientModel.mLastErrorDesc;
            bean.errorCode = clientModel.mLastErrorCode;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Turns playback audio on; closeVoice below is its counterpart. Neither takes input, and
     * neither copies any error details.
     */
    public void openVoice() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.OpenAudio();
        Message msg = new Message();
        Utils.printLog("hb", "打开声音状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void closeVoice() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.CloseAudio();
        Message msg = new Message();
        Utils.printLog("hb", "关闭声音状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    // 对讲
    public void speak(VideoBean videoBean) {
        // Sends one chunk of talkback audio: audiodata together with audioLen as its length. A
        // null bean sends no message, and no error details are copied.
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.Speak(videoBean.audiodata, videoBean.audioLen);
            Utils.printLog("hb", "对讲声音发送状态：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }


    // 广场列表
    public void QueryVideoSquareDeviceList(SquareDeviceBean bean) {
        // Fetches one page of square devices for the given group and type, with pageindex and
        // pagesize selecting the page. The resulting list is left in ClientModel; only the error
        // fields reach the bean.
        if (bean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.QueryVideoSquareDeviceList(bean.group, bean.type, bean.pageindex, bean.pagesize);
            Utils.printLog("lb", "查询广场列表：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            bean.errorCode = clientModel.mLastErrorCode;
            bean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }

        }
    }

    /**
     * Turns on granting for channelnum. isSuccess mirrors the outcome, but the error fields are
     * copied only on failure. closeGrant below works the same way through DisableGrant. Neither
     * method checks the bean for null.
     */
    public void openGrant(EnableGrantBean enableGrantBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.EnableGrant(enableGrantBean.channelnum);
        Message msg = new Message();
        if (isSuccess) {
            enableGrantBean.isSuccess = true;
            responseHandler.sendSuccessMessage(msg);
        } else {
            enableGrantBean.isSuccess = false;
            enableGrantBean.errormsg = clientModel.mLastErrorDesc;
            enableGrantBean.errorCode = clientModel.mLastErrorCode;
            responseHandler.sendFailMessage(msg);
        }
    }

    public void closeGrant(CloseGrantBean closeGrantBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.DisableGrant(closeGrantBean.channelnum);
        Message msg = new Message();
        if (isSuccess) {
            closeGrantBean.isSuccess = true;
            responseHandler.sendSuccessMessage(msg);
        } else {
            closeGrantBean.isSuccess = false;
            closeGrantBean.errormsg = clientModel.mLastErrorDesc;
            closeGrantBean.errorCode = clientModel.mLastErrorCode;
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * Pans the camera by step. moveDown, moveLeft and moveRight below follow the same pattern with
     * the matching SDK call, and stopMove calls StopAction. A null bean sends no message.
     */
    public void moveUp(VideoBean videoBean) {
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.MoveUp(videoBean.step);
            Utils.printLog("hb", "摄像头向上转动状态：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Downward counterpart of moveUp; only the SDK call and the log text differ.
     */
    public void moveDown(VideoBean videoBean) {
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.MoveDown(videoBean.step);
            Utils.printLog("hb", "摄像头向下转动状态：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Leftward counterpart of moveUp; only the SDK call and the log text differ.
     */
    public void moveLeft(VideoBean videoBean) {
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.MoveLeft(videoBean.step);
            Utils.printLog("hb", "摄像头向左转动状态：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Rightward counterpart of moveUp; only the SDK call and the log text differ.
     */
    public void moveRight(VideoBean videoBean) {
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.MoveRight(videoBean.step);
            Utils.printLog("hb", "摄像头向右转动状态：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Renames the current device to newDeviceName. The error fields are copied only on failure,
     * and the bean is dereferenced without a null check.
     */
    public void setDeviceName(SetDeviceNameBean setDeviceNameBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.SetDeviceName(setDeviceNameBean.newDeviceName);
        Message msg = new Message();
        if (isSuccess) {
            setDeviceNameBean.isSuccess = true;
            responseHandler.sendSuccessMessage(msg);
        } else {
            setDeviceNameBean.isSuccess = false;
            setDeviceNameBean.errormsg = clientModel.mLastErrorDesc;
            setDeviceNameBean.errorCode = clientModel.mLastErrorCode;
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * Calls ShareThirdPlatform with app name, share time and password. Only isSuccess and the
     * error fields are written to the bean here. Any URL the call produces is not copied into the
     * bean by this method.
     */
    public void getShareUrl(VideoBean videoBean) {
        ClientModel mclientmodel = ClientModel.getClientModel();
        boolean isSuccess = mclientmodel.ShareThirdPlatform(videoBean.shareAppName, videoBean.shareTime, videoBean.sharePassword);
        Utils.printLog("lb", "获取分享URL地址：" + isSuccess);
        Message msg = new Message();
        videoBean.errorcode = mclientmodel.mLastErrorCode;
        videoBean.errorMessage = mclientmodel.mLastErrorDesc;
        if (isSuccess) {
            videoBean.isSuccess = true;
            responseHandler.sendSuccessMessage(msg);
        } else {
            videoBean.isSuccess = false;
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Stops the camera movement started by the move methods, through StopAction, and reports its
     * result.
     */
    public void stopMove() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.StopAction();
        Utils.printLog("hb", "摄像头停止状态：" + isSuccess);
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Enables cloud storage on channel at the given rate. errorCode and errorMsg are set only on
     * failure; after a success they keep their earlier values.
     */
    public void EnableClound(EnableCloundBean enableCloundBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.EnableCloudStorage(enableCloundBean.channel, enableCloundBean.rate);
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            enableCloundBean.errorCode = clientModel.mLastErrorCode;
            enableCloundBean.errorMsg = clientModel.mLastErrorDesc;

            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Disables cloud storage on channelnum. As with EnableClound, the error fields are written
     * only on failure.
     */
    public void CloseClound(CloseCloundBean closeCloundBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.DisableCloudStorage(closeCloundBean.channelnum);
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            closeCloundBean.errorCode = clientModel.mLastErrorCode;
            closeCloundBean.errorMsg = clientModel.mLastErrorDesc;
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * All bean fields are read from getCloudStorageInfo after the single GetCloudStorageInfo call.
     * The whole info object is also stored in cloudStorageInfo.
     */
    public void getCloundInfo(CloundInfoBean cloundInfoBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.GetCloudStorageInfo();
        Message msg = new Message();
        if (isSuccess) {
            cloundInfoBean.iCycle = clientModel.getCloudStorageInfo().getCycle();
            cloundInfoBean.iIsClound = clientModel.getCloudStorageInfo().getIsCloud();
            cloundInfoBean.iUpLoadRate = clientModel.getCloudStorageInfo().getUploadRate();
            cloundInfoBean.cloudStorageInfo = clientModel.getCloudStorageInfo();
            cloundInfoBean.startBuyTime = clientModel.getCloudStorageInfo().getStartTime();
            cloundInfoBean.endBuyTime = clientModel.getCloudStorageInfo().getEndTime();
            // iCycle is treated as seconds: dividing by 86400 gives days, for example 604800 gives
            // 7. The day count is stored in MyApplication. CloudDay.parse's status is only logged
            // and never changes which message is sent.
            MyApplication.getInstance().cloudStorageCycle = cloundInfoBean.iCycle / (24 * 60 * 60);
            boolean status = CloudDay.getInstance().parse(ClientModel.getClientModel().getCloudStorageInfo());
            Utils.printLog("hb-2", "开始购买云存储时间：" + cloundInfoBean.startBuyTime + " 结束时间：" + cloundInfoBean.endBuyTime + " 存储周期：" + (cloundInfoBean.iCycle / (24 * 60 * 60)) + " 解析状态：" + status);
            responseHandler.sendSuccessMessage(msg);
        } else {
            cloundInfoBean.errorCode = clientModel.mLastErrorCode;
            cloundInfoBean.errorString = clientModel.mLastErrorDesc;
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Queries NVR recordings between startTimeUtc and endTimeUtc. The time list stays in
     * ClientModel. A null bean reports failure; on either outcome no error fields are copied.
     */
    public void queryNVRHistory(VideoBean videoBean) {
        Message msg = new Message();
        if (videoBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.QueryNVRHistory(videoBean.startTimeUtc, videoBean.endTimeUtc);
            Utils.printLog("hb-2", "nvr回放时间列表查询状态：" + isSuccess);
            Utils.printLog("hb-2", "NVR设备回放时间段：startTime=" + videoBean.startTimeUtc + " endTime=" + videoBean.endTimeUtc + " log " +
                    ClientModel.getClientModel().mLastErrorDesc);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * The query goes through LGControl, but on failure the error code and text come from
     * ClientModel, so they show whatever ClientModel last recorded. The bean is read only on the
     * failure path.
     */
    public void sdCardInfo(SDCardInfoBean sdCardInfoBean) {
        Message msg = new Message();

        if (LGControl.getInstance().QuerySDCard()) {
            Log.i("Json", "SDCARD_INFO_SUCCESS");
            responseHandler.sendSuccessMessage(msg);
        } else {
            Log.i("Json", "SDCARD_INFO_FAIL");
            ClientModel clientModel = ClientModel.getClientModel();
            sdCardInfoBean.errorCode = clientModel.mLastErrorCode;
            sdCardInfoBean.errorString = clientModel.mLastErrorDesc;
            responseHandler.sendFailMessage(msg);

        }
    }

    /**
     * Passes operate and switch_record to LGControl.SetSDCard unchanged. The bean is read before
     * the call, so it must not be null. Error fields come from ClientModel, as in sdCardInfo.
     */
    public void formatSDCard(FormatSDCardBean formatSDCardBean) {
        Message msg = new Message();

        if (LGControl.getInstance().SetSDCard(formatSDCardBean.operate, formatSDCardBean.switch_record)) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            ClientModel clientModel = ClientModel.getClientModel();
            formatSDCardBean.errorCode = clientModel.mLastErrorCode;
            formatSDCardBean.errorString = clientModel.mLastErrorDesc;
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * The bean only gates the call: the query takes no arguments and its result stays in
     * LGControl. A null bean reports failure. queryVOXSensitivity below is the sound counterpart.
     */
    public void queryMDTSensitivity(MDTsensitivityBean mDTsensitivityBean) {
        Message msg = new Message();
        if (mDTsensitivityBean != null) {
            LGControl machineControl = LGControl.getInstance();
            boolean isSuccess = machineControl.QueryMDTSensitivity();
            Utils.printLog("lb", "敏感度查询：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Same shape as queryMDTSensitivity, calling QueryVOXSensitivity instead. No error details are
     * copied on either path.
     */
    public void queryVOXSensitivity(VOXsensitivityBean vOXsensitivityBean) {
        Message msg = new Message();
        if (vOXsensitivityBean != null) {
            LGControl machineControl = LGControl.getInstance();
            boolean isSuccess = machineControl.QueryVOXSensitivity();
            Utils.printLog("lb", "声音敏感度查询：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Sends the bean's value and switchControl to LGControl in one call. A null bean reports
     * failure; no error details are copied.
     */
    public void setMDTSensitivity(MDTsensitivityBean MDTSensitivity) {
        Message msg = new Message();
        if (MDTSensitivity != null) {
            LGControl machineControl = LGControl.getInstance();
            boolean isSuccess = machineControl.SetMDTSensitivity(MDTSensitivity.value, MDTSensitivity.switchControl);
            Utils.printLog("lb", "敏感度设置：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Sound counterpart of setMDTSensitivity, sending value and switchControl to
     * SetVOXSensitivity.
     */
    public void setVOXSensitivity(VOXsensitivityBean VOXSensitivity) {
        Message msg = new Message();
        if (VOXSensitivity != null) {
            LGControl machineControl = LGControl.getInstance();
            boolean isSuccess = machineControl.SetVOXSensitivity(VOXSensitivity.value, VOXSensitivity.switchControl);
            Utils.printLog("lb", "声音敏感度设置：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Sends a preset command to LGControl: value is the command the log names, index the preset
     * number, and x, y and z are passed unchanged. A null bean reports failure.
     */
    public void setFacility(VideoBean videoBean) {
        Message msg = new Message();
        if (videoBean != null) {
            boolean isSuccess = LGControl.getInstance().SetFacility(videoBean.value, videoBean.index, videoBean.x, videoBean.y, videoBean.z);
            Utils.printLog("hb", "预职位设置状态：" + isSuccess + " 控制命令value=" + videoBean.value + " 序号：" + videoBean.index);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Switches alarming off for alarmchannel; enableAlarm below is the reverse. Both copy the
     * error fields on either outcome and ignore a null bean.
     */
    public void disableAlarm(DeviceSwitchStateBean deviceSwitchStateBean) {

        if (deviceSwitchStateBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.DisableAlarm(deviceSwitchStateBean.alarmchannel);
            Utils.printLog("lb", "用户disableAlarm：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            deviceSwitchStateBean.errorCode = clientModel.mLastErrorCode;
            deviceSwitchStateBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void enableAlarm(DeviceSwitchStateBean deviceSwitchStateBean) {
        if (deviceSwitchStateBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.EnableAlarm(deviceSwitchStateBean.alarmchannel);
            Utils.printLog("lb", "用户enableAlarm：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            deviceSwitchStateBean.errorCode = clientModel.mLastErrorCode;
            deviceSwitchStateBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }


    /**
     * Asks LGControl for the stored presets. No input is taken, and the result is held by
     * LGControl.
     */
    public void queryFacility() {
        Message msg = new Message();
        boolean isSuccess = LGControl.getInstance().QueryFacility();
        Utils.printLog("hb", "查询预职位状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * Sends spState and czState together to MachineControl.SetRotate, so both values go out in
     * every call. A null bean reports failure.
     */
    public void setDeviceCzOrSpRotate(DeviceSetSPOrCzRotateStateBean spOrCzSetRotateStateBean) {
        Message msg = new Message();
        if (spOrCzSetRotateStateBean != null) {
            MachineControl machineControl = MachineControl.getInstance();
            boolean isSuccess = machineControl.SetRotate(spOrCzSetRotateStateBean.spState, spOrCzSetRotateStateBean.czState);
            Utils.printLog("lb", "摄像头翻转：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    // 暂停后恢复播放

    public void resumePlay() {
        // Counterpart of pause. It reports only whether ResumePlay returned true.
        Message msg = new Message();
        boolean isSuccess = ClientModel.getClientModel().ResumePlay();
        Utils.printLog("hb", " 暂停后恢复播放状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * The bean only gates the call; QueryRotate takes no arguments and keeps its result in
     * MachineControl. A null bean reports failure.
     */
    public void queryDeviceRotateState(DeviceTurnHorizontalOrVerticalBean queryRotateBean) {
        Message msg = new Message();
        if (queryRotateBean != null) {
            MachineControl machineControl = MachineControl.getInstance();
            boolean isSuccess = machineControl.QueryRotate();
            Utils.printLog("lb", "翻转查询接口：" + isSuccess);
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Hands SSID, password, IP, mask, gateway and two DNS servers to APConnect in one call. The
     * bean is dereferenced without a null check, and no error details are copied.
     */
    public void apConnectSetting(DeviceApConnectSettingBean apConnectBean) {
        APConnect ap = APConnect.getInstance();
        boolean isSuccses = ap.ap(apConnectBean.ssid, apConnectBean.password, apConnectBean.ip, apConnectBean.mask, apConnectBean.gateway, apConnectBean.dns1, apConnectBean.dns2);
        Utils.printLog("lb", "ap配置：" + isSuccses);

        Message msg = new Message();
        if (isSuccses) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void startRecord(String filePath) {
        Message msg = new Message();
        // TextUtils.isEmpty is true for both a null and an empty path, so either fails at once
        // without reaching the SDK.
        if (TextUtils.isEmpty(filePath)) {
            responseHandler.sendFailMessage(msg);
            return;
        }
        boolean isSuccess = ClientModel.getClientModel().StartRecord(filePath);
        Utils.printLog("hb", "录音文件存放路径：" + filePath + " 录像状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Ends the recording started by startRecord and reports StopRecord's result.
     */
    public void stopRecord() {
        Message msg = new Message();
        boolean isSuccess = ClientModel.getClientModel().StopRecord();
        Utils.printLog("dd", "停止录像状态：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Zooms in by a fixed step of 1 per call; zoomOut below uses the same step in the other
     * direction.
     */
    public void zoomIn() {
        Message msg = new Message();
        boolean isSuccess = ClientModel.getClientModel().ZoomIn(1);
        Utils.printLog("hb", "摄像头变焦状态ZoomIn：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void zoomOut() {
        Message msg = new Message();
        boolean isSuccess = ClientModel.getClientModel().ZoomOut(1);
        Utils.printLog("hb", "摄像头变焦状态ZoomOut：" + isSuccess);
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }


    /**
     * Opening the camera disables private mode for alarmchannel. closedevice below does the
     * reverse, enabling private mode. A null bean sends no message.
     */
    public void opendevice(CameraOpenSwitchBean cameraOpenSwitchBean) {
        if (cameraOpenSwitchBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.DisablePrivateModel(cameraOpenSwitchBean.alarmchannel);
            Utils.printLog("lb", "opendevice==disablePrivateModel：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            cameraOpenSwitchBean.errorCode = clientModel.mLastErrorCode;
            cameraOpenSwitchBean.errorMessage = clientModel.mLastErrorDesc;
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void closedevice(CameraOpenSwitchBean cameraOpenSwitchBean) {
        if (cameraOpenSwitchBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            boolean isSuccess = clientModel.EnablePrivateModel(cameraOpenSwitchBean.alarmchannel);
            Utils.printLog("lb", "closedevice==enablePrivateModel：" + isSuccess + "," + clientModel.mLastErrorCode + "," + clientModel.mLastErrorDesc);
            Message msg = new Message();
            if (isSuccess) {
                // When QueryDeviceMarketInfo returns true, DisablePublic is called on the first
                // channel and its result decides the message. Otherwise the already-true isSuccess
                // is sent. This path needs at least one channel and leaves the bean's error fields
                // untouched.
                boolean isQueryMarket = clientModel.QueryDeviceMarketInfo(clientModel.mCurDevice);
                Utils.printLog("lb", "isQueryMarket:" + isQueryMarket);
                if (isQueryMarket) {
                    int channel = clientModel.getChannelFullInfo().get(0).getChannelId();
                    boolean isSuccessDisablePublic = clientModel.DisablePublic(channel);
                    Utils.printLog("lb", "channel:" + channel + ",DisablePublic:" + isSuccessDisablePublic);
                    this.sendMessage(isSuccessDisablePublic);
                } else {
                    this.sendMessage(isSuccess);
                }
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Passes control_switch_on to MachineControl.SetReboot. setReset below does the same through
     * SetReset. A null bean sends no message.
     */
    public void setReboot(CameraRebootBean cameraRebootBean) {
        if (cameraRebootBean != null) {
            MachineControl machineControl = MachineControl.getInstance();
            boolean isSuccess = machineControl.SetReboot(cameraRebootBean.control_switch_on);
            Utils.printLog("lb", "machineControl.SetReboot setReboot：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void setReset(CameraResetBean cameraResetBean) {
        if (cameraResetBean != null) {
            MachineControl machineControl = MachineControl.getInstance();
            boolean isSuccess = machineControl.SetReset(cameraResetBean.control_switch_on);
            Utils.printLog("lb", "machineControl.SetReset setReset：" + isSuccess);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }


    /**
     * NVR四路同时实时播放
     *
     * @param list
     */

    public void nvrFourChannelPlay(List<NvrFourChannelPlayBean> list) {
        // A null or empty list reports failure before any playback starts.
        Message msg = new Message();
        if (list == null || list.size() == 0) {
            responseHandler.sendFailMessage(msg);
            return;
        }
        PlayShow playShow = PlayShow.getInstance();
        int len = list.size();
        Utils.printLog("hb", "NVR4路实时播放...");
        for (int i = 0; i < len; i++) {
            NvrFourChannelPlayBean nvrFourChannelPlayBean = list.get(i);
            Utils.printLog("dd", "设备token：" + nvrFourChannelPlayBean.token
                    + "设备：" + nvrFourChannelPlayBean.deviceSn + " 通道：" + nvrFourChannelPlayBean.channelIndex + " 在线状态：" + nvrFourChannelPlayBean.isOnLine);
            // Offline entries are skipped. livePlay's outcome is not inspected, so success is
            // posted after the loop even if no channel started.
            if (nvrFourChannelPlayBean.isOnLine) {
                Utils.printLog("hb", "调用播放livePlay");
                playShow.livePlay(nvrFourChannelPlayBean.deviceSn, nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate, nvrFourChannelPlayBean.surfaceView, nvrFourChannelPlayBean.token);
            }
        }
        responseHandler.sendSuccessMessage(msg);
    }

    public void nvrFourChannelPlayQuit(List<NvrFourChannelPlayBean> list) {
        Message msg = new Message();
        // A null or empty list reports failure before any channel is stopped.
        if (list == null || list.size() == 0) {
            responseHandler.sendFailMessage(msg);
            return;
        }
        PlayShow playShow = PlayShow.getInstance();
        int len = list.size();
        Utils.printLog("hb", "退出NVR4路实时播放..." + len);
        for (int i = 0; i < len; i++) {
            NvrFourChannelPlayBean nvrFourChannelPlayBean = list.get(i);
            Utils.printLog("hb", "设备：" + nvrFourChannelPlayBean.deviceSn + " 通道：" + nvrFourChannelPlayBean.channelIndex + " 退出状态：");
            boolean isSuccess = playShow.quitPlay(nvrFourChannelPlayBean.deviceSn, nvrFourChannelPlayBean.channelIndex, nvrFourChannelPlayBean.rate, nvrFourChannelPlayBean.surfaceView);
            Utils.printLog("hb", "" + isSuccess);
            // Each entry travels in its own message to removeSurfaceCallBack. The cast requires
            // the handler set on this singleton to be an NvrFourChannelResponseHandler; otherwise
            // a ClassCastException is thrown on the first entry.
            Message msg1 = new Message();
            msg1.obj = nvrFourChannelPlayBean;
            ((NvrFourChannelResponseHandler) responseHandler).removeSurfaceCallBack(msg1);
        }
        // Success is posted after every entry has been handled, whatever quitPlay returned for
        // each.
        responseHandler.sendSuccessMessage(msg);
    }

    /**
     * Toggles the shared pan-tilt switch on. The SDK result is stored straight in the bean's
     * isSuccess and picks the message. closeCloudControl, the talkback pair and the zoom pair
     * follow the same pattern.
     */
    public void openCloudControl(EnableCloudControlBean enableCloudControlBean) {
        if (enableCloudControlBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            enableCloudControlBean.isSuccess = clientModel.EnableSharedPantiltSwitch();
            Message msg = new Message();
            if (enableCloudControlBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Turns the shared pan-tilt switch off, reporting as openCloudControl does.
     */
    public void closeCloudControl(DisableCloudControlBean disableCloudControlBean) {
        if (disableCloudControlBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            disableCloudControlBean.isSuccess = clientModel.DisableSharedPantiltSwitch();
            Message msg = new Message();
            if (disableCloudControlBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Turns the shared intercom switch on; closeShareTalkback below turns it off. Both store the
     * SDK result in the bean before choosing the message.
     */
    public void openShareTalkback(OpenShareTalkbackBean openShareTalkbackBean) {
        if (openShareTalkbackBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            openShareTalkbackBean.isSuccess = clientModel.EnableSharedIntercomSwitch();
            Message msg = new Message();
            if (openShareTalkbackBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void closeShareTalkback(CloseShareTalkbackBean closeShareTalkbackBean) {
        if (closeShareTalkbackBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            closeShareTalkbackBean.isSuccess = clientModel.DisableSharedIntercomSwitch();
            Message msg = new Message();
            if (closeShareTalkbackBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Passes appid, open_id, app_token and thirdparty to thirdOauth and stores the result in
     * isLoginSuccess. No error details are copied, and a null bean sends no message.
     */
    public void thirdpartyLogin(ThirdPartyLoginBean thirdPartyLoginBean) {
        if (thirdPartyLoginBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            thirdPartyLoginBean.isLoginSuccess = clientModel.thirdOauth(thirdPartyLoginBean.appid, thirdPartyLoginBean.open_id, thirdPartyLoginBean.app_token, thirdPartyLoginBean.thirdparty);
            Message msg = new Message();
            if (thirdPartyLoginBean.isLoginSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Starts device discovery; stopDiscoveryDevice below ends it. Each reports only its own call's
     * boolean result.
     */
    public void startDiscoveryDevice() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.startDiscoveryDevice();
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void stopDiscoveryDevice() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.stopDiscoveryDevice();
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Makes the same SDK call as CheckDeviceOnline but writes only isSuccess; there is no separate
     * online flag here.
     */
    public void CheckDeviceAddOnline(DeviceAddOnlineBean deviceAddOnlineBean) {
        if (deviceAddOnlineBean != null) {
            boolean isSuccess = ClientModel.getClientModel().CheckDeviceOnline(deviceAddOnlineBean.deviceid);
            Message msg = new Message();
            if (isSuccess) {
                deviceAddOnlineBean.isSuccess = true;
                responseHandler.sendSuccessMessage(msg);
            } else {
                deviceAddOnlineBean.isSuccess = false;
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void queryCloudStorageTimeList(QueryCloudStorageParameterBean queryCloudStorageParameterBean) {
        if (queryCloudStorageParameterBean != null) {
            // Reaches ClientModel through getInstance instead of getClientModel, passing device
            // SN, channel and the time range. The returned list stays in the SDK.
            boolean isSuccess = ClientModel.getInstance().queryCloudHistory(queryCloudStorageParameterBean.deviceSN, queryCloudStorageParameterBean.channel,
                    queryCloudStorageParameterBean.startTime, queryCloudStorageParameterBean.endTime);
            Utils.printLog("hb-3", "查询云存储回放时间列表状态：" + isSuccess + " 开始回放时间：" + queryCloudStorageParameterBean.startTime + " 结束时间："
                    + queryCloudStorageParameterBean.endTime);
            Message msg = new Message();
            if (isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Seeks the native player to the given cloud range. Unlike the other methods, it sends no
     * message on any path, so a handler never learns the outcome.
     */
    public void seekByCloudStorage(QueryCloudStorageParameterBean queryCloudStorageParameterBean) {
        if (queryCloudStorageParameterBean != null) {
            Utils.printLog("hb", "执行云回放seek startTime=" + queryCloudStorageParameterBean.startTime + " endTime=" + queryCloudStorageParameterBean.endTime);
            DramerioNativePlayerNew.getInstance().seek(queryCloudStorageParameterBean.deviceSN, queryCloudStorageParameterBean.channel, queryCloudStorageParameterBean.startTime, queryCloudStorageParameterBean.endTime);
        }
    }

    public void openSharedCameraZooming(EnableShareZoomBean enableShareZoomBean) {
        if (enableShareZoomBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            enableShareZoomBean.isSuccess = clientModel.EnableSharedZoomSwitch();
            Message msg = new Message();
            if (enableShareZoomBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    public void closeSharedCameraZooming(DisableShareZoomBean disableShareZoomBean) {
        if (disableShareZoomBean != null) {
            ClientModel clientModel = ClientModel.getClientModel();
            disableShareZoomBean.isSuccess = clientModel.DisableSharedZoomSwitch();
            Message msg = new Message();
            if (disableShareZoomBean.isSuccess) {
                responseHandler.sendSuccessMessage(msg);
            } else {
                responseHandler.sendFailMessage(msg);
            }
        }
    }

    /**
     * Reloads the account information inside ClientModel and reports only whether that worked.
     */
    public void GetUserInfoBean() {
        ClientModel clientModel = ClientModel.getClientModel();
        boolean isSuccess = clientModel.GetUserInfo();
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    /**
     * Shared reporting step for outcomes already reduced to one boolean, used by closedevice, the
     * square-sharing methods and getCloundDeviceInfo.
     */
    private void sendMessage(boolean isSuccess) {
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void openShareDeviceToSquareDeviceSet(DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        // QueryDeviceDetailInfo runs first so that getChannelFullInfo is current. The first
        // channel's id is then made public. A failed detail query skips EnablePublic and reports
        // failure. At least one channel is expected.
        boolean success = clientModel.QueryDeviceDetailInfo();
        if (success) {
            int channel = ClientModel.getClientModel().getChannelFullInfo().get(0).getChannelId();
            boolean isSuccess = ClientModel.getClientModel().EnablePublic(channel);
            Utils.printLog("lb", "EnablePublic:" + isSuccess);
            sendMessage(isSuccess);
        } else {
            sendMessage(false);
        }
    }

    public void closeShareDeviceToSquareDeviceSet(DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        // Same sequence as the method above, but calls DisablePublic on the first channel.
        boolean success = clientModel.QueryDeviceDetailInfo();
        if (success) {
            int channel = ClientModel.getClientModel().getChannelFullInfo().get(0).getChannelId();
            boolean isSuccess = ClientModel.getClientModel().DisablePublic(channel);
            Utils.printLog("lb", "DisablePublic:" + isSuccess);
            sendMessage(isSuccess);
        } else {
            sendMessage(false);
        }
    }

    public void openShareDeviceToSquareMessageFragment(SquareFragmentShareToSquareBean messageFragmentShareToSquareBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        // Same sequence as openShareDeviceToSquareDeviceSet, calling EnablePublic on the first
        // channel after a fresh detail query.
        boolean success = clientModel.QueryDeviceDetailInfo();
        if (success) {
            int channel = ClientModel.getClientModel().getChannelFullInfo().get(0).getChannelId();
            boolean isSuccess = ClientModel.getClientModel().EnablePublic(channel);
            Utils.printLog("lb", "EnablePublic:" + isSuccess);
            sendMessage(isSuccess);
        } else {
            sendMessage(false);
        }
    }

    public void closeShareDeviceToSquareMessageFragment(SquareFragmentShareToSquareBean messageFragmentShareToSquareBean) {
        ClientModel clientModel = ClientModel.getClientModel();
        // Same sequence as closeShareDeviceToSquareDeviceSet, calling DisablePublic on the first
        // channel after a fresh detail query.
        boolean success = clientModel.QueryDeviceDetailInfo();
        if (success) {
            int channel = ClientModel.getClientModel().getChannelFullInfo().get(0).getChannelId();
            boolean isSuccess = ClientModel.getClientModel().DisablePublic(channel);
            Utils.printLog("lb", "DisablePublic:" + isSuccess);
            sendMessage(isSuccess);
        } else {
            sendMessage(false);
        }
    }

    public void getAllMyOnlineDeviceList() {
        ClientModel clientModel = ClientModel.getClientModel();
        // Makes the same QueryDeviceList call as refreshMyDeviceList but takes no bean, so no
        // error details are copied.
        boolean isSuccess = clientModel.QueryDeviceList();
        Message msg = new Message();
        if (isSuccess) {
            responseHandler.sendSuccessMessage(msg);
        } else {
            responseHandler.sendFailMessage(msg);
        }
    }

    public void getCloundDeviceInfo() {
        // Refreshes the current device's details in ClientModel and reports only whether the query
        // succeeded.
        boolean isSuccess = ClientModel.getClientModel().QueryDeviceDetailInfo();
        Utils.printLog("lb", "getCloundDeviceInfo:" + isSuccess);
        sendMessage(isSuccess);
    }
}
