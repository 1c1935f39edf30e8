package dramerio.api.bean;

/**
 * The newest app version the server offers: address, date, version name, notes and strategy
 * (1 = the update is required).
 */
public class Update
{
    private String url;
    private String date;
    private String ver;
    private String info;
    private int strategy;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    public String getInfo()
    {
        return info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public int getStrategy()
    {
        return strategy;
    }

    public void setStrategy(int strategy)
    {
        this.strategy = strategy;
    }
}
