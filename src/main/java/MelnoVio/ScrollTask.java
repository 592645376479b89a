package MelnoVio;

import java.util.TimerTask;

/**
 * Scrolls the background tile a few pixels a tick, wrapping after one screen width.
 */
final class ScrollTask
  extends TimerTask
{
  private final Scroller scroller;
  
  ScrollTask(Scroller paramScroller)
  {
    this.scroller = paramScroller;
  }
  
  public final void run()
  {
    if (BallGameCanvas.running)
    {
      this.scroller.x += 2;
      // Subtracting instead of zeroing keeps the overshoot. At width 240, x 239 goes to 241 and
      // then back to 1.
      if (this.scroller.x >= ScreenSize.width) {
        this.scroller.x -= ScreenSize.width;
      }
    }
  }
}
