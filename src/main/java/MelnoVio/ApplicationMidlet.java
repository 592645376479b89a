package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;

public final class ApplicationMidlet
  extends MIDlet
{
  BallGameCanvas canvas;
  
  protected final void startApp()
  {
    // Only one canvas is made: a second one would find no walkers to create.
    if (this.canvas == null)
    {
      this.canvas = new BallGameCanvas(this);
      // The canvas is also the listener that receives the ad.
      AdLoader.load(this, this.canvas);
    }
    // This runs on every startApp, including a resume after pauseApp, so the game always comes
    // back to the start menu.
    StartMenuScreen();
  }
  
  protected final void pauseApp()
  {
  }
  
  protected final void destroyApp(boolean unconditional)
  {
  }
  
  /**
   * Shows the start menu over the play field, which stands still beneath it.
   */
  public final void StartMenuScreen()
  {
    BallGameCanvas.gameState = BallGameCanvas.STATE_OVERLAY;
    // Every timer task checks running, so this freezes all movement beneath the menu.
    BallGameCanvas.running = false;
    Display.getDisplay(this).setCurrent(this.canvas);
  }
}
