// Stand-in for the host program's data set, which is not to be had: only what the plug-in calls.
package OLServices;

import OLServices.channel.OChannel;

import java.util.ArrayList;

public class ODataSet
{
    private ArrayList m_Channels = new ArrayList();
    private OLogger m_Logger;

    public ODataSet(OLogger logger)
    {
        m_Logger = logger;
    }

    public ArrayList getChannels()
    {
        return m_Channels;
    }

    /** Returns the new channel count. */
    public int addChannelObject(OChannel channel)
    {
        m_Channels.add(channel);
        return m_Channels.size();
    }

    public OLogger getLogger()
    {
        return m_Logger;
    }
}
