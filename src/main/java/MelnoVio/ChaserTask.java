/*
 * Timer task that advances the chaser's animation frame on each tick, but only while the game
 * runs.
 */
package MelnoVio;

import java.util.TimerTask;

final class ChaserTask
  extends TimerTask
{
  private final Chaser chaser;
  
  ChaserTask(Chaser paramChaser)
  {
    this.chaser = paramChaser;
  }
  
  public final void run()
  {
    if (BallGameCanvas.running) {
      this.chaser.sprite.nextFrame();
    }
  }
}
