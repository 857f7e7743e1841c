/*
 * Builds the first page of a wizard that imports a model through a bridge taken from
 * MIRModelBridge: the user picks a bridge, an input file, a target workspace project, a model type
 * and an output model name. createControl lays out the controls, and every edit or selection runs
 * validatePage, whose result decides whether the page is complete. Choosing a bridge updates
 * selectedBridge and the read-only description area. The bridge's file extensions drive the browse
 * dialog's filter. The wizard then reads the choices back through the protected getters.
 */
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

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.PlatformUI;

public class MitiInitialPage extends WizardPage
{
	boolean useDefaults = true;


	/**
	 * Widgets are created in mitiFilesSetup, so these fields are null until createControl has run,
	 * and validatePage and the getters depend on them.
	 */
	private Button BridgeInputButton;
	private Button BridgeOutputButton;
	Text mitiInputChoices;
	Text mitiOutputChoices;
	private Text mitiOutputFile;
	private Text bridgeText;
	private Label InputLabel;
	private Label OutputFileLabel;
	private Label OutputProjectLabel;
	private Combo modelChoices;
	
	private static final int SIZING_TEXT_FIELD_WIDTH = 250;
	// the model bridge
	private MIRModelBridge mirModel = new MIRModelBridge();
	// the Bridges Combo control
	protected Combo mitiBridgeChoices;
	/**
	 * Set to the import bridge information for the chosen bridge, first in mitiFilesSetup and then
	 * on each bridge change; getFile reads its specifications for the extension filter.
	 */
	private ArrayList options;
	private BridgeInfo selectedBridge = null;
	
	// resource loader API for messages
	private static ResourceLoader resourceLoader = ResourceLoader.INSTANCE;
	/**
	 * Instance message strings are looked up when each page object is created, while the static
	 * ones below are looked up once when the class loads.
	 */
	private String MODELTYPE = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELTYPE");
	private String MODELIMPORT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELIMPORT");
	private String MODELCHOICE = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELCHOICE");
	private String MODELCHOICE1 = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELCHOICE1");
	private String MODELCHOICE2 = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELCHOICE2");
	private String MODELCHOICE3 = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_MODELCHOICE3");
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
	private static String PAGEONE_DESC = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PAGEONE_DESC");
	private static String FILESELECT = resourceLoader.queryString("COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_FILESELECT");
	// bridge log
	private MIMBLog log = new MIMBLog();

	protected MitiInitialPage(String pageName) 
  {		
    super(pageName);
    // The page starts incomplete until createControl validates the fields.
    setPageComplete(false);
    setTitle(PAGEONE_TITLE);
    setDescription(PAGEONE_DESC);
    // Only the language code of the default locale is passed, for example "en" for English (United
    // States).
    mirModel.setLanguage(Locale.getDefault().getLanguage());
	}
	
	protected MitiInitialPage(String pageName, String title, ImageDescriptor titleImage) 
  {
    // The superclass gets PAGEONE_TITLE, so the title argument is not used.
    super(pageName, PAGEONE_TITLE, titleImage);
    setDescription(PAGEONE_DESC);
    mirModel.setLanguage(Locale.getDefault().getLanguage());
	}
	
	public void createControl(Composite parent) 
  {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Each row uses three columns: a label, an input, and a browse button, or a control
		// spanning two columns.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
			"com.ibm.datatools.metadata.wizards.miti.mod_imp_bridge");
		
		initializeDialogUnits(composite);
		
