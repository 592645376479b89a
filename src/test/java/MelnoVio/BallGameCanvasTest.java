package MelnoVio;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class BallGameCanvasTest
{
  private static ApplicationMidlet midlet;

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "MelnoVio.ApplicationMidlet" });
    for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet); i++) Thread.sleep(100);
    midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
  }

  @Test
  public void start() throws Exception
  {
    Thread.sleep(1000);
    System.out.println("W=" + ScreenSize.width + " H=" + ScreenSize.height + " canvas=" + midlet.canvas + " state=" + BallGameCanvas.gameState + " cl=" + midlet.getClass().getClassLoader() + " " + BallGameCanvas.class.getClassLoader());
  }
}
