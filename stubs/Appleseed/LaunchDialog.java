// Stand-in for the host program's launch dialog, which is not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.channel.OChannel;

import java.util.ArrayList;

public class LaunchDialog
{
    /** A copy without the derived (not real) channels. */
    public static ArrayList removeDerivedChannels(ArrayList channels)
    {
        ArrayList real = new ArrayList();
        for (Object channel : channels)
        {
            if (((OChannel) channel).isReal())
                real.add(channel);
        }
        return real;
    }
}
