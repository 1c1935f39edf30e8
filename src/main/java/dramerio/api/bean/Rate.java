package dramerio.api.bean;

/**
 * One stream rate of a device: the bit rate and its display name (SD, HD, UHD).
 */
public class Rate
{
    private int rate;
    private String value;

    public int getRate()
    {
        return rate;
    }

    public void setRate(int rate)
    {
        this.rate = rate;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
