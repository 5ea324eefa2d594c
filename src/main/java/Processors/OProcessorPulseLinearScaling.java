/*
 * Creates linearly scaled series from counts channels: each sample is multiplied by one factor,
 * scaled value over raw count, chosen in LinearScalingDialog. In the dynamic path, process shows
 * the dialog and addPulseScaledChannel builds a new channel from sourceChannel and adds it to the
 * data set. In the pre-defined path, process instead saves a parameter set whose first DA_Params
 * entry reads "units|factor|raw|scaled" into the logger's launch parameters. generatePreDataSeries
 * and generatePreDataPoint parse that entry later, and loadDialogPreSetData refills the dialog
 * from it. Dialog inputs persist in a preferences node that initObject opens.
 */
package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.LaunchDialog;
import Appleseed.LoggerUtilities;
import Appleseed.ODialog;
import Appleseed.OPlotDialog;
import Appleseed.OProcessor;
import Appleseed.OSwingUtilities;
import Appleseed.launch.LaunchPanelSensors;
import Appleseed.usage.UsageMonitor;

import Graphing.ULGHelp;

import OLServices.ODataSet;
import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;
import OLServices.measurement.OMCountsPhx;
import OLServices.measurement.OMeasurement;
import OLServices.measurement.h21.OMeasurementH21;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

public class OProcessorPulseLinearScaling extends OProcessor
{
    protected static ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");
    /**
     * Set by the dialog's confirmSelection or by loadDialogPreSetData, and read by process and
     * addPulseScaledChannel; it stays null until one of them runs.
     */
    OChannel sourceChannel;
    
    /**
     * Null until initObject runs, so the dialog's applyPrefs and storePrefs depend on initObject
     * having been called first.
     */
    public Preferences m_PulsePrefs;
    public static String PROC_VERSION = "2.8";
    public static String MIN_HOBOWARE_VERSION = "3.7.20";
    
    public static final String QUERY_NAME =  "psa";
    
    /**
     * Loaded when the class initialises; the dialog uses them for its help button when
     * OnsetSystem.isMacintosh() is true.
     */
    public static ImageIcon  HELP_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help.png")));
    public static ImageIcon  HELP_HOVER_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help-hover.png")));
    public static ImageIcon  HELP_PRESSED_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help-pressed.png")));
    
   
    private String prefsNodeName = "Pulse_Scaling";
    
    /**
     * Keys under the "Pulse_Scaling" node for the five values the dialog stores.
     */
    String rawValueKey = "value1_raw";
    String scaledValueKey = "value1_scaled";
    String unitsKey = "scaling_units";
    String nameKey = "resultant_name";
    String notesKey = "user_notes";
    
    /**
     * NaN tells applyPrefs that no raw or scaled value has been stored.
     */
    double defaultScale = Double.NaN;
    String defaultScaledName = processorsBundle.getString("scaled");
    String defaultNotes = "";
    String defaultUnits = processorsBundle.getString("units");
    
    
    /**
     * Unlike the frame constructor, this one also marks the processor as supported in the lite
     * edition.
     */
    public OProcessorPulseLinearScaling()
    {
        super();
        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;
        m_bSubSecondSupport = true;
        m_bSupportedInLite = true;
        
    }
    
    public OProcessorPulseLinearScaling(AppleseedFrame i_ParentApplication)
    {
        super(i_ParentApplication);
        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;
        m_bSubSecondSupport = true;
    }

    /**
     * Registers one dependency, a counts channel of type 15 that must be enabled and is required;
     * the three lists are parallel, so entry 0 of each describes the same dependency.
     */
    public void initObject(AppleseedFrame i_ParentApplication, boolean defaultActive)
    {
        super.initObject(i_ParentApplication, defaultActive);
        try
        {
            // depends on a counts channel (type 15)
            getChannelDepList().add(new Integer(15));
            getChannelDepMustBeEnabled().add(new Boolean(true));
            getChannelDepRequired().add(new Boolean(true));

            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Dep: Counts");
        }
        catch(NullPointerException ne)
        {
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("!!! Null Pointer Exception !!!");
        }

        m_strShortDesc = processorsBundle.getString("psa");
        m_strLongDesc = processorsBundle.getString("psa");
        // The preferences node is opened under the application's preferences; later calls to
        // getPreferences rely on a non-null i_ParentApplication.
        m_PulsePrefs = i_ParentApplication.getPreferences().node(prefsNodeName);
    }
    
