// Stand-in for the host program's brand names, which are not to be had: neutral placeholders.
package Appleseed.view;

public class Brand
{
    public static final String PRODUCT_NAME = "Data Logger";
    public static final String PRODUCT_NAME_FOLDER = "DataLogger";
}
