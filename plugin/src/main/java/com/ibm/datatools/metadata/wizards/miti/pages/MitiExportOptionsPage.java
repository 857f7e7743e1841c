package com.ibm.datatools.metadata.wizards.miti.pages;

import MITI.bridges.BridgeInfo;
import MITI.bridges.OptionInfo;
import MITI.bridges.OptionInfo.I18nValue;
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
*  <code>MitiExportOptionsPage</code> implements a WizardPage consisting
*    of a table which lists the Options of the selected export bridge and
*    their corresponding Possible Values.  The user selects one Option, and
*    is presented with an associated description of the option in the
*    bottom half of the page, and may select one of a set of values for
*    that option.
* 
* @see     MitiInitialExportPage
*/

public class MitiExportOptionsPage extends WizardPage implements Listener, ICellModifier, IStructuredContentProvider {

  //Used to determine if default values are in effect, or user changes.
  boolean useDefaults = true;

  protected boolean transformComplete = false;
  protected Composite composite;
  protected Combo mitiValidityChoices;
  protected Label ValidityLabel;
  protected Text optionsText;
  protected GridLayout layout;


  // ---------------------------------------------------------------
  // Protected attributes
  // ---------------------------------------------------------------
  protected String expFile = null;
  protected String impFile = null;
  protected String expTool = null;
  protected String impTool = null;
  protected IProject selectedProject = null;
  protected String outputFileName = null;
  protected ArrayList expOptions = null;
  /**
   * Both maps are keyed by the option's display name and are filled in getRows. This one holds the
   * possible-values array, and descValues holds the description.
   */
  protected Hashtable optionValues = new Hashtable();
  protected Hashtable descValues = new Hashtable();

  private TableViewer serverOptionsTableViewer;

  /**
   * Static and created on the first createTable call, so every instance of the page shares the
   * same column widths.
   */
  static protected ColumnLayoutData layouts[];

  private TextCellEditor nameEditor = null;
  private ComboBoxCellEditor valuesEditor = null;
  private Table table = null;

  // -----------------------------------------------------------------
  // Static
  // -----------------------------------------------------------------
  // Accessor to MID string collection
  private static ResourceLoader resourceLoader = ResourceLoader.INSTANCE;
  /**
   * The page name used to find the initial export page in the wizard.
   */
  private String MITI_EXPORT_PAGE = resourceLoader.queryString( "MITI_WIZARD_EXPORT_PAGE" );
  // MESSAGE SOURCED FROM MID
  private String OPTIONS_PAGE = resourceLoader
      .queryString( "MITI_WIZARD_OPTIONS_PAGE" );
  // MESSAGE SOURCED FROM MID
  private String PAGETWO_DESC = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIEXPORT_PAGETWO_DESC" );
  private String PAGETWO_TITLE = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_PAGETWO_TITLE" );
  private String VALIDITY = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY" );
  private String VALIDITY_BASIC = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_BASIC" );
  // MESSAGE SOURCED FROM MID
  private String VALIDITY_ADVANCED = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_ADVANCED" );
  // MESSAGE SOURCED FROM MID
  private String VALIDITY_NO = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_VALIDITY_NO" );
  // FOLLOW ON STRINGS FROM MID
  private static String OPTIONS = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_OPTIONS" );
  /**
   * These header strings double as the viewer's column properties, and getValue and modify compare
   * the property argument against them.
   */
  private static String POSSIBLE_VALUES = resourceLoader
      .queryString( "COM.IBM.DATATOOLS.METADATA.WIZARDS.MITIIMPORT_POSSIBLE_VALUES" );

  // -----------------------------------------------------------------
  // Private attributes
  // -----------------------------------------------------------------

  /** Table headers */
  protected static String[] headers = {
      OPTIONS, POSSIBLE_VALUES
  };

  private BridgeInfo selectedBridge;
  private MIRModelBridge modelBridge = new MIRModelBridge();

  private MIMBLog log = new MIMBLog();

  /**
   * Creates instance of wizard page..
   */
  protected MitiExportOptionsPage(String pageName) {
    super(pageName);
    setTitle(PAGETWO_TITLE);
    setDescription(PAGETWO_DESC);
    // Bridge messages and option texts use the language of the default locale.
    modelBridge.setLanguage( Locale.getDefault().getLanguage());
  }


