/*
 * Gives an app one entry point to a backend that manages user accounts, devices and their
 * channels, shares and controls, and to a player for live and recorded video. Nearly every method
 * forwards to a shared singleton: HTTP requests go to HttpClient, video and decoded audio go to
 * FFPlayer, and local sound output and microphone capture go to AudioRender and AudioRecorder.
 * Most HTTP request methods have a matching setter that passes a listener on to HttpClient, so a
 * caller registers the listener and then issues the request. Arguments are passed through
 * unchanged, except that DeviceCreate replaces an empty device name.
 */
package dramerio.api;

import com.WelnoRel.AudioRecorder;
import com.WelnoRel.AudioRender;
import com.WelnoRel.FFPlayer;

import dramerio.api.client.http.HttpClient;
import dramerio.api.client.http.listener.HttpAssistantFormatListener;
import dramerio.api.client.http.listener.HttpControlIndexListener;
import dramerio.api.client.http.listener.HttpControlUpdateListener;
import dramerio.api.client.http.listener.HttpControlViewListener;
import dramerio.api.client.http.listener.HttpDeviceCreateListener;
import dramerio.api.client.http.listener.HttpDeviceDeleteListener;
import dramerio.api.client.http.listener.HttpDeviceIndexListener;
import dramerio.api.client.http.listener.HttpDevicePlaybackListener;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.api.client.http.listener.HttpDeviceShowListener;
import dramerio.api.client.http.listener.HttpDeviceStatusListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.api.client.http.listener.HttpIndexCheckListener;
import dramerio.api.client.http.listener.HttpListener;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpLogoutListener;
import dramerio.api.client.http.listener.HttpMsgBindListener;
import dramerio.api.client.http.listener.HttpMsgDetailListener;
import dramerio.api.client.http.listener.HttpMsgListListener;
import dramerio.api.client.http.listener.HttpMsgRecorderListener;
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.api.client.http.listener.HttpRegisterValidListener;
import dramerio.api.client.http.listener.HttpReturnsUpdateListener;
import dramerio.api.client.http.listener.HttpShareDeleteListener;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.api.client.http.listener.HttpShareSearchListener;
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.api.client.http.listener.HttpUserRenameListener;
import dramerio.api.client.http.listener.HttpUserRestPasswordListener;
import dramerio.api.client.http.listener.HttpUserUpPasswdListener;
import dramerio.api.client.http.listener.HttpUserViewListener;
import dramerio.api.client.http.listener.HttpVideoShareListener;

/**
 * Apart from instance and API_Version, each method with a body makes one call, or chooses between
 * two calls, on another singleton. Results and failure handling therefore come from HttpClient,
 * FFPlayer, AudioRender and AudioRecorder.
 */
public class ClientAPI {

    //用户变量
    private String username = "";
    private String token = "";

    private String TAG = "ClientAPI";

    //回调
    private HttpAssistantFormatListener mHttpAssistantFormatListener;
    private HttpControlIndexListener mHttpControlIndexListener;
    private HttpControlUpdateListener mHttpControlUpdateListener;
    private HttpControlViewListener mHttpControlViewListener;
    private HttpDeviceCreateListener mHttpDeviceCreateListener;
    private HttpDeviceDeleteListener mHttpDeviceDeleteListener;
    private HttpDeviceIndexListener mHttpDeviceIndexListener;
    private HttpDevicePlaybackListener mHttpDevicePlaybackListener;
    private HttpDeviceRenameListener mHttpDeviceRenameListener;
    private HttpDeviceShowListener mHttpDeviceShowListener;
    private HttpDeviceStatusListener mHttpDeviceStatusListener;
    private HttpDeviceViewListener mHttpDeviceViewListener;
    private HttpIndexCheckListener mHttpIndexCheckListener;
    private HttpLoginListener mHttpLoginListener;
    private HttpLogoutListener mHttpLogoutListener;
    private HttpMsgBindListener mHttpMsgBindListener;
    private HttpMsgDetailListener mHttpMsgDetailListener;
    private HttpMsgListListener mHttpMsgListListener;
    private HttpMsgRecorderListener mHttpMsgRecorderListener;
    private HttpRegisterListener mHttpRegisterListener;
    private HttpRegisterValidListener mHttpRegisterValidListener;
    private HttpReturnsUpdateListener mHttpReturnsUpdateListener;
    private HttpShareDeleteListener mHttpShareDeleteListener;
    private HttpShareIndexListener mHttpShareIndexListener;
    private HttpShareSearchListener mHttpShareSearchListener;
    private HttpSmsCreateListener mHttpSmsCreateListener;
    private HttpSmsValidateListener mHttpSmsValidateListener;
    private HttpUserForgetPasswordListener mHttpUserForgetPasswordListener;
    private HttpUserRenameListener mHttpUserRenameListener;
    private HttpUserRestPasswordListener mHttpUserRestPasswordListener;
    private HttpUserUpPasswdListener mHttpUserUpPasswdListener;
    private HttpUserViewListener mHttpUserViewListener;
    private HttpVideoShareListener mHttpVideoShareListener;
    private HttpListener mHttpListener;

