// Stand-in for the host program's stored data assistant parameter set, which is not to be had: only what the plug-in calls.
package OLServices.launchparamaters;

import java.util.ArrayList;

public class OLDataAssistantParamsX
{
    private ArrayList m_DA_Params = new ArrayList();
    private ArrayList m_NewSeriesName = new ArrayList();
    private ArrayList m_NewUnits = new ArrayList();
    private ArrayList m_GeneratedValue = new ArrayList();
    private ArrayList m_GeneratedSeriesName = new ArrayList();
    private String m_strDA_ID;
    private String m_strDARawSeries;
    private String m_strSerialNumber;
    private String m_strSubSerialNumber;
    private String m_strObjectId;
    private String m_strDA_Version;
    private String m_strNewSeriesNotes;
    private int m_iUniqueID;

    public OLDataAssistantParamsX(int uniqueID)
    {
        m_iUniqueID = uniqueID;
    }

    public ArrayList getDA_Params() { return m_DA_Params; }
    public ArrayList getNewSeriesName() { return m_NewSeriesName; }
    public ArrayList getNewUnits() { return m_NewUnits; }
    public ArrayList getGeneratedValue() { return m_GeneratedValue; }
    public ArrayList getGeneratedSeriesName() { return m_GeneratedSeriesName; }

    public String getDA_ID() { return m_strDA_ID; }
    public void setDA_ID(String id) { m_strDA_ID = id; }
    public String getDARawSeries() { return m_strDARawSeries; }
    public void setDARawSeries(String series) { m_strDARawSeries = series; }
    public String getSerialNumber() { return m_strSerialNumber; }
    public void setSerialNumber(String serialNumber) { m_strSerialNumber = serialNumber; }
    public String getSubSerialNumber() { return m_strSubSerialNumber; }
    public void setSubSerialNumber(String subSerialNumber) { m_strSubSerialNumber = subSerialNumber; }
    public String getObjectId() { return m_strObjectId; }
    public void setObjectId(String objectId) { m_strObjectId = objectId; }
    public String getDA_Version() { return m_strDA_Version; }
    public void setDA_Version(String version) { m_strDA_Version = version; }
    public String getNewSeriesNotes() { return m_strNewSeriesNotes; }
    public void setNewSeriesNotes(String notes) { m_strNewSeriesNotes = notes; }
    public int getUniqueID() { return m_iUniqueID; }
}
