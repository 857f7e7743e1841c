/*
 * A WizardDialog subclass that tests in this package use to open the plug-in's wizards and step
 * through them.
 */
package com.ibm.datatools.metadata.wizards.miti.pages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a wizard of the plug-in as File > Import or File > Export does, without blocking, and
 * presses its buttons.
 */
class WizardDriver extends WizardDialog {

	static final String IMPORT_WIZARD = "com.ibm.datatools.metadata.wizards.miti.import";
	static final String EXPORT_WIZARD = "com.ibm.datatools.metadata.wizards.miti.export";

	static WizardDriver open(String wizardId) throws CoreException {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Any id other than IMPORT_WIZARD is looked up in the export registry.
		IWorkbenchWizard wizard = (wizardId.equals(IMPORT_WIZARD) ? workbench.getImportWizardRegistry()
				: workbench.getExportWizardRegistry()).findWizard(wizardId).createWizard();
		wizard.init(workbench, StructuredSelection.EMPTY);
		WizardDriver dialog = new WizardDriver(wizard);
		// Without this, open would wait until the dialog closes and the test could not go on to
		// drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private WizardDriver(IWorkbenchWizard wizard) {
		// Parented to the first workbench window's shell.
		super(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
	}

	/**
	 * next, back and finish give tests access to WizardDialog's protected button handlers.
	 */
	void next() {
		nextPressed();
	}

	void back() {
		backPressed();
	}

	void finish() {
		finishPressed();
	}

	/**
	 * @return the index-th control of the type on the current page, in the order the page made them
	 */
	<T extends Control> T widget(Class<T> type, int index) {
		// Fails with an index error if the page has fewer controls of that type than index plus
		// one.
		return find((Composite) getCurrentPage().getControl(), type).get(index);
	}

	/**
	 * Walks depth first, adding a matching control before any of its descendants, and also
	 * searches inside composites that match.
	 */
	static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
