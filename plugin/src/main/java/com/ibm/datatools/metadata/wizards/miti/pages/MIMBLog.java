package com.ibm.datatools.metadata.wizards.miti.pages;

import MITI.util.AbstractLog;
import MITI.util.Message;

/**
 * Collects every decoded bridge message and exception into one string for display after a run.
 */
class MIMBLog extends AbstractLog {
 
  // --------------------------------------------------------------
  // Instance attributes
  // --------------------------------------------------------------
  private String logText = "";

  // --------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------
  public MIMBLog() {
    super(null); 
  }
  
  /**
   * AbstractLog abstract method implementation. 
   *
   * @param message
   */
  public void addMessage(Message message) {
    String text = super.decodeMessage(null, message);
    // Each entry ends with a newline, so the messages "a" and "b" accumulate as "a\nb\n".
    logText += text;
    logText += "\n";
  }
  
  /**
   * AbstractLog abstract method implementation. 
   *
   * @param ex
   * @param message
   */
  public void addException(Throwable ex, Message message) {
    String text = super.decodeMessage(ex, message);
    logText += text;
    logText += "\n";
  }
  /**
   * Get logText (Accumulated logging information)
   *
   * @return (String) logText
   */
  public String getLogText(){
    // logText starts as "" and is only appended to, so the result is never null.
    return (logText == null) ? "" : logText;
  }
 
}
