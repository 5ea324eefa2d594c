// Stand-in for the host program's smart sensor measurement, which is not to be had: only what the plug-in calls.
package OLServices.measurement.h21;

import OLServices.measurement.OMeasurement;

public class OMeasurementH21 extends OMeasurement
{
    private String m_strPartNumber;

    public OMeasurementH21(String prop, String longProp, String units, String partNumber)
    {
        super(prop, longProp, units);
        m_strPartNumber = partNumber;
    }

    public String getPartNumber()
    {
        return m_strPartNumber;
    }
}
