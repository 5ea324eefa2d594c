// Stand-in for the host program's launch sensor panel, which is not to be had: only what the plug-in calls.
package Appleseed.launch;

import java.util.ArrayList;

public class LaunchPanelSensors
{
    /** A copy without the logged statistics channels; no stand-in channel holds logged statistics. */
    public static ArrayList removeLoggedStatisticsChannels(ArrayList channels)
    {
        return new ArrayList(channels);
    }
}
