// Stand-in for the host program's text length filter, which is not to be had: only what the plug-in calls.
package Appleseed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter
{
    private int m_iMaxLength;

    public DocumentSizeFilter(int maxLength)
    {
        m_iMaxLength = maxLength;
    }

    /** Refuses an insert that would make the text longer than the maximum. */
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, text, attr);
    }

    /** Refuses a replace that would make the text longer than the maximum. */
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        int added = text == null ? 0 : text.length();
        if (fb.getDocument().getLength() - length + added <= m_iMaxLength)
            super.replace(fb, offset, length, text, attrs);
    }
}
