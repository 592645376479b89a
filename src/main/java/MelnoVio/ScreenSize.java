package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The device's full-screen canvas size, measured once, so that a later size can be told apart
 * from it.
 */
final class ScreenSize
{
  static int width;
  static int height;
  
  static
  {
    // This canvas is only measured and is never shown.
    Canvas localCanvas = new Canvas()
    {
      protected final void paint(Graphics paramGraphics)
      {
      }
    };
    // Full-screen mode is set first, so the size includes the area a title or soft-key bar would
    // take.
    localCanvas.setFullScreenMode(true);
    width = localCanvas.getWidth();
    height = localCanvas.getHeight();
  }
}