    /**
     * Returned unchanged by API_Version. It is fixed in this class and is separate from the
     * current_version string a caller passes to Upgrade.
     */
    private String Version = "1.0.0.3";

    /**
     * Stays null until the first call to instance(), which fills it.
     */
    private static ClientAPI clientAPI;

    /**
     * Creates the object on the first call and returns that same object on every later call. The
     * class declares no constructor, so Java supplies a public default one, and new ClientAPI()
     * still builds a separate object. That object reaches the same HttpClient and FFPlayer
     * singletons anyway.
     */
    public static ClientAPI instance() {

        if (clientAPI == null) {

            clientAPI = new ClientAPI();
        }

        return clientAPI;
    }

    //Audio Play
    public static void AudioPlayPlay() {

        AudioRender.getInstance().Play();
    }

    /**
     * The byte count is forwarded beside the array instead of being taken from data.length. A
     * caller that reuses a larger buffer passes only the number of valid bytes, for example size
     * 320 with a 4096-byte array.
     */
    public static void AudioPlayData(byte data[], int size) {

        AudioRender.getInstance().WriteData(data, size);
    }

    public static void AudioPlayPause() {

        AudioRender.getInstance().Pause();
    }

    public static void AudioPlayStop() {

        AudioRender.getInstance().Stop();
    }

    public static void AudioPlayRelease() {

        AudioRender.getInstance().Release();
    }

    //Audio Record
    public static void AudioRecordStart() {

        AudioRecorder.getInstance().startRecord();
    }

    public static void AudioRecordStop() {

        AudioRecorder.getInstance().stopRecord();
    }

    public static void AudioRecordCancel() {

        AudioRecorder.getInstance().cancelRecord();
    }

    public static void AudioRecordClose() {

        AudioRecorder.getInstance().destoryRecord();
    }

    //API Version
    public String API_Version() {

        return Version;
    }

    //升级版本
    public void setAppVersionListener(HttpIndexCheckListener httpAppVersionListener) {

        HttpClient.instance().setHttpAppVersionListener(httpAppVersionListener);
    }

    //初始化
    public void StartUp(String path, int cpu, int log) {

        FFPlayer.instance().startUp(path, cpu, log);
    }

    //网络回调
    public void setHttpListener(HttpListener httpListener) {

        HttpClient.instance().setHttpListener(httpListener);
    }

    //Register
    public void Register(String user_name, String pass_word, String user_mobile, String real_name) {

        HttpClient.instance().register(true, user_name, pass_word, user_mobile, real_name, true);
    }

    public void setRegisterListener(HttpRegisterListener httpRegisterListener) {

        HttpClient.instance().setHttpRegisterListener(httpRegisterListener);
    }

    //Upgrade
    public void Upgrade(String current_version, String account, String appid, String build, boolean isCall) {

        HttpClient.instance().IndexCheck(current_version, account, appid, build, isCall);
    }

