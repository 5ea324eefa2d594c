package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.OPlotDialog;
import OLServices.ODataSet;
import host.PulseScalingHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Plays the host's and the user's parts in the tests, joined as the example joins them.
 */
final class Host {

    /**
     * A Flow channel and a Rain channel with five samples each. The -888.88 must come through
     * scaling unchanged.
     */
    static ODataSet dataSet() {
        return PulseScalingHost.makeDataSet(new String[] {"Flow", "Rain"},
            new double[][] {{0, 12, 250, -888.88, 40}, {0, 3, 1, 0, 7}});
    }

    static OProcessorPulseLinearScaling processor(ODataSet dataSet) {
        OProcessorPulseLinearScaling processor = new OProcessorPulseLinearScaling();
        processor.initObject(new AppleseedFrame(dataSet.getLogger()), true);
        // The preferences node outlives the test, so entries remembered by an earlier test or run
        // are cleared first.
        processor.clearPreferences();
        return processor;
    }

    /** Runs process on the plot dialog; the user acts once the plug-in's dialog shows. */
    static boolean process(OProcessorPulseLinearScaling processor, OPlotDialog plotDialog, String shortcut,
                           Consumer<OProcessorPulseLinearScaling$LinearScalingDialog> user) {
        // The watcher starts before process because process blocks until the dialog closes. It
        // fires on the event thread inside the dialog's modal loop.
        when(w -> w instanceof OProcessorPulseLinearScaling$LinearScalingDialog,
             w -> user.accept((OProcessorPulseLinearScaling$LinearScalingDialog) w));
        boolean[] ok = new boolean[1];
        try {
            // On the event thread, as a Swing host calls it; from another thread the user's message
            // could open before the dialog's own event loop, and never close.
            SwingUtilities.invokeAndWait(() -> ok[0] = PulseScalingHost.process(processor, processor.getAppleseedFrame(), plotDialog, shortcut));
        } catch (Exception e) {
            // Turns the checked exceptions of invokeAndWait into a test failure that keeps the
            // cause.
            throw new AssertionError(e);
        }
        return ok[0];
    }

    /** The user's entry, then the create button. */
    static Consumer<OProcessorPulseLinearScaling$LinearScalingDialog> enter(int channel, double raw, double scaled,
                                                                          String units, String name, String notes) {
        return d -> {
            d.channelSelector.setSelectedIndex(channel);
            d.rawValueSpinner.setValue(raw);
            d.scaledValueField.setValue(scaled);
            d.unitsField.setText(units);
            d.nameField.setText(name);
            d.notesArea.setText(notes);
            // Clicked last, after every field holds the user's entry.
            d.createSeriesButton.doClick();
        };
    }

    /**
     * Searches nested containers depth first and returns the first button with exactly this text,
     * or null.
     */
    static JButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
            JButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the message that the action shows, which is then closed. */
    static String message(Runnable action) {
        String[] text = new String[1];
        // Matches the first showing JDialog whose content pane starts with a JOptionPane, records
        // its message and disposes it, which lets the modal call in action return.
        Timer timer = when(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                  && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane,
             w -> {
                 text[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                 w.dispose();
             });
        action.run();
        // If no message showed, the watcher is stopped here and null is returned.
        timer.stop();
        return text[0];
    }

    /** What the action writes to the log. */
    static String log(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, so later tests log to the real stream.
            System.setErr(err);
        }
        return out.toString();
    }

    private static Timer when(Predicate<Window> shown, Consumer<Window> act) {
        // Polls every 50 ms and stops itself on the first match, so act runs once.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && shown.test(w)) {
                    timer.stop();
                    act.accept(w);
                    return;
                }
            }
        });
        timer.start();
        return timer;
    }
}
