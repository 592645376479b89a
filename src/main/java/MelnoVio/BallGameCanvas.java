/*
 * Runs a MIDP shooting game on a full-screen canvas. The constructor scales image resources to the
 * ScreenSize dimensions and builds sprites for the plane, crosshair, enemies, pedestrians,
 * scrolling background and a chasing ball. It then schedules a RepaintTask every 100 ms. resetGame
 * gives each entity its own java.util.Timer task. paint() draws the scene, tests sprite
 * collisions, updates score and level, and shows the ready, pause, level-finish and game-over
 * overlays from static flags. Key and pointer handlers write those same public static flags
 * (running, paused, fireRequested, heldKey, playerX). Two ad images are drawn in strips above and
 * below the play area, and their URL is opened through the midlet's platformRequest.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;

public final class BallGameCanvas
  extends Canvas
  implements AdListener
{
  /**
   * deviceWidth and deviceHeight keep the ScreenSize values and drive all image scaling and hit
   * zones, while canvasWidth and canvasHeight follow sizeChanged and are read only to place the
   * back button.
   */
  private static int deviceHeight = ScreenSize.height;
  private static int canvasHeight = ScreenSize.height;
  static int deviceWidth = ScreenSize.width;
  private static int canvasWidth = ScreenSize.width;
  /**
   * Bounds for cycling selectedIndex with keys -1 and -2; with both enabledOptions true and
   * defaultSelection 1 the range is 0 to 2.
   */
  private int minSelection;
  private int maxSelection;
  /**
   * selectedIndex equal to defaultSelection means the play area is selected; 0 is the top ad strip
   * and defaultSelection + 1 is the bottom banner, as paint and handleSelectionLink treat them.
   */
  private int defaultSelection = 1;
  private int selectedIndex = 1;
  /**
   * Read only in the constructor, to set minSelection and maxSelection.
   */
  private boolean[] enabledOptions = { true, true };
  /**
   * Guard the score windows in drawPlayField so a level-up fires once per window.
   */
  private boolean firstBonusPending = true;
  private boolean secondBonusPending = true;
  public static boolean paused = false;
  private static ApplicationMidlet midlet;
  /**
   * Set to 15 on screens 240 pixels tall or less, which moves both ad strips outward: on a
   * 240-pixel screen the top strip ends at y 35 and the banner starts at 205.
   */
  private static int statusBarOffset = 0;
  /**
   * False while the canvas size differs from ScreenSize; paint then shows only a message and
   * keyPressed, pointerPressed and pointerReleased skip their game handling.
   */
  private static boolean sizeValid;
  private Font scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  /**
   * Set by enemy or chaser collisions with the plane; each paint while it is true advances the
   * crash animation.
   */
  private static boolean playerHit = false;
  static boolean scoreBoardVisible = false;
  static int score = 0;
  private static int maxScore = 0;
  private int level = 1;
  private Font levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private static Image adImage = null;
  private static Image adBannerImage = null;
  private static String adUrl = "";
  Sprite fireSprite;
  Sprite planeSprite;
  private Sprite collisionSprite;
  public static boolean fireRequested;
  private static Image backgroundImage;
  public static Image planeImage;
  private static Image gameBackground;
  private static Image fireImage;
  private static Image crosshairImage;
  private static Image manImage;
  private static Image gameOverImage;
  private static Image nextLevelImage;
  private static Image enemyImage;
  private static Image collisionImage;
  private static Image ballImage;
  public static Image backImage;
  private Scroller[] scrollers;
  private ControlPanel controlPanel;
  private Crosshair crosshair;
  /**
   * paint draws only these two states; any other gameState value leaves the canvas undrawn.
   */
  public static int STATE_PLAYING = 1;
  public static int STATE_OVERLAY = 3;
  public static int gameState = STATE_PLAYING;
  /**
   * Start position, e.g. 120 by 80 on a 240x320 screen; pointerDragged changes only playerX.
   */
  public static int playerX = ScreenSize.width / 2;
  public static int playerY = ScreenSize.height / 4;
  public static int touchX = 0;
  public static int gameHeight = ScreenSize.height;
  private static int gameWidth = ScreenSize.width;
  private Chaser chaser;
  /**
   * Passed to controlPanel.setSize so the panel gets the sizes regardless of orientation.
   */
  private int shortSide = 0;
  private int longSide = 0;
  private Enemy[] enemies;
  /**
   * Holds KEY_NUM6 or KEY_NUM4 while one of those keys (or -4 / -3) is down, and is cleared to 0
   * by any key release.
   */
  public static int heldKey = 0;
  public static int spawnCount = 0;
  private Pedestrian[] pedestrians;
  private Timer repaintTimer;
  /**
   * Five frames, matching the plane sheet that loadPlaneImage builds five frames wide.
   */
  private int[] planeFrames = { 0, 1, 2, 3, 4 };
  private int[] fireFrames = { 0, 1 };
  public static boolean running;
  public static boolean showReady;
  public static boolean showLevelFinish;
  public static boolean showNextLevel = false;
  private Image readyImage;
  private Image pauseImage;
  private Image levelFinishImage;
  /**
   * Counts paints since playerHit became true; at 10 the game-over overlay is raised.
   */
  private int crashFrames = 0;
  public static boolean showGameOver;
  private Image scoreBoardImage;
  
  /**
   * Only the exact ScreenSize dimensions count as valid. Any other size, such as after rotation,
   * still records the new canvas size but clears sizeValid until the original size returns.
   */
  protected final void sizeChanged(int width, int height)
  {
    if ((width != ScreenSize.width) || (height != ScreenSize.height))
    {
      canvasHeight = height;
      canvasWidth = width;
      sizeValid = false;
      return;
    }
    canvasHeight = height;
    canvasWidth = width;
    sizeValid = true;
  }
  
  /**
   * Order matters here: initEntities creates the objects that initSprites fills with sprites, and
   * every image must be loaded before initSprites cuts it into frames. Entity timers are not
   * started here; resetGame starts them.
   */
  public BallGameCanvas(ApplicationMidlet paramApplicationMidlet)
  {
    setFullScreenMode(true);
    this.crosshair = new Crosshair();
    this.chaser = new Chaser();
    sizeValid = true;
    adImage = AdAssets.defaultAdImage;
    adBannerImage = AdAssets.defaultBannerImage;
    adUrl = AdAssets.defaultAdUrl;
    maxScore = ScoreStore.load("MAXscore");
    // A short screen gets the 15-pixel offset so the ad strips take less of the play area.
    if (deviceHeight <= 240) {
      statusBarOffset = 15;
    } else {
      statusBarOffset = 0;
    }
    if (gameWidth < gameHeight)
    {
      this.shortSide = gameWidth;
      this.longSide = gameHeight;
    }
    else
    {
      this.shortSide = gameHeight;
      this.longSide = gameWidth;
    }
    midlet = paramApplicationMidlet;
    this.controlPanel = new ControlPanel(midlet);
    // With both options enabled this gives minSelection 0 and maxSelection 2.
    if (this.enabledOptions[0]) {
      this.minSelection = 0;
    } else {
      this.minSelection = 1;
    }
    if (this.enabledOptions[1]) {
      this.maxSelection = (this.defaultSelection + 1);
    } else {
      this.maxSelection = this.defaultSelection;
    }
    initEntities();
    try
    {
      // Each image is scaled to a fraction of the device size; on a 240x320 screen the game-over
      // image becomes (int)(240 * 0.8333333333333334) = 200 by (int)(320 * 0.3125) = 100.
      gameBackground = ImageScaler.scale(Image.createImage("/res/item/game_background.png"), deviceWidth, deviceHeight);
      crosshairImage = ImageScaler.scale(Image.createImage("/res/item/mm1.png"), (int)(deviceWidth * 0.025D), (int)(deviceHeight * 0.040625D));
      backgroundImage = ImageScaler.scale(Image.createImage("/res/item/bg1.png"), deviceWidth, deviceHeight);
      gameOverImage = ImageScaler.scale(Image.createImage("/res/decorate/GV.png"), (int)(deviceWidth * 0.8333333333333334D), (int)(deviceHeight * 0.3125D));
      collisionImage = ImageScaler.scale(Image.createImage("/res/item/collision.png"), (int)(deviceWidth * 0.20833333333333337D), (int)(deviceHeight * 0.15625D));
      this.readyImage = ImageScaler.scale(Image.createImage("/res/decorate/ready.png"), (int)(deviceWidth * 0.8333333333333334D), (int)(deviceHeight * 0.55625D));
      this.pauseImage = ImageScaler.scale(Image.createImage("/res/decorate/pause.png"), (int)(deviceWidth * 0.8333333333333334D), (int)(deviceHeight * 0.55625D));
      backImage = ImageScaler.scale(Image.createImage("/res/back.png"), (int)(deviceWidth * 0.20833333333333337D), (int)(deviceHeight * 0.09375D));
      nextLevelImage = ImageScaler.scale(Image.createImage("/res/decorate/next-level.png"), (int)(deviceWidth * 0.8333333333333334D), (int)(deviceHeight * 0.3125D));
      this.levelFinishImage = ImageScaler.scale(Image.createImage("/res/decorate/level-finish.png"), (int)(deviceWidth * 0.8333333333333334D), (int)(deviceHeight * 0.3125D));
      this.scoreBoardImage = ImageScaler.scale(Image.createImage("/res/decorate/scoreBoard.png"), deviceWidth, deviceHeight);
      this.controlPanel.setSize(this.shortSide, this.longSide);
      loadPlaneImage();
      loadBallImage();
      loadEnemyImage();
      loadManImage();
      loadFireImage();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    initSprites();
    // First run after 150 ms, then every 100 ms.
    if (this.repaintTimer == null)
    {
      this.repaintTimer = new Timer();
      this.repaintTimer.schedule(new RepaintTask(this),150L, 100L);
    }
  }
  
  

/**
 * Builds five enemies, ten pedestrians and two scrollers, and resets the chaser tick and both
 * bonus flags. Sprites are attached later by initSprites and timers by resetGame.
 */
private void initEntities()
  {
    this.enemies = new Enemy[5];
    this.pedestrians = new Pedestrian[10];
    this.scrollers = new Scroller[2];
    this.chaser.tick = 0;
    this.firstBonusPending = true;
    this.secondBonusPending = true;
    for (int i = 0; i < 5; i++) {
      this.enemies[i] = new Enemy();
    }
    // spawnCount is static and is never reset here, so a second canvas leaves the pedestrians null.
    while (spawnCount < 10)
    {
      this.pedestrians[spawnCount] = new Pedestrian();
      spawnCount += 1;
    }
    for (int i = 0; i < 2; i++) {
      this.scrollers[i] = new Scroller();
    }
  }
  
  /**
   * Starts an entity's timer only when it has none, so calling this again for a new game keeps the
   * timers already running instead of adding more. Periods are 50 ms for enemies, pedestrians and
   * scrollers, 30 ms for the crosshair, and 100 ms after a 150 ms delay for the chaser. Then it
   * restores score, level, player position and the overlay flags, and must follow initSprites
   * because it touches the sprites.
   */
  public final void resetGame()
  {
    scoreBoardVisible = false;
    this.firstBonusPending = true;
    this.secondBonusPending = true;
    int i;
    for (i = 0; i < 5; i++)
    {
      // lifeTicks is zeroed so drawEnemies counts a full 30 paints before the next respawn.
      this.enemies[i].lifeTicks = 0;
      this.enemies[i].reset();
      Enemy localEnemy;
      if ((localEnemy = this.enemies[i]).timer == null)
      {
        localEnemy.timer = new Timer();
        localEnemy.timer.schedule(new EnemyTask(localEnemy), 50L, 50L);
      }
    }
    for (i = 0; i < 10; i++)
    {
      Pedestrian localPedestrian;
      if ((localPedestrian = this.pedestrians[i]).timer == null)
      {
        localPedestrian.timer = new Timer();
        localPedestrian.timer.schedule(new PedestrianTask(localPedestrian), 50L, 50L);
      }
    }
    for (i = 0; i < 2; i++)
    {
      Scroller localScroller;
      if ((localScroller = this.scrollers[i]).timer == null)
      {
        localScroller.timer = new Timer();
        localScroller.timer.schedule(new ScrollTask(localScroller), 50L, 50L);
      }
    }
    Crosshair localCrosshair;
    if ((localCrosshair = this.crosshair).timer == null)
    {
      localCrosshair.timer = new Timer();
      localCrosshair.timer.schedule(new CrosshairTask(localCrosshair), 30L, 30L);
    }
    Chaser localChaser;
    if ((localChaser = this.chaser).timer == null)
    {
      localChaser.timer = new Timer();
      localChaser.timer.schedule(new ChaserTask(localChaser), 150L, 100L);
    }
    // showReady starts true, and gameplay begins with running false until a tap or a selection sets
    // it.
    this.chaser.tick = 0;
    fireRequested = false;
    playerHit = false;
    score = 0;
    playerX = ScreenSize.width / 2;
    playerY = ScreenSize.height / 4;
    this.level = 1;
    touchX = 0;
    gameState = STATE_PLAYING;
    running = false;
    showGameOver = false;
    showReady = true;
    showLevelFinish = false;
    paused = false;
    showNextLevel = false;
    // The plane and crosshair start visible; fire and collision sprites stay hidden until a shot
    // or a hit.
    this.planeSprite.setVisible(true);
    this.crosshair.sprite.setVisible(true);
    this.fireSprite.setVisible(false);
    this.collisionSprite.setVisible(false);
  }
  
  /**
   * Stops play and shows the pause overlay when the canvas is hidden. showNotify changes neither
   * flag, so play resumes only by a tap in the play area or by selecting the play item with key -1
   * or -2.
   */
  protected final void hideNotify()
  {
    super.hideNotify();
    running = false;
    paused = true;
  }
  
  protected final void showNotify()
  {
    super.showNotify();
  }
  
  /**
   * The width covers five frames: on a 176x320 screen each frame is (int)(176 *
   * 0.2708333333333333) = 47, giving a 235-pixel sheet, and the height is (int)(320 * 0.10625) =
   * 34. Any exception is caught, leaving planeImage unchanged.
   */
  private static void loadPlaneImage()
  {
    try
    {
      int j = (int)(deviceWidth * 0.2708333333333333D) * 5;
      int k = (int)(deviceHeight * 0.10625D);
      planeImage = ImageScaler.scale(Image.createImage("/res/item/plane.png"), j, k);
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Two frames wide: on a 176-pixel-wide screen (int)(176 * 0.2791666666666667) = 49, so 98
   * pixels, which initSprites halves back to 49.
   */
  private static void loadBallImage()
  {
    try
    {
      int j = (int)(deviceWidth * 0.2791666666666667D) * 2;
      int k = (int)(deviceHeight * 0.109375D);
      ballImage = ImageScaler.scale(Image.createImage("/res/item/ball.png"), j, k);
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Four frames wide: on a 176-pixel-wide screen (int)(176 * 0.06666666666666667) = 11, so a
   * 44-pixel sheet.
   */
  private static void loadEnemyImage()
  {
    try
    {
      int j = (int)(deviceWidth * 0.06666666666666667D) * 4;
      int k = (int)(deviceHeight * 0.046875D);
      enemyImage = ImageScaler.scale(Image.createImage("/res/item/enemy.png"), j, k);
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Three frames wide: on a 176-pixel-wide screen (int)(176 * 0.13333333333333333) = 23, so a
   * 69-pixel sheet.
   */
  private static void loadManImage()
  {
    try
    {
      int j = (int)(deviceWidth * 0.13333333333333333D) * 3;
      int k = (int)(deviceHeight * 0.115625D);
      manImage = ImageScaler.scale(Image.createImage("/res/item/man.png"), j, k);
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Two frames wide: on a 176-pixel-wide screen (int)(176 * 0.05) = 8, so a 16-pixel sheet and an
   * 8-pixel frame.
   */
  private static void loadFireImage()
  {
    try
    {
      int j = (int)(deviceWidth * 0.05D) * 2;
      int k = (int)(deviceHeight * 0.078125D);
      fireImage = ImageScaler.scale(Image.createImage("/res/item/fire.png"), j, k);
      return;
    }
    catch (Exception localException) {}
  }
  
  
  
  /**
   * Each frame width is the sheet width divided by the same count its loader multiplied by, so
   * frames split evenly. Both scrollers use the whole background as a single frame. Each
   * pedestrian gets two sprites cut from the same man sheet, moved by separate frame sequences.
   */
  private void initSprites()
  {
    for (int i = 0; i < 2; i++)
    {
      Scroller localScroller = this.scrollers[i];
      int frameWidth = backgroundImage.getWidth();
      int frameHeight = backgroundImage.getHeight();
      localScroller.sprite = new Sprite(backgroundImage, frameWidth, frameHeight);
    }
    this.collisionSprite = new Sprite(collisionImage, collisionImage.getWidth(), collisionImage.getHeight());
    this.planeSprite = new Sprite(planeImage, planeImage.getWidth() / 5, planeImage.getHeight());
    this.planeSprite.setFrameSequence(this.planeFrames);
    Chaser localChaser = this.chaser;
    int ballFrameWidth = ballImage.getWidth() / 2;
    int ballFrameHeight = ballImage.getHeight();
    localChaser.sprite = new Sprite(ballImage, ballFrameWidth, ballFrameHeight);
    localChaser.sprite.setFrameSequence(localChaser.frameSequence);
    for (int i = 0; i < 5; i++)
    {
      Enemy localEnemy;
      int frameWidth = enemyImage.getWidth() / 4;
      int frameHeight = enemyImage.getHeight();
      localEnemy = this.enemies[i];
      localEnemy.sprite = new Sprite(enemyImage, frameWidth, frameHeight);
      localEnemy.sprite.setFrameSequence(localEnemy.frameSequence);
    }
    for (int i = 0; i < 10; i++)
    {
      Pedestrian localPedestrian;
      int frameWidth = manImage.getWidth() / 3;
      int frameHeight = manImage.getHeight();
      localPedestrian = this.pedestrians[i];
      localPedestrian.sprite = new Sprite(manImage, frameWidth, frameHeight);
      localPedestrian.sprite.setFrameSequence(localPedestrian.frameSequence);
      int secondFrameWidth = manImage.getWidth() / 3;
      int secondFrameHeight = manImage.getHeight();
      localPedestrian.secondSprite = new Sprite(manImage, secondFrameWidth, secondFrameHeight);
      localPedestrian.secondSprite.setFrameSequence(localPedestrian.secondFrameSequence);
      System.out.println("Man");
    }
    Crosshair localCrosshair;
    int crosshairWidth = crosshairImage.getWidth();
    int crosshairHeight = crosshairImage.getHeight();
    localCrosshair = this.crosshair;
    localCrosshair.sprite = new Sprite(crosshairImage, crosshairWidth, crosshairHeight);
    this.fireSprite = new Sprite(fireImage, fireImage.getWidth() / 2, fireImage.getHeight());
    this.fireSprite.setFrameSequence(this.fireFrames);
    this.fireSprite.setVisible(false);
  }
  
  /**
   * While sizeValid is false only a four-line message is drawn, centred horizontally (anchor 17 is
   * TOP|HCENTER) at 20-pixel steps. STATE_OVERLAY draws the control panel over a normal play-field
   * frame.
   */
  public final void paint(Graphics paramGraphics)
  {
    if (!sizeValid)
    {
      int i = getWidth();
      paramGraphics.setColor(255, 255, 255);
      paramGraphics.drawString("screen orientation change", i / 2, 55, 17);
      paramGraphics.drawString("is not supported", i / 2, 75, 17);
      paramGraphics.drawString("Please switch back to", i / 2, 95, 17);
      paramGraphics.drawString("previous screen orientation", i / 2, 115, 17);
      return;
    }
    if (gameState == STATE_PLAYING) {
      drawPlayField(paramGraphics);
    } else if (gameState == STATE_OVERLAY)
    {
      drawPlayField(paramGraphics);
      this.controlPanel.paint(paramGraphics);
    }
  }
  
  /**
   * Called once per paint on levels 2 and 3. Bounds are set again each call. lifeTicks counts
   * paints up to 30 before respawn. A crosshair hit scores one point and hides the enemy. An enemy
   * touching the plane is hidden and sets playerHit. Sprite.collidesWith returns false when either
   * sprite is invisible, so a hidden enemy cannot score or hit again while it stays hidden.
   */
  private void drawEnemies(Graphics paramGraphics)
  {
    int i;
    Enemy localEnemy;
    for (i = 0; i < 5; i++)
    {
      this.enemies[i].leftX = 0;
      this.enemies[i].rightX = deviceWidth;
      // On a 320-pixel-tall screen startY is 320 - 64 = 256 and endY is 320 - 80 = 240.
      this.enemies[i].startY = (deviceHeight - deviceHeight / 5);
      this.enemies[i].endY = (deviceHeight - deviceHeight / 4);
      localEnemy = this.enemies[i];
      localEnemy.sprite.setPosition(localEnemy.x, localEnemy.y);
      localEnemy.sprite.paint(paramGraphics);
      if (localEnemy.lifeTicks < 30) {
        localEnemy.lifeTicks += 1;
      } else {
        localEnemy.respawn();
      }
    }
    for (i = 0; i < 5; i++) {
      if (this.crosshair.sprite.collidesWith(this.enemies[i].sprite, true))
      {
        score += 1;
        this.enemies[i].sprite.setVisible(false);
      }
    }
    for (i = 0; i < 5; i++) {
      if (this.enemies[i].sprite.collidesWith(this.planeSprite, true))
      {
        this.enemies[i].sprite.setVisible(false);
        playerHit = true;
      }
    }
  }
  
  /**
   * Everything inside the running block is drawn and moved only while running. Otherwise just the
   * background, crash state, overlays, ad strips and back button appear. Pedestrians and the
   * chaser move here, once per paint, so their speed follows the repaint rate.
   */
  private void drawPlayField(Graphics paramGraphics)
  {
    paramGraphics.drawImage(gameBackground,0, 0, 20);
    if (running)
    {
      for (int j = 0; j < 2; j++)
      {
        Scroller localScroller = this.scrollers[j];
        // the same tile is drawn twice, one screen width apart, for a seamless scroll
        for (int i = 0; i < 2; i++)
        {
          if (i == 0)
          {
            localScroller.sprite.setFrame(0);
            localScroller.sprite.setPosition(localScroller.x, localScroller.y);
            localScroller.sprite.paint(paramGraphics);
          }
          if (i == 1)
          {
            localScroller.sprite.setFrame(0);
            localScroller.sprite.setPosition(localScroller.x - ScreenSize.width, localScroller.y);
            localScroller.sprite.paint(paramGraphics);
          }
        }
      }
      for (int j = 0; j < 10; j++)
      {
        Pedestrian localPedestrian = this.pedestrians[j];
        localPedestrian.sprite.setPosition(localPedestrian.x, localPedestrian.y);
        localPedestrian.sprite.paint(paramGraphics);
        // The second sprite walks right one pixel per paint when its start lies in the left half,
        // and wraps to secondStartX once its right edge passes areaWidth. The first sprite walks
        // left when its start lies in the right half, and wraps to startX once fully off the left
        // edge.
        if (localPedestrian.secondStartX < localPedestrian.areaWidth / 2) {
          localPedestrian.secondX += 1;
        }
        if (localPedestrian.secondX + localPedestrian.secondSprite.getWidth() > localPedestrian.areaWidth) {
          localPedestrian.secondX = localPedestrian.secondStartX;
        }
        if (localPedestrian.startX > localPedestrian.areaWidth / 2) {
          localPedestrian.x -= 1;
        }
        if (localPedestrian.x + localPedestrian.sprite.getWidth() < 0) {
          localPedestrian.x = localPedestrian.startX;
        }
      }
      for (int j = 0; j < 10; j++)
      {
        Pedestrian localPedestrian = this.pedestrians[j];
        localPedestrian.secondSprite.setPosition(localPedestrian.secondX, localPedestrian.secondY);
        localPedestrian.secondSprite.paint(paramGraphics);
      }
      Crosshair localCrosshair = this.crosshair;
      localCrosshair.sprite.setFrame(0);
      // Offsets use the whole five-frame plane sheet: with a 235x34 sheet the crosshair sits 21
      // pixels right of playerX and crosshair.y + 17 below playerY.
      localCrosshair.sprite.setPosition(playerX + planeImage.getWidth() / 11, localCrosshair.y + playerY + planeImage.getHeight() / 2);
      localCrosshair.sprite.paint(paramGraphics);
      this.planeSprite.setPosition(playerX, playerY);
      this.planeSprite.paint(paramGraphics);
      // Centres the fire frame under the plane: with a 47-pixel plane frame and an 8-pixel fire
      // frame it lands at playerX + 23 - 4 = playerX + 19, directly below the plane.
      this.fireSprite.setPosition(playerX + this.planeSprite.getWidth() / 2 - this.fireSprite.getWidth() / 2, playerY + this.planeSprite.getHeight());
      this.fireSprite.paint(paramGraphics);
      if (this.level == 2) {
        drawEnemies(paramGraphics);
      }
      if (this.level == 3)
      {
        drawEnemies(paramGraphics);
        Chaser localChaser = this.chaser;
        localChaser.sprite.setPosition(localChaser.x, localChaser.y);
        localChaser.sprite.paint(paramGraphics);
        // The chaser waits 100 paints, then keeps moving, because tick is not reset. It moves
        // up-left by 2 while it is above the top tenth and in the right half, then down-left by 2
        // until x reaches 0, then jumps back to the right edge at mid-height.
        if (localChaser.tick < 100) {
          localChaser.tick += 1;
        } else {
          if ((localChaser.y > localChaser.areaHeight / 10) && (localChaser.x > localChaser.areaWidth / 2))
          {
            localChaser.y -= 2;
            localChaser.x -= 2;
          }
          else if (localChaser.x > 0)
          {
            localChaser.y += 2;
            localChaser.x -= 2;
          }
          else
          {
            localChaser.x = localChaser.areaWidth;
            localChaser.y = (localChaser.areaHeight / 2);
          }
        }
        if (this.chaser.sprite.collidesWith(this.planeSprite, true)) {
          playerHit = true;
        }
      }
      // Each pedestrian sprite hit by the crosshair scores one point.
      for (int j = 0; j < 10; j++) {
        if (this.crosshair.sprite.collidesWith(this.pedestrians[j].sprite, true))
        {
          score += 1;
          // A pedestrian that is hit goes off-screen, half a screen beyond the nearer edge, and the
          // crosshair shot is cleared.
          if (this.pedestrians[j].x < gameWidth / 2) {
            // With gameWidth 176, a hit at x 50 moves the pedestrian to -88 and a hit at x 120
            // moves it to 264.
            this.pedestrians[j].x = (-gameWidth / 2);
          } else {
            this.pedestrians[j].x = (gameWidth + gameWidth / 2);
          }
          fireRequested = false;
          this.crosshair.y = 0;
        }
      }
      for (int j = 0; j < 10; j++) {
        if (this.crosshair.sprite.collidesWith(this.pedestrians[j].secondSprite, true))
        {
          score += 1;
          if (this.pedestrians[j].secondX < gameWidth / 2) {
            this.pedestrians[j].secondX = (-gameWidth / 2);
          } else {
            this.pedestrians[j].secondX = (gameWidth + gameWidth / 2);
          }
          fireRequested = false;
          this.crosshair.y = 0;
        }
      }
      // score thresholds advance to the next level
      if ((this.level != 3) && (((score >= 30) && (score < 35) && (this.firstBonusPending)) || ((score >= 65) && (score < 70) && (this.secondBonusPending))))
      {
        this.firstBonusPending = false;
        score += 1;
        showLevelFinish = true;
        this.level += 1;
      }
      paramGraphics.setFont(this.scoreFont);
      paramGraphics.setColor(255, 255, 255);
      // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so score and level sit at opposite edges on the
      // same line.
      paramGraphics.drawString("SCORE :" + score, 0, 50 - statusBarOffset, 20);
      paramGraphics.drawString("Level :" + this.level, gameWidth, 50 - statusBarOffset, 24);
    }
    // Runs whether or not the game is running. Each paint while hit draws the collision image at
    // the plane, and on the tenth the game ends, which is about a second at the 100 ms repaint
    // rate.
    if (playerHit)
    {
      this.crashFrames += 1;
      this.collisionSprite.setVisible(true);
      this.collisionSprite.setFrame(0);
      this.collisionSprite.setPosition(playerX, playerY);
      this.collisionSprite.paint(paramGraphics);
    }
    if (this.crashFrames == 10)
    {
      this.crashFrames = 0;
      showGameOver = true;
      playerHit = false;
      running = false;
    }
    // Anchor 3 is HCENTER|VCENTER, so each overlay is centred on the game area.
    if (showReady) {
      paramGraphics.drawImage(this.readyImage, gameWidth / 2, gameHeight / 2, 3);
    }
    if (paused) {
      paramGraphics.drawImage(this.pauseImage, gameWidth / 2, gameHeight / 2, 3);
    }
    if (showNextLevel) {
      drawNextLevel(paramGraphics);
    }
    if (showLevelFinish) {
      paramGraphics.drawImage(this.levelFinishImage, gameWidth / 2, gameHeight / 2, 3);
    }
    // Runs on every paint while the game-over flag is set. It saves only when score exceeds
    // maxScore, so once the new best is stored the comparison fails and no further save happens.
    // The background is redrawn first so the game-over image covers the play field.
    if (showGameOver)
    {
      if (score > maxScore)
      {
        maxScore = score;
        ScoreStore.save("MAXscore", maxScore + "");
      }
      paramGraphics.drawImage(gameBackground, 0, 0, 20);
      paramGraphics.drawImage(gameOverImage, gameWidth / 2, gameHeight / 2, 3);
      if (scoreBoardVisible)
      {
        paramGraphics.drawImage(this.scoreBoardImage, 0, 0, 20);
        paramGraphics.setFont(this.scoreFont);
        paramGraphics.setColor(255, 255, 255);
        // Both numbers sit three font heights right of centre, the best score near the upper third
        // and the current score just above the middle.
        paramGraphics.drawString(maxScore + "", gameWidth / 2 + 3 * this.levelFont.getHeight(), gameHeight / 3 - this.levelFont.getHeight() / 3, 17);
        paramGraphics.drawString(score + "", gameWidth / 2 + 3 * this.levelFont.getHeight(), gameHeight / 2 - 8, 17);
      }
    }
    // Selection 0 underlines the top strip with a 2-pixel yellow bar. Selection defaultSelection +
    // 1 fills the banner area yellow. Anchor 36 is BOTTOM|LEFT, so the top ad ends exactly where
    // the play area begins. Exceptions are caught so the back button below is still drawn.
    try
    {
      if (this.selectedIndex == 0)
      {
        paramGraphics.setColor(246, 234, 46);
        paramGraphics.fillRect(0, 50 - statusBarOffset, AdAssets.defaultAdImage.getWidth(), 2);
      }
      if (this.selectedIndex == this.defaultSelection + 1)
      {
        paramGraphics.setColor(246, 234, 46);
        paramGraphics.fillRect(0, deviceHeight - 50 - 2 + statusBarOffset, AdAssets.defaultBannerImage.getWidth(), AdAssets.defaultBannerImage.getHeight());
      }
      paramGraphics.drawImage(adImage, 0, 50 - statusBarOffset, 36);
      paramGraphics.drawImage(adBannerImage, 0, deviceHeight - 50 + statusBarOffset, 20);
    }
    catch (Exception localException) {}
    // Uses the canvas size rather than the device size, so the back button stays in the canvas's
    // bottom-right corner.
    paramGraphics.drawImage(backImage, canvasWidth - backImage.getWidth(), canvasHeight - backImage.getHeight(), 20);
  }
  
  /**
   * Called on each paint while showNextLevel is set, so enemies are reset and the chaser held at
   * the right edge until the flag is cleared.
   */
  private void drawNextLevel(Graphics paramGraphics)
  {
    paramGraphics.drawImage(nextLevelImage, gameWidth / 2, gameHeight / 2, 3);
    for (int i = 0; i < 5; i++) {
      this.enemies[i].reset();
    }
    this.chaser.x = deviceWidth;
    this.chaser.y = (deviceHeight / 2);
  }
  
  private void handleSelectionLink()
  {
    if (this.selectedIndex == 0) {
      openAdLink();
    } else if (this.selectedIndex == this.defaultSelection + 1) {
      openAdLink();
    }
  }
  
  /**
   * Any exception from platformRequest is caught and ignored, so a failed request leaves the game
   * unchanged.
   */
  private static void openAdLink()
  {
    try
    {
      midlet.platformRequest(adUrl);
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * serviceRepaints blocks until the queued paint finishes, so input changes appear before the
   * handler returns.
   */
  private void refresh()
  {
    repaint();
    serviceRepaints();
  }
  
  /**
   * Any key release clears heldKey and hides the fire sprite, even if a different key is still
   * held.
   */
  protected final void keyReleased(int keyCode)
  {
    heldKey = 0;
    this.fireSprite.setVisible(false);
  }
  
  /**
   * Keys -2 and -1 step selectedIndex with wrap-around, running only when it equals
   * defaultSelection: from 1, -2 gives 2 (paused), then 3 wraps to 0 (paused), then 1 resumes
   * play. In states other than playing, keys go to the control panel instead. Every handled key
   * ends with a synchronous repaint.
   */
  protected final void keyPressed(int keyCode)
  {
   
      if (sizeValid)
      {
        if (gameState == STATE_PLAYING)
        {
          switch (keyCode)
          {
          case -4: 
          case KEY_NUM6: 
            heldKey = KEY_NUM6;
            break;
          case -3: 
          case KEY_NUM4: 
            heldKey = KEY_NUM4;
            break;
          case -2: 
            this.selectedIndex += 1;
            if (this.selectedIndex != this.defaultSelection)
            {
              running = false;
              paused = true;
            }
            if (this.selectedIndex == this.defaultSelection)
            {
              running = true;
              paused = false;
            }
            if (this.selectedIndex > this.maxSelection)
            {
              this.selectedIndex = this.minSelection;
              running = false;
              paused = true;
            }
            break;
          case -1: 
            this.selectedIndex -= 1;
            if (this.selectedIndex != this.defaultSelection)
            {
              running = false;
              paused = true;
            }
            if (this.selectedIndex == this.defaultSelection)
            {
              running = true;
              paused = false;
            }
            if (this.selectedIndex < this.minSelection)
            {
              this.selectedIndex = this.maxSelection;
              running = false;
              paused = true;
            }
            break;
          case KEY_NUM5: 
            this.fireSprite.setVisible(true);
            fireRequested = true;
            break;
          // Key -7 leaves for the menu screen at once.
          case -7: 
            midlet.StartMenuScreen();
            break;
          // Key -5 fires like KEY_NUM5 and also opens the ad link when an ad strip is selected.
          case -5: 
            this.fireSprite.setVisible(true);
            fireRequested = true;
            handleSelectionLink();
            break;
          default: 
            break;
          }
        }
        else {
          this.controlPanel.handleKey(keyCode);
        }
        refresh();
      }
   
  }
  
  /**
   * The screen has four tap zones: the play area between the strips, the banner, the top strip and
   * the back button. On a 240x320 screen with offset 15 the play area is 35 < y < 205. In the play
   * area, fire is tested before running is set, so the first tap only starts play. A tap does not
   * restart play while playerHit is true.
   */
  protected final void pointerPressed(int x, int y)
  {

      if (sizeValid && gameState == STATE_PLAYING)
      {
          if ((x > 0) && (x < deviceWidth) && (y > 50 - statusBarOffset) && (y < deviceHeight - 50 + statusBarOffset))
          {
            if (running)
            {
              fireRequested = true;
              this.fireSprite.setVisible(true);
            }
            if (!playerHit)
            {
              running = true;
              paused = false;
            }
          }
          // Banner taps outside the back button's rectangle select the banner, pause and open the
          // ad URL, then return so the back-button test is skipped.
          if (((y > deviceHeight - 50 + statusBarOffset) && (y < deviceHeight - backImage.getHeight())) || ((x < deviceWidth - backImage.getWidth()) && (y > deviceHeight - 50 + statusBarOffset)))
          {
            this.selectedIndex = (this.defaultSelection + 1);
            running = false;
            paused = true;
             try
            {
              midlet.platformRequest(adUrl);
              return;
            }
            catch (Exception localException)
            {
              return;
            }
          }
          // A tap above the play area selects the top strip, pauses and opens the ad URL.
          if ((y > 0) && (y < 50 - statusBarOffset))
          {
            this.selectedIndex = 0;
            running = false;
            paused = true;
            try
            {
              midlet.platformRequest(adUrl);
              return;
            }
            catch (Exception localException)
            {
              return;
            }
          }
          // Reached only when the tap is not in either ad zone; the bottom-right back-button
          // rectangle returns to the menu.
          if ((x > deviceWidth - backImage.getWidth()) && (y > deviceHeight - backImage.getHeight())) {
            midlet.StartMenuScreen();
          }
      }
  }
  
  /**
   * Release events reach the control panel only outside the playing state; the fire sprite is
   * hidden on every release.
   */
  protected final void pointerReleased(int x, int y)
  {

      if (sizeValid && gameState != STATE_PLAYING)
      {
        this.controlPanel.handleRelease(x, y);
      }
      this.fireSprite.setVisible(false);
  
  }
  
 
  
  /**
   * Runs without checking sizeValid or running. playerX follows the drag only strictly between 0
   * and ScreenSize.width minus the plane frame width, e.g. 176 - 47 = 129, so the plane cannot
   * leave the screen.
   */
  protected final void pointerDragged(int x, int y)
  {
    touchX = x;
    if ((x < ScreenSize.width - this.planeSprite.getWidth()) && (x > 0)) {
      playerX = x;
    }
  }
  
  /**
   * Expects element 0 to be an Image and element 1 a String; both strips take element 0. A null
   * image falls back to the default ad image, and for the top ad also to a fixed URL. Ends with a
   * synchronous repaint.
   */
  public final void loadAdData(Vector adData)
  {
    adImage = (Image)adData.elementAt(0);
    adUrl = (String)adData.elementAt(1);
    adBannerImage = (Image)adData.elementAt(0);
    if (adImage == null)
    {
      adImage = AdAssets.defaultAdImage;
      adUrl = "http://www.gamestudio.example/";
    }
    if (adBannerImage == null) {
      adBannerImage = AdAssets.defaultAdImage;
    }
    refresh();
  }
  
  /**
   * Restores the default ad image for both strips and a fixed URL; unlike loadAdData it does not
   * repaint.
   */
  public final void resetAdData()
  {
    try
    {
      adImage = AdAssets.defaultAdImage;
      adBannerImage = AdAssets.defaultAdImage;
      adUrl = "http://www.gamestudio.example/";
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
