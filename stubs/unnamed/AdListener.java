/*
 * Stand-in for the outside ad library, which this project does not hold: only what the game calls.
 */
package unnamed;

import java.util.Vector;

public interface AdListener
{
  /**
   * An ad was loaded: element 0 is its image (null where it could not be loaded), element 1 its
   * click URL.
   */
  void loadAdData(Vector data);
  
  /**
   * No ad was loaded.
   */
  void resetAdData();
}
