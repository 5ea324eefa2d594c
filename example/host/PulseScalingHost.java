// Example: plays the host program's part, which is not to be had, and starts the plug-in on a counts file.
package host;

import Appleseed.AppleseedFrame;
import Appleseed.OPlotDialog;
import OLServices.ODataSet;
import OLServices.OLogger;
import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;
import OLServices.measurement.OMCountsPhx;
import Processors.OProcessorPulseLinearScaling;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Stands in for the host: it builds a counts data set and a frame, runs the plug-in once, and runs
 * it again in edit mode if asked. For any mode but dynamic, it then turns the stored parameter
 * sets into series and previews one value from each. Finally it prints every channel.
 */
public final class PulseScalingHost
{
    /** Arguments: counts file, mode (dynamic, predefined or edit), and an optional shortcut. */
    public static void main(String[] args) throws IOException
    {
        // Needs at least two arguments; with fewer, args[1] throws ArrayIndexOutOfBoundsException.
        ODataSet dataSet = readCounts(new File(args[0]));
        String mode = args[1];
        // Any mode other than exactly "dynamic" counts as pre-defined, including "edit" and a
        // misspelt mode, so the plot dialog asks for the pre-defined series extension.
        boolean predefined = !mode.equals("dynamic");
        // With no third argument, null goes to process as the shortcut.
        String shortcut = args.length > 2 ? args[2] : null;

        // The frame gets the data set's own logger, so sets that the processor stores through the
        // frame are the ones the data set's logger later returns.
        AppleseedFrame frame = new AppleseedFrame(dataSet.getLogger());
        OProcessorPulseLinearScaling processor = new OProcessorPulseLinearScaling();
        // Must run before process, since the processor reaches the frame through
        // getAppleseedFrame, which stays null until initObject sets it.
        processor.initObject(frame, true);
        System.out.println(processor.getDescription());
        System.out.println("Usable: " + processor.isProcessorUsable(dataSet));

        System.out.println("process returned " + process(processor, frame, new OPlotDialog(dataSet, predefined), shortcut));
        if (mode.equals("edit"))
        {
            // Edit mode with index 0 makes the second run rework the first stored set in place
            // instead of adding a new one.
            processor.setEditMode(true);
            processor.setSelectedParamSet(0);
            System.out.println("edit: process returned " + process(processor, frame, new OPlotDialog(dataSet, true), shortcut));
        }
        if (predefined)
        {
            // Counted before generatePreDataSeries appends the generated channels, so the preview
            // loop below visits only the channels read from the file.
            int rawChannels = dataSet.getChannels().size();
            // Loads this assistant's stored sets into getDAParams; the generation and the loop
            // below read that list.
            processor.preLoadPreSetData(dataSet);
            processor.generatePreDataSeries(dataSet);
            for (Object item : processor.getDAParams())
            {
                OLDataAssistantParamsX set = (OLDataAssistantParamsX) item;
                System.out.println("Stored set: " + set.getDA_ID() + " " + set.getDARawSeries() + " " + set.getSerialNumber() + "/" + set.getSubSerialNumber()
                    + " v" + set.getDA_Version() + " " + set.getNewSeriesName() + " " + set.getDA_Params() + " notes: " + set.getNewSeriesNotes());
                for (int i = 0; i < rawChannels; i++)
                {
                    OChannel channel = (OChannel) dataSet.getChannels().get(i);
                    // Previews the first sample only, so the file needs at least one data row. The
                    // call gives false when the set was stored for another channel, so each set
                    // prints only on its own channel.
                    if (processor.generatePreDataPoint(set, channel, channel.getSensorData().getDataArray()[0], false))
                        System.out.println("  preview on " + channel.getLongDescription() + ": " + set.getGeneratedValue() + " " + set.getNewUnits() + " " + set.getGeneratedSeriesName());
                }
            }
        }
        // Runs over the channels appended by the dynamic run and by generatePreDataSeries as well
        // as the raw ones.
        for (Object item : dataSet.getChannels())
        {
            OChannel channel = (OChannel) item;
            System.out.println(channel.getLongDescription() + " (" + channel.getCurrentUnit() + ") " + Arrays.toString(channel.getCustomInfo())
                + "\n  values " + Arrays.toString(channel.getSensorData().getDataArray())
                + "\n  min " + channel.getChannelMin() + " max " + channel.getChannelMax() + " mean " + channel.getAverage()
                + " std dev " + channel.getStdDev() + " format " + channel.getObjMeasurement().getCurrentDisplayFormat());
        }
        // Exits explicitly, since Swing windows made during the run can keep the AWT event thread,
        // and so the JVM, alive.
        System.exit(0);
    }

