package Processors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A listener for the scaled units field in the dialog.
 */
final class ScaledUnitsFocusListener implements FocusListener {

    ScaledUnitsFocusListener(OProcessorPulseLinearScaling$LinearScalingDialog dialog)
    {
        m_dialog = dialog;
    }

    /**
     * Selects the whole text, as initChannelComponents does when it fills the field.
     */
    @Override
    public final void focusGained(FocusEvent e) {
        m_dialog.unitsField.setSelectionStart(0);
        m_dialog.unitsField.setSelectionEnd(m_dialog.unitsField.getText().length());
    }

    /**
     * An empty unit would shift the fields of the stored "units|rate|raw|scaled" when they are
     * read back, so the default units are put back.
     */
    @Override
    public final void focusLost(FocusEvent e) {
        // Only an exactly empty field is reset. A field of spaces is kept as typed.
        if (m_dialog.unitsField.getText().equals("")) {
            m_dialog.unitsField.setText(m_dialog.defaultUnits);
        }
    }

    /**
     * One listener per dialog; it reads and changes only that dialog's unitsField.
     */
    private OProcessorPulseLinearScaling$LinearScalingDialog m_dialog;
}
