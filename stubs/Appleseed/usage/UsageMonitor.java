// Stand-in for the host program's usage tracking, which is not to be had: writes the line to the log.
package Appleseed.usage;

public class UsageMonitor
{
    public static void trackCategorizedFeatureText(String category, String feature, String text)
    {
        System.err.println("Usage: " + category + " " + feature + " " + text);
    }
}
