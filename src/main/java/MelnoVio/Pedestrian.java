package MelnoVio;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

/**
 * Two walkers at random places across the width, on the ground just above the bottom ad strip.
 */
final class Pedestrian
{
  private static final Random random = new Random();
  int areaWidth = ScreenSize.width;
  /**
   * The start is drawn from 0 up to the width less a fixed fraction of the screen width.
   */
  int startX = random.nextInt(this.areaWidth - (int)(ScreenSize.width * 0.13333333333333333D));
  int secondStartX = random.nextInt(this.areaWidth - (int)(ScreenSize.width * 0.13333333333333333D));
  int x = this.startX;
  int secondX = this.secondStartX;
  /**
   * The 50 is the bottom ad strip's height, as set in AdAssets.
   */
  int y = ScreenSize.height - 50 - (int)(ScreenSize.height * 0.115625D);
  int secondY = this.y;
  Sprite sprite;
  Sprite secondSprite;
  int[] frameSequence = { 0, 1, 2 };
  int[] secondFrameSequence = { 0, 1, 2 };
  Timer timer;
}
