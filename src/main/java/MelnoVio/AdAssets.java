package MelnoVio;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's own ad, shown until the ad library hands over another: two screen-wide strips 50 px
 * high and the URL they lead to.
 */
final class AdAssets
{
  static Image defaultAdImage;
  static Image defaultBannerImage;
  static String defaultAdUrl = "http://www.gamestudio.example/";
  
  static
  {
    try
    {
      // Both strips are scaled to ScreenSize.width. If the first image fails to load, the second
      // is not tried, so both can stay null.
      defaultAdImage = ImageScaler.scale(Image.createImage("/res/ad.png"), ScreenSize.width, 50);
      defaultBannerImage = ImageScaler.scale(Image.createImage("/res/banner.png"), ScreenSize.width, 50);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
