// Stand-in for the host program's channel sample store, which is not to be had: only what the plug-in calls.
package OLServices.channel;

public class OSensorData
{
    private double[] m_dblData;

    public OSensorData(double[] data)
    {
        m_dblData = data;
    }

    public double[] getDataArray()
    {
        return m_dblData;
    }
}
