package dramerio.api.bean;

/**
 * A device of the video square: a Device that another user published.
 */
public class ShareDevice extends Device
{
    private String address;
    private String description;

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
