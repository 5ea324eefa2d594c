// Stand-in for the host program's logger helpers, which are not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;

import java.util.Objects;

public class LoggerUtilities
{
    /**
     * True when the channel is the one the set was stored for: the same serial number, and the
     * same sub-sensor number (isHWS) or physical channel number (otherwise).
     */
    public static boolean isDataAssistantChannelMatch(OChannel channel, OLDataAssistantParamsX set, boolean isHWS)
    {
        int subNumber = isHWS ? channel.getSubSensorNumber() : channel.getPhysicalChannelNumber();
        return Objects.equals(channel.getSerialNumber(), set.getSerialNumber())
            && String.valueOf(subNumber).equals(set.getSubSerialNumber());
    }
}
