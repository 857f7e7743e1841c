// Stand-in for com.ibm.datatools.routines.dbservices.DbservicesPlugin (not served by any registry):
// only its trace manager, which hands on to java.util.logging.
package com.ibm.datatools.routines.dbservices;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DbservicesPlugin {

  public static class TraceManager {

    private final Logger logger = Logger.getLogger(DbservicesPlugin.class.getPackageName());

    /**
     * @param filter the callers to trace; the stand-in traces all or none
     * @return whether fine messages are logged
     */
    public boolean isTraceable(String filter) {
      return logger.isLoggable(Level.FINE);
    }

    public void fine(String message) {
      logger.fine(message);
    }
  }

  private static final TraceManager TRACE_MANAGER = new TraceManager();

  public static TraceManager getTraceManager() {
    return TRACE_MANAGER;
  }
}
