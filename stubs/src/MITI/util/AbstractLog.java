// Stand-in for the bridge library's MITI.util.AbstractLog (the real library is not served by any
// registry): the log a bridge run writes its messages and failures to.
package MITI.util;

public abstract class AbstractLog {

  /**
   * @param name a name for the log; the stand-in does not use it
   */
  protected AbstractLog(String name) {
  }

  public abstract void addMessage(Message message);

  public abstract void addException(Throwable ex, Message message);

  /**
   * The message's text, followed by the exception's message where there is one.
   */
  public String decodeMessage(Throwable ex, Message message) {
    String text = (message == null) ? "" : message.toString();
    if (ex != null && ex.getMessage() != null) {
      text = text.isEmpty() ? ex.getMessage() : text + ": " + ex.getMessage();
    }
    return text;
  }
}
