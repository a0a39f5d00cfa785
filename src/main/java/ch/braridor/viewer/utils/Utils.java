package ch.braridor.viewer.utils;

import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.CustomErrorDialog;
import ch.braridor.viewer.gui.custom.component.NucleotideNumberFormat;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A class holding several useful methods
 */
public final class Utils {

    //Used to check if a token needs to be delimited
    public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("[a-zA-Z0-9]");

    public static final String COMMA_SEPARATOR = ",";

    public static final String SPACE_SEPARATOR = " ";

    public static final String TAB = "\t";

    /**
     * Same value as Math.PI / 2.
     */
    public static final double DEFAULT_ROTATION = 1.5707963267948966;

    public static final String EMPTY_STRING = "";

    /**
     * Platform line separator, for example "\r\n" on Windows and "\n" on Unix-like systems.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    public static final int TRANSPARENCY_LEVEL = 50;

    //Number formatters
    public static final NumberFormat numberFormatInteger = NumberFormat.getIntegerInstance();

    public static final NucleotideNumberFormat numberFormatNucleotide = new NucleotideNumberFormat();

    public static final NumberFormat percentFormatter = NumberFormat.getPercentInstance();

    /**
     * Created when the class loads; one instance means the chooser keeps its last directory
     * between uses.
     */
    private static final JFileChooser sharedFileChooser = new JFileChooser();

    public static final String testURL = "http://www.ensembl.org/index.html";

    //Stores the current directory
    private static File currentdirectory = new File(System.getProperty("user.dir"));

    //Forbids to instantiate the class
    private Utils() {

    }

    /**
     * Transforms a set of strings into string suitable for a SQL request
     *
     * @param snpIDs the input set of strings
     * @return the output string suitable for SQL request
     */
    public static final String strings2rs(Set<String> snpIDs) {
        // Each id is quoted and escaped, then the single trailing comma is removed: {"a","o'b"}
        // gives 'a','o''b'. Element order follows the set's iteration order. An empty set gives an
        // empty string.
        StringBuilder temp = new StringBuilder(snpIDs.size());
        for (String snpID : snpIDs) {
            temp.append("'" + escapeSqlLiteral(snpID) + "',");
        }
        if (snpIDs.size() > 0) {
            temp.delete(temp.length() - 1, temp.length());
        }
        return temp.toString();
    }

    /**
     * Transform a set of strings into a string suitable for SQL query
     *
     * @param ids the input list of SNP identifiers
     * @return a string suitable for query
     */
    public static final String ids2String(Set<String> ids) {
        StringBuilder temp = new StringBuilder(ids.size());
        for (String id : ids) {
            temp.append("'" + escapeSqlLiteral(id) + "',");
        }
        if (ids.size() > 0) {
            temp.delete(temp.length() - 1, temp.length());
        }
        return temp.toString();
    }

    /**
     * Transform a string array into a string suitable for SQL query
     *
     * @param ids the input list of SNP identifiers
     * @return a string suitable for query
     */
    public static final String ids2String(String[] ids) {
        StringBuilder temp = new StringBuilder(ids.length);
        for (int i = 0; i < ids.length; i++) {
            temp.append("'" + escapeSqlLiteral(ids[i]) + "',");
        }
        if (ids.length > 0) {
            temp.delete(temp.length() - 1, temp.length());
        }
        return temp.toString();
    }

