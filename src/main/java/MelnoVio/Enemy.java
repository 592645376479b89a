/*
 * Holds one enemy's position and sprite. reset puts it back at a random height in [endY, startY),
 * which at a screen height of 320 is 240 to 255, and shows it again. respawn also picks a new x
 * and clears lifeTicks. Both need the sprite set.
 */
package MelnoVio;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

/**
 * Rises from the band between endY and startY toward the plane.
 */
final class Enemy
{
  private static final Random random = new Random();
  int leftX = 0;
  int rightX = ScreenSize.width;
  int startY = ScreenSize.height - ScreenSize.height / 5;
  int endY = ScreenSize.height - ScreenSize.height / 4;
  int x = random.nextInt(this.rightX);
  int y;
  int lifeTicks;
  Sprite sprite;
  int[] frameSequence = { 0, 1, 2, 3 };
  Timer timer;
  
  final void reset()
  {
    this.y = (this.endY + random.nextInt(this.startY - this.endY));
    this.sprite.setVisible(true);
  }
  
  final void respawn()
  {
    this.lifeTicks = 0;
    this.x = (this.leftX + random.nextInt(this.rightX - this.leftX));
    reset();
  }
}
