/*
 * Builds the wizard's options page, where the user sets the chosen import bridge's options and the
 * transform settings, and then runs the conversion. Each time the page is shown,
 * createMITIInfoGroup reads the file, project, bridge and model type from the initial page. It
 * asks the model bridge for that bridge's OptionInfo list and rebuilds the table, the validity and
 * target-database combos and a read-only description box. getRows fills two name-keyed tables:
 * optionValues holds each option's possible values and descValues its description. getValue and
 * modify read these tables while a cell is edited. translate must run after a successful rebuild.
 * It writes the table's values into the import options by row index and fills the export options.
 * It then calls the bridge conversion, and refreshProj brings the written files into the
 * workspace.
 */
package com.ibm.datatools.metadata.wizards.miti.pages;

import MITI.bridges.BridgeInfo;
import MITI.bridges.OptionInfo;
import MITI.bridges.mimb.MIRModelBridge;

import com.ibm.datatools.metadata.wizards.miti.MitiPlugin;
import com.ibm.datatools.metadata.wizards.miti.util.ResourceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Modeling Options page.
 * This page is presented after the initial Modeling Metadata import page
 * and before the actual modeling import operation.
 * This class is responsible for creating the layout of the page and
 * for managing the data within the options table viewer used
 * for user interaction with the modeling properties.
 */
public class MitiOptionsPage extends WizardPage implements Listener, ICellModifier,  IStructuredContentProvider {
	boolean useDefaults = true;
	/**
	 * Set to true only when the bridge conversion in translate reports success.
	 */
	protected boolean transformComplete= false;
	protected Composite composite;
	protected Combo mitiValidityChoices;
	protected Label ValidityLabel;
	protected Text optionsText;
	protected GridLayout layout;
	protected Combo mititargetDBChoices;
	protected Label targetDBLabel;
	/**
	 * Holds the possible-values iterator of the export bridge's "Target database" option.
	 * mitiOptionSetup reassigns it when that option is found and drains it while filling the
	 * combo.
	 */
	private Iterator optionIterator;
	protected String importfile = null;
	protected String exportfile = null;
	protected String importtool = null;
	protected String exporttool = null;
	protected IProject selectedProject = null;
	/**
	 * Copied from the initial page. translate maps 1 to "Physical only", 0 or below to "Auto
	 * detect" and 2 to "Logical only"; any other value leaves the design level option as it is.
	 */
	protected int modelType = 0;
	protected String outputFileName = null;
	/**
	 * The import bridge's OptionInfo list. Table row i stands for element i, and translate writes
	 * the edited values back by that index.
	 */
	protected ArrayList importOptions = null;
	/**
	 * Maps an option's display name to the labels of its possible values; an empty array means the
	 * option has no listed values.
	 */
	protected Hashtable optionValues = new Hashtable();
	/**
	 * Maps an option's display name to its description, which is shown in optionsText while that
	 * row is edited.
	 */
	protected Hashtable descValues = new Hashtable();
	/**
	 * Static, so all instances share it. createTable builds it lazily, and it must match headers
	 * index for index.
	 */
	protected static ColumnLayoutData[] layouts = null;
	private TableViewer serverOptionsTableViewer;
	private TextCellEditor nameEditor= null;
	private ComboBoxCellEditor valuesEditor = null;
	private Table table = null;
	private static ResourceLoader resourceLoader =
	   ResourceLoader.INSTANCE;
	private String INITIAL_PAGE =
	    resourceLoader.queryString(
	            "MITI_WIZARD_IMPORT_PAGE");
	private String OPTIONS_PAGE =
	    resourceLoader.queryString(
	            "MITI_WIZARD_OPTIONS_PAGE");
	private String PAGETWO_DESC =
	    resourceLoader.queryString(
	            "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PAGETWO_DESC");
	private String PAGETWO_TITLE =
	    resourceLoader.queryString(
	            "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PAGETWO_TITLE");
	private String VALIDITY =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY");
	private String TARGET_DATABASE =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_TARGET_DATABASE");
	private String VALIDITY_BASIC =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_BASIC");	
	private String VALIDITY_ADVANCED =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_ADVANCED");				
	private String VALIDITY_NO =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_NO");						
	private static String OPTIONS =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_OPTIONS");
	private static String POSSIBLE_VALUES =
		resourceLoader.queryString(
			"COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_POSSIBLE_VALUES");
	/**
	 * Serves as both the column titles and the viewer's column property names, so getValue and
	 * modify tell the columns apart by comparing against these two strings.
	 */
	protected static String[] headers = {OPTIONS, POSSIBLE_VALUES};
	private BridgeInfo selectedBridge;
	/**
	 * One bridge instance is used for every options lookup and for the conversion call, so the
	 * language set in the constructor applies to all of them.
	 */
	private MIRModelBridge modelBridge = new MIRModelBridge();
	
