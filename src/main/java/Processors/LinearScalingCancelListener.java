/*
 * Handles the Cancel button click for the linear scaling dialog by clearing the dialog's OK flag
 * and then disposing of the dialog.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button listener used while the dialog is displayed.
 */
final class LinearScalingCancelListener implements ActionListener {

    LinearScalingCancelListener(OProcessorPulseLinearScaling$LinearScalingDialog dialog)
    {
        m_dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The flag is cleared before dispose, so the dialog's state records that OK was not
        // chosen.
        m_dialog.i_bOKClicked = false;
        m_dialog.dispose();
    }

    private OProcessorPulseLinearScaling$LinearScalingDialog m_dialog;
}
