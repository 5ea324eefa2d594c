/*
 * Exercises single rules of the plug-in directly, calling package-visible methods and dialog
 * fields without a full user run. The tests cover the rounding pattern for scaled values, the HTML
 * wrapping of notes, which channels are offered for scaling, edit mode with no selected set, the
 * dialog made without a plot dialog, and the help browser's missing file message. Each test gets a
 * fresh data set and processor, as in JobsTest.
 */
package Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Appleseed.OPlotDialog;
import OLServices.ODataSet;
import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;
import OLServices.measurement.OMeasurement;
import OLServices.measurement.h21.OMeasurementH21;
import host.PulseScalingHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
public class RulesTest {

    private final ODataSet dataSet = Host.dataSet();
    private final OProcessorPulseLinearScaling processor = Host.processor(dataSet);

    /**
     * A dialog over a dynamic plot dialog, with an empty title.
     */
    private OProcessorPulseLinearScaling$LinearScalingDialog dialog() {
        return new OProcessorPulseLinearScaling$LinearScalingDialog(processor, processor.getAppleseedFrame(), "", new OPlotDialog(dataSet, false), true);
    }

    @Test
    public void roundingPatternKeepsTwoDecimalsPastTheLeadingZeros() {
        OChannel channel = new OChannel("scaled");
        channel.setObjMeasurement(new OMeasurement("Scaled", "Scaled", "gal"));
        // 0.0099976 has two zeros after the decimal point, so two more decimals make four. With
        // true, the measurement's decimal places become 0.0001.
        assertEquals("#,##0.0000;-#,##0.0000", processor.calculateRoundingPattern(channel, 0.0099976, true));
        assertEquals(0.0001, channel.getObjMeasurement().getNumDecPlaces(), 0);
        // With false, the pattern for 250 is returned but not applied: the measurement keeps the
        // earlier four-decimal format.
        assertEquals("#,##0.00;-#,##0.00", processor.calculateRoundingPattern(channel, 250, false));
        assertEquals("#,##0.0000;-#,##0.0000", channel.getObjMeasurement().getCurrentDisplayFormat());
    }

    @Test
    public void userNotesBecomeWrappedHtml() {
        OProcessorPulseLinearScaling$LinearScalingDialog d = dialog();
        // 41 characters of words; with a final y, the expected result breaks before the y.
        String words = "x".repeat(30) + " " + "x".repeat(9) + " ";
        String[][] cases = {
            {words + "y", "<HTML>" + words + "<br>y</HTML>"},
            {"z".repeat(70), "<HTML>" + "z".repeat(60) + "<br>" + "z".repeat(10) + "</HTML>"},
            {"<HTML>kept", "<HTML>kept"},
        };
        for (String[] c : cases) {
            d.i_strUserNotes = c[0];
            assertEquals(c[1], d.getUserNotes());
        }
        // Empty notes give null rather than an empty HTML string.
        d.i_strUserNotes = "";
        assertNull(d.getUserNotes());
        d.dispose();
    }

    @Test
    public void offersOnlyUsableCountsChannels() {
        // Nine counts channels of one zero sample each, all real, enabled and of type 15 until
        // changed below.
        ODataSet set = PulseScalingHost.makeDataSet("a,b,c,d,e,f,g,h,i".split(","), new double[9][1]);
        ArrayList channels = set.getChannels();
        // Part numbers for the first four channels; the fourth gets a measurement with a null
        // part.
        String[] parts = {"S-UCA-M001", "S-UCD-M001", "S-THB-M002", null};
        for (int i = 0; i < parts.length; i++) {
            ((OChannel) channels.get(i)).setObjMeasurement(new OMeasurementH21("c", "c", "counts", parts[i]));
        }
        ((OChannel) channels.get(1)).setReal(false);
        ((OChannel) channels.get(4)).setReal(false);
        ((OChannel) channels.get(5)).setEnabled(false);
        ((OChannel) channels.get(6)).setLinearScaled(true);
        ((OChannel) channels.get(7)).setChannelTypeIdentifier(17);
        // Offered are the first, the second (though not real) and the last. Left out are the third
        // and fourth parts, the non-real fifth, the disabled, the linear scaled and the retyped
        // channel.
        assertEquals(Arrays.asList(channels.get(0), channels.get(1), channels.get(8)),
            processor.extractAvailableChannels(set, new int[] {15}));
    }

    @Test
    public void editWithoutAMatchingStoredSetSavesNothing() {
        Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(0, 10, 2.54, "gal", "Flow gal", ""));
        // Edit mode without setSelectedParamSet: the run still reports success but changes no
        // stored set.
        processor.setEditMode(true);
        assertTrue(Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(0, 10, 5, "gal", "Other", "")));
        ArrayList stored = dataSet.getLogger().getLaunchParameters().getDA_Params();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("Flow gal"), ((OLDataAssistantParamsX) stored.get(0)).getNewSeriesName());
    }

    @Test
    public void dialogWithoutAPlotDialogIsStillReturnedWithNoChannel() {
        // The single-argument constructor has no plot dialog, so no channel is offered.
        OProcessorPulseLinearScaling$LinearScalingDialog d = new OProcessorPulseLinearScaling$LinearScalingDialog(processor);
        assertEquals(0, d.channelSelector.getItemCount());
        d.dispose();
    }

    @Test
    public void helpBrowserReportsAMissingLocalFile() {
        OProcessorPulseLinearScaling$LinearScalingDialog d = dialog();
        String os = System.getProperty("os.name");
        // Forces this system name for launchHelpBrowser; the finally block restores it, since
        // system properties are shared by the whole JVM.
        System.setProperty("os.name", "Mac OS X");
        try {
            assertEquals("Could not find the file /no/such/da-pulse.htm.",
                Host.message(() -> d.launchHelpBrowser("/no/such/da-pulse.htm")));
        } finally {
            System.setProperty("os.name", os);
            d.dispose();
        }
    }
}
