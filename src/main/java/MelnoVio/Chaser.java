package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

/**
 * The ball of level 3; it begins at the right edge at mid-height.
 */
final class Chaser
{
  int areaWidth = ScreenSize.width;
  int areaHeight = ScreenSize.height;
  int x = this.areaWidth;
  int y = this.areaHeight / 2;
  int tick;
  Sprite sprite;
  /**
   * These are the two frames that ChaserTask steps through.
   */
  int[] frameSequence = { 0, 1 };
  Timer timer;
}