    /**
     * Escapes a value so that it can be placed inside a quoted SQL string literal
     *
     * @param value the value to escape
     * @return the escaped value
     */
    private static String escapeSqlLiteral(String value) {
        // Backslashes and single quotes are doubled: o'b\c becomes o''b\\c. String.valueOf turns a
        // null value into the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Transform a set of integers into a string suitable for SQL query
     *
     * @param ids the input set of integers
     * @return a string suitable for query
     */
    public static final String ints2String(Set<Integer> ids) {
        StringBuilder temp = new StringBuilder(ids.size());
        for (Integer id : ids) {
            temp.append("'" + id + "',");
        }
        if (ids.size() > 0) {
            temp.delete(temp.length() - 1, temp.length());
        }
        return temp.toString();
    }

    /**
     * Transform an array of integers into a string suitable for SQL query
     *
     * @param ids       the input array of integers
     * @param withQuote add quotes or not
     * @return a string suitable for SQL query
     */
    public static final String ints2String(int[] ids, boolean withQuote) {
        StringBuilder temp = new StringBuilder(ids.length);
        for (int i = 0; i < ids.length; i++) {
            if (withQuote) {
                temp.append("'");
            }
            temp.append(ids[i]);
            if (withQuote) {
                temp.append("'");
            }
            temp.append(",");
        }

        if (ids.length > 0) {
            // Only the trailing comma is removed, with or without quotes, so {1,2} gives 1,2.
            temp.delete(temp.length() - 1, temp.length());
        }
        return temp.toString();
    }

    /**
     * Transforms a list of integers into a primitive array of integers
     *
     * @param objects the objects
     * @return the list of primitive objects
     */
    public static final int[] listInteger2Int(List<Integer> objects) {
        int[] primitives = new int[objects.size()];
        int i = 0;
        for (Integer integer : objects) {
            // Each Integer is unboxed, so the list must not contain null.
            primitives[i] = integer;
            i++;
        }
        return primitives;
    }

    /**
     * Transforms ouput of ResultSet containing Ensembl gene ID to String suitable for MySQL query
     *
     * @param rs the input result set
     * @return a string suitable for MySQL query
     */
    public static final String geneIDs2String(ResultSet rs) {
        StringBuilder ensemblGeneIDs = new StringBuilder();
        try {
            while (rs.next()) {
                ensemblGeneIDs.append("'" + rs.getInt(1) + "',");
            }
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (ensemblGeneIDs.length() > 0) {
            // Removes the single trailing comma, so three rows 1, 2, 3 give '1','2','3'.
            ensemblGeneIDs.delete(ensemblGeneIDs.length() - 1, ensemblGeneIDs.length());
        }
        return ensemblGeneIDs.toString();
    }

    /**
     * Counts the number of lines in a file
     *
     * @param file the input file to search
     * @return the number of lines
     * @throws FileNotFoundException thrown if file does not exist
     * @throws IOException           thrown if troubles at reading
     */
    public static final int countLines(File file) throws FileNotFoundException, IOException {
        int lines = 0;
        BufferedReader bf = new BufferedReader(new FileReader(file));
        try {
            while (bf.readLine() != null) {
                lines++;
            }
        } finally {
            bf.close();
        }
        return lines;
    }

    /**
     * Counts the number of line starting with a given prefix
     *
     * @param file   the file to search
     * @param prefix the prefix to match
     * @return number of lines starting with given prefix
     * @throws FileNotFoundException thrown if file does not exist
     * @throws IOException           thrown if cannot read file
     */
    public static final int countLines(File file, String prefix) throws FileNotFoundException, IOException {
        int lines = 0;
        BufferedReader bf = new BufferedReader(new FileReader(file));
        String line = null;
        try {
            while ((line = bf.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    lines++;
                }
            }
        } finally {
            bf.close();
        }
        return lines;
    }

    /**
     * Transforms a rgb string into a Color object
     *
     * @param rgb the input rgb string
     * @return a Color
     */
    public static final Color rgb2Color(String rgb) {
        // Black is returned for null input and for any input that cannot be parsed.
        Color color = Color.BLACK;
        String[] rgbs = null;
        if (rgb != null) {
            rgbs = rgb.split(",");
            try {
                // Only the first three comma-separated parts are used, so "1,2,3,4" gives rgb
                // 1,2,3. Parts are not trimmed, so "255, 0, 0" fails to parse and the result stays
                // black.
                color = new Color(Integer.parseInt(rgbs[0]), Integer.parseInt(rgbs[1]), Integer.parseInt(rgbs[2]));
            } catch (NumberFormatException e) {
                System.err.println(e.getMessage());
            } catch (IllegalArgumentException f) {
                System.err.println(f.getMessage());
            } catch (IndexOutOfBoundsException i) {
                System.err.println(i.getMessage());
            }
        }
        return color;
    }

    /**
     * Transforms a color into a rgb string
     *
     * @param color the input color
     * @return the rgbs string
     */
    public static final String color2RGB(Color color) {
        if (color != null) {
            // Alpha is not included, so rgb2Color on this output gives back an opaque color.
            return color.getRed() + "," +
                    color.getGreen() + "," +
                    color.getBlue();
        } else {
            return null;
        }
    }

    /**
     * Replaces a single space by the 'null' string
     *
     * @param input the input string
     * @return the output string with 'null' string
     */
    public static final String translateSpaceToNull(String input) {
        // Only a single space is replaced; "  " and "" are returned unchanged. input must not be
        // null.
        return (input.equals(" ")) ? "null" : input;
    }

    /**
     * Transform a list of String into a Comma Separated Values string (CSV)
     *
     * @param collection the collection to transform
     * @param addQuote   flag to indicate is quote have to be added
     * @param addSpace   flag to indicate if blanks have to be added
     * @return a Comma Separated Values String
     */
    public static final String setToCSV(Collection<String> collection, boolean addQuote, boolean addSpace) {
        if (collection != null) {
            StringBuilder listCSV = new StringBuilder();
            int i = 0;
            for (String value : collection) {
                if (addQuote) {
                    listCSV.append("'" + value + "'");
                } else {
                    listCSV.append(value);
                }
                i++;
                // The separator is written only between elements: {"a","b"} with quotes and spaces
                // gives 'a', 'b'. A null collection gives null, an empty one an empty string.
                if (i < collection.size()) {
                    listCSV.append(",");
                    //Add blank for wrapping
                    if (addSpace) {
                        listCSV.append(" ");
                    }
                }
            }
            return listCSV.toString();
        } else {
            return null;
        }
    }

    /**
     * Transforms a CSV string as a set
     *
     * @param input the input CSV String
     * @return the associated Set@<String>
     */
    public static final Set<String> csvToSet(String input) {
        Set<String> set = new HashSet<String>();
        if (input != null) {
            // StringTokenizer skips empty fields, so "a,,b" gives {a, b}. Tokens are not trimmed,
            // so " b" keeps its space. Duplicates collapse into one entry.
            StringTokenizer st = new StringTokenizer(input, ",");
            while (st.hasMoreTokens()) {
                set.add(st.nextToken());
            }
        } else {
            return set;
        }
        return set;
    }

    /**
     * Transforms a set into a new line separated value string
     *
     * @param set the input set
     * @return the output string formatted as a NSV string
     */
    public static final String setToNSV(Set<String> set) {
        StringBuilder listCSV = new StringBuilder();
        int i = 0;
        for (String value : set) {
            listCSV.append(value);
            i++;
            // Elements are joined with "<BR>" and no trailing separator: {"a","b"} gives a<BR>b.
            if (i < set.size()) {
                listCSV.append("<BR>");
            }
        }
        return listCSV.toString();
    }

    /**
     * Resizes a set of columns of a JTable according to higher label
     *
     * @param table      the table to resize
     * @param model      the table model
     * @param longValues the array of longest values to display in each column
     */
    public static final void initTableColumnSizes(JTable table, AbstractTableModel model, Object[] longValues) {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        for (int i = 0; i < model.getColumnCount(); i++) {
            column = table.getColumnModel().getColumn(i);

            comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, 0);
            headerWidth = comp.getPreferredSize().width;

            // longValues needs at least one entry per model column, and view column i is taken to
            // show model column i.
            comp = table.getDefaultRenderer(model.getColumnClass(i)).getTableCellRendererComponent(table, longValues[i], false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
        }

    }

    /**
     * Sets the optimal size for the columns according to the values of each cells
     *
     * @param table the table to adapt
     * @param considerHeader consider or not the header value
     * @param useFirstRow use the first row of the table to determine the best column size
     */
    public static void autoResizeColWidth(JTable table, boolean considerHeader, boolean useFirstRow) {
        int margin = 5;

        int rowCount = table.getRowCount();
        if (useFirstRow) {
            // With useFirstRow only row 0 is measured, which is cheaper on large tables but
            // ignores wider values further down.
            rowCount = 1;
        }

        //Per col basis
        for (int i = 0; i < table.getColumnCount(); i++) {

            int vColIndex = i;
            // The table must use a DefaultTableColumnModel, otherwise this cast throws
            // ClassCastException.
            DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();
            TableColumn col = colModel.getColumn(vColIndex);
            int width = 0;

            // Get width of column header
            TableCellRenderer renderer = null;
            Component comp = null;

            if (considerHeader) {
                renderer = col.getHeaderRenderer();
                if (renderer == null) {
                    renderer = table.getTableHeader().getDefaultRenderer();
                }

                comp = renderer.getTableCellRendererComponent(
                        table, col.getHeaderValue(), false, false, 0, 0);

                width = comp.getPreferredSize().width;
            }

            // Get max width of cells in each column
            for (int r = 0; r < rowCount; r++) {
                // renderer for each row-col combo may differ
                renderer = table.getCellRenderer(r, vColIndex);
                comp = renderer.getTableCellRendererComponent(table,
                        table.getValueAt(r, vColIndex), false, false, r, vColIndex);
                width = Math.max(width, comp.getPreferredSize().width);
            }

            //Add a small margin
            width += 2 * margin;

            // Set the width
            col.setPreferredWidth(width);
        }
        ((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Builds the column names associated with a given JTable
     *
     * @param table the input JTable
     * @return the array of column names
     */
    public static final String[] getColumnNames(JTable table) {
        List<Object> columnNames = new ArrayList<Object>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            columnNames.add(table.getColumnModel().getColumn(i).getHeaderValue());
        }
        // Every header value must be a String, otherwise toArray throws ArrayStoreException.
        return columnNames.toArray(new String[columnNames.size()]);
    }

    /**
     * Contains method for array of integers
     *
     * @param array   input array
     * @param element to search
     * @return search result
     */
    public static final boolean isIn(Integer[] array, int element) {
        if (array == null) {
            return false;
        }
        // Each element is unboxed, so the array must not contain null.
        for (int el : array) {
            if (el == element) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isIn(int[] array, int element) {
        if (array == null) {
            return false;
        }
        for (int el : array) {
            if (el == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches a map for the key of a given value
     *
     * @param map   the map to search
     * @param value value to search
     * @return the associated key
     */
    public static final String containsValue(Map<String, String> map, String value) {
        for (String key : map.keySet()) {
            if (map.get(key).equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns all objects contained in a JList
     *
     * @param list the list to search
     * @return the array of elements
     */
    public static final Object[] getAllElements(JList list) {
        if (list != null) {
            ListModel listModel = list.getModel();
            Object[] elements = new Object[listModel.getSize()];
            for (int i = 0; i < listModel.getSize(); i++) {
                elements[i] = listModel.getElementAt(i);
            }
            return elements;
        } else {
            return null;
        }
    }

    /**
     * Returns the index of the entry in the given array
     *
     * @param array the array to search
     * @param entry the entry to get index for
     * @return corresponding index, -1 in case of failure
     */
    public static final int getEntryIndex(Object[] array, Object entry) {
        if ((array != null) && (entry != null)) {
            for (int i = 0; i < array.length; i++) {
                // Identity comparison: an equal but distinct object gives -1. The first matching
                // index is returned.
                if (array[i] == entry) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Checks if all given strings match a number
     *
     * @param text the strings to check
     * @return true if all strings are numbers, false otherwise
     */
    public static final boolean isNumber(String[] text) {
        if (text != null) {
            try {
                for (String line : text) {
                    // Double.parseDouble also accepts "NaN", "Infinity", exponents such as "1e3"
                    // and surrounding whitespace. An empty array passes the loop and returns true.
                    Double.parseDouble(line);
                }
                return true;
            } catch (NumberFormatException n) {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks if a given string is a number
     *
     * @param text the string to check
     * @return true if string as a number, false otherwise
     */
    public static final boolean isNumber(String text) {
        if (text != null) {
            try {
                Double.parseDouble(text);
                return true;
            } catch (NumberFormatException n) {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks if a value lies between two boundaries, boundaries included
     *
     * @param value      the value to check
     * @param lowerBound the lowest value boundary
     * @param upperBound the highest value boundary
     * @return true if value is between boundaries, false otherwise
     */
    public static final boolean isBetween(Object value, Object lowerBound, Object upperBound) {
        String[] objects = new String[3];
        objects[0] = String.valueOf(value);
        objects[1] = String.valueOf(lowerBound);
        objects[2] = String.valueOf(upperBound);

        // Arguments are compared through their string forms, so an Integer, a Double or a numeric
        // String are all accepted. Both bounds are inclusive: isBetween(5, "1", 5) is true. A NaN
        // value or bound makes both comparisons false.
        if ((value != null) && (lowerBound != null) && (upperBound != null) && Utils.isNumber(objects)) {
            double valueD = Double.parseDouble(objects[0]);
            double lowerBoundD = Double.parseDouble(objects[1]);
            double upperBoundD = Double.parseDouble(objects[2]);
            //Check boundaries too !
            if ((valueD >= lowerBoundD) && (valueD <= upperBoundD)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if value is bigger than given value
     *
     * @param value      the value to check
     * @param comparedTo the value to compare with
     * @return true if value is bigger, false otherwise
     */
    public static final boolean isBigger(Object value, Object comparedTo) {
        String[] objects = new String[2];

        objects[0] = String.valueOf(value);
        objects[1] = String.valueOf(comparedTo);

        if ((value != null) && (comparedTo != null) && Utils.isNumber(objects)) {
            double valueD = Double.parseDouble(objects[0]);
            double comparedToD = Double.parseDouble(objects[1]);

            // Double.compare orders NaN above every other value and -0.0 below 0.0, so
            // isBigger("NaN", "1") is true.
            if (Double.compare(valueD, comparedToD) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if value is smaller than given value
     *
     * @param value      the value to check
     * @param comparedTo the value to compare with
     * @return true if value is smaller, false otherwise
     */
    public static final boolean isSmaller(Object value, Object comparedTo) {
        String[] objects = new String[2];
        objects[0] = String.valueOf(value);
        objects[1] = String.valueOf(comparedTo);

        if ((value != null) && (comparedTo != null) && Utils.isNumber(objects)) {
            double valueD = Double.parseDouble(objects[0]);
            double comparedToD = Double.parseDouble(objects[1]);

            if (Double.compare(valueD, comparedToD) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if value is equal to given value
     *
     * @param value      the value to check
     * @param comparedTo the value to compare with
     * @return true if values are equal, false otherwise
     */
    public static final boolean isEqual(Object value, Object comparedTo) {
        String[] objects = new String[2];
        objects[0] = String.valueOf(value);
        objects[1] = String.valueOf(comparedTo);

        if ((value != null) && (comparedTo != null) && Utils.isNumber(objects)) {
            double valueD = Double.parseDouble(objects[0]);
            double comparedToD = Double.parseDouble(objects[1]);
            // Double.compare treats NaN as equal to NaN and -0.0 as different from 0.0, so
            // isEqual("NaN", "NaN") is true and isEqual("0", "-0") is false.
            if (Double.compare(valueD, comparedToD) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the string representation of value is among the given values
     *
     * @param value  the value to search
     * @param values the values to search in
     * @return true if value is found, false otherwise
     */
    public static final boolean isIn(Object value, Object[] values) {
        if ((value != null) && (values != null)) {
            String valueS = value.toString();
            for (Object tempValue : values) {
                // The comparison is on string forms, so isIn(1, {"1"}) is true but isIn(1.0,
                // {"1"}) is false because 1.0 prints as "1.0".
                if (valueS.equals(String.valueOf(tempValue))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Checks if the string representation of value contains pattern
     *
     * @param value      the original value
     * @param comparedTo the value with wildcards
     * @return true if value looks like pattern, false otherwise
     */
    public static final boolean isLike(Object value, Object comparedTo) {
        if ((value != null) && (comparedTo != null)) {
            // comparedTo is matched as a literal substring; characters such as * or % have no
            // special meaning.
            if (String.valueOf(value).indexOf(String.valueOf(comparedTo)) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Displays a message using JOptionPane
     *
     * @param message the message to display
     */
    public static void displayMessage(Component component, String message, int type) {
        JOptionPane.showMessageDialog(component, message, "Message", type);
    }

    /**
     * Displays a message over the main frame
     *
     * @param message the message to display
     */
    public static void displayMessage(String message, int type) {
        displayMessage(GUIBuilder.getFrame(), message, type);
    }

    /**
     * Display information in a window with more details available
     *
     * @param message the first message to display
     * @param e       the error fired
     */
    public static void displayDetailedMessage(Component component, String message, Throwable e) {
        CustomErrorDialog dialog = new CustomErrorDialog(GUIBuilder.getFrame(), e, message);
        dialog.setResizable(true);
        dialog.display();
    }

    /**
     * Display information in a window with more details available
     *
     * @param message the first message to display
     * @param e       the error fired
     */
    public static void displayDetailedMessage(String message, Throwable e) {
        displayDetailedMessage(GUIBuilder.getFrame(), message, e);
    }

    /**
     * Inits all components of a panel into an identical state
     *
     * @param root    the root component which is parent of all others
     * @param enabled a boolean setting all components enabled or not
     */
    public static void setEnabledRecursively(Container root, boolean enabled) {
        // The root itself is changed too. Every Swing JComponent is a Container, so the recursion
        // reaches all nested components.
        root.setEnabled(enabled);
        for (Component c : root.getComponents()) {
            if (c instanceof Container) {
                setEnabledRecursively((Container) c, enabled);
            } else {
                c.setEnabled(enabled);
            }
        }
    }

    /**
     * Get all writable image formats
     *
     * @return the set of writable image formats
     */
    public static final Set<String> getAllWritableImageFormats() {
        Set<String> formats = new TreeSet<String>();
        for (String format : ImageIO.getWriterFormatNames()) {
            // Writer names are lowercased and collected in a TreeSet, so names differing only in
            // case appear once, in sorted order.
            formats.add(format.toLowerCase());
        }
        return formats;
    }

    /**
     * Activates the "glass box" using the default frame.
     * Assumes that a frame was built and static methods are shared.
     *
     * @param busy a boolean set to true if the wait cursor must be enabled, false otherwise
     */
    public static final void setGlassState(boolean busy) {
        setGlassState(GUIBuilder.getFrame(), busy);
    }

    /**
     * Sets the glass state to the given JFrame
     * @param frame the JFrame to update
     * @param busy busy state
     */
    public static final void setGlassState(JFrame frame, boolean busy) {
        if (busy) {
            // When busy, the pane is shown before the wait cursor is set; when idle, the cursor is
            // reset before the pane is hidden, so the wait cursor is never left on a hidden pane.
            // frame must not be null.
            frame.getGlassPane().setVisible(true);
            frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            frame.getGlassPane().setCursor(Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible(false);
        }
    }

    /**
     * Formats a long number according to the system locale
     *
     * @param number the number to format
     * @return a formatted string
     */
    public static final String formatNumber(long number) {
        // A fresh formatter per call, in the default locale; NumberFormat instances are not
        // synchronized, so this avoids sharing one across threads. In an English locale 1234567
        // gives "1,234,567".
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * Adapts the name of the file with the given format
     * @param file the file to save
     * @param allowedExtension the allowed extension
     * @return adapted file
     */
    public static final File adaptName(File file, String allowedExtension) {
        allowedExtension = "." + allowedExtension;
        // The check is case sensitive: "out" with "png" gives "out.png", "out.png" is unchanged,
        // and "out.PNG" becomes "out.PNG.png". The extension is passed without its dot.
        if (!file.getName().endsWith(allowedExtension)) {
            file = new File(file.getParent() + File.separator + file.getName() + allowedExtension);
        }
        return file;
    }

    /**
     * Returns the extension of the given file path
     *
     * @param pathName the file path
     * @return the extension
     */
    public static final String getExtension(String pathName) {
        // Takes the text after the last dot: "a.tar.gz" gives "gz". A path without a dot returns
        // the whole path.
        String[] tokens = pathName.split("\\.");
        return tokens[tokens.length - 1];
    }

    /**
     * Returns a float array following a normal distribution
     *
     * @param size the number of elements
     * @return a normal distribution
     */
    public static final float[] getNormalDistribution(int size) {
        Random generator = new Random();
        // An unseeded Random gives different values on each call, drawn with mean 0 and standard
        // deviation 1.
        float[] normal = new float[size];
        for (int i = 0; i < normal.length; i++) {
            normal[i] = (float) generator.nextGaussian();
        }
        return normal;
    }

    /**
     * Sorts a normal distribution
     *
     * @param size the number of elements to generate
     * @return a sorted normal distribution
     */
    public static final float[] getSortedNormalDistribution(int size) {
        float[] normal = getNormalDistribution(size);
        Arrays.sort(normal);
        return normal;
    }


    /**
     * Casts a float Object to a primitive
     *
     * @param wrapper the wrapper object
     * @return the associated primitive
     */
    public static final float[] float2Array(Float[] wrapper) {
        float[] array = new float[wrapper.length];
        for (int i = 0; i < array.length; i++) {
            // Each Float is unboxed, so the array must not contain null.
            array[i] = wrapper[i];
        }
        return array;
    }

    /**
     * Flips a map, values become keys and previous keys become values
     *
     * @param input the input map to flip
     * @return the flipped map
     */
    public static final Map<String, String> flipMap(Map<String, String> input) {
        Map<String, String> output = new HashMap<String, String>();
        for (String key : input.keySet()) {
            // When several keys share a value, the key iterated last wins; which one that is
            // depends on the input map's iteration order.
            output.put(input.get(key), key);
        }
        return output;
    }

    /**
     * Prints the given panel with its graphics and pageformat
     *
     * @param panel      the panel to print
     * @param graphics   the graphics
     * @param pageFormat the pageformat
     */
    public static final void print(JPanel panel, Graphics graphics, PageFormat pageFormat) {
        double imageableWidth = pageFormat.getImageableWidth();
        double imageableHeight = pageFormat.getImageableHeight();
        double panelWidth = panel.getWidth();
        double panelHeight = panel.getHeight();
        double scaleX = imageableWidth / panelWidth;
        double scaleY = imageableHeight / panelHeight;
        // The smaller factor keeps the aspect ratio and fits both dimensions. A 1000x500 panel on
        // a 500x700 imageable area gives scaleX 0.5 and scaleY 1.4, so 0.5 is used. A panel
        // smaller than the page is enlarged.
        double scale = Math.min(scaleX, scaleY);
        // Works on a copy of the graphics so the translate and scale do not carry over to the
        // caller's Graphics; the copy is disposed after painting.
        Graphics2D g2d = (Graphics2D) graphics.create();
        // The translate comes before the scale so the imageable offset stays in page units;
        // scaling first would multiply the offset by the scale too.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.scale(scale, scale);
        panel.paintAll(g2d);
        g2d.dispose();
    }

    /**
     * Sends the given printable to a printer
     *
     * @param printable the printable to send to a printer
     * @return true if correctly printed, false otherwise
     * @throws IOException        thrown if IO troubles occurs
     * @throws PrinterException   thrown if printer exception occurs
     */
    public static final boolean print(Printable printable) throws IOException, PrinterException {
        if (printable == null) {
            throw new IllegalArgumentException("Cannot use a null Printable");
        }

        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        PrinterJob pjob = PrinterJob.getPrinterJob();
        pjob.setPrintable(printable);

        PrintService[] services = PrinterJob.lookupPrintServices();

        if (services.length > 0) {
            pjob.setPrintService(services[0]);
            // The first service is only a preselection; the dialog can change it, and aset carries
            // the user's choices into print. Returns false when the dialog is cancelled.
            boolean ok = pjob.printDialog(aset);
            if (ok) {
                pjob.print(aset);
                return true;
            } else {
                return false; //user cancel print
            }
        } else {
            // Thrown when no print service is installed at all; the dialog is not shown.
            throw new PrinterException("No printer was found");
        }
    }

    /**
     * Sets the currentdirectory
     *
     * @param aCurrentdirectory set currentdirectory
     */
    public static void setCurrentdirectory(File aCurrentdirectory) {
        currentdirectory = aCurrentdirectory;
    }

    /**
     * Returns the currentdirectory
     *
     * @return currentdirectory
     */
    public static File getCurrentdirectory() {
        return currentdirectory;
    }

    /**
     * Deep copy a serializable object using serialization methods
     *
     * @param object the object to copy
     * @return the cloned object cast to Object
     * @throws Exception if cannot perform deep copy
     */
    public static Object deepCopy(Serializable object) throws Exception {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream bos =
                    new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Flushing before toByteArray makes sure data still buffered inside the
            // ObjectOutputStream is in the byte array before it is read back.
            oos.flush();
            ByteArrayInputStream bin =
                    new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);
            return ois.readObject();
        } catch (Exception e) {
            System.err.println("Exception in ObjectCloner = " + e);
            throw (e);
        } finally {
            if (oos != null) {
                oos.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
    }


    /**
     * Closes cleanly a stream
     *
     * @param ous the object to close
     */
    public static void close(OutputStream ous) {
        if (ous != null) {
            // IOException on close is ignored and a null stream is skipped, so this can be called
            // from finally blocks.
            try {
                ous.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

    /**
     * Closes cleanly a stream
     *
     * @param ins the object to close
     */
    public static void close(InputStream ins) {
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }


    /**
     * Closes cleanly a reader
     *
     * @param reader the reader to clean
     */
    public static void close(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

    /**
     * Closes cleanly a writer
     *
     * @param writer the writer to close
     */
    public static void close(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

    /**
     * Returns the character that might be potential delimters for a string such as
     * "," or " "
     *
     * @param lines the lines to check
     * @return a set of unique strings that might be used as delimeters between tokens
     */
    public static Set<String> getSeparators(List<String> lines) {
        Set<String> result = new TreeSet<String>();

        for (String line : lines) {
            // Each character that is not an ASCII letter or digit is collected, including space,
            // tab and non-ASCII letters. The TreeSet keeps each character once, in sorted order.
            for (int i = 0; i < line.length(); i++) {
                String character = line.substring(i, i + 1);
                Matcher matcher = ALPHANUMERIC_PATTERN.matcher(character);
                //Non matching character, it is delimiter
                if (!matcher.matches()) {
                    result.add(character);
                }
            }
        }
        return result;
    }

    /**
     * Returns a copy of current color with associated transparency level
     *
     * @param color              the color to modified
     * @param tranparencyLevel a number between 0->255
     * @return a color with initial color and transparency level
     */
    public static Color setTransparency(Color color, int tranparencyLevel) {
        // tranparencyLevel must be in 0..255, otherwise the Color constructor throws
        // IllegalArgumentException. The color's own alpha is replaced.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), tranparencyLevel);
    }

    /**
     * Returns true if token contains any match from the collection
     *
     * @param token      the token to check
     * @param collection the collection to check against
     * @return the result for the check
     */
    public static boolean containsIgnoreCase(String token, Collection<String> collection) {
        String tokenLower = token.toLowerCase();
        for (String tmp : collection) {
            // Matches when any entry occurs inside the token as a substring, ignoring case. The
            // lowercasing uses the default locale.
            if (tokenLower.indexOf(tmp.toLowerCase()) > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a set of unique characters which could potentially be used as delimiters in a text file
     *
     * @param arg the input string to check
     * @return a set of character
     */
    public static Set<String> getUniqueCharacters(List<String> arg) {
        Set<String> characters = Utils.getSeparators(arg);
        //Control the number of delimiters for each delimiter
        Set<String> result = new TreeSet<String>();

        // A character is kept only if it splits every line into the same number of fields. With
        // lines "a,b" and "c,d", "," gives 2 on both and is kept; a character that appears on only
        // some lines gives differing counts and is dropped. An empty list gives an empty result.
        for (String character : characters) {
            boolean ok = true; //persits while all lines have the same number of character, otherwise falls
            // -1 marks that no line has been seen yet for this character; the first line sets the
            // reference count.
            int nbrTokens = -1;
            for (String line : arg) {
                // split takes a regular expression, so the character is quoted; without it "." or
                // "|" would be read as metacharacters and give wrong counts. Trailing empty fields
                // are dropped by split, so "a,b," and "a,b" both count 2.
                int temp = line.split(Pattern.quote(character)).length;
                if (nbrTokens == -1) {
                    nbrTokens = temp;
                } else if (nbrTokens != temp) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                result.add(character);
            }
        }

        return result;
    }

    /**
     * Returns true if location1 overlaps with location2
     *
     * @param location1 input location 1
     * @param location2 input location 2
     * @return true if overlap, false otherwise
     */
    public static boolean isOverlap(Location location1, Location location2) {
        // Both ends are inclusive, so [1,5] and [5,9] overlap while [1,5] and [6,9] do not. Each
        // location is expected to have from <= to.
        if (location2.getFrom() <= location1.getTo() && location2.getTo() >= location1.getFrom()) {
            return true;
        }
        return false;
    }


    /**
     * Unique shared file chooser, used as a chooser of chooser
     *
     * @return the shared file chooser
     */
    public static JFileChooser getSharedfilechooser() {
        return sharedFileChooser;
    }

    /**
     * Contains for plain Java objects
     *
     * @param listener  the listener to check
     * @param listeners the list of listeners
     * @return if contained or not
     */
    public static boolean containsObject(Object listener, Object[] listeners) {
        for (Object listenerTemp : listeners) {
            // Identity comparison, as for listeners; equals is not used.
            if (listenerTemp == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the content of the specified InputStream into a file, closing both streams
     *
     * @param in   the InputStream to read data from
     * @param file the file to dump data into
     * @throws IOException thrown if troubles with stream or file
     */
    public static void dumpStreamToFile(InputStream in, File file) throws IOException {
        BufferedOutputStream out = null;
        // The input stream is closed here too, so the caller gives up ownership of it. The finally
        // block closes both streams on the error path; after the normal close, closing the output
        // again has no further effect.
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
        } finally {
            close(out);
            close(in);
        }
    }


    /**
     * Checks if it is possible to make Http connection
     *
     * @return true if the connection was successful otherwise false.
     * @throws java.net.MalformedURLException thrown if troubles occur
     */
    public static final boolean isConnection() throws MalformedURLException {
        return isConnection(new URL(testURL));
    }

    /**
     * Checks if there is an internet connection
     *
     * @param url http url to test
     * @return true if connected, false otherwise
     */
    public static final boolean isConnection(URL url) {
        try {
            URLConnection connection = url.openConnection();
            // getContent fetches the response, so this call blocks until the server answers. Any
            // IOException, including an unknown host, is reported as no connection.
            Object content = connection.getContent();
            if (content instanceof InputStream) {
                close((InputStream) content);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the given external link in a web browser
     *
     * @param link     the external link
     * @param argument the argument to pass to the external link
     */
    public static final void openExternalLink(ExternalLink link, String argument) {
        if (Desktop.isDesktopSupported()) {
            String temp = link.getFullURLString(argument);
            try {
                URL url = new URL(temp);
                // Any failure, including a malformed URL, a bad URI or a browse action the desktop
                // does not offer, is shown to the user rather than thrown.
                Desktop.getDesktop().browse(url.toURI());
            } catch (Exception ex) {
                displayDetailedMessage("Error, cannot go to the specified URL: " + temp, ex);
            }
        } else {
            displayMessage("Error, cannot go to specified URL, unsupported method", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static final String encode(String url) throws UnsupportedEncodingException {
        // This is form encoding: a space becomes "+", not "%20", so "a b&c" gives "a+b%26c". UTF-8
        // is a charset every JVM supports, so the declared exception is not thrown in practice.
        return URLEncoder.encode(url, "UTF-8");
    }

    /**
     * Displays the content of the collection
     *
     * @param collection the collection to display
     */
    public static final void displayContent(Collection<? extends Object> collection) {
        for (Object object : collection) {
            System.out.println(object.toString());
        }
    }

    /**
     * Checks if the token contains any entry of the collection
     *
     * @param collection the collection of entries to look for
     * @param token      the token to test on
     * @return true if an entry is contained in the token, false otherwise
     */
    public static final boolean containsAny(Collection<String> collection, String token) {
        for (String entry : collection) {
            // Returns whether any entry occurs in the token; the match is a case-sensitive
            // substring test, not a position.
            if (token.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    public static final List<String> toStringList(Object[] array) {
        List<String> result = new ArrayList<String>();
        for (Object object : array) {
            result.add(String.valueOf(object));
        }
        return result;
    }

    /**
     * Convert a VALUE to uppercase
     * @param original original value, duplicates in lower and upper cases are removed
     * @return the transformed value
     */
    public static final Set<String> toUpperCase(Set<String> original) {
        Set<String> result = new TreeSet<String>();
        // The TreeSet merges entries that differ only in case, so {"abc","ABC"} gives {"ABC"},
        // sorted.
        for (Iterator<String> it = original.iterator(); it.hasNext(); ) {
            result.add(it.next().toUpperCase());
        }
        return result;
    }

    /**
     * Returns tracks of a given class
     * @param tracks tracks to filter
     * @param type type to filter on
     * @param <T> sub class of AbstractTrack
     * @return list of tracks matching the criterion
     */
    public static <T> List<T> getTracksOfType(List<AbstractTrack> tracks, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (AbstractTrack track : tracks){
            // Subclasses of type are included. The unchecked cast holds because isInstance was
            // checked just before it.
            if (type.isInstance(track)){
                result.add((T) track);
            }
        }
        return result;
    }
}