    public void setUpgradeListener(HttpIndexCheckListener httpIndexCheckListener) {

    }

    //Login
    public void Login(String user_name, String pass_word) {

        HttpClient.instance().login(user_name, pass_word);
    }

    public void setLoginListener(HttpLoginListener httpLoginListener) {

        HttpClient.instance().setHttpLoginListener(httpLoginListener);
    }

    //Logout
    public void Logout(String user_name, String pass_word) {

        HttpClient.instance().Logout(user_name, pass_word);
    }

    public void setLogoutListener(HttpLogoutListener httpLogoutListener) {

        HttpClient.instance().setHttpLogoutListener(httpLogoutListener);
    }

    //User Rename
    public void UserRename(String token, String real_name, boolean isCall) {

        HttpClient.instance().UserRename(token, real_name, isCall);
    }

    public void setUserRenameListener(HttpUserRenameListener httpUserRenameListener) {

        HttpClient.instance().setHttpUserRenameListener(httpUserRenameListener);
    }

    //User NickName
    public void UserNickName(String token, boolean flag) {

        HttpClient.instance().userView(token, flag);
    }

    public void setUserNickNameListener(HttpUserViewListener httpUserViewListener) {

        HttpClient.instance().setHttpUserViewListener(httpUserViewListener);
    }

    //User Forget Password
    public void UserForgetPassword(String Mobile) {

        HttpClient.instance().UserForgetPassword(Mobile);
    }

    public void setUserForgetPasswordListener(HttpUserForgetPasswordListener httpUserForgetPasswordListener) {

        HttpClient.instance().setHttpUserForgetPasswordListener(httpUserForgetPasswordListener);
    }

    //Share Index
    public void ShareIndex(boolean flag) {

        HttpClient.instance().ShareIndex(flag);
    }

    public void setShareIndexListener(HttpShareIndexListener httpShareIndexListener) {

        HttpClient.instance().setHttpShareIndexListener(httpShareIndexListener);
    }

    public void setShareSearchListener(HttpShareSearchListener httpShareSearchListener) {

        HttpClient.instance().setHttpShareSearchListener(httpShareSearchListener);
    }

    //Control View
    public void ControlView(String token, String device_id, String channel_id, boolean isCall) {

        HttpClient.instance().controlView(token, device_id, channel_id, isCall);
    }

    public void setControlViewListener(HttpControlViewListener httpControlViewListener) {

        HttpClient.instance().setHttpControlViewListener(httpControlViewListener);
    }

    //User Update Password
    public void UserUpdatePassword(String token, String user_name, String pass_word, String newpass_word, boolean isCall) {

        HttpClient.instance().userUpPasswd(token, user_name, pass_word, newpass_word, isCall);
    }

    public void setUserUpPasswdListener(HttpUserUpPasswdListener httpUserUpPasswdListener) {

        HttpClient.instance().setHttpUserUpPasswdListener(httpUserUpPasswdListener);
    }

    //User Reset Password
    public void UserRestPassword(String user_mobile, String pass_word, String ver_code) {

        HttpClient.instance().UserRestPassword(user_mobile, pass_word, ver_code);
    }

    public void setUserResetPasswordListener(HttpUserRestPasswordListener httpUserRestPasswordListener) {

        HttpClient.instance().setHttpUserRestPasswordListener(httpUserRestPasswordListener);
    }

    //SMS Create
    public void SMSCreate(String mobile) {

        HttpClient.instance().smsCreate(mobile);
    }

    public void setSMSCreateListener(HttpSmsCreateListener httpSmsCreateListener) {

        HttpClient.instance().setHttpSmsCreateListener(httpSmsCreateListener);
    }

    //SMS Validate
    public void SMSValidate(String mobile, String verification) {

        HttpClient.instance().smsValidate(mobile, verification);
    }

    public void setSMSValidateListener(HttpSmsValidateListener httpSmsValidateListener) {

        HttpClient.instance().setHttpSmsValidateListener(httpSmsValidateListener);
    }

