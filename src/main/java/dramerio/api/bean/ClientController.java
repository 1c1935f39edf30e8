/*
 * Routes playback commands for one Device to either its live PlayClient or its PlayBackClient,
 * depending on the current PlayerStatus, which starts as REALTIME. Callers set the mode with
 * setPlayerStatus, then call play, replay, pause or stop, and each of these reads the same mode
 * field.
 */
package dramerio.api.bean;

import dramerio.api.client.video.PlayListener;

public class ClientController
{
    private Device mDevice;

    public enum PlayerStatus
    {
        REALTIME, PLAYBACK
    };

    private PlayerStatus playerStatus;

    public ClientController(Device device)
    {
        playerStatus = PlayerStatus.REALTIME;
        mDevice = device;
    }

    /**
     * In REALTIME mode the client is called only when the device status is above zero; otherwise
     * nothing is sent and the method returns false. PLAYBACK mode has no status check and returns
     * true. The listener is set before play so that it is in place when the stream starts.
     */
    public boolean play(PlayListener mPlayListener, String proto, long timestamps)
    {
        boolean isOk = true;
        if (playerStatus.equals(PlayerStatus.REALTIME))
        {
            if (mDevice.getStatus() > 0)
            {
                mDevice.getPlayClient().setPlayListener(mPlayListener);
                mDevice.getPlayClient().play(proto);
            }
            else
            {
                isOk = false;
            }
        }
        else
        {
            mDevice.getPlayBackClient().setPlayListener(mPlayListener);
            mDevice.getPlayBackClient().PlayBackPlay(timestamps, proto);
        }
        return isOk;
    }

    /**
     * The active client is stopped before the listener is set and play is called again. In
     * PLAYBACK mode cutLine goes on to PlayBackPlay. In REALTIME mode with a status of zero or
     * less, no stop is sent, so the current stream keeps running and the method returns false.
     */
    public boolean replay(PlayListener mPlayListener, String proto, long timestamps, int cutLine, boolean cutTime)
    {
        boolean isOk = true;
        if (playerStatus.equals(PlayerStatus.REALTIME))
        {
            if (mDevice.getStatus() > 0)
            {
                mDevice.getPlayClient().stop(cutTime);
                mDevice.getPlayClient().setPlayListener(mPlayListener);
                mDevice.getPlayClient().play(proto);
            }
            else
            {
                isOk = false;
            }
        }
        else
        {
            mDevice.getPlayBackClient().PlayBackStop(true, cutTime);
            mDevice.getPlayBackClient().setPlayListener(mPlayListener);
            mDevice.getPlayBackClient().PlayBackPlay(timestamps, proto, cutLine);
        }
        return isOk;
    }

    public void pause(boolean cutTime)
    {
        if (playerStatus.equals(PlayerStatus.REALTIME))
            mDevice.getPlayClient().pause(cutTime);
        else
            mDevice.getPlayBackClient().PlayBackPause(true, cutTime);
    }

    public void stop(boolean cutTime)
    {
        if (playerStatus.equals(PlayerStatus.REALTIME))
            mDevice.getPlayClient().stop(cutTime);
        else
            mDevice.getPlayBackClient().PlayBackStop(true, cutTime);
    }

    public int getNetworkBitRates()
    {
        return playerStatus.equals(PlayerStatus.REALTIME) ? mDevice.getPlayClient().getNetworkBitRates() : mDevice
                .getPlayBackClient().getNetworkBitRates();
    }

    public PlayerStatus getPlayerStatus()
    {
        return playerStatus;
    }

    /**
     * Only the field changes, and no client is stopped or started, so the next command goes to the
     * other client.
     */
    public void setPlayerStatus(PlayerStatus playerStatus)
    {
        if (!this.playerStatus.equals(playerStatus))
            this.playerStatus = playerStatus;
    }

}
