// Stand-in for the host program's logger, which is not to be had: only what the plug-in calls.
package OLServices;

import OLServices.launchparamaters.OLDataAssistantParamsX;
import OLServices.launchparamaters.OLLaunchParameters;

public class OLogger
{
    private String m_strSerialNumber;
    private boolean m_bHWS;
    private OLLaunchParameters m_LaunchParameters = new OLLaunchParameters();
    private int m_iLastUniqueID;

    public OLogger(String serialNumber, boolean isHWS)
    {
        m_strSerialNumber = serialNumber;
        m_bHWS = isHWS;
    }

    public String getSerialNumber()
    {
        return m_strSerialNumber;
    }

    public boolean isHWS()
    {
        return m_bHWS;
    }

    public OLLaunchParameters getLaunchParameters()
    {
        return m_LaunchParameters;
    }

    /** A new parameter set with a unique ID. */
    public OLDataAssistantParamsX createOLDataAssistantParams()
    {
        return new OLDataAssistantParamsX(++m_iLastUniqueID);
    }
}
