package com.ibm.datatools.metadata.wizards.miti.pages;

import MITI.bridges.BridgeInfo;
import MITI.bridges.BridgeSpecifications;
import MITI.bridges.mimb.MIRModelBridge;

import com.ibm.datatools.metadata.wizards.miti.MitiPlugin;
import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.navigator.ResourceSorter;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourcePatternFilter;

/**
 * First page of the export wizard. It chooses the bridge, a workspace model (.dbm or .ldm) to
 * export, and the target file.
 */
public class MitiInitialExportPage extends WizardPage
{
  // indicates whether to use default values for the page
  boolean useDefaults = true;

  private Button bridgeExportButton;

  private Button BridgeOutputButton;
  
  Text mitiInputChoices;

  Text mitiOutputChoices;
  
  private Text mitiOutputFile;
  
  /**
   * The project containing the model selected for export.
   */
  private IProject selectedProject = null;

  /**
   * The control for information on the bridge desired to be used
   */
  private Text bridgeText;
  private Label InputLabel;

  private Label OutputFileLabel;
  private Label inputProjectLabel;

  private static final int SIZING_TEXT_FIELD_WIDTH = 250;

  /**
   * The bridge model used to look up the available bridges
   */
  private MIRModelBridge mirModel = new MIRModelBridge();

  /**
   * The combo box used to choose the bridge
   */
  protected Combo mitiBridgeChoices;

  private java.util.ArrayList options;
  
  /**
   * The bridge that the user has chosen.
   */
  private BridgeInfo selectedBridge;
  
  private String selectedModel = null;
  // constants
  private static ResourceLoader resourceLoader = ResourceLoader.INSTANCE;
  private String MODELTYPE = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELTYPE");
  
  private String MODELEXPORT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELEXPORT");
  private String BROWSE = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_BROWSE");
  private String BROWSE1 = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_BROWSE1");
  private String FILENAME = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_FILENAME");

  private String BRIDGE_ERROR = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_BRIDGE_ERROR");
  private String INPUTFILE_ERROR = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_INPUTFILE_ERROR");
  private String INPUTFILE_ERROR_NOTEXIST = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_INPUTFILE_ERROR_NOTEXIST");
  private String PROJECT_ERROR = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PROJECT_ERROR");
  private String OUTPUT_ERROR = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_OUTPUT_ERROR");
  
  private String OUTPUT_ERROR_EXISTS = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_OUTPUT_ERROR_EXISTS");


  private static String PAGEONE_TITLE = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PAGEONE_TITLE");
  private static String TARGET_PROJECT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_TARGET_PROJECT");
  private static String PAGEONE_DESC = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIEXPORT_PAGEONE_DESC");
 
  private static String FILESELECT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_FILESELECT");

  private static String MODEL_TO_EXPORT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MODEL_TO_EXPORT");
  
  private static String EXPORT_TO = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.EXPORT_TO");
  
  private static String CHOOSE_MODEL_DESC = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.CHOOSE_MODEL_DESC");
  private static String EXPORT_MODEL = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.EXPORT_MODEL");
  
  /**
   * This log is passed to every bridge lookup made by this page.
   */
  private MIMBLog log = new MIMBLog();

  /**
   * Constructor.
   * @param pageId The id for this first page of this wizard.
   */
  protected MitiInitialExportPage(String pageId)
  {
    super(pageId);
    setPageComplete(false); // page is initially incomplete
    setTitle(PAGEONE_TITLE); // page title
    setDescription(PAGEONE_DESC); // description to appear at top of page
    // Bridge names and descriptions are requested in the default locale's language.
    mirModel.setLanguage(Locale.getDefault().getLanguage());
  }

  // end constructor

  /**
   * Constructor for MitiWizardPage.
   * @param pageName
   * @param title
   * @param titleImage
   */
  protected MitiInitialExportPage(String pageName, String title, ImageDescriptor titleImage)
  {
    super(pageName, PAGEONE_TITLE, titleImage);
	mirModel.setLanguage(Locale.getDefault().getLanguage());
}

//   end constructor

