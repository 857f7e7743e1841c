/*
 * A single shared instance hands out plain SWT tables, built on the caller's parent with the
 * caller's style bits.
 */
package com.ibm.datatools.metadata.wizards.miti.pages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Creates the widgets of the options pages.
 */
public class RSCCoreUIWidgetFactory {

	public static final RSCCoreUIWidgetFactory INSTANCE = new RSCCoreUIWidgetFactory();

	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}
}
