package com.ibm.datatools.metadata.wizards.miti.pages;

import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard: a metadata file of another tool becomes a data model in a workspace project. The
 * summary page runs the bridge; Finish then moves the model into the project.
 */
public class MitiImportWizard extends Wizard implements IImportWizard
{
  private static ResourceLoader resourceLoader = ResourceLoader.INSTANCE;

  private MitiImportSummaryPage summaryPage;

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
  }

  public void addPages()
  {
    // The options and summary pages look the pages before them up by these names.
    addPage(new MitiInitialPage(resourceLoader.queryString("MITI_WIZARD_IMPORT_PAGE")));
    addPage(new MitiOptionsPage(resourceLoader.queryString("MITI_WIZARD_OPTIONS_PAGE")));
    summaryPage = new MitiImportSummaryPage("MitiImportSummaryPage");
    addPage(summaryPage);
  }

  /**
   * Finish is offered once the bridge has run, on the summary page.
   */
  public boolean canFinish()
  {
    return getContainer().getCurrentPage() == summaryPage;
  }

  public boolean performFinish()
  {
    if (summaryPage.setFinish)
    {
      summaryPage.finish();
    }
    else
    {
      summaryPage.clean();
    }
    return true;
  }
}
