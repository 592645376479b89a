package MelnoVio;

import java.util.TimerTask;

final class CrosshairTask
  extends TimerTask
{
  private final Crosshair crosshair;
  
  CrosshairTask(Crosshair paramCrosshair)
  {
    this.crosshair = paramCrosshair;
  }
  
  public final void run()
  {
    // The shot moves only after a fire request; otherwise y stays 0.
    if ((BallGameCanvas.running) && (BallGameCanvas.fireRequested))
    {
      this.crosshair.y += 6;
      // Past the screen's bottom the shot is over and returns to the plane.
      if (BallGameCanvas.playerY + this.crosshair.y > ScreenSize.height)
      {
        this.crosshair.y = 0;
        // Clearing the request ends the shot, so the next one starts again from 0.
        BallGameCanvas.fireRequested = false;
      }
    }
  }
}
