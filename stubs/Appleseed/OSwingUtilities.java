// Stand-in for the host program's Swing helpers, which are not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.OnsetSystem;

import java.awt.Window;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

public class OSwingUtilities
{
    /** {min, max, mean, standard deviation} of the values. */
    public static double[] getStatistics(double[] values)
    {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0, squares = 0;
        for (double value : values)
        {
            min = Math.min(min, value);
            max = Math.max(max, value);
            sum += value;
        }
        double mean = sum / values.length;
        for (double value : values)
            squares += (value - mean) * (value - mean);
        return new double[] {min, max, mean, Math.sqrt(squares / values.length)};
    }

    public static SimpleDateFormat getDateFormat(int style)
    {
        return (SimpleDateFormat) DateFormat.getDateTimeInstance(style, style);
    }

    public static void centerWindow(Window window)
    {
        window.setLocationRelativeTo(null);
    }

    public static void printStackTrace(Exception exception, OnsetSystem system)
    {
        system.writeLoggingMessage(exception.toString());
        exception.printStackTrace();
    }

    public static TitledBorder createTitledBorder(String title)
    {
        return BorderFactory.createTitledBorder(title);
    }

    /** A small progress window, shown; the host closes it after the processor returns. */
    public static JDialog showGenericProgressDialog(AppleseedFrame frame, boolean bModal, String title, String message)
    {
        JDialog dialog = new JDialog(frame, title, bModal);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        dialog.getContentPane().add(new JLabel(message), "North");
        dialog.getContentPane().add(bar, "South");
        dialog.pack();
        centerWindow(dialog);
        dialog.setVisible(true);
        return dialog;
    }
}