  /**
   * @see WizardPage#createControl
   */
  public void createControl(Composite parent) {
    composite = new Composite(parent, SWT.NONE);
    layout = new GridLayout();

    layout.numColumns = 2;
    layout.verticalSpacing = 5;
    composite.setLayout(layout);

    GridData gridData = new GridData(GridData.FILL_BOTH);

    composite.setLayoutData(gridData);

    initializeDialogUnits(composite);

    createMITIInfoGroup();

    // F1 Help
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.datatools.metadata.wizards.miti.mod_exp_setopt");

    // validatePage always returns true, so the page is complete as soon as it is created.
    setPageComplete(validatePage());
    // Show description on opening
    setErrorMessage(null);
    setMessage(null);
    setControl(composite);

  }

  /**
   * Table selection events need no handling.
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
  }

  /**
   * Rebuilds the option table when the page becomes visible.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      // Rebuilt on every show so that a bridge, model or file changed on the first page is picked
      // up. mitiOptionSetup disposes the previous widgets first.
      createMITIInfoGroup();
    }
    super.setVisible(visible);
  }

  /**
   * Construct info table from the selected bridge
   */
  private final void createMITIInfoGroup() {
    // Collect the exporting tool from the initial export page
    MitiInitialExportPage oPage = (MitiInitialExportPage) getWizard().getPage(MITI_EXPORT_PAGE);
    
    /*
     * We keep the selected bridge for the table listener
     * so these are not local variables
     */
    selectedBridge = oPage.getSelectedBridge();
    
    initializeDialogUnits(composite);
      try {
        //Check page and set Project/Model
        if (oPage.validatePage()) {
          outputFileName = oPage.getSelectedModel();
          selectedProject = oPage.getSelectedProject();
          expTool = selectedBridge.getLibraryName();
          expFile = oPage.getInputFile();
          // Options are fetched fresh from the bridge on each rebuild, so values edited on an
          // earlier visit are replaced by the defaults.
          expOptions = modelBridge.getExportBridgeInfo(selectedBridge.getLibraryName(),log).getOptions();
          mitiOptionSetup();
          }
        }
        catch (Exception oEx) {
          // Failures are logged and traced but not shown on the page. A non-null message is
          // passed, so log does not read the null exception.
          MitiPlugin
              .getDefault()
              .log(
                  "MITIExportOptionsPage:createMITIInfoGroup:"
                      + oEx.getLocalizedMessage(),
                  null);
          MitiPlugin.getDefault().trace(oEx.getLocalizedMessage());
        }
    // Forces a relayout so that widgets recreated by mitiOptionSetup are positioned.
    composite.layout( true );
  }


  /**
   * Setup column information from the export bridge options
   * Call create methods for table 
   */
  private void mitiOptionSetup() {
    // clean up as necessary
    if (table != null) {
      // Old widgets must be disposed first. Otherwise each rebuild adds another set to the
      // two-column grid.
      table.dispose();
    }
    if (ValidityLabel != null) {
        ValidityLabel.dispose();
      }

    if (mitiValidityChoices != null) {
      mitiValidityChoices.dispose();
    }
    if (optionsText != null) {
      optionsText.dispose();
    }

    RSCCoreUIWidgetFactory factory = RSCCoreUIWidgetFactory.INSTANCE;
    GridData tabledata = new GridData(GridData.FILL_HORIZONTAL);

    // For Import of Options
    if (expOptions != null) {
      // With no options there is no table, and translate then copies no option values.
      table = createTable(factory);
      serverOptionsTableViewer = createTableViewer(); // for options
      table.setData(serverOptionsTableViewer);
      table.setLayoutData(tabledata);
      table.addListener(SWT.Selection, this);
    }
    // GridData is held by reference, so setting the span after setLayoutData still takes effect:
    // the table spans both grid columns.
    tabledata.horizontalSpan = 2;

    // Combo widget added with options
    GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
    comboData.horizontalSpan = 1;

    ValidityLabel = new Label(composite, SWT.NONE);
    ValidityLabel.setText(VALIDITY);

    mitiValidityChoices = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);

    mitiValidityChoices.add(VALIDITY_BASIC);
    mitiValidityChoices.add(VALIDITY_ADVANCED);
    mitiValidityChoices.add(VALIDITY_NO);

