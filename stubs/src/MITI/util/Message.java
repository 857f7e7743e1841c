// Stand-in for the bridge library's MITI.util.Message (the real library is not served by any
// registry): a text that a bridge writes to its log.
package MITI.util;

public class Message {

  private final String text;

  public Message(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