	/**
	 * Passed to every bridge call and exposed through getLog.
	 */
	private MIMBLog log = new MIMBLog();

	protected MitiOptionsPage(String pageName) {
		super(pageName);
		setTitle(PAGETWO_TITLE);
		setDescription(PAGETWO_DESC);
		// set language for modelbridge api
		modelBridge.setLanguage(Locale.getDefault().getLanguage());
	}

	/**
	 * Builds the page once as a two-column grid. setVisible rebuilds the option controls every
	 * time the page is shown after that.
	 */
	public void createControl (Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		initializeDialogUnits(composite);
		createMITIInfoGroup();
		// validatePage always returns true here, so the page starts out complete.
		setPageComplete(this.validatePage());
		setErrorMessage(null);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.datatools.metadata.wizards.miti.mod_imp_setop");
		setMessage(null);
		setControl(composite);
	}

	/**
	 * Rebuilds the option controls each time the page is shown.
	 */
	public void setVisible(boolean vis) {
		// The controls are rebuilt before the page becomes visible, so they match whatever bridge
		// and files the initial page holds now.
		if (vis)
			createMITIInfoGroup();
		super.setVisible(vis);
	}

	/**
	 * Creates the main interface to allow user to set modeling properties.
	 * The group is populated based on the import bridge chosen by the user.
	 */
	private final void createMITIInfoGroup() {
		// The initial page is found by the name stored in INITIAL_PAGE. The bridge and model type
		// are read in every case, but the file, project and options are refreshed, and the
		// controls rebuilt, only when that page validates.
		MitiInitialPage initialPage = (MitiInitialPage)getWizard().getPage(INITIAL_PAGE);
		selectedBridge = initialPage.getSelectedBridge();		
		modelType = initialPage.getModelType();
		initializeDialogUnits(composite);
		try {
			if (initialPage.validatePage()){
				outputFileName = initialPage.getOutputFile();
				selectedProject = initialPage.getSelectedProject();
				importtool = selectedBridge.getLibraryName();  // $JL-TEXT$ $NON-NLS-1$
				importfile = initialPage.getInputFile();
				// The import bridge is looked up by its library name. The OptionInfo objects
				// returned here are the ones translate later updates and passes to the conversion.
				importOptions = modelBridge.getImportBridgeInfo(selectedBridge.getLibraryName(), log).getOptions();

				mitiOptionSetup();
       		}
		}
		catch(Exception exc) {
			// Any failure while reading the initial page or the bridge is only logged and traced.
			// The controls from the last successful rebuild stay in place.
			MitiPlugin.getDefault().log("MITIOptionsPage:createMITIInfoGroup:"+exc.getLocalizedMessage(), null);
        		MitiPlugin.getDefault().trace(exc.getLocalizedMessage());
		}
		// Lays out the recreated children so that the new controls get sizes and positions.
		composite.layout(true);
	}

