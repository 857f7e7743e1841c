// Stand-in for the bridge library's MITI.bridges.OptionInfo (the real library is not served by any
// registry): one option of a bridge, free-form or with a list of possible values.
package MITI.bridges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class OptionInfo {

  /**
   * A possible value: toString is what the user sees, getValue what the bridge reads.
   */
  public static class I18nValue {

    private final String value;
    private final String text;

    public I18nValue(String value, String text) {
      this.value = value;
      this.text = text;
    }

    public String getValue() {
      return value;
    }

    public String toString() {
      return text;
    }
  }

  private final String name;
  private final String defaultValue;
  private final String description;
  private final ArrayList possibleValues;
  private String value;

  public OptionInfo(String name, String defaultValue, String description, I18nValue... possibleValues) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.description = description;
    this.possibleValues = new ArrayList(Arrays.asList(possibleValues));
    this.value = defaultValue;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return name;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getDescription() {
    return description;
  }

  public ArrayList getPossibleValuesList() {
    return possibleValues;
  }

  public Iterator getPossibleValuesListIterator() {
    return possibleValues.iterator();
  }

  /**
   * @param value a free-form value, or a possible value given by its shown text or by its value
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * @return the value the bridge reads: a possible value set by its shown text gives its value
   */
  public String getValue() {
    for (Iterator it = possibleValues.iterator(); it.hasNext();) {
      I18nValue possible = (I18nValue) it.next();
      if (possible.toString().equals(value) || possible.getValue().equals(value)) {
        return possible.getValue();
      }
    }
    return value;
  }
}
