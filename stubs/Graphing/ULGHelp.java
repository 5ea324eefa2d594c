// Stand-in for the host program's graphing helpers, which are not to be had: only what the plug-in calls.
package Graphing;

import java.math.BigDecimal;

public class ULGHelp
{
    /** A DecimalFormat pattern with the decimals (at most six) that values scaled by the rate need. */
    public static String getValuePattern(double rate)
    {
        int decimals = Math.max(0, Math.min(6, BigDecimal.valueOf(Math.abs(rate)).stripTrailingZeros().scale()));
        return decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals);
    }
}
