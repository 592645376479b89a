package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

/**
 * The shot; y is its drop below the plane.
 */
final class Crosshair
{
  /**
   * This is 0 while the shot rests at the plane and grows by 6 each tick in flight.
   */
  int y;
  Sprite sprite;
  Timer timer;
}
