/*
 * Holds one device's account, display and playback settings, and owns the objects that drive its
 * video: a PlayClient for live video, a PlayBackClient for recorded video, and a ClientController
 * that chooses between them. Each of these is created once, pointed back at this device, and
 * returned on later calls. The list of playback times is built lazily from the end time and
 * playback_time. The playback hour and minute are copied from the selected entry of that list when
 * it is built.
 */
package dramerio.api.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import dramerio.api.client.video.PlayBackClient;
import dramerio.api.client.video.PlayClient;
import dramerio.helper.DateHelper;

public class Device
{

    public static int BITMAP_NUMBER = 6;// 动态图个数

    private int Id;
    private String device_name;
    private String device_id;
    private int chancel_id;
    private String version;
    private long user_id;
    private String token;
    private List<Rate> rates;
    private int rateIndex = 0;
    /**
     * ClientController starts live video only when this value is greater than zero.
     */
    private int status;
    private int zoom;
    private int spin;
    private int playback_time;
    private int hoverPlayBackTimeIndex;
    /**
     * The default 0 selects the first entry of the playback time list.
     */
    private int selectPlayBackTimeIndex = 0;
    private String turnon_time;
    private String device_rate;
    private int drate = 0;
    private int ptz_filter;
    private int is_back;

    /**
     * These start as empty strings rather than null, so callers can read them before any setter
     * runs.
     */
    private String oem_id = "";
    private String oem_name = "";
    private String oem_model = "";
    private String imgurl = "";

    private int ren_number;
    private int ren_max_number;

    /**
     * Held in seconds. getEnd_time multiplies it by 1000 before building the time list.
     */
    private long end_time;

    private boolean is_share = false;
    private boolean playState = false;

    /**
     * Created with the object, and the getter returns this same list, so callers add to and remove
     * from it directly.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    private ClientController clientController;

    private int isLocal;

    public static enum DeviceType

    {
        Normal, Share, Nvr
    }

    private DeviceType mDeviceType = DeviceType.Normal;

    /**
     * Creates both video clients at once, so each is already linked back to this device before any
     * controller call.
     */
    public Device()
    {
        getPlayClient();
        getPlayBackClient();
    }

    public int getDrate()
    {
        return drate;
    }

    public void setDrate(int drate)
    {
        this.drate = drate;
    }

    public int getPtz_filter()
    {
        return ptz_filter;
    }

    public void setPtz_filter(int ptz_filter)
    {
        this.ptz_filter = ptz_filter;
    }

    public int getIs_back()
    {
        return is_back;
    }

    public void setIs_back(int is_back)
    {
        this.is_back = is_back;
    }

    public int getRen_number()
    {
        return ren_number;
    }

    public void setRen_number(int ren_number)
    {
        this.ren_number = ren_number;
    }

    public int getRen_max_number()
    {
        return ren_max_number;
    }

    public void setRen_max_number(int ren_max_number)
    {
        this.ren_max_number = ren_max_number;
    }

    /**
     * Created on first use, so the same controller and its current mode are kept for the life of
     * this device.
     */
    public ClientController getClientController()
    {
        if (clientController == null)
            clientController = new ClientController(this);

        return clientController;
    }

    public DeviceType getDeviceType()
    {
        return mDeviceType;
    }

    public void setDeviceType(DeviceType mDeviceType)
    {
        this.mDeviceType = mDeviceType;
    }

    public int getIsLocal()
    {
        return isLocal;
    }

    public void setIsLocal(int isLocal)
    {
        this.isLocal = isLocal;
    }

    public String getImgurl()
    {
        return imgurl;
    }

    public void setImgurl(String imgurl)
    {
        this.imgurl = imgurl;
    }

    /**
     * A value of zero or below is replaced by the current time in whole seconds and stored, so
     * later calls return that same value. For example, a clock of 5,999 ms gives 5.
     */
    public long getEnd_time()
    {
        end_time = end_time > 0 ? end_time : System.currentTimeMillis() / 1000;
        return end_time;
    }

    public void setEnd_time(long end_time)
    {
        this.end_time = end_time;
    }

    public boolean isShare()
    {
        return is_share;
    }

    public void setIs_share(boolean is_share)
    {
        this.is_share = is_share;
    }

    private List<PlayBackTime> playBackTimes;

    /**
     * On first call, or after setPlayback_time clears the cache, the list is built by DateHelper
     * from the end time in milliseconds and playback_time. Hour and minute are read from the start
     * Date at selectPlayBackTimeIndex using the local time zone, so that index must exist in the
     * new list. Changing the selected index or the end time later does not rebuild the list or
     * update hour and minute.
     */
    public List<PlayBackTime> getPlayBackTimes()
    {
        if (playBackTimes == null)
        {
            playBackTimes = DateHelper.getTimes((getEnd_time() * 1000), getPlayback_time());

            setPlaybackHour(playBackTimes.get(getSelectPlayBackTimeIndex()).getStartDate().getHours());
            setPlaybackMinute(playBackTimes.get(getSelectPlayBackTimeIndex()).getStartDate().getMinutes());

        }

        return playBackTimes;
    }

