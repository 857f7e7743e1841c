// Stand-in for the bridge library's MITI.bridges.mimb.MIRModelBridge (the real library, a
// conversion engine for many tools' formats, is not served by any registry). It has two bridges,
// each for import and export: data model files (.dbm, .ldm) and table definitions in delimited
// text (CSV). A run reads the import file into tables and columns and writes them to the export
// file.
package MITI.bridges.mimb;

import MITI.bridges.BridgeInfo;
import MITI.bridges.BridgeSpecifications;
import MITI.bridges.OptionInfo;
import MITI.bridges.OptionInfo.I18nValue;
import MITI.util.AbstractLog;
import MITI.util.Message;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class MIRModelBridge {

  public static final short VALID_NONE = 0;
  public static final short VALID_DEFAULT = 1;
  public static final short VALID_DEBUG = 2;

  // The library and option names are the ones the wizard pages ask for.
  private static final String MODEL_FILE = "IbmRationalDataArchitect";
  private static final String CSV_FILE = "CsvFile";
  private static final String INSTALL_DIRECTORY = "Rational Data Architect install directory";
  private static final String BASE_FILE_NAME = "Base file name";
  private static final String DESIGN_LEVEL = "Design level";
  private static final String TARGET_DATABASE = "Target database";
  private static final String DELIMITER = "Delimiter";
  private static final String ENCODING = "Encoding";
  // A model file's extension follows its design level, index for index.
  private static final List<String> DESIGN_LEVELS = Arrays.asList("Auto detect", "Physical only", "Logical only");
  private static final String[] EXTENSIONS = {"", ".dbm", ".ldm"};

  /**
   * The stand-in's texts are in English only, whatever the language.
   */
  public void setLanguage(String language) {
  }

  /**
   * @param export false for the import bridges, true for the export bridges
   * @return the bridges (BridgeInfo): the model-file bridge first, then the text bridge
   */
  public Vector getBridgesList(boolean export) {
    return new Vector(Arrays.asList(getBridgeInfo(MODEL_FILE, export), getBridgeInfo(CSV_FILE, export)));
  }

  public BridgeInfo getImportBridgeInfo(String libraryName, AbstractLog log) {
    return getBridgeInfo(libraryName, false, log);
  }

  public BridgeInfo getExportBridgeInfo(String libraryName, AbstractLog log) {
    return getBridgeInfo(libraryName, true, log);
  }

  private BridgeInfo getBridgeInfo(String libraryName, boolean export, AbstractLog log) {
    BridgeInfo info = getBridgeInfo(libraryName, export);
    if (info == null) {
      log.addMessage(new Message("No bridge is named " + libraryName));
    }
    return info;
  }

  private static BridgeInfo getBridgeInfo(String libraryName, boolean export) {
    if (MODEL_FILE.equals(libraryName)) {
      return new BridgeInfo(MODEL_FILE, "Data model file",
          new BridgeSpecifications("Reads and writes the tables and columns of a data model file:"
              + " .dbm for a physical model, .ldm for a logical one.", "dbm", "ldm"),
          export ? MIRModelBridge::modelExportOptions : MIRModelBridge::modelImportOptions);
    }
    if (CSV_FILE.equals(libraryName)) {
      return new BridgeInfo(CSV_FILE, "Table definitions (CSV)",
          new BridgeSpecifications("Reads and writes table definitions as delimited text, one line a"
              + " column: table, column, type. A line with a table name alone is a table without"
              + " columns.", "csv", "txt"),
          MIRModelBridge::csvOptions);
    }
    return null;
  }

  private static ArrayList modelImportOptions() {
    return new ArrayList(Arrays.asList(installDirectory()));
  }

  private static ArrayList modelExportOptions() {
    return new ArrayList(Arrays.asList(
        new OptionInfo(BASE_FILE_NAME, "model", "The model's file name without its extension, where the export file is a folder."),
        new OptionInfo(DESIGN_LEVEL, DESIGN_LEVELS.get(0), "Physical only writes a .dbm file, Logical only a .ldm file, Auto detect no extension.",
            DESIGN_LEVELS.stream().map(level -> new I18nValue(level, level)).toArray(I18nValue[]::new)),
        installDirectory(),
        new OptionInfo(TARGET_DATABASE, "SQL-92", "The database the model is meant for.",
            new I18nValue("SQL92", "SQL-92"), new I18nValue("DB2", "DB2 for Linux, UNIX and Windows"),
            new I18nValue("POSTGRESQL", "PostgreSQL"))));
  }

  private static OptionInfo installDirectory() {
    return new OptionInfo(INSTALL_DIRECTORY, "", "The folder the tool is installed in.");
  }

  private static ArrayList csvOptions() {
    return new ArrayList(Arrays.asList(
        new OptionInfo(DELIMITER, "Comma", "The character between the fields of a line.",
            new I18nValue(",", "Comma"), new I18nValue(";", "Semicolon"), new I18nValue("\t", "Tab")),
        new OptionInfo(ENCODING, StandardCharsets.UTF_8.name(), "The character encoding of the file, for example UTF-8 or ISO-8859-1.")));
  }

  /**
   * Reads the import file with the import bridge and writes its tables and columns with the export
   * bridge.
   *
   * @return true when the export file was written; false, with the reason logged, when the import
   *         file or an option value cannot be understood
   * @throws IOException when a file cannot be opened or written; it is logged first
   */
  public boolean MIRModelBridge(String importFile, String importTool, ArrayList importOptions,
      String exportFile, String exportTool, ArrayList exportOptions, AbstractLog log,
      short validationLevel) throws IOException {
    // table name -> its columns, each {name, type}
    Map<String, List<String[]>> tables = new LinkedHashMap<>();
    try {
      if (MODEL_FILE.equals(importTool)) {
        readModel(new File(importFile), tables);
      } else {
        readCsv(new File(importFile), importOptions, tables);
      }
      log.addMessage(new Message("Read " + count(tables) + " from " + importFile));
      for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
        if (validationLevel != VALID_NONE && table.getValue().isEmpty()) {
          log.addMessage(new Message("Table " + table.getKey() + " has no columns"));
        }
      }
      File target = MODEL_FILE.equals(exportTool)
          ? writeModel(new File(exportFile), exportOptions, tables)
          : writeCsv(new File(exportFile), exportOptions, tables);
      if (validationLevel == VALID_DEBUG) {
        for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
          log.addMessage(new Message("Wrote table " + table.getKey() + " with " + table.getValue().size() + " columns"));
        }
      }
      log.addMessage(new Message("Wrote " + count(tables) + " to " + target));
      return true;
    } catch (ParseException | IllegalArgumentException e) {
      log.addException(e, new Message("Not understood"));
      return false;
    } catch (IOException e) {
      log.addException(e, new Message("File cannot be opened or written"));
      throw e;
    }
  }

  private static String count(Map<String, List<String[]>> tables) {
    int columns = tables.values().stream().mapToInt(List::size).sum();
    return tables.size() + " tables and " + columns + " columns";
  }

  private static String value(ArrayList options, String name) {
    for (Object option : options) {
      if (((OptionInfo) option).getName().equals(name)) {
        return ((OptionInfo) option).getValue();
      }
    }
    throw new IllegalArgumentException("No option " + name);
  }

  private static Charset encoding(ArrayList options) {
    return Charset.forName(value(options, ENCODING));
  }

  private static void readCsv(File file, ArrayList options, Map<String, List<String[]>> tables)
      throws IOException, ParseException {
    List<String> lines = Files.readAllLines(file.toPath(), encoding(options));
    Pattern delimiter = Pattern.compile(Pattern.quote(value(options, DELIMITER)));
    for (int i = 0; i < lines.size(); i++) {
      if (lines.get(i).isBlank()) {
        continue;
      }
      // The type is the rest of the line, so it may hold the delimiter, as in DECIMAL(10,2).
      String[] fields = delimiter.split(lines.get(i), 3);
      if (fields[0].isBlank() || (fields.length > 1 && fields[1].isBlank())) {
        throw new ParseException(file + ", line " + (i + 1) + ": no table or column name", i + 1);
      }
      List<String[]> columns = tables.computeIfAbsent(fields[0].trim(), name -> new ArrayList<>());
      if (fields.length > 1) {
        columns.add(new String[] {fields[1].trim(), fields.length > 2 ? fields[2].trim() : ""});
      }
    }
  }

  private static File writeCsv(File file, ArrayList options, Map<String, List<String[]>> tables)
      throws IOException {
    String delimiter = value(options, DELIMITER);
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
      if (table.getValue().isEmpty()) {
        text.append(table.getKey()).append('\n');
      }
      for (String[] column : table.getValue()) {
        text.append(String.join(delimiter, table.getKey(), column[0], column[1])).append('\n');
      }
    }
    Files.writeString(file.toPath(), text, encoding(options));
    return file;
  }

  // A model file is UTF-8 text, one tab-separated record a line: "model", its design level and
  // target database; "table" and its name; "column", its name and type, in the table above it.

  private static void readModel(File file, Map<String, List<String[]>> tables)
      throws IOException, ParseException {
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    List<String[]> columns = null;
    for (int i = 0; i < lines.size(); i++) {
      String[] fields = lines.get(i).split("\t", -1);
      if (fields[0].equals("table") && fields.length == 2) {
        columns = tables.computeIfAbsent(fields[1], name -> new ArrayList<>());
      } else if (fields[0].equals("column") && fields.length == 3 && columns != null) {
        columns.add(new String[] {fields[1], fields[2]});
      } else if (!fields[0].equals("model") && !lines.get(i).isBlank()) {
        throw new ParseException(file + ", line " + (i + 1) + ": not a model record", i + 1);
      }
    }
  }

  /**
   * @param file the model file, or a folder to write the model in under its base file name and
   *             the design level's extension
   */
  private static File writeModel(File file, ArrayList options, Map<String, List<String[]>> tables)
      throws IOException {
    String designLevel = value(options, DESIGN_LEVEL);
    if (file.isDirectory()) {
      file = new File(file, value(options, BASE_FILE_NAME) + EXTENSIONS[Math.max(0, DESIGN_LEVELS.indexOf(designLevel))]);
    }
    StringBuilder text = new StringBuilder("model\t" + designLevel + "\t" + value(options, TARGET_DATABASE) + "\n");
    for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
      text.append("table\t").append(table.getKey()).append('\n');
      for (String[] column : table.getValue()) {
        text.append("column\t").append(column[0]).append('\t').append(column[1]).append('\n');
      }
    }
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    return file;
  }
}