	/**
 	 * Establishes layout and populates the interactive controls
 	 * of the wizard based on the modeling properties of the selected bridge.
	 */
	private void mitiOptionSetup() {
		// The composite is reused each time the page is shown. Without these disposals, every
		// showing would add another set of controls to the grid.
		if (table != null)
			table.dispose();
		if (ValidityLabel != null)
			ValidityLabel.dispose();
		if (mitiValidityChoices != null)
		 	mitiValidityChoices.dispose();
		if (targetDBLabel != null)
			targetDBLabel.dispose();
		if (mititargetDBChoices != null)
		 	mititargetDBChoices.dispose();
		if (optionsText != null)
			optionsText.dispose();
		RSCCoreUIWidgetFactory factory = RSCCoreUIWidgetFactory.INSTANCE;
		GridData tableFillData = new GridData(GridData.FILL_HORIZONTAL);
		// set up the table
		if (importOptions != null) {
			// The creation order sets the grid order: the table, then the validity label and
			// combo, then the target label and combo, then the description box.
			createTable(factory);
			serverOptionsTableViewer = createTableViewer();
			table.setData(serverOptionsTableViewer);
			table.setLayoutData(tableFillData);
			table.addListener(SWT.Selection, this);
		}
		//controls for validity choice
		tableFillData.horizontalSpan = 2;
		GridData nChoiceData = new GridData(GridData.FILL_HORIZONTAL);
		nChoiceData.horizontalSpan = 1;
		ValidityLabel = new Label (composite, SWT.NONE);
		ValidityLabel.setText(VALIDITY);
		// The items are basic, advanced and none, and the first one is selected. translate matches
		// the combo's text against these same strings.
		mitiValidityChoices = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER);
		mitiValidityChoices.add(VALIDITY_BASIC);
		mitiValidityChoices.add(VALIDITY_ADVANCED);
		mitiValidityChoices.add(VALIDITY_NO);
		mitiValidityChoices.select(0);
		mitiValidityChoices.setLayoutData(nChoiceData);
		mitiValidityChoices.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent in) {
				boolean valid = MitiOptionsPage.this.validatePage();
				MitiOptionsPage.this.setPageComplete(valid);
			}
		});

		// Target database controls
		GridData targetChoiceData = new GridData(GridData.FILL_HORIZONTAL);
		targetChoiceData.horizontalSpan = 1;
		targetDBLabel = new Label (composite, SWT.NONE);
		targetDBLabel.setText(TARGET_DATABASE);
		mititargetDBChoices = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER);
		try {	
		  // The export bridge's options are read here only for the possible values of "Target
		  // database". The combo shows each value's toString label, and translate maps the chosen
		  // label back to that value's getValue.
		  ArrayList options =  modelBridge.getExportBridgeInfo("IbmRationalDataArchitect", log).getOptions();
	 
			if (options != null) {
				for (int j=0; j< options.size(); j++) {
					if(options != null){
						OptionInfo option = (OptionInfo)(options.get(j));
						if (option.getName().equals("Target database")) { // $NO-NLS-1$
							optionIterator = option.getPossibleValuesListIterator();
						}
					}
				}
			}
		}
		catch(Exception u) {
			MitiPlugin.getDefault().log("MITIOptionsPage:MITIOptionsSetup:"+u.getLocalizedMessage(), null);
			MitiPlugin.getDefault().trace(u.getLocalizedMessage());
		}
		if (optionIterator != null) {
			while (optionIterator.hasNext())
			{
				mititargetDBChoices.add(((OptionInfo.I18nValue)optionIterator.next()).toString());
			}
		}
		// This picks the first target; if no values were added, nothing is selected.
		mititargetDBChoices.select(0);
		mititargetDBChoices.setLayoutData(targetChoiceData);
		
		//controls for descriptions of each option
		GridData descData = new GridData(GridData.FILL_BOTH);
		descData.horizontalSpan = 2;
		// A read-only box for the description of the option being edited. getValue fills it from
		// descValues.
		optionsText = new Text (composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		optionsText.setLayoutData(descData);
		// The height hint is set on the GridData object already attached, and layout reads it
		// later.
		descData.heightHint = 200;
		optionsText.setText(" ");  // $JL-ZERO_LENGTH_STRING$
		optionsText.setEditable(false);
		setControl(composite);
		setPageComplete(validatePage());
	}
	
	/**
	 * Handles the layout and presentation of the selected import
	 * bridge's specific properties.
	 * @param factory a factory that produces the interactive elements
	 *                of the page.
	 */
	protected Table createTable(RSCCoreUIWidgetFactory factory) {
		// Single, full-row selection with visible headers and grid lines. mitiOptionSetup replaces
		// the layout data set here.
		table = factory.createTable(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setLinesVisible(true);

		table.setHeaderVisible(true);
		table.setLayoutData(GridUtil.createFill());

		TableLayout tableLayout = new TableLayout();
		table.setLayout(tableLayout);
		
		// !! headers and layout arrays MUST line up index for index!

		if (headers == null) 
			headers = new String[] {OPTIONS, POSSIBLE_VALUES};

		// Two resizable columns, 200 and 250 pixels wide. The loop below indexes layouts by header
		// position, so a headers array longer than layouts would throw an index error.
		if(layouts == null)
			layouts = new ColumnLayoutData[] { new ColumnPixelData(200, true), new ColumnPixelData(250, true) };
		
		TableColumn[] tableColumns = new TableColumn[headers.length];
		for (int i = 0; i < headers.length; i++) {
			tableLayout.addColumnData(layouts[i]);

			TableColumn tableColumn = new TableColumn(table, SWT.LEFT, i);
			tableColumn.setResizable(layouts[i].resizable);
			tableColumn.setText(headers[i]);
			tableColumns[i] = tableColumn;
		}
		return table;
	}
	
	/**
 	 * Creates the TableViewer element that contains the properties
 	 * for a particular metadata format.
	 */
	protected TableViewer createTableViewer() {
		// The page itself is the content provider and the cell modifier. The column properties are
		// the headers, so the property strings passed to getValue and modify are OPTIONS and
		// POSSIBLE_VALUES.
		serverOptionsTableViewer = new TableViewer (table);
		serverOptionsTableViewer.setContentProvider(this);
		serverOptionsTableViewer.setColumnProperties(headers);
		// Editor 0 is a text editor for the name column. Editor 1 is a combo that starts with no
		// items; getValue loads the items for each row before it opens.
		CellEditor editors[] = 
			{(nameEditor = new TextCellEditor(table)),
			 (valuesEditor = new ComboBoxCellEditor(table, new String[]{}))};
		serverOptionsTableViewer.setCellEditors(editors);
		// The viewer is given the table as its input while the table still has no items, so
		// getElements returns nothing at this point. The rows shown are the TableItems created
		// below.
		serverOptionsTableViewer.setInput(table);
		serverOptionsTableViewer.setLabelProvider(new TableLabelProvider(this, table));
		serverOptionsTableViewer.setCellModifier(this);
        
		// getRows also fills optionValues and descValues, which getValue and modify need.
		Vector rows= getRows();
		for (int i= 0; i < rows.size(); i++) {
			TableItem item =
				new TableItem(table, SWT.NONE);
			Object[] row = (Object[]) rows.elementAt(i);
			// Each item's data is the {displayName, value} array, the default until modify stores an
			// edit, and getElements hands these arrays to the viewer. A null default is shown as an
			// empty cell.
			item.setData(row);
			item.setText(0, (String) row[0]);
	     if (row[1] != null)
				item.setText(1, (String) row[1]);
	     else
	     	item.setText(1, ""); // $JL-ZERO_LENGTH_STRING$
    	}
    	return serverOptionsTableViewer;
    }

	/**
	 * Returns true only when the bridge conversion succeeds; any exception is logged and gives
	 * false. The table must have been built from importOptions in list order, because row i is
	 * written into option i. selectedProject must be set, so a successful createMITIInfoGroup has
	 * to come first.
	 */
	protected boolean translate() {
		boolean result = false;
		short validateTargetLevel = MIRModelBridge.VALID_NONE;
		TableItem[] items = null;
		if(table != null) {
			items = table.getItems();
			for (int i = 0; i < items.length; i++) {
				if(importOptions != null){
					OptionInfo option = (OptionInfo)(importOptions.get(i));
					if (items[i].getText(0).equals(option.getName())) {
					}
					// The option takes the row's value text, whether that is a listed label, a
					// typed entry or an empty string.
					option.setValue(items[i].getText(1));
				}
			}
		}
		// Steps to get rational data architect location directory
		File ilocFile = new File (Platform.getInstallLocation().getURL().getFile());		
		String ilocString = ilocFile.getPath();
		// The install path is cut at its last "eclipse", or, without one, at the install folder's own
		// name. For example, "/opt/x/eclipse" gives "/opt/x/", and the next step trims that to "/opt/x".
		int eclipseIndex = ilocString.lastIndexOf("eclipse");  // $JL-TEXT$ $NON-NLS-1$
		if (eclipseIndex < 0)
			eclipseIndex = ilocString.length() - ilocFile.getName().length();
		String RdaDirString = ilocString.substring(0, eclipseIndex);
		// Discard the trailing separator
		RdaDirString =  RdaDirString.substring(0,RdaDirString.length()-1);
		
		IPath pathLocation = selectedProject.getLocation();
		String prodPath = String.valueOf(pathLocation);
				
		exporttool = "IbmRationalDataArchitect";
		Vector bridges =  new MIRModelBridge().getBridgesList(true);
		int ii = 0;
		for (ii=0; ii<bridges.size(); ii++){
			BridgeInfo temp = (BridgeInfo)bridges.get(ii);
			if (temp.getLibraryName().equals(exporttool)){
		   		break;
			}
		}	
		try{
			// A fresh list of export options is fetched and filled here. This same list goes to
			// the conversion call, so each value set below reaches the export bridge.
			ArrayList options =  modelBridge.getExportBridgeInfo("IbmRationalDataArchitect",log).getOptions();
		
			for (int j=0; j< options.size(); j++) {
				if(options != null){
					OptionInfo option = (OptionInfo)(options.get(j));
					// Export options are matched by their fixed English names; any option with
					// another name keeps its own value.
					if (option.getName().equals("Base file name")) // $NO-NLS-1$
					{
						option.setValue(outputFileName);
					}
					else if (option.getName().equals("Design level")) // $NO-NLS-1$
					{
						// For example, a model type of 2 sets the design level to "Logical only",
						// and -1 sets it to "Auto detect".
						if(modelType == 1) {
							option.setValue("Physical only"); // $NON-NLS-1$
						}
						else if(modelType<=0) {
							option.setValue("Auto detect"); // $NON-NLS-1$
						}
						else if(modelType == 2) {
							option.setValue("Logical only"); // $NON-NLS-1$	
						}
					}
					// Set RDA install directory into options
					else if (option.getName().equals("Rational Data Architect install directory")) // $NO-NLS-1$
					{
						// The trimmed directory goes here, while the conversion call below gets
						// the full install path.
						option.setValue(RdaDirString);					
					}	
					// Set target database 
					else if (option.getName().equals("Target database"))
					{
						// The combo's label is matched against each possible value's label. The
						// option stores the underlying value of the match; with no match it keeps
						// its current value.
						Iterator optionIt = option.getPossibleValuesListIterator();
						while (optionIt.hasNext()) {
				    		Object temp = optionIt.next();
				    		if (mititargetDBChoices.getText().equals(((OptionInfo.I18nValue) (temp)).toString())) {
               		   			option.setValue(((OptionInfo.I18nValue) (temp)).getValue());

				 	    	}
				 		}
					}
				}
			}
			//Setting transform quality
			if (mitiValidityChoices.getText().equals(VALIDITY_NO)) {
				validateTargetLevel = MIRModelBridge.VALID_NONE;
			}
			else if (mitiValidityChoices.getText().equals(VALIDITY_ADVANCED)) {
				validateTargetLevel = MIRModelBridge.VALID_DEBUG;
			}
			if (mitiValidityChoices.getText().equals(VALIDITY_BASIC)) {
				validateTargetLevel = MIRModelBridge.VALID_DEFAULT;
			}
				
			// The conversion takes the input file, the import library and its edited options, the
			// install path, the export library and its options, the log and the validation level.
			boolean success = modelBridge.MIRModelBridge(importfile,importtool, importOptions, ilocString, exporttool, options, log, validateTargetLevel);
			if (success == true) {
				transformComplete = true;
			}
			result = success;
		}
		catch(Exception pex){
			MitiPlugin.getDefault().log("MITIOptionsPage:translate:"+pex.getLocalizedMessage(), null);
			MitiPlugin.getDefault().trace(pex.getLocalizedMessage());
		  result = false;
		}
		return result;
	}

	/*
	 * Method to refresh the project after the tool has completed.
	 */
	protected void refreshProj() {
		try {
			selectedProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException ce) {
			MitiPlugin.getDefault().log("MITIOptionsPage:refreshProj:"+ce.getLocalizedMessage(), null);
			MitiPlugin.getDefault().trace(ce.getLocalizedMessage());
		}   
	}
	
	/*
	 * validate user selections within the current form values
	 */
	protected boolean validatePage() {
		// Every call leaves the page complete.
		return true;
	}
	
	public MIMBLog getLog(){
		return log;
	}
	
	/**
	 * The input must be the page's Table. Each element is the {name, value} array stored on an
	 * item in createTableViewer.
	 */
	public Object[] getElements(Object inputElement) {
		TableItem items[] = ((Table) inputElement).getItems();
		Object elements[] = new Object[items.length];
		for (int i=0; i<items.length; i++) {
			elements[i] = items[i].getData();
		}
		return elements;
	}
	
	/**
	 * Required by the IStructuredContentProvider interface,
	 * but not used by this implementation class.
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
	
	/**
	 * Registered for table selection events in mitiOptionSetup; selection needs no handling here.
	 */
	public void handleEvent(Event event) {
		
	}
	
	public boolean canModify(Object element, String property) {
		// Both columns open an editor. Edits in the name column are discarded by modify.
		return true;	
	}
	
	/**
	 * Receives the row array and shows the option's description for either column. For example, a
	 * row {"Mode", "b"} with the values ["a","b"] opens the combo on index 1, and a row with "z"
	 * opens it on index 0.
	 */
	public Object getValue(Object element, String property) {
		Object[] row = (Object[]) element;
		String desc = (String)descValues.get(row[0]);
		if (property.equals(POSSIBLE_VALUES)) {
			String optionName = (String)row[0];
			String possibleValues[] = (String[])optionValues.get(optionName);
			    
			// Every option gets at least one combo item: its list of values, else its current value,
			// else an empty string. optionValues must already hold this name, which getRows
			// ensures.
			if (possibleValues.length > 0)
				valuesEditor.setItems(possibleValues);
			
			if (possibleValues.length == 0) {
				String defaultVal = (String) row[1];
				if (defaultVal != null) {
					String options[] = {defaultVal};
					valuesEditor.setItems(options);
				}
				else {
					String options[] = {""};
					valuesEditor.setItems(options);
				}
				
			}
			optionsText.setText(desc);
			}
		if (property.equals(OPTIONS)){
			optionsText.setText(desc);
			// The name column's text editor takes the name itself; modify ignores its edits.
			return row[0];
		}
		// The combo editor opens on the cell's current value, or on its first item when that value
		// is not listed.
		return new Integer(Math.max(0, Arrays.asList(valuesEditor.getItems()).indexOf(row[1])));
	}
	
	public Vector getRows(){
		// Builds one {display name, default value} row per import option, in list order, and fills
		// the two lookup tables by display name. Two options with the same display name share one
		// table entry, and the last one written is kept.
		Vector rows = new Vector();
		OptionInfo info = null;
		Iterator optionIterator = null;
		
	    for (int i=0; i< importOptions.size(); i++) {
	       info = (OptionInfo)(importOptions.get(i));
		   String name = info.getDisplayName();
		   String defaultValue = info.getDefaultValue();
		   optionIterator = info.getPossibleValuesListIterator();
		   // The array is sized from the possible-values list and filled with each value's
		   // toString label, the same labels the combo shows.
		   String valuesList[] = new String[info.getPossibleValuesList().size()];
		   int optionCtr = 0;
		   while(optionIterator.hasNext()) {
		  	valuesList[optionCtr] = ((OptionInfo.I18nValue)optionIterator.next()).toString();
		  	optionCtr++;
		   }
		   rows.add(new Object[] {name, defaultValue});
		  
		   optionValues.put(name, valuesList);
		   descValues.put(name, info.getDescription());
		} 
	    return rows;		
	}
	
	/**
	 * JFace passes the TableItem here, not the row array that getValue receives. The value is the
	 * combo index. For example, with the values ["Yes","No"], index 1 writes "No". An option with
	 * no listed values takes the combo's text, and index -1 means text typed in the combo.
	 */
	public void modify(Object element, String property, Object value) {
		TableItem item = (TableItem)element;
		String[] values = (String[])optionValues.get(item.getText(0));
		CellEditor editors[] = serverOptionsTableViewer.getCellEditors();
		// editors[1] is the combo editor, so tempEditor and valuesEditor are the same editor.
		CellEditor tempEditor = editors[1];
		if (property.equals(POSSIBLE_VALUES)) {
		if (((Integer)value).intValue() > -1) {
			if (values.length != 0)
			    item.setText(1, values[((Integer)value).intValue()]);
			else
				item.setText(1, ((CCombo)valuesEditor.getControl()).getText());	
		}
		else {
			if(tempEditor.getValue() != null)
				item.setText(1, ((CCombo)valuesEditor.getControl()).getText());		
		}
		// The row keeps the current value, which getValue opens the combo on.
		((Object[]) item.getData())[1] = item.getText(1);
		}
	}
	
	
	/**
	 * Internal class for funneling label table data
	 */
	protected static class TableLabelProvider extends LabelProvider implements ITableLabelProvider {
		public static final String copyright = "(c) Copyright Example Vendor 2000, 2004.";
		protected Table table;
		final MitiOptionsPage optionsPage;
		
		public TableLabelProvider(MitiOptionsPage page, Table table) {
			this.optionsPage = page;
			this.table= table;
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			// The table shows no images.
			return null;
		}
		
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex > 0) {
				Object rawValue = ((Object[]) element)[columnIndex];
				if (rawValue instanceof String)
					return (String) rawValue;
				else
					if (rawValue instanceof Integer) {
						int i = ((Integer) rawValue).intValue();
						String[] choices = null;
						if (columnIndex == 1) {
							choices = null;
						} else {
							choices = null;
						}						
						if (i < choices.length) {
							return choices[i];
						}
					}
			}
			return ""; //$NON-NLS-1$
		}
	}
		
}
