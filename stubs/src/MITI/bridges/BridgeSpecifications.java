// Stand-in for the bridge library's MITI.bridges.BridgeSpecifications (the real library is not
// served by any registry): what a bridge tells about itself.
package MITI.bridges;

import java.util.ArrayList;
import java.util.Arrays;

public class BridgeSpecifications {

  private final String toolTip;
  private final ArrayList extensions;

  public BridgeSpecifications(String toolTip, String... extensions) {
    this.toolTip = toolTip;
    this.extensions = new ArrayList(Arrays.asList(extensions));
  }

  public String getBridgeToolTip() {
    return toolTip;
  }

  /**
   * @return the file extensions of the bridge's tool, without the dot
   */
  public ArrayList getProductFileExtensions() {
    return extensions;
  }
}