    protected String getQUERY_NAME()
    {
        return QUERY_NAME;
    }
    
    /**
     * Usable only when the base class agrees and at least one channel matches a registered
     * dependency type under extractAvailableChannels' rules.
     */
    public boolean isProcessorUsable(ODataSet dataSet)
    {
        if(super.isProcessorUsable(dataSet))
        {
            int[] depTypes = new int[getChannelDepList().size()];

            for(int j = 0; j < getChannelDepList().size(); j++)
            {
                depTypes[j] = ((Integer)getChannelDepList().get(j)).intValue();
            }

            ArrayList lAvailableChannels = extractAvailableChannels(dataSet, depTypes);
            if(lAvailableChannels.size() > 0)
                return true;

            return false;
        }
        else
        {
            return false;
        }       
    }

    public boolean isProcessorUsableAtLaunch()
    {
        return true;
    }

    /**
     * Requires a confirmed dialog and sourceChannel set. It copies the source samples, multiplies
     * each by the dialog's factor and adds the result to dataSet as a new enabled, non-real
     * channel of type 17.
     */
    private void addPulseScaledChannel(OProcessorPulseLinearScaling$LinearScalingDialog scaleDialog, ODataSet dataSet)
    {
        ArrayList customInfoArrayList = new ArrayList();
        customInfoArrayList.add(processorsBundle.getString("pulse.scaling.parameters"));
        DecimalFormat df = new DecimalFormat("####0.0######");
        double[] origSeries = new double[sourceChannel.getDataSampleCount()];
        
        System.arraycopy(sourceChannel.getSensorData().getDataArray(), 0, origSeries, 0, sourceChannel.getDataSampleCount());
        double dblConversionRateMultiplier = scaleDialog.getScaleFactor();
        
        Object[] args = {df.format(dblConversionRateMultiplier), scaleDialog.getScaledUnits()};
        String scalingText = processorsBundle.getString("1.count.0.1");
        String conversionRate = MessageFormat.format(scalingText, args);
        customInfoArrayList.add(conversionRate);
        
        double[] loggerRange = sourceChannel.getMeasurementObj().getSensorFullRange();
        // Full raw range: 2 to the sample bit count, e.g. 12 bits gives 4096. With a sensor range
        // of 0 to 4096 one count spans 1.0, so incrementScale equals the factor, which sets the
        // display precision.
        double maxRawValue = Math.pow(2.0,sourceChannel.getMeasurementObj().getSampleBits());
        double minScale = loggerRange[0]*dblConversionRateMultiplier;
        double maxScale = loggerRange[1]*dblConversionRateMultiplier;
        double increment = (loggerRange[1]-loggerRange[0])/maxRawValue;
        double incrementScale = increment*dblConversionRateMultiplier;

        double[] newSeries = new double[sourceChannel.getDataSampleCount()];
        for(int j = 0; j < origSeries.length; j++)
        {
            // Samples exactly equal to -888.88 are copied unchanged instead of being scaled.
            if (origSeries[j] == -888.88)
            	newSeries[j] = -888.88;
            else
            	newSeries[j] = origSeries[j]*dblConversionRateMultiplier;
        }
        
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Creating new Pulse OChannel");
        // The new channel's identifier is built from the source logger's hash code.
        OChannel newChannel = new OChannel(""+sourceChannel.getOLogger().hashCode());

        newChannel.addSensorData(newSeries, newSeries.length);
        
        // The statistics array is read as min, max, average and standard deviation at indices 0 to
        // 3.
        double[] dblChannelStatistics = OSwingUtilities.getStatistics(newSeries); 
        newChannel.setChannelMin(dblChannelStatistics[0]);
        newChannel.setChannelMax(dblChannelStatistics[1]);
        newChannel.setAverage(dblChannelStatistics[2]);
        newChannel.setStdDev(dblChannelStatistics[3]);

        // The measurement takes the dialog's series name as both names, with the dialog's scaled
        // units.
        OMeasurement measObj = new OMeasurement(scaleDialog.getChannelName(), scaleDialog.getChannelName(), scaleDialog.getScaledUnits());
        newChannel.setObjMeasurement(measObj);

        newChannel.setLongDescription(newChannel.getMeasurementObj().getLongProp());
        newChannel.setShortDescription(newChannel.getMeasurementObj().getProp());

        //Add ability for scaling numbers
        newChannel.setFirstRealScalingValue(minScale);
        // Scaling endpoints are the sensor's full range times the factor; the rounding pattern is
        // derived from the scaled size of one count.
        newChannel.setSecondRealScalingValue(maxScale);
        calculateRoundingPattern(newChannel, incrementScale, true);
        newChannel.setChannelTypeIdentifier(17);
        newChannel.setReal(false);
        newChannel.setEnabled(true);

        // The first sample time is cloned so the new channel holds its own Calendar; timing and
        // logger details come from the source.
        newChannel.setFirstSampleTime((Calendar)sourceChannel.getFirstSampleTime().clone());
        newChannel.setDataSampleCount(sourceChannel.getDataSampleCount());
        newChannel.setOLogger(sourceChannel.getOLogger());
        newChannel.setPhysicalChannelNumber(sourceChannel.getPhysicalChannelNumber());
        newChannel.setLoggerParameters(sourceChannel.getLoggerParameters());
        newChannel.setIntervals(sourceChannel.getIntervals());
        newChannel.setTimeArray(sourceChannel.getTimeArray());
        
        ArrayList alStartTimes = sourceChannel.getStartTimes(); 
        if(alStartTimes != null)
        {
            // The start-time list is cloned only when the source has one.
            newChannel.setStartTimes((ArrayList) alStartTimes.clone());
        }

        // Notes are added under a heading only when getUserNotes returns non-null, which in this
        // path means the user typed something.
        String userNotes = scaleDialog.getUserNotes();
        if (userNotes != null) {
            customInfoArrayList.add(processorsBundle.getString("user.notes"));
            customInfoArrayList.add(userNotes);
        }
        // Custom info ends up as the heading, the "1 count = ..." line, and optionally the notes
        // heading and notes.
        String[] customInfo = new String [customInfoArrayList.size()];
        for (int i=0;i<customInfoArrayList.size();i++) {
            customInfo[i] = (String) customInfoArrayList.get(i);
        }
        newChannel.setCustomInfo(customInfo);

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet contains: " + dataSet.getChannels().size() + " channels");
        int iAmountChannels = dataSet.addChannelObject(newChannel);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet now contains: " + iAmountChannels + " channels");
        
    }

