// Stand-in for the host program's dialog base class, which is not to be had: only what the plug-in calls.
package Appleseed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

public class ODialog extends JDialog
{
    public ODialog(AppleseedFrame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        getContentPane().setLayout(new GridBagLayout());
    }

    public GridBagConstraints makeGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                                                     int anchor, int fill, Insets insets, int ipadx, int ipady)
    {
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
    }
}
