/*
 * startMidlet starts the MIDlet once on a headless 240 by 320 device and keeps the last word of
 * each emulator message as a requested URL. Before every test, newGame waits out pending display
 * events and resets the game. Private canvas state is reached by reflection, and frames are driven
 * by calling paint and running task objects directly. Tests run in name order and share the static
 * game flags.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs the game inside MicroEmulator without a display, one MIDlet for all tests (a second canvas
 * would have no walkers). The timers are stopped: the tests paint the frames and run the tasks, so
 * that none waits on the machine's speed. Exit runs last, since it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BallGameCanvasTest
{
  private static ApplicationMidlet midlet;
  private static BallGameCanvas canvas;
  /**
   * URLs taken from emulator messages in arrival order. The listener fills it from another thread,
   * and nextRequest empties it.
   */
  private static final Vector requests = new Vector();
  /**
   * A fresh 240 by 320 off-screen target for each test, so that paint can be called directly.
   */
  private Graphics graphics;

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    Message.addListener(new MessageListener()
    {
      public void showMessage(int level, String title, String text, Throwable throwable)
      {
        // Keeps the text after the last space; test7 expects this to be the URL the game asked the
        // platform to open.
        requests.addElement(text.substring(text.lastIndexOf(' ') + 1));
      }
    });
    // The system class loader is asked for so that the statics the tests read belong to the same
    // classes the MIDlet runs on. The device is resizable at 240 by 320.
    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "MelnoVio.ApplicationMidlet" });
    midlet = (ApplicationMidlet)MIDletBridge.getCurrentMIDlet();
    canvas = midlet.canvas;
    // Lets startApp's setCurrent take effect before the first reset.
    settle();
    canvas.resetGame();
    ((Timer)field(canvas, "repaintTimer")).cancel();
    ((Crosshair)field(canvas, "crosshair")).timer.cancel();
    ((Chaser)field(canvas, "chaser")).timer.cancel();
    // Pedestrians 0 to 9, enemies 0 to 4 (i / 2) and scrollers 0 to 1 (i / 5). The shared timers
    // are cancelled more than once, and Timer.cancel allows that.
    for (int i = 0; i < 10; i++)
    {
      ((Pedestrian[])field(canvas, "pedestrians"))[i].timer.cancel();
      ((Enemy[])field(canvas, "enemies"))[i / 2].timer.cancel();
      ((Scroller[])field(canvas, "scrollers"))[i / 5].timer.cancel();
    }
  }

  @Before
  public void newGame() throws InterruptedException
  {
    // Display events left by the last test, such as the start menu being shown, are handled before
    // the reset, so they cannot undo it.
    settle();
    this.graphics = Image.createImage(240, 320).getGraphics();
    canvas.resetGame();
  }

  /**
   * Waits for the display's events; twice, since showing the canvas sends it a hide event first.
   */
  private static void settle() throws InterruptedException
  {
    for (int i = 0; i < 2; i++)
    {
      CountDownLatch done = new CountDownLatch(1);
      // callSerially runs the callback after the events already queued, and the latch waits up to
      // 5 s for that.
      Display.getDisplay(midlet).callSerially(done::countDown);
      done.await(5, TimeUnit.SECONDS);
    }
  }

  private static Object field(Object owner, String name) throws Exception
  {
    // The lookup is always on BallGameCanvas, so owner must be the canvas.
    Field field = BallGameCanvas.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  /**
   * Sets the level directly, without passing the score thresholds.
   */
  private static void setLevel(int level) throws Exception
  {
    Field field = BallGameCanvas.class.getDeclaredField("level");
    field.setAccessible(true);
    field.setInt(canvas, level);
  }

  private static void tick(int count)
  {
    // A new task for each call, so its show counters start from 0. In test4 the first tick(20)
    // leaves showNextLevel's counter at 1, and reusing that task would clear the screen after only
    // 19 more ticks.
    RepaintTask task = new RepaintTask(canvas);
    for (int i = 0; i < count; i++) {
      task.run();
    }
  }

  private static String nextRequest() throws InterruptedException
  {
    // Polls up to 50 times at 100 ms, about 5 s. firstElement throws if nothing came, which fails
    // the test, and the rest is dropped so that a second message cannot answer the next call.
    for (int i = 0; (i < 50) && requests.isEmpty(); i++) {
      Thread.sleep(100);
    }
    String url = (String)requests.firstElement();
    requests.removeAllElements();
    return url;
  }

  @Test
  public void test1StartShowsTheStartMenuOverOneCanvas() throws InterruptedException
  {
    // Calling startApp again must reuse the canvas made at launch, not build a new one.
    midlet.startApp();
    settle();
    assertSame(canvas, midlet.canvas);
    assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    assertEquals(BallGameCanvas.STATE_OVERLAY, BallGameCanvas.gameState);
    assertFalse(BallGameCanvas.running);
    canvas.paint(this.graphics);
  }

  @Test
  public void test2StartMenuPlayBeginsAGameByKeyAndByTap() throws InterruptedException
  {
    midlet.StartMenuScreen();
    settle();
    // The two flips return to Play, and 5 chooses it.
    canvas.keyPressed(-2);
    canvas.keyPressed(-1);
    canvas.keyPressed(Canvas.KEY_NUM5);
    assertEquals(BallGameCanvas.STATE_PLAYING, BallGameCanvas.gameState);
    assertTrue(BallGameCanvas.showReady);
    midlet.StartMenuScreen();
    settle();
    // At x 10 the tap is left of the entries (left is 60), so the menu stays; (120, 130) falls in
    // the Play row.
    canvas.pointerReleased(10, 160);
    assertEquals(BallGameCanvas.STATE_OVERLAY, BallGameCanvas.gameState);
    canvas.pointerReleased(120, 130);
    assertEquals(BallGameCanvas.STATE_PLAYING, BallGameCanvas.gameState);
  }

  @Test
  public void test3PlayMovesThePlaneAndShotsScore() throws Exception
  {
    // A press starts play, and one tick then clears showReady, which RepaintTask does whenever the
    // game is running.
    canvas.pointerPressed(120, 150);
    tick(1);
    assertTrue(BallGameCanvas.running);
    assertFalse(BallGameCanvas.showReady);
    canvas.pointerDragged(50, 150);
    // The asserts expect the drag to 230 to leave the plane at 50.
    canvas.pointerDragged(230, 150);
    assertEquals(50, BallGameCanvas.playerX);
    canvas.keyPressed(Canvas.KEY_NUM6);
    // Two ticks at +5 take x from 50 to 60.
    tick(2);
    assertEquals(60, BallGameCanvas.playerX);
    canvas.keyReleased(Canvas.KEY_NUM6);
    canvas.keyPressed(Canvas.KEY_NUM4);
    // Twelve ticks at -5 walk x from 60 to 5; the twelfth, to 0, is refused.
    tick(12);
    assertEquals(5, BallGameCanvas.playerX);
    canvas.keyReleased(Canvas.KEY_NUM4);
    canvas.keyPressed(Canvas.KEY_NUM5);
    assertTrue(BallGameCanvas.fireRequested);
    Crosshair crosshair = (Crosshair)field(canvas, "crosshair");
    Pedestrian walker = ((Pedestrian[])field(canvas, "pedestrians"))[0];
    new CrosshairTask(crosshair).run();
    assertEquals(6, crosshair.y);
    // At screen height the next 6 px step passes the bottom, which resets the shot and clears the
    // fire flag.
    crosshair.y = ScreenSize.height;
    new CrosshairTask(crosshair).run();
    assertEquals(0, crosshair.y);
    assertFalse(BallGameCanvas.fireRequested);
    Scroller scroller = ((Scroller[])field(canvas, "scrollers"))[0];
    // From width - 1, a step of 2 reaches width + 1, which wraps to 1.
    scroller.x = ScreenSize.width - 1;
    new ScrollTask(scroller).run();
    assertEquals(1, scroller.x);
    canvas.keyPressed(-5);
    // Shot and walker are placed so that this paint finds a hit: the asserts expect a score, the
    // shot back at 0 and the fire flag cleared.
    crosshair.y = walker.y - BallGameCanvas.playerY - BallGameCanvas.planeImage.getHeight() / 2 + 10;
    walker.x = BallGameCanvas.playerX + BallGameCanvas.planeImage.getWidth() / 11 - 10;
    canvas.paint(this.graphics);
    assertTrue(BallGameCanvas.score > 0);
    assertEquals(0, crosshair.y);
    assertFalse(BallGameCanvas.fireRequested);
  }

  @Test
  public void test4LevelsFinishAt30And65() throws Exception
  {
    BallGameCanvas.running = true;
    // A score of 30 finishes level 1 on the next paint.
    BallGameCanvas.score = 30;
    canvas.paint(this.graphics);
    assertEquals(2, field(canvas, "level"));
    assertTrue(BallGameCanvas.showLevelFinish);
    // Twenty ticks end the finish screen and raise the next-level screen, and twenty more on a
    // fresh task end that.
    tick(20);
    assertFalse(BallGameCanvas.showLevelFinish);
    assertTrue(BallGameCanvas.showNextLevel);
    tick(20);
    assertFalse(BallGameCanvas.showNextLevel);
    // 33 stays in level 2, and 65 moves the game to level 3.
    BallGameCanvas.score = 33;
    canvas.paint(this.graphics);
    assertEquals(2, field(canvas, "level"));
    BallGameCanvas.score = 65;
    canvas.paint(this.graphics);
    assertEquals(3, field(canvas, "level"));
  }

  @Test
  public void test5CrashesEndTheGameAndSaveTheBestScore() throws Exception
  {
    Enemy[] enemies = (Enemy[])field(canvas, "enemies");
    Chaser chaser = (Chaser)field(canvas, "chaser");
    for (int round = 2; round <= 3; round++)
    {
      canvas.resetGame();
      // Reset first, then pick the level, since the asserts expect level-2 and level-3 crashes to
      // follow from the level alone.
      setLevel(round);
      BallGameCanvas.running = true;
      BallGameCanvas.score = 1000 * round;
      for (int i = 0; i < 5; i++) {
        // Every enemy is parked at twice the screen height, so only the one placed below can meet
        // the plane.
        enemies[i].y = 2 * ScreenSize.height;
      }
      if (round == 2)
      {
        enemies[0].x = BallGameCanvas.playerX;
        enemies[0].y = BallGameCanvas.playerY;
      }
      else
      {
        // In level 3 the chaser is put on the plane instead of an enemy.
        chaser.x = BallGameCanvas.playerX;
        chaser.y = BallGameCanvas.playerY;
        // A best score from an earlier session, read when the game is made again; a new session
        // loads the class afresh, with no walkers spawned.
        RecordStore earlier = RecordStore.openRecordStore("MAXscore", false);
        earlier.setRecord(1, "9000".getBytes(), 0, 4);
        earlier.closeRecordStore();
        BallGameCanvas.spawnCount = 0;
        ((Timer)field(new BallGameCanvas(midlet), "repaintTimer")).cancel();
      }
      // The asserts expect the game to be over within eleven painted frames.
      for (int i = 0; i < 11; i++) {
        canvas.paint(this.graphics);
      }
      assertTrue(BallGameCanvas.showGameOver);
      assertFalse(BallGameCanvas.running);
      RecordStore store = RecordStore.openRecordStore("MAXscore", false);
      assertEquals(1, store.getNumRecords());
      // Level 2 stores its 2000 as the best. Level 3's 3000 is below the 9000 read when the second
      // canvas was made, so 9000 stays.
      assertEquals(round == 2 ? "2000" : "9000", new String(store.getRecord(1)));
      store.closeRecordStore();
      // Twenty ticks of game over turn on the score board.
      tick(20);
      assertTrue(BallGameCanvas.scoreBoardVisible);
    }
  }

  @Test
  public void test6HidingAndSelectingAnAdPause()
  {
    BallGameCanvas.running = true;
    // Hiding the canvas while it runs pauses the game.
    canvas.hideNotify();
    assertTrue(BallGameCanvas.paused);
    assertFalse(BallGameCanvas.running);
    // The asserts after each press record which presses of -1 and -2 pause the game and which
    // resume it.
    canvas.keyPressed(-1);
    canvas.keyPressed(-2);
    assertTrue(BallGameCanvas.running);
    assertFalse(BallGameCanvas.paused);
    canvas.keyPressed(-2);
    assertTrue(BallGameCanvas.paused);
    canvas.keyPressed(-2);
    assertTrue(BallGameCanvas.paused);
    canvas.keyPressed(-2);
    assertTrue(BallGameCanvas.running);
    canvas.keyPressed(-1);
    canvas.keyPressed(-1);
    assertTrue(BallGameCanvas.paused);
    canvas.keyPressed(-2);
    canvas.keyPressed(-2);
    assertTrue(BallGameCanvas.running);
  }

  @Test
  public void test7AdsOpenTheLoadedUrl() throws Exception
  {
    requests.removeAllElements();
    // A tap in the top strip opens the default ad's URL and pauses the game.
    canvas.pointerPressed(10, 10);
    assertEquals(AdAssets.defaultAdUrl, nextRequest());
    assertTrue(BallGameCanvas.paused);
    // A loaded ad as AdListener defines it: a solid green 240 by 50 image, then its URL.
    int[] green = new int[240 * 50];
    Arrays.fill(green, 0xFF00FF00);
    Vector ad = new Vector();
    ad.addElement(Image.createRGBImage(green, 240, 50, false));
    ad.addElement("http://ads.test.example/click");
    canvas.loadAdData(ad);
    // y 300 lies in the bottom 50 px strip, which now opens the loaded URL.
    canvas.pointerPressed(10, 300);
    assertEquals("http://ads.test.example/click", nextRequest());
    int[] pixel = new int[1];
    Image screen = Image.createImage(240, 320);
    canvas.paint(screen.getGraphics());
    // Pixel (5, 20) lies in the top 50 px strip, so it must show the loaded ad's green.
    screen.getRGB(pixel, 0, 1, 5, 20, 1, 1);
    assertEquals(0xFF00FF00, pixel[0]);
    canvas.keyPressed(-2);
    canvas.keyPressed(-5);
    assertEquals("http://ads.test.example/click", nextRequest());
    canvas.resetAdData();
    // After resetAdData, the same key opens the default URL again.
    canvas.keyPressed(-5);
    assertEquals(AdAssets.defaultAdUrl, nextRequest());
  }

  @Test
  public void test8BackReturnsToTheStartMenu()
  {
    // A tap in the bottom-right corner returns to the start menu, and so does key -7.
    canvas.pointerPressed(239, 319);
    assertEquals(BallGameCanvas.STATE_OVERLAY, BallGameCanvas.gameState);
    canvas.resetGame();
    canvas.keyPressed(-7);
    assertEquals(BallGameCanvas.STATE_OVERLAY, BallGameCanvas.gameState);
  }

  @Test
  public void test9AnotherOrientationShowsTheWarningAndIgnoresKeys()
  {
    // A landscape size differs from the size measured at start, so keys are ignored and paint
    // shows the warning; going back to 240 by 320 restores input.
    canvas.sizeChanged(320, 240);
    canvas.keyPressed(Canvas.KEY_NUM5);
    canvas.paint(this.graphics);
    assertFalse(BallGameCanvas.fireRequested);
    canvas.sizeChanged(240, 320);
    canvas.keyPressed(Canvas.KEY_NUM5);
    assertTrue(BallGameCanvas.fireRequested);
  }

  @Test
  public void testExitEndsTheMidlet()
  {
    midlet.StartMenuScreen();
    // Its name sorts after test1 to test9, since 'E' follows the digits, so it runs last. (120,
    // 180) is the Exit row, and once the MIDlet has ended the bridge returns a different MIDlet.
    canvas.pointerReleased(120, 180);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
