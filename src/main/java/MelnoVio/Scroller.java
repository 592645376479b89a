/*
 * Position and sprite of one background tile that ScrollTask moves.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

final class Scroller
{
  int x;
  int y;
  Sprite sprite;
  Timer timer;
}
