// Stand-in for the host program's system services, which are not to be had: only what the plug-in calls.
package OLServices;

public class OnsetSystem
{
    public void writeLoggingMessage(String text)
    {
        System.err.println(text);
    }

    public static boolean isMacintosh()
    {
        return System.getProperty("os.name").startsWith("Mac");
    }

    /** 1 on Mac OS, 0 elsewhere. */
    public static int getPlatform()
    {
        return isMacintosh() ? 1 : 0;
    }
}