    /**
     * Computes one scaled value for oChan if it matches the parameter set. It reads the units and
     * factor from the first DA_Params entry, e.g. "gal|0.5|2.0|1.0" with channelVal 10 gives 5
     * gal. Each result list is cleared and given one entry.
     */
    public boolean generatePreDataPoint(OLDataAssistantParamsX m_DAParamSet, OChannel oChan, double channelVal, boolean isTimeDataPoint) {
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataPoint - generating point value");
        boolean retVal = false;
        if ( oChan != null )
        {

            // oChan must have a logger, since its HWS flag is read before matching.
            if ( LoggerUtilities.isDataAssistantChannelMatch(oChan, m_DAParamSet, oChan.getOLogger().isHWS()) )
            {
                StringTokenizer daParams = new StringTokenizer((String)m_DAParamSet.getDA_Params().get(0),"|");
                String units = daParams.nextToken();
                double conversionRate = (new Double(daParams.nextToken())).doubleValue();
                double scaledNumber = channelVal*conversionRate;
                String pattern = ULGHelp.getValuePattern(conversionRate);
                
                if (isTimeDataPoint) {
                	// convert to the preferred US unit
					scaledNumber = oChan.getObjMeasurement().convertTo(scaledNumber, oChan.getObjMeasurement().getPrefUSUnitIndex());
                }

                DecimalFormat df = new DecimalFormat(pattern);
                m_DAParamSet.getNewUnits().clear();
                m_DAParamSet.getNewUnits().add(units);
                m_DAParamSet.getGeneratedValue().clear();
                m_DAParamSet.getGeneratedValue().add(df.format(scaledNumber));
                m_DAParamSet.getGeneratedSeriesName().clear();
                m_DAParamSet.getGeneratedSeriesName().add(m_DAParamSet.getNewSeriesName().get(0));
                retVal = true;
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Scaled value result is " +  m_DAParamSet.getGeneratedValue());
            
            }
        }

        return retVal;
    }

