// Stand-in for the host program's plot dialog, which is not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.ODataSet;

import java.util.ArrayList;

public class OPlotDialog
{
    /** The stored sets that the dialog lists, as loadParameterSets last read them. */
    public ArrayList parameterSets = new ArrayList();
    private ODataSet m_DataSet;
    private boolean m_bPsdaExtension;

    public OPlotDialog(ODataSet dataSet, boolean psdaExtension)
    {
        m_DataSet = dataSet;
        m_bPsdaExtension = psdaExtension;
    }

    public ODataSet getDataSet()
    {
        return m_DataSet;
    }

    /** True for the pre-defined series extension. */
    public boolean isPsdaExtension()
    {
        return m_bPsdaExtension;
    }

    /** Lists again the logger's stored sets whose DA ID is queryName. */
    public void loadParameterSets(String queryName)
    {
        parameterSets = m_DataSet.getLogger().getLaunchParameters().getDA_Params(queryName);
    }
}
