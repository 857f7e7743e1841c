// Stand-in for the bridge library's MITI.bridges.BridgeInfo (the real library is not served by any
// registry): one bridge of the list, with its options.
package MITI.bridges;

import java.util.ArrayList;
import java.util.function.Supplier;

public class BridgeInfo {

  private final String libraryName;
  private final String displayName;
  private final BridgeSpecifications specifications;
  private final Supplier<ArrayList> options;

  public BridgeInfo(String libraryName, String displayName, BridgeSpecifications specifications,
      Supplier<ArrayList> options) {
    this.libraryName = libraryName;
    this.displayName = displayName;
    this.specifications = specifications;
    this.options = options;
  }

  public String getLibraryName() {
    return libraryName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public BridgeSpecifications getSpecifications() {
    return specifications;
  }

  /**
   * @return the bridge's options (OptionInfo), fresh objects holding their defaults on every call
   */
  public ArrayList getOptions() {
    return options.get();
  }
}