    /*builds the predefined series for each stored parameter set*/
    public int generatePreDataSeries(ODataSet dataSet) {
        // For every stored parameter set and every remaining channel that matches it, builds a
        // scaled copy of the channel and adds it to the data set as a pre-defined series.
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataSeries() - building series");
        // Derived channels and logged-statistics channels are removed first, so matching runs only
        // on the remaining source channels.
        ArrayList channels = LaunchDialog.removeDerivedChannels(dataSet.getChannels());
        
        channels = LaunchPanelSensors.removeLoggedStatisticsChannels(channels);       
        int iDataLength = 0; 
        int iChannelSize = channels.size();
        
        for(int j = 0; j < getDAParams().size(); j++)
        {
            OLDataAssistantParamsX m_DAParamSet = (OLDataAssistantParamsX) getDAParams().get(j);
            for(int k = 0; k < iChannelSize; k++)
            {
                OChannel chanTemp = (OChannel) channels.get(k);
                if(null != chanTemp)
                {            
                    if(  LoggerUtilities.isDataAssistantChannelMatch(chanTemp, m_DAParamSet, dataSet.getLogger().isHWS()) )
                    {
                    	// Marks the source as the parent of a derived series before the scaled
                    	// copy is built.
                    	chanTemp.setIsDerivedParent(true);	
                        StringTokenizer daParams = new StringTokenizer((String)m_DAParamSet.getDA_Params().get(0),"|");
                        String units = daParams.nextToken();
                        String conversionRateText = daParams.nextToken();
                        double conversionRateDouble = (new Double(conversionRateText)).doubleValue();
                        ArrayList customInfoArrayList = new ArrayList();
                        customInfoArrayList.add(processorsBundle.getString("pulse.scaling.parameters"));
                        DecimalFormat df = new DecimalFormat("####0.0######");
                        double[] origSeries = new double[chanTemp.getDataSampleCount()];

                        System.arraycopy(chanTemp.getSensorData().getDataArray(), 0, origSeries, 0, chanTemp.getDataSampleCount());
                        Object[] args = {df.format(conversionRateDouble), units};
                        String scalingText = processorsBundle.getString("1.count.0.1");
                        String conversionRateToDisplay = MessageFormat.format(scalingText, args);
                        customInfoArrayList.add(conversionRateToDisplay);

                        double[] loggerRange = chanTemp.getMeasurementObj().getSensorFullRange();
                        double minScale = loggerRange[0]*conversionRateDouble;
                        double maxScale = loggerRange[1]*conversionRateDouble;

                        double[] newSeries = new double[chanTemp.getDataSampleCount()];
                        for(int x = 0; x < origSeries.length; x++)
                        {
                            // Samples exactly equal to -888.88 stay unscaled, as in
                            // addPulseScaledChannel.
                            if (origSeries[x] == -888.88)
                            	newSeries[x] = -888.88;
                            else
                            	newSeries[x] = origSeries[x]*conversionRateDouble;
                        }
                        //end of constructing
                        String sn = getLoggerSerialNumber(dataSet, chanTemp);
                        // k is the position in the filtered list, counted from 0.
                        String displayName = Integer.toString(k) + ") " + chanTemp.getLongDescription();
                        ArrayList oSelectedSeries = new ArrayList();
                        oSelectedSeries.add(displayName);
                        oSelectedSeries.add(chanTemp.getCurrentUnit());
                        // The factor is recorded with four decimals using the default locale's
                        // formatting.
                        oSelectedSeries.add(String.format("%.4f",conversionRateDouble));
                        oSelectedSeries.add(units);
                        oSelectedSeries.add((String)m_DAParamSet.getNewSeriesName().get(0));
                        
                        UsageMonitor.trackCategorizedFeatureText("DA_Predefined_PulseScaling", "SerialNumber", sn);
                        UsageMonitor.trackCategorizedFeatureText("DA_Predefined_PulseScaling", "SelectedSeries", (String)oSelectedSeries.get(0));						
						
                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Creating new Pulse OChannel");
                        OChannel newChannel = new OChannel(""+chanTemp.getOLogger().hashCode());
                        // Marks the channel as a pre-defined-series channel; the dynamic path in
                        // addPulseScaledChannel does not set this flag.
                        newChannel.setIsPSDAChannel(true);
                        newChannel.addSensorData(newSeries, newSeries.length);

                        double[] dblChannelStatistics = OSwingUtilities.getStatistics(newSeries); 
                        newChannel.setChannelMin(dblChannelStatistics[0]);
                        newChannel.setChannelMax(dblChannelStatistics[1]);
                        newChannel.setAverage(dblChannelStatistics[2]);
                        newChannel.setStdDev(dblChannelStatistics[3]);

                        OMeasurement measObj = new OMeasurement((String)m_DAParamSet.getNewSeriesName().get(0), (String)m_DAParamSet.getNewSeriesName().get(0), units);
                        newChannel.setObjMeasurement(measObj);

                        newChannel.setLongDescription(newChannel.getMeasurementObj().getLongProp());
                        newChannel.setShortDescription(newChannel.getMeasurementObj().getProp());
                        newChannel.setFirstRealScalingValue(minScale);
                        newChannel.setSecondRealScalingValue(maxScale);
                        // Bit size and the full raw range, 2 to the bit count, are copied from the
                        // source so the measurement can set its display precision from the factor.
                        newChannel.setBitSize(chanTemp.getBitSize());
	                    newChannel.getObjMeasurement().setFullRaw(Math.pow(2.0, newChannel.getBitSize()));
	                    newChannel.getObjMeasurement().getFullRaw();
	                    newChannel.getObjMeasurement().establishPulseScalingDisplayPrecision(conversionRateDouble);
                        newChannel.setChannelTypeIdentifier(17);
                        newChannel.setReal(false);
                        newChannel.setEnabled(true);

                        newChannel.setFirstSampleTime((Calendar)chanTemp.getFirstSampleTime().clone());
                        newChannel.setDataSampleCount(chanTemp.getDataSampleCount());
                        newChannel.setOLogger(chanTemp.getOLogger());
                        newChannel.setPhysicalChannelNumber(chanTemp.getPhysicalChannelNumber());
                        newChannel.setLoggerParameters(chanTemp.getLoggerParameters());
                        newChannel.setIntervals(chanTemp.getIntervals());
                        newChannel.setTimeArray(chanTemp.getTimeArray());
                        
                        String userNotes = m_DAParamSet.getNewSeriesNotes();
                        if (userNotes != null) {
                            customInfoArrayList.add(processorsBundle.getString("user.notes"));
                            customInfoArrayList.add(userNotes);
                        }
                        String[] customInfo = new String [customInfoArrayList.size()];
                        for (int i=0;i<customInfoArrayList.size();i++) {
                            customInfo[i] = (String) customInfoArrayList.get(i);
                        }
                        newChannel.setCustomInfo(customInfo);
                        
                        // The signed flag is copied only when the source is signed.
                        if (chanTemp.isChanSigned())
                        	newChannel.setChanIsSigned(true);
                        
                        
                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet contains: " + dataSet.getChannels().size() + " channels");
                        int iAmountChannels = dataSet.addChannelObject(newChannel); 
                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet now contains: " + iAmountChannels + " channels");
                    }
                   
                }
            }
        }
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataSeries() - end of building series");
        // iDataLength is never changed, so the returned value is 0; the added channels are
        // reported only through the log lines.
        return iDataLength;
    }
    
