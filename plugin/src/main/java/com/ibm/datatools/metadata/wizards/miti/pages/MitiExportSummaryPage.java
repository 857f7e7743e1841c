package com.ibm.datatools.metadata.wizards.miti.pages;

import MITI.bridges.BridgeInfo;

import com.ibm.datatools.metadata.wizards.miti.MitiPlugin;
import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Last page of the export wizard. Each time it is shown it runs the translation on the options
 * page and shows that run's log.
 */
public class MitiExportSummaryPage extends WizardPage
{
  // indicates whether to use default values for the page
  boolean useDefaults = true;

  private Button BridgeInputButton;

  private Button BridgeOutputButton;
  protected Combo mitiBridgeChoices;
  private Text mitiInputChoices;

  private Text mitiOutputChoices;
  private Label InputLabel;

  private Label OutputLabel;

  private Composite composite;
  private Text logText;
  private Label SummaryLabel;

  private Listener nameModifyListener = new Listener()
  {
    public void handleEvent(Event e)
    {
      boolean valid = validatePage();
      setPageComplete(valid);
    }
  };

  private static final int SIZING_TEXT_FIELD_WIDTH = 250;

  // constants
  private ResourceLoader resourceLoader = ResourceLoader.INSTANCE;

  private String INITIAL_PAGE = resourceLoader.queryString("MITI_WIZARD_EXPORT_PAGE");
  private String OPTIONS_PAGE = resourceLoader.queryString("MITI_WIZARD_EXPORT_OPTIONS_PAGE");
  private String TRANSFORMED = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_TRANSFORMED");
  private String NOT_TRANSFORMED = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_NOT_TRANSFORMED");
  private String SUMMARY = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_SUMMARY");

  private BridgeInfo selectedBridge;

  public boolean setFinish = false;

  /**
   * Standard constructor.
   * @param pageId The name of the WizardPage.
   */
  protected MitiExportSummaryPage(String pageId)
  {
    super(pageId);
    setTitle(SUMMARY); // page title
  }

  // end constructor

  /**
   * Standard workbench method, creates the controls on the page.
   * @param parent The parent composite on which to create the UI components.
   */
  public void createControl(Composite parent)
  {
    // parent is provided by framework
    composite = new Composite(parent, SWT.NONE);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.verticalSpacing = 30;
    // Composite.setLayout()
    composite.setLayout(layout);
    // Composite.setLayoutData()
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    initializeDialogUnits(composite);

    // create the MITI info groups
    createMITIInfoGroup();

    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.datatools.metadata.wizards.miti.mod_exp_summary");

    setPageComplete(validatePage());
    setErrorMessage(null);
    setMessage(null);

    // setControl()
    setControl(composite);

  }

  // end createControl()

  /**
   * Creates the summary label and the log text area,
   * replacing any previously created ones.
   */
  private final void createMITIInfoGroup()
  {
    
    // This runs on every showing of the page. Disposing the old label and log area first keeps
    // only one of each in the single-column composite.
    if (SummaryLabel != null)
    {
    	SummaryLabel.dispose();
    }
    
    if (logText != null)
    {
    	logText.dispose();
    }
    

    initializeDialogUnits(composite);

    GridData data = new GridData(GridData.FILL_BOTH);
    
    SummaryLabel = new Label(composite, SWT.NONE);
    // The label starts with the success text and is switched to the failure text only when
    // translate() returns false.
    SummaryLabel.setText(TRANSFORMED);
    
    logText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    logText.setEditable(false);

    data.heightHint = 200;
    data.widthHint = 400;
    
    logText.setLayoutData(data);
    
    
  }

  public void setVisible(boolean visible)
  {
    if (visible)
    {
    	// The widgets are rebuilt and the translation rerun before super.setVisible, so the page
    	// appears already filled. Going Back and then Next runs the translation again.
    	createMITIInfoGroup();
    	setSummary();
    }

    super.setVisible(visible);

  }

  // end setVisible()

  /**
   * Set a summary of the translation
   */
  protected void setSummary()
  {
	// The page is looked up by its resource-string name, which must match the name it was added
	// under.
	MitiExportOptionsPage ourPage = (MitiExportOptionsPage) getWizard().getPage(OPTIONS_PAGE);
	// This keeps translate()'s result. finish() is meant for a successful run and clean() for a
	// failed one.
	setFinish = ourPage.translate();
	if (setFinish == false)
	{
		SummaryLabel.setText(NOT_TRANSFORMED);
	}

	if (ourPage.getLog() != null)
	{
		char[] array = ourPage.getLog().getLogText().toCharArray();
		String log = ourPage.getLog().getLogText().replaceAll("\r","");
		// This strips a leading "null" from the log, e.g. "nullExport done" becomes "Export done".
		// Removing "\r" never changes the first four characters when they spell "null", so the
		// offset of 4 also holds for the cleaned string.
		if ((array.length >= 4) && (array[0] == 'n') && (array[1] == 'u') &&(array[2] == 'l') &&(array[3] == 'l'))
		{
			//remove the word "null" from the header of the string.
			log = log.substring(4);
		}
		logText.setText(log);
	}
    // refresh the page
    setControl(composite);
    // The new widgets were created after the composite was laid out, so it must lay out again.
    composite.layout(true);
    ourPage.refreshProj();

  }
  // end setSummary()

  /**
   *  Finish a successful run by moving the written model into the selected project.
   */
  protected void finish()
  {

	MitiInitialPage mitiPage = (MitiInitialPage) getWizard().getPage(INITIAL_PAGE);

	
	// The destination is the project location plus the output file name, e.g. C:\ws\proj and
	// out.xml give C:\ws\proj\out.xml.
	String dest = mitiPage.getSelectedProject().getLocation().toOSString()+ File.separator+mitiPage.getOutputFile();

	//Create source filename location
	File file = new File(Platform.getInstallLocation().getURL().getFile());
	// The written file is looked for in the platform install directory under the same name as the
	// destination.
	String src = file.getPath()+File.separator +mitiPage.getOutputFile();

	file = new File(src);
	// If that file is absent, nothing is moved and no message is shown. A move that fails is logged.
	if (file.exists())
	{
		try
		{
			// A move, not a rename: the install location and the project may lie on other drives.
			Files.move(file.toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			MitiPlugin.getDefault().log("MITIExportSummaryPage:finish:" + e.getLocalizedMessage(), null);
			MitiPlugin.getDefault().trace(e.getLocalizedMessage());
		}
	}
  }
  

  /**
   * Finish a failed run by cleaning up and removing files.
   */
  protected void clean()
  {
	MitiInitialPage mitiPage = (MitiInitialPage) getWizard().getPage(INITIAL_PAGE);

  	//Create source filename location
	File file = new File(Platform.getInstallLocation().getURL().getFile());
	String src = file.getPath()+File.separator +mitiPage.getOutputFile();

	file = new File(src);
	if (file.exists())
	{
		file.delete();
	}
   }


  

  /**
   * Validate the entries from the User.
   * The summary page is always complete.
   */
  protected boolean validatePage()
  {
	return true;
  }

}
