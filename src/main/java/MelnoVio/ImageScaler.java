/*
 * Resizes an image by nearest-neighbour sampling of its ARGB pixels.
 */
package MelnoVio;

import javax.microedition.lcdui.Image;

final class ImageScaler
{
  /**
   * A new image of the given size, nearest neighbour, alpha kept.
   */
  static Image scale(Image image, int width, int height)
  {
    int sourceWidth = image.getWidth();
    int sourceHeight = image.getHeight();
    int[] source = new int[sourceWidth * sourceHeight];
    image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    int[] target = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Each target pixel copies the source pixel at the proportional row and column; integer
        // division rounds down, so halving a width of 100 to 50 reads source columns 0, 2, 4 and
        // so on.
        target[(y * width + x)] = source[(y * sourceHeight / height * sourceWidth + x * sourceWidth / width)];
      }
    }
    return Image.createRGBImage(target, width, height, true);
  }
}