    /**
     * Collects enabled, not already linear-scaled channels whose type is in depTypes. The
     * measurement must be an OMeasurementH21 with one of four part-number prefixes, or a real
     * channel with an OMCountsPhx measurement. The break after each add keeps a channel from being
     * listed twice.
     */
    public ArrayList extractAvailableChannels(ODataSet dataSet, int[] depTypes)
    {
        ArrayList availableChannels = new ArrayList();
        ArrayList channels = dataSet.getChannels();
        
        for (int i = 0; i < channels.size();i++) 
        {
        	OChannel oChannel = (OChannel) channels.get(i);
        
        	for(int j=0;j<depTypes.length;j++)
        	{
        		if((oChannel.getChannelTypeIdentifier() == depTypes[j]) && !oChannel.isLinearScaled() && oChannel.isEnabled())
        		{    
        			if(oChannel.getObjMeasurement() instanceof OMeasurementH21)
        			{ 
        				OMeasurementH21 measTemp = (OMeasurementH21) oChannel.getObjMeasurement();
               
        				// Channels whose H21 measurement has no part number are skipped.
        				if((measTemp.getPartNumber()) != null)
        				{
        					if(measTemp.getPartNumber().startsWith("S-UCA") || measTemp.getPartNumber().startsWith("S-UCC") 
        					   || measTemp.getPartNumber().startsWith("S-UCB") || measTemp.getPartNumber().startsWith("S-UCD"))
        					{
        						availableChannels.add(oChannel);
        						break;
        					}
        				}
        			}
        			else if ( (oChannel.getObjMeasurement() instanceof OMCountsPhx)  && oChannel.isReal())
        			{
        				getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Measurement based on OMeasurementPhoenix encountered, adding channel");
        				availableChannels.add(oChannel);
        				break;

        			}
        		}
        	}
        }
        return availableChannels;
    }

