/*
 * Holds the share id, user id, share time, share end time and a reference time t_time for one
 * device share. getIntervalValue derives the time left from these fields. The class is
 * Serializable so it can be passed as a single object under KEY.
 */
package dramerio.api.bean;

import java.io.Serializable;

public class DeviceShareTime implements Serializable
{
    public final static String KEY = "DeviceShareTime";

    /**
     * A fixed id keeps older serialized copies readable after fields change.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private long share_id;
    private long share_time;
    private long user_id;
    private long share_end_time;

    private long t_time;

    public long getT_time()
    {
        return t_time;
    }

    public void setT_time(long t_time)
    {
        this.t_time = t_time;
    }

    public long getShare_id()
    {
        return share_id;
    }

    public void setShare_id(long share_id)
    {
        this.share_id = share_id;
    }

    public long getShare_time()
    {
        return share_time;
    }

    public void setShare_time(long share_time)
    {
        this.share_time = share_time;
    }

    public long getUser_id()
    {
        return user_id;
    }

    public void setUser_id(long user_id)
    {
        this.user_id = user_id;
    }

    public long getShare_end_time()
    {
        return share_end_time;
    }

    public void setShare_end_time(long share_end_time)
    {
        this.share_end_time = share_end_time;
    }

    /**
     * Returns share_end_time minus t_time in the same units as those fields, for example 500 − 200
     * = 300. The result is negative when t_time is later than the end.
     */
    public long getIntervalValue()
    {
        return share_end_time - t_time;
    }
}
