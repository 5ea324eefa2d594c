// Stand-in for the host program's channel, which is not to be had: plain fields behind what the plug-in calls.
package OLServices.channel;

import OLServices.OLogger;
import OLServices.measurement.OMeasurement;

import java.util.ArrayList;
import java.util.Calendar;

public class OChannel
{
    private String m_strObjectId;
    private OSensorData m_SensorData = new OSensorData(new double[0]);
    private int m_iDataSampleCount;
    private OMeasurement m_Measurement;
    private String m_strLongDescription;
    private String m_strShortDescription;
    private String m_strLabel;
    private String m_strChannelName;
    private String m_strScaledUnits;
    private double[] m_dblWorkingRange;
    private double m_dblMin, m_dblMax, m_dblAverage, m_dblStdDev;
    private double m_dblFirstRealScalingValue, m_dblSecondRealScalingValue;
    private int m_iTypeIdentifier;
    private boolean m_bReal, m_bEnabled, m_bLinearScaled, m_bSigned, m_bDerivedParent, m_bPSDAChannel;
    private int m_iBitSize;
    private Calendar m_FirstSampleTime;
    private OLogger m_OLogger;
    private int m_iPhysicalChannelNumber;
    private int m_iSubSensorNumber;
    private String m_strSerialNumber;
    private Object m_LoggerParameters;
    private ArrayList m_Intervals;
    private double[] m_dblTimeArray;
    private ArrayList m_StartTimes;
    private String[] m_strCustomInfo;

    public OChannel(String objectId)
    {
        m_strObjectId = objectId;
    }

    public void addSensorData(double[] data, int count)
    {
        m_SensorData = new OSensorData(data);
        m_iDataSampleCount = count;
    }

    public OSensorData getSensorData() { return m_SensorData; }
    public int getDataSampleCount() { return m_iDataSampleCount; }
    public void setDataSampleCount(int count) { m_iDataSampleCount = count; }
    public OMeasurement getMeasurementObj() { return m_Measurement; }
    public OMeasurement getObjMeasurement() { return m_Measurement; }
    public void setObjMeasurement(OMeasurement measurement) { m_Measurement = measurement; }
    public String getLongDescription() { return m_strLongDescription; }
    public void setLongDescription(String description) { m_strLongDescription = description; }
    public String getShortDescription() { return m_strShortDescription; }
    public void setShortDescription(String description) { m_strShortDescription = description; }
    public String getLabel() { return m_strLabel; }
    public void setLabel(String label) { m_strLabel = label; }
    public String getChannelName() { return m_strChannelName; }
    public void setChannelName(String name) { m_strChannelName = name; }
    public String getScaledUnits() { return m_strScaledUnits; }
    public void setScaledUnits(String units) { m_strScaledUnits = units; }
    /** The measurement's units. */
    public String getCurrentUnit() { return m_Measurement == null ? null : m_Measurement.getUnits(); }
    public double[] getChannelWorkingRange() { return m_dblWorkingRange; }
    public void setChannelWorkingRange(double[] range) { m_dblWorkingRange = range; }
    public double getChannelMin() { return m_dblMin; }
    public void setChannelMin(double min) { m_dblMin = min; }
    public double getChannelMax() { return m_dblMax; }
    public void setChannelMax(double max) { m_dblMax = max; }
    public double getAverage() { return m_dblAverage; }
    public void setAverage(double average) { m_dblAverage = average; }
    public double getStdDev() { return m_dblStdDev; }
    public void setStdDev(double stdDev) { m_dblStdDev = stdDev; }
    public double getFirstRealScalingValue() { return m_dblFirstRealScalingValue; }
    public void setFirstRealScalingValue(double value) { m_dblFirstRealScalingValue = value; }
    public double getSecondRealScalingValue() { return m_dblSecondRealScalingValue; }
    public void setSecondRealScalingValue(double value) { m_dblSecondRealScalingValue = value; }
    public int getChannelTypeIdentifier() { return m_iTypeIdentifier; }
    public void setChannelTypeIdentifier(int type) { m_iTypeIdentifier = type; }
    public boolean isReal() { return m_bReal; }
    public void setReal(boolean real) { m_bReal = real; }
    public boolean isEnabled() { return m_bEnabled; }
    public void setEnabled(boolean enabled) { m_bEnabled = enabled; }
    public boolean isLinearScaled() { return m_bLinearScaled; }
    public void setLinearScaled(boolean linearScaled) { m_bLinearScaled = linearScaled; }
    public boolean isChanSigned() { return m_bSigned; }
    public void setChanIsSigned(boolean signed) { m_bSigned = signed; }
    public boolean isDerivedParent() { return m_bDerivedParent; }
    public void setIsDerivedParent(boolean derivedParent) { m_bDerivedParent = derivedParent; }
    public boolean isPSDAChannel() { return m_bPSDAChannel; }
    public void setIsPSDAChannel(boolean psda) { m_bPSDAChannel = psda; }
    public int getBitSize() { return m_iBitSize; }
    public void setBitSize(int bits) { m_iBitSize = bits; }
    public Calendar getFirstSampleTime() { return m_FirstSampleTime; }
    public void setFirstSampleTime(Calendar time) { m_FirstSampleTime = time; }
    public OLogger getOLogger() { return m_OLogger; }
    public void setOLogger(OLogger logger) { m_OLogger = logger; }
    public int getPhysicalChannelNumber() { return m_iPhysicalChannelNumber; }
    public void setPhysicalChannelNumber(int number) { m_iPhysicalChannelNumber = number; }
    public int getSubSensorNumber() { return m_iSubSensorNumber; }
    public String getSerialNumber() { return m_strSerialNumber; }
    public void setSerialNumber(String serialNumber) { m_strSerialNumber = serialNumber; }
    public String getObjectId() { return m_strObjectId; }
    public Object getLoggerParameters() { return m_LoggerParameters; }
    public void setLoggerParameters(Object parameters) { m_LoggerParameters = parameters; }
    public ArrayList getIntervals() { return m_Intervals; }
    public void setIntervals(ArrayList intervals) { m_Intervals = intervals; }
    public double[] getTimeArray() { return m_dblTimeArray; }
    public void setTimeArray(double[] times) { m_dblTimeArray = times; }
    public ArrayList getStartTimes() { return m_StartTimes; }
    public void setStartTimes(ArrayList startTimes) { m_StartTimes = startTimes; }
    public String[] getCustomInfo() { return m_strCustomInfo; }
    public void setCustomInfo(String[] info) { m_strCustomInfo = info; }
}
