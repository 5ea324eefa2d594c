// Stand-in for the host program's measurement, which is not to be had: only what the plug-in calls.
package OLServices.measurement;

import Graphing.ULGHelp;

public class OMeasurement
{
    private String m_strProp;
    private String m_strLongProp;
    private String m_strUnits;
    private double[] m_dblSensorFullRange;
    private int m_iSampleBits;
    private String m_strDisplayFormat;
    private double m_dblNumDecPlaces;
    private double m_dblFullRaw;

    public OMeasurement(String prop, String longProp, String units)
    {
        m_strProp = prop;
        m_strLongProp = longProp;
        m_strUnits = units;
    }

    public String getProp() { return m_strProp; }
    public String getLongProp() { return m_strLongProp; }
    public String getUnits() { return m_strUnits; }
    public double[] getSensorFullRange() { return m_dblSensorFullRange; }
    public void setSensorFullRange(double[] range) { m_dblSensorFullRange = range; }
    public int getSampleBits() { return m_iSampleBits; }
    public void setSampleBits(int bits) { m_iSampleBits = bits; }
    public String getCurrentDisplayFormat() { return m_strDisplayFormat; }
    public void setDisplayFormat(String pattern) { m_strDisplayFormat = pattern; }
    public double getNumDecPlaces() { return m_dblNumDecPlaces; }
    public void setNumDecPlaces(double precision) { m_dblNumDecPlaces = precision; }
    public double getFullRaw() { return m_dblFullRaw; }
    public void setFullRaw(double fullRaw) { m_dblFullRaw = fullRaw; }

    /** Sets the display format that values scaled by the rate need. */
    public void establishPulseScalingDisplayPrecision(double rate)
    {
        setDisplayFormat(ULGHelp.getValuePattern(rate));
    }

    /** A counts measurement has one unit, so conversion keeps the value. */
    public double convertTo(double value, int unitIndex)
    {
        return value;
    }

    public int getPrefUSUnitIndex()
    {
        return 0;
    }
}
