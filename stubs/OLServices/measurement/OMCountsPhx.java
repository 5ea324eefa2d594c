// Stand-in for the host program's counts measurement, which is not to be had.
package OLServices.measurement;

public class OMCountsPhx extends OMeasurement
{
    public OMCountsPhx(String prop, String longProp, String units)
    {
        super(prop, longProp, units);
    }
}