  /**
   * Standard workbench method, creates the controls on the page.
   * @param parent The parent composite on which to create the UI components.
   */
  public void createControl(Composite parent)
  {
    // parent is provided by framework
    Composite composite = new Composite(parent, SWT.NONE);

    GridLayout layout = new GridLayout();
    // Three columns: label, field, Browse button. The combo spans two columns and the description
    // area spans all three.
    layout.numColumns = 3;
    // Composite.setLayout()
    composite.setLayout(layout);
    // Composite.setLayoutData()
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    initializeDialogUnits(composite);
    // create the MITI info groups
    createMITIInfoGroup(composite);

    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.datatools.metadata.wizards.miti.mod_exp_bridg");
    setPageComplete(validatePage());
    setMessage(null);

    // setControl()
    setControl(composite);

  }

  // end createControl()

  /**
   * Creates the MITI Info Group. Bridge, model and export file information.
   */
  private final void createMITIInfoGroup(Composite parent)
  {
    initializeDialogUnits(parent);

    mitiFilesSetup(parent);
  }

  /*
   * Setup Controls
   */
  private void mitiFilesSetup(Composite parent)
  {
    final Label mitiChoiceLabel = new Label(parent, SWT.NONE);
    mitiChoiceLabel.setText(MODELTYPE);
    mitiChoiceLabel.setFont(parent.getFont());

    mitiBridgeChoices = new Combo(parent, SWT.READ_ONLY);

    // Add the bridge names
    final Vector bridgeList = mirModel.getBridgesList(true);
    for (int i = 0; i < bridgeList.size(); i++)
    {
      BridgeInfo bridgeInfo = (BridgeInfo) bridgeList.get(i);
      mitiBridgeChoices.add(bridgeInfo.getDisplayName());
    }
    // The second bridge is preselected, so the list must hold at least two entries or get(1)
    // throws.
    mitiBridgeChoices.select(1);
    BridgeInfo bridgeInfo = (BridgeInfo) bridgeList.get(1);
    String bridgeLibraryName;
	// If the lookup throws, the error is only logged and selectedBridge stays null. getFile then
	// opens its dialog without extension filters.
	try
	{
		bridgeLibraryName = bridgeInfo.getLibraryName();
	    selectedBridge = mirModel.getExportBridgeInfo(bridgeLibraryName, log);
	}
	catch(Exception e)
	{
		MitiPlugin.getDefault().log("MITIInitialPage:modifyText:" + e.getLocalizedMessage(),null);
		MitiPlugin.getDefault().trace(e.getLocalizedMessage());
	}    


    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 2;
    mitiBridgeChoices.setLayoutData(data);
    mitiBridgeChoices.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // figure out which bridge this is
        for (int i = 0; i < bridgeList.size(); i++)
        {
          if (mitiBridgeChoices.getSelectionIndex() == i)
          {
            try
            {
              String bridgeLibraryName = ((BridgeInfo) bridgeList.get(i)).getLibraryName();
              BridgeInfo bridgeInfo = mirModel.getExportBridgeInfo(bridgeLibraryName, log);
              selectedBridge = bridgeInfo;
              BridgeSpecifications bi = bridgeInfo.getSpecifications();
              // A bridge with no specifications clears the description instead of keeping the
              // previous bridge's text.
              if (bi != null)
              {
                bridgeText.setText(bi.getBridgeToolTip());
              }
              else
                bridgeText.setText("");
              bridgeText.setEditable(false);
            }
            catch (Exception ex)
            {
              MitiPlugin.getDefault().log("MITIInitialExportPage:modifyText:" + ex.getLocalizedMessage(),null);
              MitiPlugin.getDefault().trace(ex.getLocalizedMessage());
            }
          }
        }
        // Validation runs even when the bridge lookup above threw.
        boolean valid = validatePage();
        setPageComplete(valid);
      }
    });

	inputProjectLabel = new Label(parent, SWT.NONE);

	inputProjectLabel.setText(MODEL_TO_EXPORT);
    // This field holds the workspace path of the model to export, filled in by getProject().
    mitiOutputChoices = new Text(parent,SWT.SINGLE | SWT.BORDER);

    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = 200;
    mitiOutputChoices.setLayoutData(data);

    mitiOutputChoices.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
    	  // A typed path names the model as Browse does: a file of the workspace, and its project.
    	  IResource model = ResourcesPlugin.getWorkspace().getRoot().findMember(mitiOutputChoices.getText());
    	  selectedProject = model instanceof IFile ? model.getProject() : null;
    	  selectedModel = model instanceof IFile ? model.getLocation().toOSString() : null;
    	  boolean valid = validatePage();
    	  setPageComplete(valid);
      }
    });

    BridgeOutputButton = new Button(parent, SWT.PUSH);
    BridgeOutputButton.setText(BROWSE);

    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = 61;
    BridgeOutputButton.setLayoutData(data);

    BridgeOutputButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        getProject(mitiOutputChoices);
      }
    });
    
    
    InputLabel = new Label(parent, SWT.NONE);
    InputLabel.setText(EXPORT_TO);    

    // This field holds the target file path, filled in by handleBrowse() or typed in.
    mitiInputChoices = new Text(parent,SWT.SINGLE | SWT.BORDER);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 1;
    data.widthHint = 200;
    mitiInputChoices.setLayoutData(data);

    mitiInputChoices.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        boolean valid = validatePage();
        setPageComplete(valid);
      }
    });

    bridgeExportButton = new Button(parent, SWT.PUSH);
    bridgeExportButton.setText(BROWSE1);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = 61;
    bridgeExportButton.setLayoutData(data);

    bridgeExportButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        handleBrowse(mitiInputChoices);
      }
    });
    data = new GridData(GridData.FILL_BOTH);
    data.horizontalSpan = 3;

    bridgeText = new Text(parent,SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

    data.heightHint = 200;
    bridgeText.setLayoutData(data);


    // put in the initial data of the default bridge
    int crtSelection = mitiBridgeChoices.getSelectionIndex();
    BridgeSpecifications bi;
	try
	{
		bridgeInfo = (BridgeInfo) bridgeList.get(crtSelection);
		bridgeLibraryName = bridgeInfo.getLibraryName();
		bridgeInfo = mirModel.getExportBridgeInfo(bridgeLibraryName, log);
		bi = bridgeInfo.getSpecifications();
		if ( bi != null) bridgeText.setText(bi.getBridgeToolTip());
	    bridgeText.setEditable(false);
	}
	catch(Exception e)
	{
		MitiPlugin.getDefault().log("MITIInitialExportPage:mitiFileSetup:" + e.getLocalizedMessage(),null);
		MitiPlugin.getDefault().trace(e.getLocalizedMessage());
	}    
    
  }

  // end mitiFileSetup()

  /**
   * Validate the entries from the User. Turn on/off finish and show messages.
   */
  protected boolean validatePage()
  {
    // set an error if a required entry has not been supplied
    if (mitiBridgeChoices.getSelectionIndex() == -1)
    {
      setErrorMessage(BRIDGE_ERROR);
      return false;
    }
    if ( mitiOutputChoices.getText().length() == 0 || selectedModel == null )
    {
    	setErrorMessage(PROJECT_ERROR);
    	return false;
    }
    if (mitiInputChoices.getText().length() == 0)
    {
      setErrorMessage(INPUTFILE_ERROR);
      return false;
    }
    File file = new File(mitiInputChoices.getText());
    // An existing target file gives only a warning, and the page stays complete, so the user can
    // choose to overwrite it.
    if (file.exists() == true)
    {
    	setMessage(OUTPUT_ERROR_EXISTS,IMessageProvider.WARNING);
        setErrorMessage(null);
		return true;    	
    }

    setMessage("");
    setMessage(null);
    setErrorMessage(null);

    setDescription(PAGEONE_DESC); // description to appear at top of page
    return true;
  }

  /**
   * Generic Browse button for Source and Results
   * @param text The text field receiving the chosen filename
   */
  final String handleBrowse(Text text)
  {
    String res = getFile();

    // On cancel getFile() returns "", and the field keeps its previous text.
    if (res != null && res.length() > 0)
      text.setText(res);

    return res;
  }

  /**
   * The user has decided to select a file
   */
  private String getFile()
  {
    String outputPath = "";
    FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);

    if (selectedBridge != null && selectedBridge.getSpecifications() != null)
    {
      // Filters come from the bridge's product extensions, e.g. "xml" and "xmi" become "*.xml" and
      // "*.xmi".
      final ArrayList bridgeFileExtensions =  this.selectedBridge.getSpecifications().getProductFileExtensions();
      final String[] filterExtensions = new String[bridgeFileExtensions.size()];
      final Object[] bfeArray = bridgeFileExtensions.toArray();
      for (int i = 0; i < bfeArray.length; i++)
      {
        filterExtensions[i] = "*." + bfeArray[i].toString();
      }
      dialog.setFilterExtensions(filterExtensions);
    }

    // If the user selects cancel, there is no fileName in the dialog
    if (dialog.open() == null)
      return outputPath;
    outputPath = dialog.getFilterPath();
    String fileName = dialog.getFileName();
    outputPath = outputPath + File.separator + fileName;
    return outputPath;
  }

  /**
   * The user decided to select a model from the workspace
   */
  final void getProject(Text textWidget)
  {
    WorkbenchLabelProvider labelProvider;
    labelProvider = new WorkbenchLabelProvider();
    WorkbenchContentProvider contentProvider = new WorkbenchContentProvider();
    String[] extension = {"*.dbm","*.ldm"};
    ElementTreeSelectionDialog dlg;
    dlg = new ElementTreeSelectionDialog(getShell(), labelProvider, contentProvider);
    dlg.setInput(ResourcesPlugin.getWorkspace().getRoot());
    dlg.setSorter(new ResourceSorter(ResourceSorter.TYPE));
    dlg.setMessage(CHOOSE_MODEL_DESC);
    dlg.setTitle(EXPORT_MODEL);
    // ResourcePatternFilter hides the names that match its patterns. Here those are the models, the
    // ones to keep, with the folders that lead to them.
    ResourcePatternFilter rf = new ResourcePatternFilter()
    {
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        return element instanceof IContainer || !super.select(viewer, parentElement, element);
      }
    };
    rf.setPatterns(extension);
    dlg.addFilter(rf);

    if (dlg.open() == Window.OK)
    {
      Object[] selectedObject = dlg.getResult();

      // Only a single selected resource updates the model and project. Otherwise the previous
      // values stay.
      if (selectedObject.length == 1)
      {
        // If a model has been selected then set the selectedProject
    	selectedProject = ((IResource) selectedObject[0]).getProject();
        // The bridge gets the file-system location, while the field shows the workspace-relative
        // path. The summary page uses selectedProject as the destination folder for the written
        // file.
        selectedModel = ((IResource) selectedObject[0]).getLocation().toOSString();

         textWidget.setText(((IResource) selectedObject[0]).getFullPath().toOSString());
      }
    }
  }

  /**
   * Defines whether to use default settings without user interaction.
   * @return true by default false through manual intervention
   */
  public boolean useDefaults()
  {
    return this.useDefaults;
  }

  // end useDefaults()

  /**
   * Returns the workspace location path for the given name.
   * @param reportName The base name.
   * @return String The location in the workspace.
   */
  private String getDefaultLocationForName(String reportName)
  {
    IPath defaultName = Platform.getLocation().append(reportName);
    return defaultName.toOSString();
  }
  
  /**
   * Gets the bridge that the user has chosen.
   * 
   * @return BridgeInfo - the chosen bridge
   */
  protected BridgeInfo getSelectedBridge()
  {
    return selectedBridge;
  }
  // end getBridge()
  
  /**
   * Gets the model that the user has chosen to export from.
   * 
   * @return String - the location of the model
   */
  protected String getSelectedModel()
  {
	  return selectedModel;
  }
  // end getSelectedModel()


  /**
   * Gets the IProject containing the model the user has chosen.
   * 
   * @return IProject - the workspace project
   */
  protected IProject getSelectedProject()
  {
    return selectedProject;
  }
  // end getSelectedProject()
  
  /**
   * Gets the file that the user has chosen to export to.
   * 
   * @return String - the name/path of file to export to.
   */
  protected String getInputFile()
  {
    // This is the export target file as typed or browsed.
    return mitiInputChoices.getText();
  }

  // end getInputFile()
}