    public int getSelectPlayBackTimeIndex()
    {
        return selectPlayBackTimeIndex;
    }

    public void setSelectPlayBackTimeIndex(int selectPlayBackTimeIndex)
    {
        this.selectPlayBackTimeIndex = selectPlayBackTimeIndex;
    }

    private PlayBackClient mPlayBackClient;

    /**
     * Created once and given this device. The constructor calls it, so it is never null after
     * construction.
     */
    public PlayBackClient getPlayBackClient()
    {
        if (mPlayBackClient == null)
        {
            mPlayBackClient = new PlayBackClient();
            mPlayBackClient.setDevice(this);
        }
        return mPlayBackClient;
    }

    public int getPlayback_time()
    {
        return playback_time;
    }

    public void setPlayback_time(int playback_time)
    {
        this.playback_time = playback_time;
        // Clearing the cache makes the next getPlayBackTimes, getPlaybackHour or getPlaybackMinute
        // call rebuild the list from the new value.
        playBackTimes = null;
    }

    public int getHoverPlayBackTimeIndex()
    {
        return hoverPlayBackTimeIndex;
    }

    public void setHoverPlayBackTimeIndex(int hoverPlayBackTimeIndex)
    {
        this.hoverPlayBackTimeIndex = hoverPlayBackTimeIndex;
    }

    private int mPlaybackMinute;

    /**
     * Builds the time list first if needed, so the minute comes from the selected entry. A value
     * set earlier by setPlaybackMinute is overwritten when that build happens.
     */
    public int getPlaybackMinute()
    {
        if (playBackTimes == null)
            getPlayBackTimes();
        return mPlaybackMinute;
    }

    public void setPlaybackMinute(int mPlaybackMinute)
    {
        this.mPlaybackMinute = mPlaybackMinute;
    }

    private int mPlaybackHour;

    /**
     * Works in the same way as getPlaybackMinute: a pending build overwrites any hour set earlier.
     */
    public int getPlaybackHour()
    {
        if (playBackTimes == null)
            getPlayBackTimes();
        return mPlaybackHour;
    }

    public void setPlaybackHour(int mPlaybackHour)
    {
        this.mPlaybackHour = mPlaybackHour;
    }

    public List<Bitmap> getBitmaps()
    {
        return bitmaps;
    }

    public long getUser_id()
    {
        return user_id;
    }

    public void setUser_id(long user_id)
    {
        this.user_id = user_id;
    }

    private PlayClient mPlayClient;

    /**
     * Created once and given this device. The constructor calls it, so it is never null after
     * construction.
     */
    public PlayClient getPlayClient()
    {
        if (mPlayClient == null)
        {
            mPlayClient = new PlayClient();
            mPlayClient.setDevice(this);
        }
        return mPlayClient;
    }

    public List<Rate> getRates()
    {
        return rates;
    }

    public void setRates(List<Rate> rates)
    {
        this.rates = rates;
    }

    private List<SharePeople> sharePeoples;

    /**
     * Created as an empty list on first call, so this never returns null, and callers fill the
     * returned list directly.
     */
    public List<SharePeople> getSharePeoples()
    {
        if (sharePeoples == null)
        {
            sharePeoples = new ArrayList<SharePeople>();
        }
        return sharePeoples;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public int getRateIndex()
    {
        return rateIndex;
    }

    public void setRateIndex(int rateIndex)
    {
        this.rateIndex = rateIndex;
    }

    public int getZoom()
    {
        return zoom;
    }

    public void setZoom(int zoom)
    {
        this.zoom = zoom;
    }

    public int getSpin()
    {
        return spin;
    }

    public void setSpin(int spin)
    {
        this.spin = spin;
    }

    public String getTurnon_time()
    {
        return turnon_time;
    }

    public void setTurnon_time(String turnon_time)
    {
        this.turnon_time = turnon_time;
    }

    public String getDevice_rate()
    {
        return device_rate;
    }

    public void setDevice_rate(String device_rate)
    {
        this.device_rate = device_rate;
    }

    public String getOem_id()
    {
        return oem_id;
    }

    public void setOem_id(String oem_id)
    {
        this.oem_id = oem_id;
    }

    public String getOem_model()
    {
        return oem_model;
    }

    public void setOem_model(String name)
    {
        this.oem_model = name;
    }

    public String getOem_name()
    {
        return oem_name;
    }

    public void setOem_name(String name)
    {
        this.oem_name = name;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean getPlayState()
    {
        return playState;
    }

    public void setPlayState(boolean play)
    {
        this.playState = play;
    }

    public String getDevice_name()
    {
        return device_name;
    }

    public void setDevice_name(String device_name)
    {
        this.device_name = device_name;
    }

    public String getDevice_id()
    {
        return device_id;
    }

    public void setDevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    public int getChancel_id()
    {
        return chancel_id;
    }

    public void setChancel_id(int chancel_id)
    {
        this.chancel_id = chancel_id;
    }

}
