/*
 * Sends device-control and account requests through RequestUtils and turns each response into an
 * EventBus post. Each public request method stores its bean in a field. It then builds a
 * RequestInfo tagged with a string requestId and that bean, and names this object as executer. The
 * response callbacks later call isSuccess, which matches the requestId, reads the bean back from
 * the matching field, sets its success flags and posts it. A field holds only the latest bean of
 * its kind, so if a second call of the same kind overwrites it before the first response arrives,
 * both responses post the second bean.
 */
package com.dramerio.model.impl;

import com.tallanor.client.model.ClientModel;
import com.dramerio.entity.CameraOpenSwitchBean;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.entity.CloundDeviceInfoBean;
import com.dramerio.entity.DeviceApConnectSettingBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceSetFragmentShareToSquareBean;
import com.dramerio.entity.DeviceSetSPOrCzRotateStateBean;
import com.dramerio.entity.DeviceSwitchStateBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.PayUserBean;
import com.dramerio.entity.RefreshMyOnlineDeviceBean;
import com.dramerio.entity.SquareFragmentShareToSquareBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceInfoModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class DeviceInfoModel extends BaseModel implements IDeviceInfoModel, ResponseExecuter {

    private DeviceInfoBean deviceInfoBean;
    /**
     * Each field below holds the bean of the latest request of its kind until isSuccess reads it
     * back. opendevice and closedevice share cameraOpenSwitchBean, and enableAlarm and
     * disableAlarm share deviceSwitchStateBean. The two overloads of open/closeShareDeviceToSquare
     * keep separate fields chosen by bean type.
     */
    MDTsensitivityBean setMmDTsensitivityBean;
    VOXsensitivityBean setVOXsensitivityBean;
    DeviceSwitchStateBean deviceSwitchStateBean;
    DeviceSetSPOrCzRotateStateBean spOrCzSetRotateStateBean;
    CameraOpenSwitchBean cameraOpenSwitchBean;
    CameraRebootBean cameraRebootBean;
    CameraResetBean cameraResetBean;
    SquareFragmentShareToSquareBean squareFragmentShareToSquareBean;
    DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean;
    RefreshMyOnlineDeviceBean refreshMyOnlineDeviceBean;
    CloundDeviceInfoBean cloundDeviceInfoBean;
    PayUserBean payUserBean;
    DeviceTurnHorizontalOrVerticalBean queryRotateBean;
    DeviceApConnectSettingBean apConnectBean;

    @Override
    public void getDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // The bean is stored before the request is sent so that isSuccess can find it under
        // "device_detail_info" when the callback fires.
        this.deviceInfoBean = deviceInfoBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "device_detail_info";
        requestInfo.deviceInfoBean = deviceInfoBean;
        requestInfo.executer = this;
        // The request is sent with this model as the callback target and a ResponseHandler built
        // around the same RequestInfo.
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void queryMDTSensitivity(MDTsensitivityBean queryMmDTsensitivityBean){
        // The id "QueryMDTSensitivity" has no branch in isSuccess, so its response posts nothing
        // from this class even though the bean is stored and sent.
        this.queryMmDTsensitivityBean = queryMmDTsensitivityBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "QueryMDTSensitivity";
        requestInfo.mDTsensitivityBean = queryMmDTsensitivityBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void queryVOXSensitivity(VOXsensitivityBean queryVOXsensitivityBean){
        // As with the MDT query, "QueryVOXSensitivity" is not matched in isSuccess, so no event is
        // posted here for this response.
        this.queryVOXsensitivityBean = queryVOXsensitivityBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "QueryVOXSensitivity";
        requestInfo.voXsensitivityBean = queryVOXsensitivityBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setMDTSensitivity(MDTsensitivityBean setMmDTsensitivityBean){
        this.setMmDTsensitivityBean = setMmDTsensitivityBean;

        RequestInfo requestInfo = new RequestInfo();
        // This id must equal the string tested in isSuccess exactly. If one is renamed without the
        // other, the response posts no event.
        requestInfo.requestId = "setMDTSensitivity";
        requestInfo.mDTsensitivityBean = setMmDTsensitivityBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setVOXSensitivity(VOXsensitivityBean setVOXsensitivityBean){
        this.setVOXsensitivityBean = setVOXsensitivityBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "setVOXSensitivity";
        requestInfo.voXsensitivityBean = setVOXsensitivityBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void disableAlarm(DeviceSwitchStateBean deviceSwitchStateBean){
        // disableAlarm and enableAlarm write the same field, so the later of two overlapping calls
        // decides which bean both responses post.
        this.deviceSwitchStateBean = deviceSwitchStateBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "disableAlarm";
        requestInfo.deviceSwitchStateBean = deviceSwitchStateBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void enableAlarm(DeviceSwitchStateBean deviceSwitchStateBean){
        // isSuccess sets alarmstate to 1 for this id and to 0 for "disableAlarm". It does this
        // whether the request succeeded or not.
        this.deviceSwitchStateBean = deviceSwitchStateBean;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "enableAlarm";
        requestInfo.deviceSwitchStateBean = deviceSwitchStateBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void opendevice(CameraOpenSwitchBean cameraOpenSwitchBean) {
        // openDevice and closeDevice share this field. isSuccess tells them apart only by the
        // requestId string.
        this.cameraOpenSwitchBean = cameraOpenSwitchBean;
        RequestInfo requestInfo = new RequestInfo();
        // The doubled name is the literal id matched in isSuccess. Keep both copies in step.
        requestInfo.requestId = "opendeviceopendevice";
        requestInfo.cameraOpenSwitchBean = cameraOpenSwitchBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void closedevice(CameraOpenSwitchBean cameraOpenSwitchBean) {
        this.cameraOpenSwitchBean = cameraOpenSwitchBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "closedeviceclosedevice";
        requestInfo.cameraOpenSwitchBean = cameraOpenSwitchBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setReboot(CameraRebootBean bean) {
        // The bean is kept so the "devicesetReboot" branch of isSuccess can flag and post it.
        this.cameraRebootBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "devicesetReboot";
        requestInfo.cameraRebootBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setReset(CameraResetBean cameraResetBean) {
        // Stored for the "devicesetReset" branch of isSuccess, which sets only isSuccess before
        // posting.
        this.cameraResetBean = cameraResetBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "devicesetReset";
        requestInfo.cameraResetBean = cameraResetBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void openShareDeviceToSquare(DeviceSetFragmentShareToSquareBean bean) {
        // This overload takes the device-settings bean type. The SquareFragmentShareToSquareBean
        // overloads below use a different field and ids ending in "Fragment".
        this.deviceSetFragmentShareToSquareBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "openShareDeviceToSquareDeviceSet";
        requestInfo.deviceSetFragmentShareToSquareBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void closeShareDeviceToSquare(DeviceSetFragmentShareToSquareBean bean) {
        this.deviceSetFragmentShareToSquareBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "closeShareDeviceToSquareDeviceSet";
        requestInfo.deviceSetFragmentShareToSquareBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void openShareDeviceToSquare(SquareFragmentShareToSquareBean bean) {
        this.squareFragmentShareToSquareBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "openShareDeviceToSquareFragment";
        // The square-list bean travels in the messageFragmentShareToSquareBean slot of the
        // request, not in a slot named after its own type.
        requestInfo.messageFragmentShareToSquareBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void closeShareDeviceToSquare(SquareFragmentShareToSquareBean bean) {
        this.squareFragmentShareToSquareBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "closeShareDeviceToSquareFragment";
        requestInfo.messageFragmentShareToSquareBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void getAllMyOnlineDeviceList() {
        // A new bean is made on each call and sent empty. isSuccess fills its device list when the
        // response arrives.
        this.refreshMyOnlineDeviceBean = new RefreshMyOnlineDeviceBean();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "RefreshMyOnlineDeviceSuccess";
        requestInfo.executer = this;
        requestInfo.refreshMyOnlineDeviceBean =  this.refreshMyOnlineDeviceBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void getUserInfo() {
        // A fresh PayUserBean per call; isSuccess later sets only its isSuccess flag before
        // posting it.
        payUserBean = new PayUserBean();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "PAY_USER_INFO";
        requestInfo.executer = this;
        requestInfo.payUserBean =  this.payUserBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void getCloundDeviceInfo() {
        // A fresh bean per call, posted by the "getCloundDeviceInfo" branch of isSuccess.
        cloundDeviceInfoBean = new CloundDeviceInfoBean();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "getCloundDeviceInfo";
        requestInfo.cloundDeviceInfoBean =  this.cloundDeviceInfoBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setDeviceCzOrSpRotate(DeviceSetSPOrCzRotateStateBean bean) {
        this.spOrCzSetRotateStateBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "setDeviceCzOrSpfz";
        // The field just assigned is sent, so the request and the later post in isSuccess refer to
        // the same bean.
        requestInfo.spOrCzSetRotateStateBean = spOrCzSetRotateStateBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void queryDeviceRotateState(DeviceTurnHorizontalOrVerticalBean bean){
        this.queryRotateBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        // "queryDeviceRotateState" has no branch in isSuccess, so this response posts no event
        // from this class.
        requestInfo.requestId = "queryDeviceRotateState";
        requestInfo.queryRotateBean = queryRotateBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
        
    }

    @Override
    public void apConnectSetting(DeviceApConnectSettingBean bean){
        // The bean is stored so the "apConnectSetting" branch of isSuccess can flag and post it.
        apConnectBean = bean;
        RequestInfo request = new RequestInfo();
        request.requestId = "apConnectSetting";
        request.apConnectBean = bean;
        request.executer = this;
        RequestUtils.request(request, this, new ResponseHandler(request));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        // The status argument is not consulted. Any success callback is reported to isSuccess as
        // true.
        isSuccess(true, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String response, String requestId) {
        // The throwable and response text are not passed on. Listeners only see isSuccess set to
        // false on the posted bean.
        isSuccess(false, requestId);
        return false;
    }

    /**
     * Matches requestId against the ids set by the request methods, marks the stored bean and
     * posts it. Example: after disableAlarm(b), a success callback with "disableAlarm" sets
     * b.isSuccess=true and b.alarmstate=0, then posts b. Each branch uses its field without a null
     * check, so the matching request method must have run first. Ids with no branch post nothing.
     */
    public void isSuccess(boolean isSuccess, String requestId){
        if("device_detail_info".equals(requestId)){
            deviceInfoBean.isSuccess = isSuccess;
            EventBus.getDefault().post(deviceInfoBean);
        }else if("setMDTSensitivity".equals(requestId)){
            setMmDTsensitivityBean.isSuccess = isSuccess;
            // For set requests, isSetSuccess is given the same value as isSuccess.
            setMmDTsensitivityBean.isSetSuccess = isSuccess;
            EventBus.getDefault().post(setMmDTsensitivityBean);
        }else if("setVOXSensitivity".equals(requestId)){
            setVOXsensitivityBean.isSuccess = isSuccess;
            setVOXsensitivityBean.isSetSuccess = isSuccess;
            EventBus.getDefault().post(setVOXsensitivityBean);
        }else if("disableAlarm".equals(requestId)){
            deviceSwitchStateBean.isSuccess = isSuccess;
            // alarmstate is fixed by which request ran, not by the outcome. A failed disable still
            // posts alarmstate 0 with isSuccess false.
            deviceSwitchStateBean.alarmstate = 0;
            EventBus.getDefault().post(deviceSwitchStateBean);
        }else if("enableAlarm".equals(requestId)){
            deviceSwitchStateBean.isSuccess = isSuccess;
            deviceSwitchStateBean.alarmstate = 1;
            EventBus.getDefault().post(deviceSwitchStateBean);
        } else if ("setDeviceCzOrSpfz".equals(requestId)) {
            spOrCzSetRotateStateBean.isSuccess = isSuccess;
            EventBus.getDefault().post(spOrCzSetRotateStateBean);
        }else if("apConnectSetting".equals(requestId)){
            apConnectBean.isSuccess = isSuccess;
            EventBus.getDefault().post(apConnectBean);
        }else if ("closedeviceclosedevice".equals(requestId)) {
            cameraOpenSwitchBean.isSuccess = isSuccess;
            // Closing the device posts alarmstate 1 and opening posts 0. This is the reverse of
            // the enable/disable alarm mapping above.
            cameraOpenSwitchBean.alarmstate = 1;
            EventBus.getDefault().post(cameraOpenSwitchBean);
        }else if ("opendeviceopendevice".equals(requestId)) {
            cameraOpenSwitchBean.isSuccess = isSuccess;
            cameraOpenSwitchBean.alarmstate = 0;
            EventBus.getDefault().post(cameraOpenSwitchBean);
        } else if ("devicesetReboot".equals(requestId)) {
            cameraRebootBean.isSuccess = isSuccess;
            EventBus.getDefault().post(cameraRebootBean);
        } else if ("devicesetReset".equals(requestId)) {
            cameraResetBean.isSuccess = isSuccess;
            EventBus.getDefault().post(cameraResetBean);
        } else if ("closeShareDeviceToSquareDeviceSet".equals(requestId)) {
            deviceSetFragmentShareToSquareBean.isSuccess = isSuccess;
            EventBus.getDefault().post(deviceSetFragmentShareToSquareBean);
        } else if ("openShareDeviceToSquareDeviceSet".equals(requestId)) {
            deviceSetFragmentShareToSquareBean.isSuccess = isSuccess;
            EventBus.getDefault().post(deviceSetFragmentShareToSquareBean);
        } else if ("closeShareDeviceToSquareFragment".equals(requestId)) {
            squareFragmentShareToSquareBean.isSuccess = isSuccess;
            EventBus.getDefault().post(squareFragmentShareToSquareBean);
        } else if ("openShareDeviceToSquareFragment".equals(requestId)) {
            squareFragmentShareToSquareBean.isSuccess = isSuccess;
            EventBus.getDefault().post(squareFragmentShareToSquareBean);
        } else if ("RefreshMyOnlineDeviceSuccess".equals(requestId)) {
            refreshMyOnlineDeviceBean.isSuccess = isSuccess;
            // The list comes from the ClientModel singleton at response time, not from the
            // response itself.
            refreshMyOnlineDeviceBean.myDeviceList = ClientModel.getClientModel().getMyDeviceList();
            EventBus.getDefault().post(refreshMyOnlineDeviceBean);
        }else if ("PAY_USER_INFO".equals(requestId)) {
            payUserBean.isSuccess = isSuccess;
            EventBus.getDefault().post(payUserBean);
        }else if ("getCloundDeviceInfo".equals(requestId)) {
            cloundDeviceInfoBean.isSuccess = isSuccess;
            EventBus.getDefault().post(cloundDeviceInfoBean);
        }
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
