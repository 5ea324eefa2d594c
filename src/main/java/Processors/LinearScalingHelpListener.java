package Processors;

import Appleseed.AppleseedFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the "Help" button in the dialog.
 */
final class LinearScalingHelpListener implements ActionListener {

    LinearScalingHelpListener(OProcessorPulseLinearScaling$LinearScalingDialog dialog)
    {
        m_dialog = dialog;
    }

    /**
     * The help page and context-sensitive identifier both come from the dialog, so each dialog
     * chooses its own help topic.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // display the dialog's web help page
        AppleseedFrame.showWebHelp(m_dialog.getHelpWebPage(), m_dialog.getCshIdentifier());
    }

    private OProcessorPulseLinearScaling$LinearScalingDialog m_dialog;
}
