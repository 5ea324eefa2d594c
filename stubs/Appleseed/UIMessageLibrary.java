// Stand-in for the host program's message texts, which are not to be had: only the one the plug-in asks for.
package Appleseed;

public class UIMessageLibrary
{
    public static String getMessage(int id)
    {
        return id == 828 ? "Help" : "";
    }
}
