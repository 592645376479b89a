/*
 * Works from flags shared with the canvas: showLevelFinish hands over to showNextLevel after
 * SHOW_TICKS ticks, showNextLevel then clears itself after as many again, and showGameOver turns
 * on the score board after that many.
 */
package MelnoVio;

import java.util.TimerTask;

/**
 * Each tick moves the plane while 4 or 6 is held, times the level and game-over screens, and
 * repaints the canvas.
 */
final class RepaintTask
  extends TimerTask
{
  // About 2 s at one tick every 100 ms.
  private static final int SHOW_TICKS = 20;
  private final BallGameCanvas canvas;
  private int levelFinishTicks;
  private int nextLevelTicks;
  private int gameOverTicks;
  
  RepaintTask(BallGameCanvas paramBallGameCanvas)
  {
    this.canvas = paramBallGameCanvas;
  }
  
  public final void run()
  {
    // The new x is kept only if the plane stays strictly inside the screen, and it moves even
    // while the game is paused. Holding 4 from x 60 for 12 ticks ends at 5, because the step to 0
    // fails x > 0.
    int x = BallGameCanvas.playerX;
    if (BallGameCanvas.heldKey == BallGameCanvas.KEY_NUM4) {
      x -= 5;
    } else if (BallGameCanvas.heldKey == BallGameCanvas.KEY_NUM6) {
      x += 5;
    }
    if ((x > 0) && (x < ScreenSize.width - this.canvas.planeSprite.getWidth())) {
      BallGameCanvas.playerX = x;
    }
    if (BallGameCanvas.running) {
      BallGameCanvas.showReady = false;
    }
    // Each counter grows only while its flag is set and drops to 0 once the flag is cleared, so a
    // screen shown again gets the full count; the check for exactly SHOW_TICKS fires once.
    this.levelFinishTicks = (BallGameCanvas.showLevelFinish ? this.levelFinishTicks + 1 : 0);
    if (this.levelFinishTicks == SHOW_TICKS)
    {
      BallGameCanvas.showLevelFinish = false;
      BallGameCanvas.showNextLevel = true;
    }
    this.nextLevelTicks = (BallGameCanvas.showNextLevel ? this.nextLevelTicks + 1 : 0);
    if (this.nextLevelTicks == SHOW_TICKS) {
      BallGameCanvas.showNextLevel = false;
    }
    this.gameOverTicks = (BallGameCanvas.showGameOver ? this.gameOverTicks + 1 : 0);
    // showGameOver is left set here; only the score board is switched on.
    if (this.gameOverTicks == SHOW_TICKS) {
      BallGameCanvas.scoreBoardVisible = true;
    }
    this.canvas.repaint();
  }
}
