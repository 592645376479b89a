/*
 * Lays out two stacked entries on the screen, paints the chosen one highlighted, flips the choice
 * by key and acts on it by key or tap. Its geometry comes only from setSize, so every field that
 * places an entry is zero until that has been called. Play hands control back to the canvas's
 * resetGame; Exit ends the MIDlet.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The start menu, painted over the play field: Play begins a game and Exit ends the MIDlet.
 */
final class ControlPanel
{
  private final ApplicationMidlet midlet;
  private final String[] entries = { "Play", "Exit" };
  private int selectedEntry = 0;
  private int left;
  private int top;
  private int entryWidth;
  private int entryHeight;
  
  ControlPanel(ApplicationMidlet paramApplicationMidlet)
  {
    this.midlet = paramApplicationMidlet;
  }
  
  /**
   * Entries are half the short side wide and an eighth of the long side high, centred across, and
   * the pair straddles mid-height: at 240 by 320 that gives left 60, width 120, height 40 and top
   * 120.
   */
  final void setSize(int shortSide, int longSide)
  {
    this.entryWidth = shortSide / 2;
    this.entryHeight = longSide / 8;
    this.left = shortSide / 4;
    this.top = longSide / 2 - this.entryHeight;
  }
  
  final void paint(Graphics paramGraphics)
  {
    for (int i = 0; i < 2; i++)
    {
      int y = this.top + i * this.entryHeight;
      if (i == this.selectedEntry) {
        paramGraphics.setColor(246, 234, 46);
      } else {
        paramGraphics.setColor(32, 48, 96);
      }
      paramGraphics.fillRect(this.left, y + 2, this.entryWidth, this.entryHeight - 4);
      // Black text on the yellow highlight and white text on the dark entries; anchor 65 is
      // HCENTER with BASELINE, so the label is centred on the entry's middle.
      paramGraphics.setColor(i == this.selectedEntry ? 0 : 16777215);
      paramGraphics.drawString(this.entries[i], this.left + this.entryWidth / 2, y + this.entryHeight / 2, 65);
    }
  }
  
  final void handleKey(int keyCode)
  {
    // With two entries, key codes -1 and -2 both flip the choice, since 1 - 0 = 1 and 1 - 1 = 0.
    if ((keyCode == -1) || (keyCode == -2)) {
      this.selectedEntry = (1 - this.selectedEntry);
    } else if ((keyCode == -5) || (keyCode == Canvas.KEY_NUM5)) {
      choose();
    }
  }
  
  final void handleRelease(int x, int y)
  {
    // Only a release inside the two entries counts. The row is (y - top) / entryHeight, so at 240
    // by 320 y 130 picks Play ((130 - 120) / 40 = 0) and y 180 picks Exit (1).
    if ((x >= this.left) && (x < this.left + this.entryWidth) && (y >= this.top) && (y < this.top + 2 * this.entryHeight))
    {
      this.selectedEntry = ((y - this.top) / this.entryHeight);
      choose();
    }
  }
  
  private void choose()
  {
    if (this.selectedEntry == 0)
    {
      this.midlet.canvas.resetGame();
      return;
    }
    // Exit runs the MIDlet's own destroyApp first and then reports the MIDlet destroyed.
    this.midlet.destroyApp(true);
    this.midlet.notifyDestroyed();
  }
}