    /** Runs the plug-in from a plot dialog, then closes its progress window as the host does. */
    public static boolean process(OProcessorPulseLinearScaling processor, AppleseedFrame frame, OPlotDialog plotDialog, String shortcut)
    {
        // True when the user created or stored a series, false when the dialog was cancelled or
        // refused the entry.
        boolean ok = processor.process(plotDialog, shortcut);
        // The field stays null when the plug-in opened no progress window.
        if (frame.m_ProgressDialog != null)
            frame.m_ProgressDialog.dispose();
        return ok;
    }

    /** A CSV file: a header of channel names, then one row a sample with one count per channel. */
    public static ODataSet readCounts(File file) throws IOException
    {
        List<String> lines = Files.readAllLines(file.toPath());
        // The first line is the header; each name becomes one channel.
        String[] names = lines.get(0).split(",");
        // One column array per channel, with one slot for each data row; a file with only a header
        // gives zero-length columns.
        double[][] columns = new double[names.length][lines.size() - 1];
        for (int r = 1; r < lines.size(); r++)
        {
            // A row with fewer fields than the header throws ArrayIndexOutOfBoundsException. A
            // blank row throws too, because it splits into a single empty field that parseDouble
            // rejects.
            String[] counts = lines.get(r).split(",");
            for (int c = 0; c < names.length; c++)
                columns[c][r - 1] = Double.parseDouble(counts[c].trim());
        }
        return makeDataSet(names, columns);
    }

    /** A data set whose logger holds one counts channel per column, as the host makes for a pulse input. */
    public static ODataSet makeDataSet(String[] names, double[][] columns)
    {
        // Every channel copies this fixed serial number. Stored sets keep it and are matched back
        // to channels by it and by the physical channel number.
        OLogger logger = new OLogger("10000001", false);
        ODataSet dataSet = new ODataSet(logger);
        Calendar start = Calendar.getInstance();
        for (int c = 0; c < names.length; c++)
        {
            String name = names[c].trim();
            OMCountsPhx measurement = new OMCountsPhx(name, name, "counts");
            // A 16-bit count range of 0 to 65535. The scaled channel's second real scaling value
            // is its top times the rate, e.g. 65535 * 0.254.
            measurement.setSensorFullRange(new double[] {0, 65535});
            measurement.setSampleBits(16);
            OChannel channel = new OChannel(name);
            channel.addSensorData(columns[c], columns[c].length);
            channel.setObjMeasurement(measurement);
            channel.setShortDescription(name);
            channel.setLongDescription(name);
            // Type 15 is the one type that the processor lists as a dependency; the scaled
            // channels it makes carry 17 instead.
            channel.setChannelTypeIdentifier(15);
            // Only real channels survive LaunchDialog.removeDerivedChannels.
            channel.setReal(true);
            channel.setEnabled(true);
            channel.setChannelWorkingRange(new double[] {0, 65535});
            channel.setBitSize(16);
            channel.setOLogger(logger);
            channel.setSerialNumber(logger.getSerialNumber());
            // Numbering starts at 1, so the second column is channel 2. That number is stored as
            // the set's sub serial number for the match.
            channel.setPhysicalChannelNumber(c + 1);
            // All channels share one start time, taken when the data set is made.
            channel.setFirstSampleTime(start);
            dataSet.addChannelObject(channel);
        }
        return dataSet;
    }
}
