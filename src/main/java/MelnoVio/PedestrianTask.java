/*
 * Timer task that advances both walkers' animation frames together on each tick, only while the
 * game runs.
 */
package MelnoVio;

import java.util.TimerTask;

final class PedestrianTask
  extends TimerTask
{
  private final Pedestrian pedestrian;
  
  PedestrianTask(Pedestrian paramPedestrian)
  {
    this.pedestrian = paramPedestrian;
  }
  
  public final void run()
  {
    if (BallGameCanvas.running)
    {
      this.pedestrian.sprite.nextFrame();
      this.pedestrian.secondSprite.nextFrame();
    }
  }
}