    //Device Index
    public void DeviceIndex(String token, boolean isCall) {

        HttpClient.instance().DeviceIndex(token, isCall);
    }

    public void setDeviceIndexListener(HttpDeviceIndexListener httpDeviceIndexListener) {

        HttpClient.instance().setHttpDeviceIndexListener(httpDeviceIndexListener);
    }

    //Device Create
    public void DeviceCreate(String token, String device_name, String series_id) {

        if ("".equals(device_name)) {

            HttpClient.instance().DeviceCreate(token, "auto", series_id);

        } else {

            HttpClient.instance().DeviceCreate(token, device_name, series_id);
        }
    }

    public void setDeviceCreateListener(HttpDeviceCreateListener httpDeviceCreateListener) {

        HttpClient.instance().setHttpDeviceCreateListener(httpDeviceCreateListener);
    }

    //Device Delete
    public void DeviceDelete(String device_id, String chancel_id, String token) {

        HttpClient.instance().DeviceDelete(device_id, chancel_id, token);
    }

    public void setDeviceDeleteListener(HttpDeviceDeleteListener httpDeviceDeleteListener) {

        HttpClient.instance().setHttpDeviceDeleteListener(httpDeviceDeleteListener);
    }

    //Device View
    public void DeviceView(String device_id, int chancel_id, String token) {

        HttpClient.instance().DeviceView(device_id, chancel_id, token);
    }

    public void setDeviceViewListener(HttpDeviceViewListener httpDeviceViewListener) {

        HttpClient.instance().setHttpDeviceViewListener(httpDeviceViewListener);
    }

    //Device Status
    public void DeviceStatus(String device_id) {

        HttpClient.instance().getDeviceStatus(device_id);
    }

    public void setDeviceStatusListener(HttpDeviceStatusListener httpDeviceStatusListener) {

        HttpClient.instance().setHttpDeviceStatusListener(httpDeviceStatusListener);
    }

    //Device Rename
    public void DeviceRename(String device_id, int chancel_id, String device_name, String token) {

        HttpClient.instance().DeviceRename(device_id, chancel_id, device_name, token);
    }

    public void setDeviceRenameListener(HttpDeviceRenameListener httpDeviceRenameListener) {

        HttpClient.instance().setHttpDeviceRenameListener(httpDeviceRenameListener);
    }

    //Video Share
    public void VideoShare(String device_id, int channel_id, int expires, String token) {

        HttpClient.instance().VideoShare(device_id, channel_id, expires, token);
    }

    public void setVideoShareListener(HttpVideoShareListener httpVideoShareListener) {

        HttpClient.instance().setHttpVideoShareListener(httpVideoShareListener);
    }

    //Control Index
    public void ControlIndex(String token, boolean isCall) {

        HttpClient.instance().controlIndex(token, isCall);
    }

    public void setControlIndexListener(HttpControlIndexListener httpControlIndexListener) {

        HttpClient.instance().setHttpControlIndexListener(httpControlIndexListener);
    }

    //Control Update
    public void ControlUpdate(String token, String device_id, String channel_id, int status, boolean isCall) {

        HttpClient.instance().controlUpdate(token, device_id, channel_id, status, isCall);
    }

    public void setControlUpdateListener(HttpControlUpdateListener httpControlUpdateListener) {

        HttpClient.instance().setHttpControlUpdateListener(httpControlUpdateListener);
    }

    //Share Delete
    public void ShareDelete(String token, String device_id, int channel_id, long share_id, boolean isCall) {

        HttpClient.instance().ShareDelete(token, device_id, channel_id, share_id, isCall);
    }

    public void setShareDeleteListener(HttpShareDeleteListener httpShareDeleteListener) {

        HttpClient.instance().setHttpShareDeleteListener(httpShareDeleteListener);
    }

    /**
     * Maps to HttpClient.returnsUpdate. The day, open and rate integers are forwarded in that
     * order.
     */
    public void ReturnUpdate(String token, String device_id, int channel_id, int day, int open, int rate, boolean isCall) {

        HttpClient.instance().returnsUpdate(token, device_id, channel_id, day, open, rate, isCall);
    }