		createMITIInfoGroup(composite);
    // At creation the input file field is empty, so validatePage returns false with
    // INPUTFILE_ERROR, and the page opens incomplete.
    setPageComplete(validatePage());
    setMessage(null);
		setControl(composite);
	}
	
 	private final void createMITIInfoGroup(Composite parent) 
  {
		initializeDialogUnits(parent);
		mitiFilesSetup(parent);
  }
  
  /**
   * Creates the bridge, input file, target project, model type,
   * file name and bridge description controls.
   */  
  private void mitiFilesSetup(Composite parent)
  {
    Label mitiChoicelabel = new Label(parent, SWT.NONE);
		mitiChoicelabel.setText(MODELTYPE);
		mitiChoicelabel.setFont(parent.getFont());
    // Read-only, so the only way to change the bridge is to pick one of the listed bridge names.
    mitiBridgeChoices = new Combo(parent, SWT.READ_ONLY);
    // populate the choices - the model bridges API
    Vector list = mirModel.getBridgesList(false);
		for(int x=0; x<list.size(); x++)
		{
				    BridgeInfo bi = (BridgeInfo)(list.get(x));
				    mitiBridgeChoices.add(bi.getDisplayName());
		}      
    // Selects the second bridge by default; list.get(1) on the next line runs outside the try, so
    // the bridge list needs at least two entries.
    mitiBridgeChoices.select(1);
		BridgeInfo bi = (BridgeInfo)list.get(1);
    try
    {
	    String libname = bi.getLibraryName();
	    // The display list gives only a library name; the full import information, including
	    // specifications, comes from this second lookup by that name.
	    BridgeInfo bridgeInfo = mirModel.getImportBridgeInfo(libname, log);
  	  this.selectedBridge = bridgeInfo;
    } // end-try
    catch (Exception e)
    {
      MitiPlugin.getDefault().log("MITIInitialPage:modifyText:"+e.getLocalizedMessage(),
        null);
      MitiPlugin.getDefault().trace(e.getLocalizedMessage());
    } // end-catch
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		mitiBridgeChoices.setLayoutData(data);
		// The listener refers to bridgeText, which is created further down in this method; it only
		// runs on later user changes, after the whole layout exists.
		mitiBridgeChoices.addModifyListener(new ModifyListener() 
    {
			public void modifyText(ModifyEvent e) 
      {
		    // Walks the list until the index matches the combo selection, so list order must match
		    // the order in which names were added to the combo.
		    for(int x=0; x<list.size(); x++)
		    {
		      if (mitiBridgeChoices.getSelectionIndex() == x)
		      {        
				    try
				    {
					    String libname = ((BridgeInfo)(list.get(x))).getLibraryName();
				      BridgeInfo bridgeInfo = mirModel.getImportBridgeInfo(libname, log);
        		  selectedBridge = bridgeInfo;
					    BridgeSpecifications bridgeSpec = bridgeInfo.getSpecifications();
					    if (bridgeSpec != null)
					    { 
					      bridgeText.setText(bridgeSpec.getBridgeToolTip());
					    }
					    else
					    {
		   			  // A bridge without specifications clears the description left by the
		   			  // previous choice.
		   			  bridgeText.setText("");
					    }// end-if bridgeSpec 
					    bridgeText.setEditable(false);
				    } // end-try
				    catch (Exception e1)
				    {
				      MitiPlugin.getDefault().log("MITIInitialPage:modifyText:"+e1.getLocalizedMessage(),
                null);
				      MitiPlugin.getDefault().trace(e1.getLocalizedMessage());
				    } // end-catch
		      }// end-if 
		    }// end-for 
        // Validation runs even if the lookup failed, and selectedBridge then keeps its previous
        // value.
        boolean valid = validatePage();
        setPageComplete(valid);
			}
		});   
		
    InputLabel = new Label(parent, SWT.NONE);
		InputLabel.setText(MODELIMPORT);
    mitiInputChoices = new Text(parent, SWT.SINGLE | SWT.BORDER );
		// fill in the data
		GridData fdata = new GridData(GridData.FILL_HORIZONTAL);
		fdata.horizontalSpan = 1;
		// A width hint of 200 keeps the text field from being sized only by its current contents.
		fdata.widthHint = 200;
		mitiInputChoices.setLayoutData(fdata);
		mitiInputChoices.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
         boolean valid = validatePage();
         setPageComplete(valid);
			}
		});
    // The browse button fills the third column of the input file row.
    BridgeInputButton = new Button(parent, SWT.PUSH);
		BridgeInputButton.setText(BROWSE);
		GridData bdata = new GridData(GridData.FILL_HORIZONTAL);
		bdata.widthHint = 61;
		BridgeInputButton.setLayoutData(bdata);
		BridgeInputButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Uses the current selectedBridge, so the filter matches whichever bridge is
				// chosen at the time of the click.
				handleBrowse(mitiInputChoices);
			}
		});
    OutputProjectLabel = new Label(parent, SWT.NONE);
		OutputProjectLabel.setText(TARGET_PROJECT);
    mitiOutputChoices = new Text(parent, SWT.SINGLE | SWT.BORDER);
		// fill in the data
		GridData adata = new GridData(GridData.FILL_HORIZONTAL);
		adata.widthHint = 200;
		mitiOutputChoices.setLayoutData(adata);
		mitiOutputChoices.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
         boolean valid = validatePage();
         setPageComplete(valid);
			}
		});
    BridgeOutputButton = new Button(parent, SWT.PUSH);
		BridgeOutputButton.setText(BROWSE1);
		GridData cdata = new GridData(GridData.FILL_HORIZONTAL);
		cdata.widthHint = 61;
		BridgeOutputButton.setLayoutData(cdata);
		BridgeOutputButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Fills the project text field, which in turn fires that field's modify listener
				// and so validates again.
				getProject(mitiOutputChoices);
			}
		});
		
		
		Label mitiModelChoicelabel = new Label(parent, SWT.NONE);
		mitiModelChoicelabel.setText(MODELCHOICE);
		mitiModelChoicelabel.setFont(parent.getFont());
    modelChoices = new Combo(parent, SWT.READ_ONLY);
    modelChoices.add(MODELCHOICE1);
    modelChoices.add(MODELCHOICE2);
		modelChoices.add(MODELCHOICE3);
    // Index 1 is the default type; validatePage maps index 1 to ".dbm", 2 to ".ldm", and 0 to no
    // extension.
    modelChoices.select(1);
		GridData mdata = new GridData(GridData.FILL_HORIZONTAL);
	  mdata.horizontalSpan = 2;
		modelChoices.setLayoutData(mdata);
		modelChoices.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
          boolean valid = validatePage();
          setPageComplete(valid);
				}
			});
		
    OutputFileLabel = new Label(parent, SWT.NONE);
		OutputFileLabel.setText(FILENAME);
    mitiOutputFile = new Text(parent, SWT.SINGLE | SWT.BORDER);
		// fill in the data
		GridData edata = new GridData(GridData.FILL_HORIZONTAL);
	  edata.horizontalSpan = 2;
		mitiOutputFile.setLayoutData(edata);
		mitiOutputFile.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
         boolean valid = validatePage();
         setPageComplete(valid);
			}
		});
		
		GridData ddata = new GridData(GridData.FILL_BOTH);
		ddata.horizontalSpan = 3;
		// Spans all three columns below the input rows and shows the chosen bridge's tooltip text
		// as a description.
		bridgeText = new Text(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		ddata.heightHint = 200;
		bridgeText.setLayoutData(ddata);
		// Fills the description for the bridge selected above (index 1), because select() ran
		// before the modify listener was added and no event updates it.
		int index = mitiBridgeChoices.getSelectionIndex();
		try
		{
			BridgeInfo dbi = (BridgeInfo)list.get(index);
			String libname = dbi.getLibraryName();
			BridgeInfo bridgeInfo = mirModel.getImportBridgeInfo(libname, log);
			BridgeSpecifications bridgeSpec = bridgeInfo.getSpecifications();
			if (bridgeSpec != null)
			{ 
				bridgeText.setText(bridgeSpec.getBridgeToolTip());
			}
			// Unlike the listener, a null specification here leaves the new text area empty rather
			// than clearing it.
			bridgeText.setEditable(false);

		} 
		catch (Exception e)
		{
		  MitiPlugin.getDefault().log("MITIInitialExportPage:mitiFilesSetup:"+e.getLocalizedMessage(),
        null);
		  MitiPlugin.getDefault().trace(e.getLocalizedMessage());
		}		
  }
    
  /**
   *  Validate the Page 
   *  
   *
   */  
  protected boolean validatePage() 
  {		
  	// error check here
  	
  	// check Bridge Choice
  	if(mitiBridgeChoices.getSelectionIndex() == -1)
  	{
  	  // The checks run in a fixed order, and only the first failure's message is shown.
  	  setErrorMessage(BRIDGE_ERROR);
  	  return false;
  	}
  	// check Input file
  	if(mitiInputChoices.getText().length() == 0)
  	{
  	  setErrorMessage(INPUTFILE_ERROR);
  	  return false;
  	}
    // At this point the text is never empty, because the earlier check has already returned false
    // for that case.
    if(mitiInputChoices.getText().length() != 0)
    {
      File tmp = new File(mitiInputChoices.getText());
      // if file doesn't exist
      if(tmp.exists() == false)
      {
        setErrorMessage(INPUTFILE_ERROR_NOTEXIST);
  	    return false;
      }
    }
  	// check project
  	if(mitiOutputChoices.getText().length() == 0)
  	{
  	  setErrorMessage(PROJECT_ERROR);
  	  return false;
  	}
  	// validate project
  	// A project name is one segment, so a folder inside a project is refused.
  	if(new Path(mitiOutputChoices.getText()).segmentCount() != 1)
  	{
  	  setErrorMessage(PROJECT_ERROR);
  	  return false;
  	}
  	// The field holds a single name here, so it is looked up as a direct child of the workspace
  	// root.
  	IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(mitiOutputChoices.getText());
  	if(project == null)
  	{
  	  setErrorMessage(PROJECT_ERROR);
  	  return false;
  	}  
  	// check model name (output file)
  	if(mitiOutputFile.getText().length() == 0)
  	{
  	  setErrorMessage(OUTPUT_ERROR);
  	  return false;
  	}
  	// validate model type and determine extension
  	String modelName = "";
  	// Builds the full path to the output model from the project's location and the typed name. For
  	// example, with location /ws/p, name "m" and type index 1, the path is "/ws/p/m.dbm".
  	modelName = project.getLocation() + File.separator + mitiOutputFile.getText();
  	if(modelChoices.getSelectionIndex() == 1)
  	{
  	  modelName = modelName + ".dbm";
  	}
  	else if(modelChoices.getSelectionIndex() == 2)
  	{
  	  modelName = modelName + ".ldm";
  	}
  	// validate name for existence
  	File tempFile = new File(modelName);
  	// An existing file is only a warning: the page stays complete and the wizard may overwrite it.
  	if(tempFile.exists() == true)
  	{
  	  setMessage(OUTPUT_ERROR_EXISTS,WizardPage.WARNING);
  	  setErrorMessage(null);
  	  return true;
  	}
  	// set appropriate success message
  	setMessage("");
  	setErrorMessage(null);
  	setDescription(PAGEONE_DESC);
  	return true;
  }
 
  /**
   *  Get the input file
   *  
   *
   */  
  final String handleBrowse(Text widget)
	{
		String ref = getFile();
		// An empty result from a cancelled dialog leaves the widget's text as it was.
		if(ref != null && ref.length() > 0)
		{
			widget.setText(ref);
		}

		// Returns the dialog result even when it is empty, so callers must check the length.
		return ref;
	}
	
  private String getFile()
	{
		String filePath = "";
		FileDialog fileDialog = new FileDialog(getShell(), SWT.SINGLE);
		
		// With no selected bridge, or one without specifications, the dialog shows no extension
		// filter.
		if (this.selectedBridge!=null && selectedBridge.getSpecifications()!=null)
		{
			BridgeSpecifications bridgeSpec = selectedBridge.getSpecifications();
			ArrayList extensions = bridgeSpec.getProductFileExtensions();
			String[] filterExtensions = new String[extensions.size()];
			Object[] objs = extensions.toArray();
			// The loop stops at objs.length, which equals extensions.size(), so every filter slot
			// is filled.
			for (int i = 0; i != objs.length; i++)
			{
				filterExtensions[i] = "*." + objs[i].toString();
			}   

			fileDialog.setFilterExtensions(filterExtensions);
		}

		// a cancelled dialog leaves the current input unchanged
		if (fileDialog.open() == null)
		{
			return filePath;
		}
		// The directory and file name are read separately from the dialog and joined with the
		// platform's separator. For example, "/dir" and "m.xml" give "/dir/m.xml" on Linux.
		filePath = fileDialog.getFilterPath();
		String fileName = fileDialog.getFileName();

 		return filePath + File.separator + fileName;
	}

  /**
   * Browse for the target project
   *
   */  
  final void getProject(Text widget)
	{
    // The false argument keeps the dialog from offering to create a new container, so only
    // existing ones can be chosen.
    ContainerSelectionDialog projectData = new ContainerSelectionDialog(getShell(),
      ResourcesPlugin.getWorkspace().getRoot(), false, FILESELECT);
		
  	int open = projectData.open();
		if (open == IDialogConstants.OK_ID)
		{
      Object array[] = projectData.getResult();
			// The result is used only when it holds exactly one selected path; any other count
			// leaves the widget unchanged.
			if (array.length == 1)
			{
				Path path = (Path)array[0];
				// Writes the container's workspace path in the platform's own format, which
				// validatePage then checks for one segment.
				widget.setText(path.toOSString());
			}     
		}
	}
  
	/**
	 * Returns the use-defaults flag.
	 *
	 * @return boolean the use-defaults flag
	 */
	public boolean useDefaults() 
  {
		// Nothing in this class changes the field, so this returns the initial value true.
		return useDefaults;
	}

	/**
	 * Get the workspace location path for a given name.
	 *
	 * @param locationName
	 * @return String the path under the workspace location
	 */
	private String getDefaultLocationForName(String locationName) 
  {
		// Appends the name to the workspace root location; for example "p" gives "<workspace>/p"
		// with the platform's separator.
		return Platform.getLocation().append(locationName).toOSString();
	}
	
	protected BridgeInfo getSelectedBridge()
	{
		// Null if both bridge lookups failed; otherwise the last bridge whose lookup succeeded.
		return selectedBridge;
	}
	protected IProject getSelectedProject()
	{
		// Returns a workspace handle built from whatever is in the project field right now, so it
		// is only meaningful after validatePage has passed.
		IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(mitiOutputChoices.getText());
		return proj;
	}
	protected String getOutputFile()
	{
		// Returns the typed name without the extension that validatePage adds for the model type.
		return mitiOutputFile.getText();
	}
	protected String getInputFile()
	{
		return mitiInputChoices.getText();
	}
	protected int getModelType()
	{
		// Returns 0, 1 or 2 to match the order in which the three model type strings were added,
		// or -1 if nothing is selected.
		return modelChoices.getSelectionIndex();
	}
}
