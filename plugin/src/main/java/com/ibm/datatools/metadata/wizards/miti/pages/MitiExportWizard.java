package com.ibm.datatools.metadata.wizards.miti.pages;

import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Export wizard: a data model of the workspace becomes a metadata file of another tool. The
 * summary page runs the bridge, which writes the file; Finish then closes the wizard.
 */
public class MitiExportWizard extends Wizard implements IExportWizard
{
  private static ResourceLoader resourceLoader = ResourceLoader.INSTANCE;

  private MitiExportSummaryPage summaryPage;

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
  }

  public void addPages()
  {
    // The options and summary pages look the pages before them up by these names.
    addPage(new MitiInitialExportPage(resourceLoader.queryString("MITI_WIZARD_EXPORT_PAGE")));
    addPage(new MitiExportOptionsPage(resourceLoader.queryString("MITI_WIZARD_EXPORT_OPTIONS_PAGE")));
    summaryPage = new MitiExportSummaryPage("MitiExportSummaryPage");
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
    return true;
  }
}
