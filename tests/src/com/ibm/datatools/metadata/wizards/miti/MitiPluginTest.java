/*
 * Runs against the started plug-in and checks its resource texts, error log and tracing. The log
 * test listens on the platform log around one call and inspects the single status it records. The
 * trace test turns debugging on through the DebugOptions service, changes the filter between calls
 * and reads what trace prints to standard output.
 */
package com.ibm.datatools.metadata.wizards.miti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.junit.jupiter.api.Test;

class MitiPluginTest {

	static final String ID = "com.ibm.datatools.metadata.wizards.miti";

	@Test
	void resourceStringIsTheKeysTextOrTheKey() {
		// Both outcomes of the lookup: a known key gives its text, and an unknown one comes back
		// unchanged.
		assertEquals("Summary", ResourceLoader.INSTANCE.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_SUMMARY"));
		assertEquals("NO_SUCH_KEY", ResourceLoader.INSTANCE.queryString("NO_SUCH_KEY"));
	}

	@Test
	void logWritesToTheErrorLogOfTheActivePlugin() {
		assertEquals(Bundle.ACTIVE, MitiPlugin.getDefault().getBundle().getState());
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			// With no message given, the expected status takes the exception's text as its
			// message.
			MitiPlugin.getDefault().log(null, new IOException("disk full"));
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(1, logged.size());
		assertEquals(ID, logged.get(0).getPlugin());
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals("disk full", logged.get(0).getMessage());
	}

	@Test
	void traceFilterChoosesTheCallers() {
		BundleContext context = MitiPlugin.getDefault().getBundle().getBundleContext();
		DebugOptions options = context.getService(context.getServiceReference(DebugOptions.class));
		options.setDebugEnabled(true);
		options.setOption(ID + "/debug", "true");
		try {
			// The filter lists caller class names split by spaces; a traced line opens with the
			// calling class and method, here this class's traced helper.
			options.setOption(ID + "/debug/filter", "other.Caller " + getClass().getName());
			assertEquals(getClass().getName() + ".traced: hello", traced("hello"));
			options.setOption(ID + "/debug/filter", "other.Caller");
			assertEquals("", traced("hello"));
			// A star lets every caller through, so only the end of the line is checked.
			options.setOption(ID + "/debug/filter", "*");
			assertTrue(traced("hello").endsWith(": hello"));
		} finally {
			options.setDebugEnabled(false);
		}
	}

	private String traced(String message) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MitiPlugin.getDefault().trace(message);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}
}