    // Index 0 is the basic validity level.
    mitiValidityChoices.select(0);
    mitiValidityChoices.setLayoutData(comboData);
    // The combo has no READ_ONLY style, so the user can also type text that matches none of the
    // three labels.
    mitiValidityChoices.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent ev) {
        boolean complete = validatePage();
        setPageComplete(complete);
      }
    });

    
    GridData textdata = new GridData(GridData.FILL_BOTH);
    textdata.horizontalSpan = 2;

    optionsText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    optionsText.setLayoutData(textdata);
    // Set after setLayoutData, which works because the same GridData object is referenced.
    textdata.heightHint=200;
    optionsText.setText(" ");
    optionsText.setEditable(false);

    setControl(composite);

    boolean complete = validatePage();
    setPageComplete(complete);
  }

  /**
   *   Creates the selections table.
   *
   * @param factory  Widget factory.
   */
  protected Table createTable(RSCCoreUIWidgetFactory factory) {

    // SINGLE with FULL_SELECTION selects exactly one whole row, whichever cell is clicked.
    table = factory.createTable(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

    //Set table for lines, horizontal scroll bar, header field.
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    table.setLayoutData(GridUtil.createFill());
    //Load default layout 
    TableLayout tableLayout = new TableLayout();
    table.setLayout(tableLayout);
    //Clean in case of an error loading static defaults    
    if (headers == null) {
      headers = new String[] {
          OPTIONS, POSSIBLE_VALUES
      };
    }

    if (layouts == null) {
      layouts = new ColumnLayoutData[] {
          new ColumnPixelData(200, true),
          new ColumnPixelData(250, true)
      };
    }
    //Set number of columns dependent on options    
    TableColumn[] columns = new TableColumn[headers.length];
    //Header and layout setup: Info & Values columns
    for (int i = 0; i < headers.length; i++) {
      // layouts is indexed by header position, so layouts needs at least as many entries as
      // headers. Both arrays hold two.
      ColumnLayoutData layout = layouts[i];
      tableLayout.addColumnData(layout);
      TableColumn tableColumn = new TableColumn(table, SWT.LEFT, i);
      tableColumn.setResizable(layout.resizable);
      tableColumn.setText(headers[i]);
      columns[i] = tableColumn;
    }
    //Return populated table
    return table;
  }

  /**
   * Creates the list's cell editors, label providers, and content providers.
   */
  protected TableViewer createTableViewer() {
    // Instantiate table viewer
    final TableViewer tableViewer = new TableViewer(table);
    tableViewer.setContentProvider(this);
    // The cell modifier receives one of these header strings as its property argument.
    tableViewer.setColumnProperties(headers);

    // Create cell editors
    CellEditor[] editors = new CellEditor[2];
    //Name of Option
    editors[0] = nameEditor = new TextCellEditor(table);

    /* Create combo box
     * for Possible Values
     */
    valuesEditor = new ComboBoxCellEditor(table, new String[] {});

    editors[1] = valuesEditor;

    // Set the editors, cell modifier, and label provider on the viewer
    tableViewer.setCellEditors(editors);
    // The table itself is the input. getElements returns the Object[] tuples stored on its items.
    tableViewer.setInput(table);
    tableViewer.setLabelProvider(new TableLabelProvider( this, table));

    tableViewer.setCellModifier(this);

    // Utilize Rows in Vector getRows();
    Vector rows = getRows();
    for (int i = 0; i < rows.size(); i++) {
      // Each item's data is the {display name, value} tuple from getRows, the default until modify
      // stores an edit. A null default is shown as "".
      TableItem item = new TableItem(table, SWT.NONE);
      Object[] tuple = (Object[]) rows.elementAt(i);
      // Call TableItem to set data values, then individual items.
      item.setData(tuple);
      item.setText(0, (String) tuple[0]);
      if (tuple[1] != null) {
        item.setText(1, (String) tuple[1]);
      }
      else {
        item.setText(1, "");
      }
    }
    return tableViewer;
  }

  /**
   * Translates this resource.
   * @see MIRModelBridge
   */
  protected boolean translate() {

    short validChoice = MIRModelBridge.VALID_NONE;

    TableItem[] items = null;
    if (table != null) {
      items = table.getItems();
      for (int i = 0; i < items.length; i++) {
        if (expOptions != null) {
          // Row i was built from expOptions.get(i) in getRows, so column 1 is copied back to the
          // options by position.
          OptionInfo theOption = (OptionInfo)expOptions.get(i);
          if (items[i].getText(0).equals(theOption.getName())) { 
          }
          theOption.setValue(items[i].getText(1));
        }
      }
    }   

    // Derive the product install directory from the Eclipse install location
    String installPath = new File(Platform.getInstallLocation().getURL().getFile()).getPath();
    // Cuts the install path at its last "eclipse", or, without one, at the install folder's own
    // name, and then drops the trailing separator. For example, "/opt/tool/eclipse" becomes
    // "/opt/tool/" and then "/opt/tool".
    int eclipseIndex = installPath.lastIndexOf("eclipse");
    if (eclipseIndex < 0)
      eclipseIndex = installPath.length() - new File(installPath).getName().length();
    installPath = installPath.substring(0, eclipseIndex);
    String rdaDirectory = installPath.substring(0, installPath.length() -1);
    
    impFile=outputFileName;
    // The selected model and this fixed bridge name form the import side of MIRModelBridge. The
    // first page's file, bridge and options form the export side.
    impTool="IbmRationalDataArchitect";

    try {
      //Set up path to Data Architect from Eclipse path
      ArrayList myOptions = modelBridge.getImportBridgeInfo("IbmRationalDataArchitect",log).getOptions();
      //This is the parm we need for a bridge.
      
      for(int i = 0; i < myOptions.size(); i++) {
        if (myOptions != null ) {
            OptionInfo theOption = (OptionInfo) myOptions.get(i);
            // Only the option with exactly this name receives the derived install directory.
            if (theOption.getName().equals("Rational Data Architect install directory")) 
                
                theOption.setValue(rdaDirectory);
          }
        }
      
      // Combo text that matches none of the three labels leaves the level at VALID_NONE.
      if ( mitiValidityChoices.getText().equals (VALIDITY_NO)){
        validChoice = MIRModelBridge.VALID_NONE;
      }
      else if ( mitiValidityChoices.getText().equals (VALIDITY_ADVANCED)){
        validChoice = MIRModelBridge.VALID_DEBUG;
      }
      
      if ( mitiValidityChoices.getText().equals (VALIDITY_BASIC) ) {
        validChoice = MIRModelBridge.VALID_DEFAULT;
      }

      boolean exportSucceeded = modelBridge.MIRModelBridge(
          impFile, impTool, myOptions,
          expFile,expTool,expOptions,
          log,validChoice
          );
      
      if (exportSucceeded) {
        // Only ever set to true, and never reset by this class.
        transformComplete=true;
      }
     
     return exportSucceeded;
   

    }catch(Exception exc){
        MitiPlugin
        .getDefault()
        .log(
            "MITIExportOptionsPage:translate:"
                + exc.getLocalizedMessage(),
            null);
    MitiPlugin.getDefault().trace(exc.getLocalizedMessage());
    // Any exception during the run is logged and reported as a failed export.
    return false;
    }
  }


  /**
   * Refresh Data Project.
   */
  protected void refreshProj() {
    try {
      //This should grab the new model.
      selectedProject.refreshLocal(IResource.DEPTH_INFINITE, null);
    }
    catch (CoreException coreException) {
      MitiPlugin
          .getDefault()
          .log(
              "MITIExportOptionsPage:refreshProj:"
                  + coreException.getLocalizedMessage(),
              null);
      MitiPlugin.getDefault().trace(coreException.getLocalizedMessage());
    }
  }

  /**
   *   Evaluate early whether we should enable the finish button
   *
   * @return  true, always.
   */
  protected boolean validatePage() {
    return true;
  }


  /**
   * Gets the log.
   *
   * @return log.
   */
  public MIMBLog getLog() {
    return log;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object parent) {
     // The parent is the Table passed to setInput.
     TableItem[] items = ((Table) parent).getItems();
     Object[] data = new Object[items.length];
     for (int i = 0; i < items.length; i++) {
       data[i] = items[i].getData();
     }
     return data;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
   */
  public boolean canModify(Object element, String property) {
      return true;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
   */

  public Object getValue(Object element, String property) {
    
    String desc = null;
    Object[] data = (Object[]) element; 
    // The description is looked up by the display name in the tuple. A name with no entry yields
    // null.
    desc = (String) descValues.get(data[0]);
   
    if ( property.equals(POSSIBLE_VALUES)){
      String myVal = (String)data[0];
      String[] mychoices = (String[])optionValues.get(myVal);
      // Options with listed values offer exactly those values. Free-form options get a single
      // entry holding the current value, or "", which can be edited in place.
      if (mychoices.length > 0){ 
        valuesEditor.setItems(mychoices);
      }
      if (mychoices.length == 0){
        String valu = (String) data[1];
        if (valu != null){
          String[] mychoices2 = { valu };
          valuesEditor.setItems(mychoices2); 
        }
        else {
          String[] mychoices2 = {""};
          valuesEditor.setItems(mychoices2); 
        }
      }
      optionsText.setText(desc);
    }
    if ( property.equals(OPTIONS)){
      optionsText.setText(desc);
      // The name column's text editor takes the name itself; modify ignores its edits.
      return data[0];
    }
    // The combo opens on the cell's current value, or on its first item if that is not listed.
    return new Integer(Math.max(0, Arrays.asList(valuesEditor.getItems()).indexOf(data[1])));
  }


  

  /**
   * Assemble the tuple's that are going to be rendered in the table
   * <br>Tuples are rows of information that are meant to correspond
   * with one row in the table.
   */
  public Vector getRows(){
   
    Vector rowVector = new Vector();
    String val = null;
    String[] possibleOpts = null;
    Iterator schemaValuesIt = null;
    
    
    // expOptions must be non-null here. The only caller runs when options exist.
    for(int i = 0; i< expOptions.size(); i++) {
     
             OptionInfo thisOption = (OptionInfo)expOptions.get(i);
             val = thisOption.getDisplayName();
             
             String deflt = thisOption.getDefaultValue();
             schemaValuesIt = thisOption.getPossibleValuesListIterator();
             
               // Sized to the possible-values list and filled in iteration order, so an option
               // without listed values gets an empty array.
               possibleOpts = new String[thisOption.getPossibleValuesList().size()];
               int j = 0;
               while(schemaValuesIt.hasNext()){
                
                 I18nValue nextPossVal_I18n = (I18nValue) schemaValuesIt.next();
                 possibleOpts[j] = nextPossVal_I18n.toString();
                           
                 j++;
                }
                   
             rowVector.add(new Object[] { val, deflt});
             // When two options share a display name, the later one overwrites the earlier one in
             // both maps.
             optionValues.put(val,possibleOpts);
             descValues.put(val,thisOption.getDescription());
            
    }


  return rowVector;
  
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
   */
  public void modify(Object element, String property, Object value) {
    TableItem item = (TableItem)element;
    // Looked up by the row's display name, the same key used in getRows.
    String[] possibles=(String[])optionValues.get(item.getText(0));
    //Coming from combo
    CellEditor ourCellEditor = serverOptionsTableViewer.getCellEditors()[1];
    if ( property.equals(POSSIBLE_VALUES)){
      // The value is the combo's selection index. -1 means typed text that matches no item, and in
      // that case the typed text is stored.
      if (((Integer) value).intValue() > -1) {
        if (possibles.length != 0) {
          // The index refers to the same array that getValue set as the combo items.
          item.setText(1,possibles[((Integer) value).intValue()]);
        }
        else {
          item.setText(1,((CCombo)valuesEditor.getControl()).getText());
        }
      }
      else { 
        if (ourCellEditor.getValue() != null) {
          item.setText(1,((CCombo)valuesEditor.getControl()).getText());
        }
      }
      // The tuple keeps the current value, which getValue opens the combo on.
      ((Object[]) item.getData())[1] = item.getText(1);
    }    
  }

  /**
   * Label Provider for table.
   */
  protected static class TableLabelProvider
    extends LabelProvider
    implements ITableLabelProvider {

    public static final String copyright = "(c) Copyright IBM Corporation 2000, 2004.";

    protected Table table;

    final MitiExportOptionsPage page;
    
    /**
     * TableLabelProvider constructor comment.
     */
    public TableLabelProvider(MitiExportOptionsPage page, Table table) {
      super();
      this.page = page;
      this.table = table;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
      return null;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int columnIndex) {
      // Column 0 always yields "" here.
      if (columnIndex > 0) {
        Object data = ((Object[]) element)[columnIndex];
        String[] values = null;
        if (data instanceof String) {
          return ((String) data);
        }

        if (data instanceof Integer) {
          int index = ((Integer) data).intValue();
  
          /*
           * Info column (#0) has no display specific values like
           * the values column (#1).  values will be null on column #0.
           */
          values = (columnIndex == 1) ? 
                      (String[])null : null;
  
          return (index < values.length) ? 
                     values[index] : "";
        }
      }

      return "";
    }

  }
}
