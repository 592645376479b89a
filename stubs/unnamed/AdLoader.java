/*
 * Stand-in for the outside ad library, which this project does not hold: it serves no ads of its
 * own and only hands the listener the ad that the MIDlet's properties name.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader
{
  /**
   * Reads the ad's image (a resource path) from the property Ad-Image and its click URL from
   * Ad-URL, in the JAD or the manifest. With a URL the listener gets loadAdData, else resetAdData.
   */
  public static void load(MIDlet midlet, AdListener listener)
  {
    String url = midlet.getAppProperty("Ad-URL");
    if (url == null)
    {
      listener.resetAdData();
      return;
    }
    Image image = null;
    try
    {
      image = Image.createImage(midlet.getAppProperty("Ad-Image"));
    }
    catch (Exception exception)
    {
      // No image: the listener is told with null.
    }
    Vector data = new Vector();
    data.addElement(image);
    data.addElement(url);
    listener.loadAdData(data);
  }
}
