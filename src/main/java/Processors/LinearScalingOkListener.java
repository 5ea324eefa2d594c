/*
 * Forwards the OK button click to the linear scaling dialog, whose confirmSelection method does
 * all the handling.
 */
package Processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the "OK" button in the dialog.
 */
final class LinearScalingOkListener implements ActionListener {

    LinearScalingOkListener(OProcessorPulseLinearScaling$LinearScalingDialog dialog)
    {
        m_dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Unlike the cancel listener, this sets no flag and does not dispose the dialog itself.
        m_dialog.confirmSelection();
    }

    private OProcessorPulseLinearScaling$LinearScalingDialog m_dialog;
}
