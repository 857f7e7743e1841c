package com.ibm.datatools.metadata.wizards.miti.pages;

import com.ibm.datatools.metadata.wizards.miti.MitiPlugin;
import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Last page of the import wizard. Each time it is shown it runs the translation on the options
 * page, which writes the model into the install location, and shows that run's log.
 */
public class MitiImportSummaryPage extends WizardPage
{
  private Composite composite;
  private Text logText;
  private Label SummaryLabel;

  // constants
  private ResourceLoader resourceLoader = ResourceLoader.INSTANCE;

  private String INITIAL_PAGE = resourceLoader.queryString("MITI_WIZARD_IMPORT_PAGE");
  private String OPTIONS_PAGE = resourceLoader.queryString("MITI_WIZARD_OPTIONS_PAGE");
  private String TRANSFORMED = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_TRANSFORMED");
  private String NOT_TRANSFORMED = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_NOT_TRANSFORMED");
  private String SUMMARY = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_SUMMARY");

  /** Extensions of the model file, by the initial page's model type. */
  private static final String[] EXTENSIONS = {"", ".dbm", ".ldm"};

  public boolean setFinish = false;

  protected MitiImportSummaryPage(String pageId)
  {
    super(pageId);
    setTitle(SUMMARY);
  }

  public void createControl(Composite parent)
  {
    composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 30;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    SummaryLabel = new Label(composite, SWT.NONE);
    logText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    logText.setEditable(false);
    GridData data = new GridData(GridData.FILL_BOTH);
    data.heightHint = 200;
    data.widthHint = 400;
    logText.setLayoutData(data);

    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.datatools.metadata.wizards.miti.mod_imp_summary");
    setControl(composite);
  }

  public void setVisible(boolean visible)
  {
    if (visible)
    {
      // Going Back and then Next runs the translation again.
      MitiOptionsPage ourPage = (MitiOptionsPage) getWizard().getPage(OPTIONS_PAGE);
      setFinish = ourPage.translate();
      SummaryLabel.setText(setFinish ? TRANSFORMED : NOT_TRANSFORMED);
      logText.setText(ourPage.getLog().getLogText());
      composite.layout(true);
      ourPage.refreshProj();
    }
    super.setVisible(visible);
  }

  /**
   * The model file the bridge wrote into the install location, named as the initial page names it.
   */
  private File getWrittenModel()
  {
    MitiInitialPage mitiPage = (MitiInitialPage) getWizard().getPage(INITIAL_PAGE);
    File installLocation = new File(Platform.getInstallLocation().getURL().getFile());
    return new File(installLocation, mitiPage.getOutputFile() + EXTENSIONS[mitiPage.getModelType()]);
  }

  /**
   * Finish a successful run by moving the written model into the selected project, which is
   * created where it does not exist yet.
   */
  protected void finish()
  {
    MitiInitialPage mitiPage = (MitiInitialPage) getWizard().getPage(INITIAL_PAGE);
    IProject project = mitiPage.getSelectedProject();
    File model = getWrittenModel();
    try
    {
      if (!project.exists())
      {
        project.create(null);
      }
      project.open(null);
      // A move, not a rename: the install location and the workspace may lie on other file systems.
      Files.move(model.toPath(), new File(project.getLocation().toFile(), model.getName()).toPath(),
        StandardCopyOption.REPLACE_EXISTING);
    }
    catch (CoreException | IOException e)
    {
      MitiPlugin.getDefault().log("MITIImportSummaryPage:finish:" + e.getLocalizedMessage(), null);
      MitiPlugin.getDefault().trace(e.getLocalizedMessage());
    }
    ((MitiOptionsPage) getWizard().getPage(OPTIONS_PAGE)).refreshProj();
  }

  /**
   * Finish a failed run by removing what it left in the install location.
   */
  protected void clean()
  {
    getWrittenModel().delete();
  }
}
