// Stand-in for the host program's data assistant base class, which is not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.ODataSet;
import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;

import java.util.ArrayList;

public class OProcessor
{
    protected String m_bVersion;
    protected String m_strMinHOBOwareVersion;
    protected boolean m_bSubSecondSupport;
    protected boolean m_bSupportedInLite;
    protected String m_strShortDesc;
    protected String m_strLongDesc;
    protected boolean m_bActive;
    private AppleseedFrame m_ParentApplication;
    private ArrayList m_ChannelDepList = new ArrayList();
    private ArrayList m_ChannelDepMustBeEnabled = new ArrayList();
    private ArrayList m_ChannelDepRequired = new ArrayList();
    private ArrayList m_DAParams = new ArrayList();
    private boolean m_bEditMode;
    private int m_iSelectedParamSet = -1;
    private int m_iWorkingParamSetID = -1;

    public OProcessor()
    {
    }

    public OProcessor(AppleseedFrame i_ParentApplication)
    {
        m_ParentApplication = i_ParentApplication;
    }

    public void initObject(AppleseedFrame i_ParentApplication, boolean defaultActive)
    {
        m_ParentApplication = i_ParentApplication;
        m_bActive = defaultActive;
    }

    public AppleseedFrame getAppleseedFrame()
    {
        return m_ParentApplication;
    }

    public ArrayList getChannelDepList()
    {
        return m_ChannelDepList;
    }

    public ArrayList getChannelDepMustBeEnabled()
    {
        return m_ChannelDepMustBeEnabled;
    }

    public ArrayList getChannelDepRequired()
    {
        return m_ChannelDepRequired;
    }

    public boolean isProcessorUsable(ODataSet dataSet)
    {
        return dataSet != null;
    }

    protected String getQUERY_NAME()
    {
        return "";
    }

    /** The stored parameter sets of this data assistant, as preLoadPreSetData read them. */
    public ArrayList getDAParams()
    {
        return m_DAParams;
    }

    public void preLoadPreSetData(ODataSet dataSet)
    {
        m_DAParams = dataSet.getLogger().getLaunchParameters().getDA_Params(getQUERY_NAME());
    }

    public boolean isInEditMode()
    {
        return m_bEditMode;
    }

    public void setEditMode(boolean editMode)
    {
        m_bEditMode = editMode;
    }

    /** Index in getDAParams() of the set the host selected, or -1. */
    public int getSelectedParamSet()
    {
        return m_iSelectedParamSet;
    }

    public void setSelectedParamSet(int index)
    {
        m_iSelectedParamSet = index;
    }

    public void setWorkingParamSetID(int id)
    {
        m_iWorkingParamSetID = id;
    }

    /** The index, in the logger's stored list, of the set whose unique ID is the working ID, else -1. */
    public int scanDAListForMatch(OLDataAssistantParamsX set)
    {
        ArrayList stored = getAppleseedFrame().getOLogger().getLaunchParameters().getDA_Params();
        for (int i = 0; i < stored.size(); i++)
        {
            if (((OLDataAssistantParamsX) stored.get(i)).getUniqueID() == m_iWorkingParamSetID)
                return i;
        }
        return -1;
    }

    public String getVersion()
    {
        return m_bVersion;
    }

    public String getLoggerSerialNumber(ODataSet dataSet, OChannel channel)
    {
        return channel != null ? channel.getSerialNumber() : dataSet.getLogger().getSerialNumber();
    }

    public int getChanIndex(OChannel channel, ArrayList channels)
    {
        return channels.indexOf(channel);
    }
}
