/*
 * A plain mutable holder passed to AsyncRequest and the response handlers. requestId picks the
 * operation, executer receives the callbacks, and the other public fields carry payloads.
 * AsyncRequest reads only the one payload field tied to the matched id, so most fields stay null
 * in any given request.
 */
package com.dramerio.network;

import com.dramerio.entity.AlarmSettingBean;
import com.dramerio.entity.CameraOpenSwitchBean;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.entity.CloseCloundBean;
import com.dramerio.entity.CloseGrantBean;
import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.CloundDeviceInfoBean;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.DeviceAddBean;
import com.dramerio.entity.DeviceAddOnlineBean;
import com.dramerio.entity.DeviceApConnectSettingBean;
import com.dramerio.entity.DeviceBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceLanSearchBean;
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
import com.dramerio.entity.LocationBean;
import com.dramerio.entity.LogoutBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.NickBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.OpenShareTalkbackBean;
import com.dramerio.entity.PayUserBean;
import com.dramerio.entity.PwdBean;
import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.entity.RefreshMyOnlineDeviceBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.entity.RemoveDeviceBean;
import com.dramerio.entity.ResetPwdBean;
import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.entity.SetDeviceNameBean;
import com.dramerio.entity.ShareCameraAuthorityBean;
import com.dramerio.entity.SharedCameraControlBean;
import com.dramerio.entity.SharedTalkbackBean;
import com.dramerio.entity.SquareDeviceBean;
import com.dramerio.entity.SquareFragmentShareToSquareBean;
import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.entity.VideoBean;

import java.util.List;

public class RequestInfo {
	
	/**
	 * Matched by exact, case-sensitive equality in AsyncRequest.sendRequest; when null or
	 * zero-length, nothing is sent. ResponseHandler passes it unchanged to the executer callbacks.
	 */
	public String requestId;
	/**
	 * Receives onResponseSuccess or onResponseError from ResponseHandler, which does nothing when
	 * this is null. NvrFourChannelResponseHandler also casts it to
	 * NvrFourChannelRealTimePlayModel.
	 */
	public ResponseExecuter executer;
	public UserBean userBeanObj;
	public GetRegisterAuthCodeBean getRegisterAuthCodeBean;
	/**
	 * Read by both "register" and "registerByEmail".
	 */
	public RegisterBean registerBean;
	public PwdBean pwdBean;
	public GetResetPwdCodeBean getResetPwdCodeBean;
	public DeviceBean deviceBean;
	/**
	 * Shared by many ids in AsyncRequest. "startrecord" reads only its recordFilePath, while the
	 * playback, move, history and share-URL ids pass the whole bean.
	 */
	public VideoBean videoBean;
	/**
	 * Read by both "resetPwd" and "resetPwdByEmail".
	 */
	public ResetPwdBean resetPwdBean;
	public NickBean nickBean;
	public DeviceAddBean deviceAddBean;
	public LanguageBean languageBean;
	/**
	 * Read only for "capturescreen"; "setlocationfilename" takes locationBean.imgUrl instead.
	 */
	public String captureName;
	public LogoutBean logoutbean;
	public DeviceOnlineBean deviceOnlineBean;
	public DeviceAddOnlineBean deviceAddOnlineBean;
	public DeviceInfoBean deviceInfoBean;
	public RemoveDeviceBean removeDeviceBean;
	/**
	 * Shared by addAlarmSetting, delAlarmSetting and getAlarmList.
	 */
	public AlarmSettingBean alarmSettingBean;
	public EnableGrantBean enableGrantBean;
	public CloseGrantBean closeGrantBean;
	public SquareDeviceBean squareBean;
	public SetDeviceNameBean sdnamebean;
	public EnableCloundBean enableCloundBean;
	public CloseCloundBean closeCloundBean;
	public CloundInfoBean cloundInfoBean;
	public SDCardInfoBean sdCardInfoBean;
	/**
	 * Only its imgUrl is read, for "setlocationfilename", and it must be non-null for that id.
	 */
	public LocationBean locationBean;
	public FormatSDCardBean formatSDCardBean;
	/**
	 * Read by both disableAlarm and enableAlarm.
	 */
	public DeviceSwitchStateBean deviceSwitchStateBean;
	public DeviceTurnHorizontalOrVerticalBean queryRotateBean;
	public DeviceApConnectSettingBean apConnectBean;
	/**
	 * Read by both the open and the close device ids.
	 */
	public CameraOpenSwitchBean cameraOpenSwitchBean;
	public CameraRebootBean cameraRebootBean;
	public CameraResetBean cameraResetBean;
	public DeviceLanSearchBean deviceLanSearchBean;
	/**
	 * Passed whole by both "nvrfourchannelplay" and "nvrfourchannelplayquit"; AsyncRequest does
	 * not check its size.
	 */
	public List<NvrFourChannelPlayBean> list;
	public ShareCameraAuthorityBean shareCameraAuthorityBean;
	public SharedCameraControlBean sharedCameraControlBean;
	public DeviceSetSPOrCzRotateStateBean spOrCzSetRotateStateBean;
	/**
	 * Shared by QueryMDTSensitivity and setMDTSensitivity; voXsensitivityBean likewise serves the
	 * VOX pair.
	 */
	public MDTsensitivityBean mDTsensitivityBean;
	public VOXsensitivityBean voXsensitivityBean;
	public OpenShareTalkbackBean openShareTalkbackBean;
	public CloseShareTalkbackBean closeShareTalkbackBean;
	public ThirdPartyLoginBean thirdpartybean;
	/**
	 * Shared by querycloudstoragetimelist and cloudstorageseek.
	 */
	public QueryCloudStorageParameterBean queryCloudStorageParameterBean;
	public EnableShareZoomBean enableShareZoomBean;
	public DisableShareZoomBean disableShareZoomBean;
	public DisableCloudControlBean disableCloudControlBean;
	public EnableCloudControlBean enableCloudControlBean;
	/**
	 * Read by both openShareDeviceToSquareFragment and closeShareDeviceToSquareFragment.
	 */
	public SquareFragmentShareToSquareBean messageFragmentShareToSquareBean;
	/**
	 * Read by both the open and the close ShareDeviceToSquareDeviceSet ids.
	 */
	public DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean;
	public SharedTalkbackBean sharedTalkbackBean;

	public CloundDeviceInfoBean cloundDeviceInfoBean;

	public RefreshMyOnlineDeviceBean refreshMyOnlineDeviceBean;
	public PayUserBean payUserBean;
	
}
