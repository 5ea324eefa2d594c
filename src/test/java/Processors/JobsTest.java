/*
 * Drives the plug-in end to end through Host, as a user would. Each test gets a fresh two-channel
 * counts data set (Flow 0, 12, 250, -888.88, 40 and Rain 0, 3, 1, 0, 7) and a processor whose
 * preferences are cleared. Callbacks fill the dialog's fields and click its buttons once it shows.
 * Results are read back from the channels, the logger's stored sets, the processor's preferences,
 * the log and the messages shown. A dynamic plot dialog adds a channel at once; a pre-defined one
 * only stores a set, which preLoadPreSetData and generatePreDataSeries later turn into channels.
 */
package Processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Appleseed.OPlotDialog;
import OLServices.ODataSet;
import OLServices.channel.OChannel;
import OLServices.launchparamaters.OLDataAssistantParamsX;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * One test a job of shared/JOBS.md, driving the dialog as a user does.
 */
public class JobsTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from two channels.
     * Preferences persist outside the instance, which is why Host.processor clears them.
     */
    private final ODataSet dataSet = Host.dataSet();
    private final OProcessorPulseLinearScaling processor = Host.processor(dataSet);

    private OChannel channel(int index) {
        return (OChannel) dataSet.getChannels().get(index);
    }

    /**
     * Every set stored on the logger, not only those of this assistant.
     */
    private ArrayList storedSets() {
        return dataSet.getLogger().getLaunchParameters().getDA_Params();
    }

    @Test
    public void loadsAndOffersThePlugIn() {
        assertEquals(Arrays.asList(15), processor.getChannelDepList());
        assertEquals(Arrays.asList(true), processor.getChannelDepMustBeEnabled());
        assertEquals(Arrays.asList(true), processor.getChannelDepRequired());
        assertTrue(processor.getDescription().contains("2.8"));
        assertEquals(48, processor.getIcon().getIconWidth());
        assertTrue(processor.isProcessorUsable(dataSet));
        // After disabling Flow and retyping Rain to 17, the data set has no enabled type 15
        // channel left.
        channel(0).setEnabled(false);
        channel(1).setChannelTypeIdentifier(17);
        assertFalse(processor.isProcessorUsable(dataSet));
    }

    @Test
    public void scalesACountsSeriesNow() {
        String[] log = new String[1];
        boolean[] ok = new boolean[1];
        // Host.log captures System.err for the whole run, where the plug-in logs the series it
        // selected.
        log[0] = Host.log(() -> ok[0] = Host.process(processor, new OPlotDialog(dataSet, false), null,
            Host.enter(0, 10, 2.54, "gal", "Flow gal", "metered\nflow")));
        assertTrue(ok[0]);
        assertEquals(3, dataSet.getChannels().size());
        OChannel scaled = channel(2);
        // 10 counts = 2.54 gal gives 0.254 per count: 12 becomes 3.048, 250 becomes 63.5 and 40
        // becomes 10.16. The -888.88 sample comes through unchanged and stays the minimum.
        assertArrayEquals(new double[] {0, 3.048, 63.5, -888.88, 10.16}, scaled.getSensorData().getDataArray(), 1e-9);
        assertEquals(-888.88, scaled.getChannelMin(), 1e-9);
        assertEquals(63.5, scaled.getChannelMax(), 1e-9);
        assertEquals(65535 * 0.254, scaled.getSecondRealScalingValue(), 1e-9);
        // Two decimals for a series whose largest value is 63.5.
        assertEquals("#,##0.00;-#,##0.00", scaled.getObjMeasurement().getCurrentDisplayFormat());
        assertEquals(17, scaled.getChannelTypeIdentifier());
        assertEquals("gal", scaled.getCurrentUnit());
        // The newline in the notes becomes <br> inside HTML.
        assertArrayEquals(new String[] {"Pulse Scaling Parameters", "1 count = 0.254 gal", "User Notes",
            "<HTML>metered<br>flow</HTML>"}, scaled.getCustomInfo());
        assertTrue(log[0].contains("DA_PulseScaling SelectedSeries 1) Flow"));
    }

    @Test
    public void refusesAZeroScaledValueAndAnEmptyName() {
        String[] messages = new String[2];
        // Both refusals show a message while the dialog stays open, so one callback can try twice
        // and then cancel.
        boolean ok = Host.process(processor, new OPlotDialog(dataSet, false), null, d -> {
            d.scaledValueField.setValue(0.0);
            messages[0] = Host.message(d.createSeriesButton::doClick);
            d.scaledValueField.setValue(2.0);
            d.nameField.setText(" ");
            messages[1] = Host.message(d.createSeriesButton::doClick);
            Host.button(d, "Cancel").doClick();
        });
        assertEquals("The scaled value cannot be zero.", messages[0]);
        assertEquals("The series name cannot be empty.", messages[1]);
        assertFalse(ok);
        assertEquals(2, dataSet.getChannels().size());
        // A refused entry isn't remembered: the name preference is still unset.
        assertNull(processor.m_PulsePrefs.get(processor.nameKey, null));
    }

    @Test
    public void cancelAddsAndStoresNothing() {
        boolean ok = Host.process(processor, new OPlotDialog(dataSet, true), null, d -> {
            d.nameField.setText("Flow gal");
            Host.button(d, "Cancel").doClick();
        });
        assertFalse(ok);
        assertEquals(2, dataSet.getChannels().size());
        assertTrue(storedSets().isEmpty());
        assertNull(processor.m_PulsePrefs.get(processor.nameKey, null));
    }

    @Test
    public void helpShowsTheDataAssistantsPage() {
        String log = Host.log(() -> Host.process(processor, new OPlotDialog(dataSet, false), null, d -> {
            Host.button(d, "Help").doClick();
            Host.button(d, "Cancel").doClick();
        }));
        assertTrue(log, log.contains("DataLogger/Data Assistants/da-pulse.htm #DA_pulse"));
    }

    @Test
    public void definesAPreDefinedSeries() {
        // A remembered note, which the pre-defined dialog must not show.
        processor.m_PulsePrefs.put(processor.notesKey, "remembered");
        String[] shown = new String[2];
        OPlotDialog plotDialog = new OPlotDialog(dataSet, true);
        assertTrue(Host.process(processor, plotDialog, "Quick scale", d -> {
            shown[0] = d.createSeriesButton.getText();
            shown[1] = d.notesArea.getText();
            Host.enter(1, 10, 2.54, "mm", "Rain mm", "gauge").accept(d);
        }));
        // The shortcut becomes the create button's text, and the notes start empty despite the
        // preference.
        assertArrayEquals(new String[] {"Quick scale", ""}, shown);
        assertEquals(1, storedSets().size());
        OLDataAssistantParamsX set = (OLDataAssistantParamsX) storedSets().get(0);
        assertEquals("psa", set.getDA_ID());
        assertEquals("Rain", set.getDARawSeries());
        assertEquals("10000001", set.getSerialNumber());
        // Rain is physical channel 2; the serial number comes from the logger.
        assertEquals("2", set.getSubSerialNumber());
        assertEquals("2.8", set.getDA_Version());
        assertEquals(Arrays.asList("Rain mm"), set.getNewSeriesName());
        assertEquals("gauge", set.getNewSeriesNotes());
        // Stored as units|rate|raw|scaled, with the rate 2.54 / 10 = 0.254.
        assertEquals(Arrays.asList("mm|0.254|10.0|2.54"), set.getDA_Params());
        // The plot dialog's list is reloaded after the store.
        assertEquals(storedSets(), plotDialog.parameterSets);
        // Storing a pre-defined set adds no channel.
        assertEquals(2, dataSet.getChannels().size());
    }

    @Test
    public void editsAStoredSeriesInPlace() {
        Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(1, 10, 2.54, "mm", "Rain mm", "gauge"));
        // Cleared so that the values the dialog shows can only come from the stored set.
        processor.clearPreferences();
        processor.setEditMode(true);
        processor.setSelectedParamSet(0);
        Object[] shown = new Object[6];
        assertTrue(Host.process(processor, new OPlotDialog(dataSet, true), null, d -> {
            shown[0] = d.channelSelector.getSelectedIndex();
            shown[1] = d.unitsField.getText();
            shown[2] = ((Number) d.rawValueSpinner.getValue()).doubleValue();
            shown[3] = ((Number) d.scaledValueField.getValue()).doubleValue();
            shown[4] = d.nameField.getText();
            shown[5] = d.notesArea.getText();
            Host.enter(1, 10, 5, "mm", "Rain mm", "gauge").accept(d);
        }));
        assertArrayEquals(new Object[] {1, "mm", 10.0, 2.54, "Rain mm", "gauge"}, shown);
        assertEquals(1, storedSets().size());
        // Still one set, now with the rate 5 / 10 = 0.5.
        assertEquals(Arrays.asList("mm|0.5|10.0|5.0"), ((OLDataAssistantParamsX) storedSets().get(0)).getDA_Params());
    }

    @Test
    public void generatesThePreDefinedSeries() {
        Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(0, 10, 2.54, "gal", "Flow gal", ""));
        Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(1, 1, 2, "mm", "Rain mm", ""));
        // A channel from another data set, marked not real, is appended as a derived channel.
        // Generation must skip it, so the two new series land at indices 3 and 4.
        OChannel derived = (OChannel) Host.dataSet().getChannels().get(0);
        derived.setReal(false);
        dataSet.addChannelObject(derived);
        processor.preLoadPreSetData(dataSet);
        processor.generatePreDataSeries(dataSet);
        assertEquals(5, dataSet.getChannels().size());
        OChannel flow = channel(3);
        assertEquals("Flow gal", flow.getLongDescription());
        assertArrayEquals(new double[] {0, 3.048, 63.5, -888.88, 10.16}, flow.getSensorData().getDataArray(), 1e-9);
        assertTrue(flow.isPSDAChannel());
        // Rain at 1 count = 2 mm doubles each count.
        assertArrayEquals(new double[] {0, 6, 2, 0, 14}, channel(4).getSensorData().getDataArray(), 1e-9);
        assertArrayEquals(new String[] {"Pulse Scaling Parameters", "1 count = 2.0 mm", "User Notes", ""}, channel(4).getCustomInfo());
    }

    @Test
    public void previewsOneValue() {
        Host.process(processor, new OPlotDialog(dataSet, true), null, Host.enter(0, 10, 2.54, "gal", "Flow gal", ""));
        OLDataAssistantParamsX set = (OLDataAssistantParamsX) storedSets().get(0);
        // A null channel and Rain (physical channel 2, while the set was stored for 1) both give
        // false and leave the set's preview lists empty.
        assertFalse(processor.generatePreDataPoint(set, null, 100, false));
        assertFalse(processor.generatePreDataPoint(set, channel(1), 100, false));
        assertTrue(set.getGeneratedValue().isEmpty() && set.getNewUnits().isEmpty() && set.getGeneratedSeriesName().isEmpty());
        assertTrue(processor.generatePreDataPoint(set, channel(0), 100, false));
        // 100 counts * 0.254 = 25.4, shown with three decimals.
        assertEquals(Arrays.asList("25.400"), set.getGeneratedValue());
        assertEquals(Arrays.asList("gal"), set.getNewUnits());
        assertEquals(Arrays.asList("Flow gal"), set.getGeneratedSeriesName());
    }

    @Test
    public void remembersTheLastEntriesUntilCleared() {
        Host.process(processor, new OPlotDialog(dataSet, false), null, Host.enter(0, 10, 2.54, "gal", "Flow gal", "metered"));
        Object[][] shown = new Object[2][];
        for (int i = 0; i < 2; i++) {
            // An effectively final copy of i for the lambda.
            int next = i;
            Host.process(processor, new OPlotDialog(dataSet, false), null, d -> {
                shown[next] = new Object[] {((Number) d.rawValueSpinner.getValue()).doubleValue(),
                    ((Number) d.scaledValueField.getValue()).doubleValue(), d.unitsField.getText(), d.nameField.getText(), d.notesArea.getText()};
                Host.button(d, "Cancel").doClick();
            });
            processor.clearPreferences();
        }
        // The first reopen shows the entries remembered from the dynamic run.
        assertArrayEquals(new Object[] {10.0, 2.54, "gal", "Flow gal", "metered"}, shown[0]);
        // After clearPreferences the dialog falls back to its defaults.
        assertArrayEquals(new Object[] {1.0, 0.0, "units", "Scaled", ""}, shown[1]);
    }
}
