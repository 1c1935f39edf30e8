/*
 * Holds one entry of a device's playback time list: a start and end Date along with date,
 * week-name and display strings. Device reads the hour and minute from the start Date of the
 * selected entry.
 */
package dramerio.api.bean;

import java.util.Date;

public class PlayBackTime
{
    private String date;
    private String weekName;
    private String showDate;

    /**
     * showDate is left out of this text.
     */
    @Override
    public String toString()
    {
        return "PlayBackTime [date=" + date + ", endDtate=" + endDtate + ", startDate=" + startDate + ", weekName="
                + weekName + "]";
    }

    /**
     * The setters store the caller's Date object itself, so later changes to that Date show
     * through the getters.
     */
    private Date endDtate;
    private Date startDate;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getWeekName()
    {
        return weekName;
    }

    public void setWeekName(String weekName)
    {
        this.weekName = weekName;
    }

    public String getShowDate()
    {
        return showDate;
    }

    public void setShowDate(String showDate)
    {
        this.showDate = showDate;
    }

    public Date getEndDtate()
    {
        return endDtate;
    }

    public void setEndDtate(Date endDtate)
    {
        this.endDtate = endDtate;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }
}