    public String getDescription()
    {
        // The bundle text is formatted with the version, currently "2.8", as argument 0.
        String sName = processorsBundle.getString("psa.desc");
        return MessageFormat.format(sName, new Object[] {m_bVersion});
    }

    public ImageIcon getIcon()
    {
        URL processorURL = OProcessorPulseLinearScaling.class.getResource("images/LinScaleRed.png");
        // The same image as the dialog's, scaled to 48 by 48 pixels.
        ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(processorURL).getScaledInstance(48,48, Image.SCALE_SMOOTH));

        return icon;
    }

    public void applyUserSelections()
    {
    }
    
    /**
     * Returns false for index -1 and leaves the dialog as it is. With no stored parameter sets it
     * clears the working ID, reapplies preferences and returns true. Otherwise it selects the
     * matching channel and loads units, values, name and notes from the chosen set.
     */
    public boolean loadDialogPreSetData(ODialog dialog, int preSetParamIndex)
    {
        if (preSetParamIndex == -1) {
            return false;
        }

        OProcessorPulseLinearScaling$LinearScalingDialog scalingDialog = (OProcessorPulseLinearScaling$LinearScalingDialog) dialog;
        if (getDAParams() == null || getDAParams().size() == 0) { 
            setWorkingParamSetID(-1);
            scalingDialog.applyPrefs();
            return true;
        }
        
        OLDataAssistantParamsX m_DAParamSet = (OLDataAssistantParamsX) getDAParams().get(preSetParamIndex);
        setWorkingParamSetID(m_DAParamSet.getUniqueID());
        
        String channelLabel = m_DAParamSet.getDARawSeries();
        String channelSN = m_DAParamSet.getSerialNumber();
        
        // Selects the first listed channel whose measurement property equals the stored raw series
        // and which matches the set; with no match the selector keeps its current entry.
        for(int k = 0; k < scalingDialog.availableChannels.size(); k++)
        {
            OChannel chanTemp = (OChannel) scalingDialog.availableChannels.get(k);
            if (chanTemp.getObjMeasurement().getProp().equals(channelLabel))
            {
                if ( LoggerUtilities.isDataAssistantChannelMatch(chanTemp, m_DAParamSet, (chanTemp.getOLogger() != null) && chanTemp.getOLogger().isHWS()) )
                {
                    scalingDialog.channelSelector.setSelectedIndex(k);
                    break;
                }
            }
        }
                
        //begin dialog initialization
        sourceChannel = (OChannel)scalingDialog.availableChannels.get(scalingDialog.channelSelector.getSelectedIndex());
        // Reads the four tokens in saved order: units, factor, raw value, scaled value; a missing
        // token makes nextToken throw.
        StringTokenizer daParams = new StringTokenizer((String)m_DAParamSet.getDA_Params().get(0),"|");
        scalingDialog.unitsField.setText(daParams.nextToken());
        // The factor token is first put in as text; setValue below replaces it with the stored
        // scaled value unless that parses to NaN.
        scalingDialog.scaledValueField.setText(daParams.nextToken());
        double rawValue = (new Double(daParams.nextToken())).doubleValue();
        double scaledValue = (new Double(daParams.nextToken())).doubleValue();
        
        if (!Double.isNaN(rawValue)) {
            scalingDialog.rawValueSpinner.setValue(new Double(rawValue));
        }
        if (!Double.isNaN(scaledValue)) {
            scalingDialog.scaledValueField.setValue(new Double(scaledValue));
        }
        
        scalingDialog.nameField.setText((String)m_DAParamSet.getNewSeriesName().get(0));
        String userNotes = m_DAParamSet.getNewSeriesNotes();
        if (userNotes != null) {
            scalingDialog.notesArea.setText(userNotes);
        } else {
            scalingDialog.notesArea.setText("");
        }
        
        return true;
    }

    /**
     * Shows the dialog and, if confirmation happened, either saves a pre-defined parameter set or
     * builds the scaled channel at once; returns whether the dialog was confirmed.
     */
    public boolean process(OPlotDialog parentDialog, String daShortcut)
    {
       ODataSet dataSet = parentDialog.getDataSet();

       if(dataSet == null)
       {
          getAppleseedFrame().getOnsetSystem().writeLoggingMessage("OProcessorPulseLinearScaling.process - no dataset available");
          // A missing data set aborts with a NullPointerException after logging.
          throw new NullPointerException("OProcessorPulseLinearScaling.process - no dataset available");
       }

       OProcessorPulseLinearScaling$LinearScalingDialog scaleDialog = null;

       // i_bOKClicked is read right after this returns, relying on showDisplay's modal dialog
       // having closed by then.
       scaleDialog = (OProcessorPulseLinearScaling$LinearScalingDialog)showDisplay(getAppleseedFrame(), parentDialog, daShortcut);
       if (scaleDialog!=null && scaleDialog.i_bOKClicked) {
            if( parentDialog.isPsdaExtension() ) { // pre-defined series extension
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.extractAndSave() - saving data for pre-set");
                
                OLDataAssistantParamsX daParam = getAppleseedFrame().getOLogger().createOLDataAssistantParams();
                double rawValue = ((Number)scaleDialog.rawValueSpinner.getValue()).doubleValue();
                double scaledValue = ((Number)scaleDialog.scaledValueField.getValue()).doubleValue();
                double conversionRate = scaleDialog.getScaleFactor();
                
                daParam.setDA_ID(QUERY_NAME); // "psa"
                daParam.setDARawSeries(sourceChannel.getShortDescription());
                daParam.setSerialNumber(sourceChannel.getSerialNumber());
                String subSerialNumber;
                // HWS loggers identify the source by sub-sensor number, others by physical channel
                // number.
                if (dataSet.getLogger().isHWS()) {   
                    subSerialNumber = String.valueOf(sourceChannel.getSubSensorNumber());
                } else {
                    subSerialNumber = String.valueOf(sourceChannel.getPhysicalChannelNumber());
                }
                daParam.setSubSerialNumber(subSerialNumber);
                daParam.setObjectId(sourceChannel.getObjectId());
                daParam.setDA_Version(getVersion());
                daParam.getNewSeriesName().add(scaleDialog.getChannelName());
                daParam.setNewSeriesNotes(scaleDialog.getUserNotes());
                // Stored as "units|factor|raw|scaled" via Double.toString, e.g. "gal|2.5|2.0|5.0";
                // the pre-defined builders parse this order.
                daParam.getDA_Params().add(scaleDialog.getScaledUnits()+"|"+Double.toString(conversionRate)+"|"+Double.toString(rawValue)+"|"+Double.toString(scaledValue));
                
                // In edit mode the matching stored set is replaced in place; if scanDAListForMatch
                // returns -1 nothing is stored. Otherwise the set is appended.
                if(isInEditMode())
                {
                	int m_intCurrentIndex = scanDAListForMatch(daParam);
                	if(m_intCurrentIndex != -1)
                	{
                		dataSet.getLogger().getLaunchParameters().getDA_Params().set(m_intCurrentIndex, daParam);
                	}
                }
                else
                {
                	dataSet.getLogger().getLaunchParameters().getDA_Params().add(daParam); 
                }                           
                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPuulseLinearScaling.extractAndSave() - end of saving data for pre-set");
                // Reloads the parent's parameter sets under "psa" so the saved set appears.
                parentDialog.loadParameterSets(getQUERY_NAME()); // "psa"
            } else { // dynamic extension
                // Dynamic path: the channel is built immediately, then usage is recorded with the
                // logger serial number and the selected series text.
                addPulseScaledChannel(scaleDialog, dataSet);
                UsageMonitor.trackCategorizedFeatureText("DA_PulseScaling", "SerialNumber", getLoggerSerialNumber(dataSet, sourceChannel));
                UsageMonitor.trackCategorizedFeatureText("DA_PulseScaling", "SelectedSeries", scaleDialog.getSelectedSeries());
                
            }            
        }

       return (scaleDialog!=null ? scaleDialog.i_bOKClicked : false);
    }

	public String [] getChannelDependencies()
	{
		throw new UnsupportedOperationException("Method getChannelDependencies() not yet implemented.");
	}

    public ODialog showDisplay(AppleseedFrame fParent, OPlotDialog parentDialog, String daShortcut)
    {
        // The dialog is created modal, so setVisible at the end blocks until it closes.
        OProcessorPulseLinearScaling$LinearScalingDialog dlgLinearScaling = new OProcessorPulseLinearScaling$LinearScalingDialog(this, fParent, m_strLongDesc, parentDialog, true);
        if( parentDialog.isPsdaExtension() ) { // pre-defined series extension
            // A non-empty shortcut replaces the create button's label.
            if(daShortcut != null && daShortcut.length() > 0)
            {             
                dlgLinearScaling.createSeriesButton.setText(daShortcut);
            }
            preLoadPreSetData(parentDialog.getDataSet()); 
            if( isInEditMode() ) {
                // An index of -1 makes loadDialogPreSetData return false and leave the dialog as
                // built.
                loadDialogPreSetData(dlgLinearScaling, (getSelectedParamSet()==-1 ? -1 : getSelectedParamSet()));
            } else {
                // A new pre-defined set starts with empty notes, discarding any notes applyPrefs
                // restored.
                dlgLinearScaling.notesArea.setText("");
            }
        } else { // dynamic extension
        }
        dlgLinearScaling.setVisible(true);
        return dlgLinearScaling;
    }

    /*
     * A method to calculate an ideal rounding pattern to display notable data
     * 
     * @param foChan - OChannel to calculate rounding pattern and precision for
     * @param dblValue - Example value for calculation
     * @param bSetMeasurementProperties - Should the suggested pattern be set?
     * @return - Returns a pattern (i.e. #,##0.000) optimal for this channel
     */
    public String calculateRoundingPattern(OChannel foChan, double dblValue, boolean bSetMeasurementProperties) 
    {
        // Counts characters up to and including the first non-zero digit, counting only after the
        // decimal separator, with a minimum of 2. For 0.0025 ("0.0025"): the two zeros after "."
        // give 2, and the "2" adds 2 more for 4. For 12.5 the leading "1" gives 1, raised to 2.
        int iMaxSighnificant = 0;
        //for display
        String strPattern = "";
        String strOldPattern = foChan.getObjMeasurement().getCurrentDisplayFormat();
        double dblOldPrecision = foChan.getObjMeasurement().getNumDecPlaces();
        
        String strValue = "";
        boolean bHit = false;
        
        try
        {
            //Find best suited sighnificant value for measurement
            DecimalFormat oDF_BestPresentationTemp = new DecimalFormat("#0.0####################");
            strValue = oDF_BestPresentationTemp.format(dblValue);
            for(int i = 0; i < strValue.length(); i++)
            {
                if(bHit)
                    iMaxSighnificant++;
                if(strValue.charAt(i) != '0' && Character.isDigit(strValue.charAt(i)))
                {
                    iMaxSighnificant++;
                    break;
                }
                // The separator comes from the format's locale symbols, so the count also works
                // where the separator is a comma.
                if(strValue.charAt(i) == oDF_BestPresentationTemp.getDecimalFormatSymbols().getDecimalSeparator())
                    bHit = true;
            }
            iMaxSighnificant = Math.max(iMaxSighnificant, 2);
        }
        catch(Exception e)
        {
            //Handle exception if it occurs
            iMaxSighnificant = 2;
        }

        try
        {
            //Create a pattern and precision based on the significant digit count
            strPattern = new String("#,##0.");
            String strNegPattern = new String("-#,##0.");
            String strPrecision = new String(".");

            //Add sighnificant zero digits first
            for(int i=0;i<iMaxSighnificant;i++)
            {
                // For 4 digits this builds "#,##0.0000;-#,##0.0000" and the precision text
                // ".0001", parsed as 0.0001.
                strPattern += "0";
                strNegPattern += "0";
                if (i == (iMaxSighnificant-1))
                    strPrecision += "1";
                else
                    strPrecision += "0";
            }
            strPattern += ";" + strNegPattern;

            //Set double precision
            if (bSetMeasurementProperties)
            {
                foChan.getObjMeasurement().setDisplayFormat(strPattern);
                foChan.getObjMeasurement().setNumDecPlaces(Double.parseDouble(strPrecision));
            }
        }
        catch(Exception e)
        {
        	//Handle exception if it occurs
        	foChan.getObjMeasurement().setDisplayFormat(strOldPattern);
        	// Together with the line above, this puts back the format and precision read at the
        	// start whenever building or applying the new pattern throws.
        	foChan.getObjMeasurement().setNumDecPlaces(dblOldPrecision);	
        }

        // The pattern is returned even when bSetMeasurementProperties is false and nothing was
        // applied.
        return strPattern;
    } 
   
	public String getUpdateQueryName()
	{
		return QUERY_NAME;
	}

	public void clearPreferences()
	{
        // Clears every value under the "Pulse_Scaling" node; any exception, such as a backing
        // store failure, is ignored.
        try { m_PulsePrefs.clear(); } catch (Exception ex) { }	
	}
}
