// Stand-in for the host program's main window, which is not to be had: only what the plug-in calls.
package Appleseed;

import OLServices.OLogger;
import OLServices.OnsetSystem;

import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AppleseedFrame extends JFrame
{
    public JDialog m_ProgressDialog;
    private OnsetSystem m_OnsetSystem = new OnsetSystem();
    private OLogger m_OLogger;

    /** The logger that is open. */
    public AppleseedFrame(OLogger openLogger)
    {
        m_OLogger = openLogger;
    }

    public OnsetSystem getOnsetSystem()
    {
        return m_OnsetSystem;
    }

    /** The frame's own preferences node. */
    public Preferences getPreferences()
    {
        return Preferences.userNodeForPackage(AppleseedFrame.class);
    }

    public OLogger getOLogger()
    {
        return m_OLogger;
    }

    /** Stands for the host's help viewer: writes the page and id to the log. */
    public static void showWebHelp(String page, String cshId)
    {
        System.err.println("Web help: " + page + " #" + cshId);
    }
}
