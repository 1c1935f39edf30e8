/*
 * Data holder for a user a device is shared with: numeric id, user name and real name, filled
 * through setters.
 */
package dramerio.api.bean;

/**
 * A user a device is shared with.
 */
public class SharePeople
{
    private int id;
    private String userName;
    private String realName;

    public void setId(int id)
    {
        this.id = id;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }
}
