/*
 * Timer task that lifts the enemy 3 px and advances its frame each tick while the game runs.
 */
package MelnoVio;

import java.util.TimerTask;

final class EnemyTask
  extends TimerTask
{
  private final Enemy enemy;
  
  EnemyTask(Enemy paramEnemy)
  {
    this.enemy = paramEnemy;
  }
  
  public final void run()
  {
    if (BallGameCanvas.running)
    {
      this.enemy.y -= 3;
      this.enemy.sprite.nextFrame();
    }
  }
}
