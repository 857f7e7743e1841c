/*
 * Drives the import wizard end to end through WizardDriver, filling the first page's input file,
 * project and model name, then stepping through the options page to the result page and finishing.
 * Each test opens its own dialog via fillFirstPage, and close shuts it afterwards unless finishing
 * already did. Results are checked against the wizard's localized strings, fetched through text,
 * and against the model file left in the workspace project. CSV inputs are written into a JUnit
 * temporary directory, so every test reads a fresh file.
 */
package com.ibm.datatools.metadata.wizards.miti.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportWizardTest {

	/**
	 * Joined with a short key in text to form the full resource key for a wizard message.
	 */
	static final String PREFIX = "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_";

	@TempDir
	Path dir;

	WizardDriver dialog;

	static String text(String key) {
		return ResourceLoader.INSTANCE.queryString(PREFIX + key);
	}

	@AfterEach
	void close() {
		// After finish the dialog is already closed and its shell is null, so close is only called
		// on a dialog still open.
		if (dialog.getShell() != null) {
			dialog.close();
		}
	}

	/**
	 * Fills in the first page: the model type stays the preselected physical model.
	 */
	MitiInitialPage fillFirstPage(Path input, String project, String model) throws Exception {
		dialog = WizardDriver.open(WizardDriver.IMPORT_WIZARD);
		MitiInitialPage page = (MitiInitialPage) dialog.getCurrentPage();
		page.mitiInputChoices.setText(input.toString());
		page.mitiOutputChoices.setText(project);
		// The third Text control on the first page is the model name field.
		dialog.widget(Text.class, 2).setText(model);
		return page;
	}

	@Test
	void importsCsvFileAsPhysicalModelOfProject() throws Exception {
		Path csv = Files.writeString(dir.resolve("tables.csv"), "CUSTOMER,ID,INTEGER\nCUSTOMER,NAME,VARCHAR(40)\nORDERS\n");
		fillFirstPage(csv, "imported", "m");
		// The first press reaches the options page and the second runs the import and shows the
		// result page.
		dialog.next();
		dialog.next();
		assertEquals(text("TRANSFORMED"), dialog.widget(Label.class, 0).getText());
		// The ORDERS line has no column, so three lines give 2 tables (CUSTOMER, ORDERS) and 2
		// columns (ID, NAME).
		assertTrue(dialog.widget(Text.class, 0).getText().contains("Read 2 tables and 2 columns from " + csv));

		dialog.finish();
		IFile model = ResourcesPlugin.getWorkspace().getRoot().getProject("imported").getFile("m.dbm");
		assertTrue(model.exists());
		assertEquals("model\tPhysical only\tSQL92\ntable\tCUSTOMER\ncolumn\tID\tINTEGER\ncolumn\tNAME\tVARCHAR(40)\ntable\tORDERS\n",
				Files.readString(model.getLocation().toFile().toPath()));
	}

	@Test
	void failedRunLeavesNoModelBehind() throws Exception {
		Path csv = Files.writeString(dir.resolve("tables.csv"), "T,C,INTEGER\n");
		fillFirstPage(csv, "failed", "broken");
		dialog.next();
		dialog.next();
		// After the first successful run a broken.dbm file sits under the platform install
		// location, not yet in the project.
		File written = new File(Platform.getInstallLocation().getURL().getFile(), "broken.dbm");
		assertTrue(written.exists());

		// An empty column field makes the same line fail when the import is run again after going
		// back one page.
		Files.writeString(csv, "T,,INTEGER\n");
		dialog.back();
		dialog.next();
		assertEquals(text("NOT_TRANSFORMED"), dialog.widget(Label.class, 0).getText());
		assertTrue(dialog.widget(Text.class, 0).getText().contains("line 1: no table or column name"));

		dialog.finish();
		assertFalse(written.exists());
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("failed").getFile("broken.dbm").exists());
	}

	@Test
	void firstPageNamesWhatIsMissing() throws Exception {
		// With the input file absent, the input check is reported first even though project and
		// model name are empty too.
		MitiInitialPage page = fillFirstPage(dir.resolve("absent.csv"), "", "");
		assertEquals(text("INPUTFILE_ERROR_NOTEXIST"), page.getErrorMessage());
		page.mitiInputChoices.setText("");
		assertEquals(text("INPUTFILE_ERROR"), page.getErrorMessage());
		// Each fix uncovers the next check in turn: input file, then project, then model name.
		page.mitiInputChoices.setText(Files.writeString(dir.resolve("t.csv"), "T\n").toString());
		assertEquals(text("PROJECT_ERROR"), page.getErrorMessage());
		page.mitiOutputChoices.setText("messages");
		assertEquals(text("OUTPUT_ERROR"), page.getErrorMessage());
		assertFalse(page.isPageComplete());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("messages");
		// The project and its m.dbm must exist before the model name is typed, since that edit is
		// what triggers the page check.
		project.create(null);
		project.open(null);
		project.getFile("m.dbm").create(new ByteArrayInputStream(new byte[0]), true, null);
		dialog.widget(Text.class, 2).setText("m");
		assertNull(page.getErrorMessage());
		// An existing model file is only a warning and still lets the page complete.
		assertEquals(text("OUTPUT_ERROR_EXISTS"), page.getMessage());
		assertEquals(IMessageProvider.WARNING, page.getMessageType());
		assertTrue(page.isPageComplete());

		// A folder in the project, as the project dialog offers it, is not a project.
		page.mitiOutputChoices.setText("/messages/folder");
		assertEquals(text("PROJECT_ERROR"), page.getErrorMessage());
		assertFalse(page.isPageComplete());
	}

	@Test
	void optionValuesPickedOrTypedInTheTableReachTheRun() throws Exception {
		// Semicolons only split into fields once the delimiter option is changed to Semicolon,
		// which the final count confirms.
		Path csv = Files.writeString(dir.resolve("tables.csv"), "T;C;INTEGER\n");
		fillFirstPage(csv, "edited", "m");
		dialog.next();
		MitiOptionsPage page = (MitiOptionsPage) dialog.getCurrentPage();
		Table table = dialog.widget(Table.class, 0);
		String values = text("POSSIBLE_VALUES");

		// As a click on a value cell does: the cell's list opens, then the choice is applied.
		TableItem delimiter = table.getItem(0);
		page.getValue(delimiter.getData(), values);
		assertEquals("The character between the fields of a line.", page.optionsText.getText());
		// Index 1 of the delimiter's value list is Semicolon.
		page.modify(delimiter, values, 1);
		assertEquals("Semicolon", delimiter.getText(1));
		// Opened again, the list shows the choice; the name cell's editor gets the name.
		assertEquals(1, page.getValue(delimiter.getData(), values));
		assertEquals("Delimiter", page.getValue(delimiter.getData(), text("OPTIONS")));

		TableItem encoding = table.getItem(1);
		page.getValue(encoding.getData(), values);
		// Text typed into the cell's combo is used when modify gets -1 as the index instead of a
		// list position.
		WizardDriver.find(table, CCombo.class).get(0).setText("ISO-8859-1");
		page.modify(encoding, values, -1);
		assertEquals("ISO-8859-1", encoding.getText(1));
		page.getValue(encoding.getData(), values);
		// The typed encoding is offered as the combo's first item when the cell is opened again.
		assertEquals("ISO-8859-1", WizardDriver.find(table, CCombo.class).get(0).getItem(0));

		dialog.next();
		assertEquals(text("TRANSFORMED"), dialog.widget(Label.class, 0).getText());
		assertTrue(dialog.widget(Text.class, 0).getText().contains("Read 1 tables and 1 columns"));
	}
}
