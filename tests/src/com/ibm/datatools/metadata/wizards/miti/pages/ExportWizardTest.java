/*
 * Drives the export wizard in a live display through WizardDriver. Each test starts from a fresh
 * project holding one model file and opens the wizard on its first page; browseModel fills that
 * page through the Browse dialog as a user would. The tests then set the target file, step on with
 * next and check the summary label, the bridge's log and the file written.
 */
package com.ibm.datatools.metadata.wizards.miti.pages;

import static com.ibm.datatools.metadata.wizards.miti.pages.ImportWizardTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportWizardTest {

	@TempDir
	Path dir;

	WizardDriver dialog;

	MitiInitialExportPage page;

	IFile model;

	@BeforeEach
	void open() throws Exception {
		// The nanoTime suffix gives each test a project name not yet in the workspace, which
		// create needs.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("export" + System.nanoTime());
		project.create(null);
		project.open(null);
		model = project.getFile("m.dbm");
		// Read by the bridge, this gives two tables and one column: T with column C of type
		// INTEGER, and EMPTY with none.
		model.create(new ByteArrayInputStream("model\tPhysical only\tSQL92\ntable\tT\ncolumn\tC\tINTEGER\ntable\tEMPTY\n"
				.getBytes(StandardCharsets.UTF_8)), true, null);
		dialog = WizardDriver.open(WizardDriver.EXPORT_WIZARD);
		page = (MitiInitialExportPage) dialog.getCurrentPage();
	}

	@AfterEach
	void close() {
		// Finish already closes the dialog and leaves no shell, so only a dialog that is still
		// open is closed here.
		if (dialog.getShell() != null) {
			dialog.close();
		}
	}

	/**
	 * Browse picks the model as a user does: the project is expanded, the model selected, OK pressed.
	 */
	void browseModel() {
		Display display = Display.getCurrent();
		// The Browse dialog is modal, so this code is posted before it opens and runs from its
		// event loop, posting itself again until a shell with the dialog's title exists.
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getText().equals(ResourceLoader.INSTANCE.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.EXPORT_MODEL"))) {
						Tree tree = WizardDriver.find(shell, Tree.class).get(0);
						for (TreeItem project : tree.getItems()) {
							if (project.getText().equals(model.getProject().getName())) {
								Event expand = new Event();
								expand.item = project;
								tree.notifyListeners(SWT.Expand, expand);
								for (TreeItem file : project.getItems()) {
									if (file.getText().equals(model.getName())) {
										tree.setSelection(file);
										Event select = new Event();
										select.item = file;
										tree.notifyListeners(SWT.Selection, select);
									}
								}
							}
						}
						for (Button button : WizardDriver.find(shell, Button.class)) {
							if (button.getText().equals(IDialogConstants.OK_LABEL)) {
								button.notifyListeners(SWT.Selection, new Event());
							}
						}
						return;
					}
				}
				display.asyncExec(this);
			}
		});
		// Opens the Browse dialog and returns once the posted code has pressed OK.
		page.getProject(page.mitiOutputChoices);
	}

	@Test
	void exportsModelToCsvFile() throws Exception {
		browseModel();
		assertEquals(model.getFullPath().toOSString(), page.mitiOutputChoices.getText());
		Path target = dir.resolve("out.csv");
		page.mitiInputChoices.setText(target.toString());
		dialog.next();
		MitiExportOptionsPage options = (MitiExportOptionsPage) dialog.getCurrentPage();
		options.mitiValidityChoices.setText(text("VALIDITY_ADVANCED"));
		TableItem delimiter = dialog.widget(Table.class, 0).getItem(0);
		String values = text("POSSIBLE_VALUES");
		assertEquals("Delimiter", options.getValue(delimiter.getData(), text("OPTIONS")));
		options.getValue(delimiter.getData(), values);
		// Index 1 of the possible values Comma, Semicolon, Tab is Semicolon, which gives the ';'
		// in the expected file.
		options.modify(delimiter, values, 1);
		assertEquals(1, options.getValue(delimiter.getData(), values));
		dialog.next();
		assertEquals(text("TRANSFORMED"), dialog.widget(Label.class, 0).getText());
		String log = dialog.widget(Text.class, 0).getText();
		// The no-columns line is logged at any level but none, and the per-table Wrote lines only
		// at debug level, so advanced validity must reach debug.
		assertTrue(log.contains("Table EMPTY has no columns\nWrote table T with 1 columns\nWrote table EMPTY with 0 columns\nWrote 2 tables and 1 columns to " + target), log);
		// A table without columns is written as its name alone, and tables keep the order the
		// model file gives them.
		assertEquals("T;C;INTEGER\nEMPTY\n", Files.readString(target));
		dialog.finish();
		assertNull(dialog.getShell());
	}

	@Test
	void exportIntoMissingFolderIsNotTransformed() throws Exception {
		browseModel();
		// The target's folder does not exist, so writing the file fails; the bridge logs that
		// failure and the summary reports no transformation.
		page.mitiInputChoices.setText(dir.resolve("absent").resolve("out.csv").toString());
		dialog.next();
		// The second next passes the options page with its defaults and runs the bridge on the
		// summary page.
		dialog.next();
		assertEquals(text("NOT_TRANSFORMED"), dialog.widget(Label.class, 0).getText());
		assertTrue(dialog.widget(Text.class, 0).getText().contains("File cannot be opened or written"));
	}

	@Test
	void firstPageNamesWhatIsMissing() throws Exception {
		assertEquals(text("PROJECT_ERROR"), page.getErrorMessage());
		page.mitiOutputChoices.setText(model.getProject().getFullPath().toString());
		assertEquals(text("PROJECT_ERROR"), page.getErrorMessage());
		// A typed path names the model as Browse does.
		page.mitiOutputChoices.setText(model.getFullPath().toString());
		assertEquals(model.getLocation().toOSString(), page.getSelectedModel());
		assertEquals(model.getProject(), page.getSelectedProject());
		assertEquals(text("INPUTFILE_ERROR"), page.getErrorMessage());
		assertFalse(page.isPageComplete());
		page.mitiInputChoices.setText(Files.writeString(dir.resolve("there.csv"), "").toString());
		assertNull(page.getErrorMessage());
		// A target that already exists is only a warning: the page has no error and stays
		// complete.
		assertEquals(text("OUTPUT_ERROR_EXISTS"), page.getMessage());
		assertEquals(IMessageProvider.WARNING, page.getMessageType());
		assertTrue(page.isPageComplete());
	}
}