    public void setReturnUpdateListener(HttpReturnsUpdateListener httpReturnsUpdateListener) {

        HttpClient.instance().setHttpReturnsUpdateListener(httpReturnsUpdateListener);
    }

    //Audio Get Audio Enable
    public int AudioEnable() {

        return FFPlayer.instance().haveAudio();
    }

    //Audio Get Audio Type
    public int AudioType() {

        return FFPlayer.instance().getAudioType();
    }

    //Audio Get Audio Sample Rate
    public int AudioSampleRate() {

        return FFPlayer.instance().getAudioSampRate();
    }

    //Audio Get Audio Channel
    public int AudioChannel() {

        return FFPlayer.instance().getAudioChannel();
    }

    //Audio Get Audio Data
    public byte[] AudioData(int size) {

        return FFPlayer.instance().audioFrameData(size);
    }

    //Audio Get Audio Data Size
    public int AudioSize() {

        return FFPlayer.instance().audioFrameDataSize();
    }

    //Audio Set Audio Mute
    public void AudioMute(String device_id, int channel_id, int rate, boolean mute) {

        FFPlayer.instance().audioMute(device_id, channel_id, rate, mute);
    }

    //Video Init
    public void VideoInit(boolean isrgb, int videotype, int samplerate, int channel) {

        FFPlayer.instance().init(isrgb, videotype, samplerate, channel);
    }

    //Video Start
    public void VideoStart(String username, String token, String device_id, int channel_id, int rate, int group) {

        FFPlayer.instance().start(username, token, device_id, channel_id, rate, group);
    }

    //Video Play Back
    public void VideoPlayBack(String device_id, int channel_id, int rate, long timestamps, int pull) {

        FFPlayer.instance().playBack(device_id, channel_id, rate, timestamps, pull);
    }

    //Video Get Data
    public byte[] VideoData(int size, boolean isPlayback) {

        return FFPlayer.instance().videoFrameData(size, isPlayback);
    }

    //Video Get Data Size
    public int VideoSize() {

        return FFPlayer.instance().videoFrameDataSize();
    }

    //Video Get Width
    public int VideoWidth() {

        return FFPlayer.instance().getVideoWidth();
    }

    //Video Get Back Ts Enable
    public int VideoPlayBackEnable(String device_id, int channel_id, int rate) {

        return FFPlayer.instance().playBackTSEnable(device_id, channel_id, rate);
    }

    //Video Get Back Ts
    public long VideoPlayBackTimeStemps(String device_id, int channel_id, int rate) {

        return FFPlayer.instance().playBackTS(device_id, channel_id, rate);
    }

    //Video Get Height
    public int VideoHeight() {

        return FFPlayer.instance().getVideoHeight();
    }

    //Video Play
    public int VideoPlay(String device_id, int channel_id, int rate, int group) {

        return FFPlayer.instance().play(device_id, channel_id, rate, group);
    }

    //Video Stop
    public void VideoStop(String device_id, int channel_id, int rate, boolean network, boolean exit) {

        FFPlayer.instance().stop(device_id, channel_id, rate, network, exit);
    }

    //Video Pause
    public void VideoPause(String device_id, int channel_id, int rate, boolean network, boolean exit) {

        FFPlayer.instance().pause(device_id, channel_id, rate);
    }

    //Video Yun Tai
    public void YunTai(String device_id, int channel_id, int rate, int action) {

        FFPlayer.instance().action(device_id, channel_id, rate, action);
    }

    //Get Bit Rate
    public int NetBitRate() {

        return FFPlayer.instance().getNetBits();
    }

    //MP4 Write File Enable
    public void MP4WriteEnable(String filename, boolean enable) {

        FFPlayer.instance().mp4WriteFileEnable(filename, enable);
    }

    //MP4 Write File Close
    public void MP4WriteClose() {

        FFPlayer.instance().mp4WriteFileClose();
    }

    //Destory
    public void Destory() {

        FFPlayer.instance().destroy();
    }

}
