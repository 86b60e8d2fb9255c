/*
 * Shows the email list as an editable table whose rows are EMailData objects kept in the panel's
 * model list and read and written by the inner CustomTableModel. Email and Enabled come first;
 * further columns are named data fields looked up in each row by column name, and can be renamed
 * by double-clicking their header. Emails are checked for duplicates and against a pattern from
 * the preferences, and filling the last row appends ten blank rows. Every model event refreshes
 * the title with the count of non-empty rows, while search, fill, selection and the read/write of
 * a directory's data and column width files go through the same table and list.
 */
package com.ixrofen.unimail.data.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.table.BooleanTableCellEditor;
import com.ixrofen.framework.ui.table.BooleanTableCellRenderer;
import com.ixrofen.framework.ui.table.EnableTableModel;
import com.ixrofen.framework.ui.table.StringTableCellRenderer;
import com.ixrofen.unimail.data.actions.ExportAction;
import com.ixrofen.unimail.data.actions.ImportAction;
import com.ixrofen.unimail.model.EMailData;
import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.model.UniMailApplicationModel;
import com.ixrofen.unimail.toolkit.Toolkit;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DataPanel extends JPanel implements IActionPanel {

    /**
     * Points to the last DataPanel whose constructor finished, and is null before that;
     * SearchAction and SearchPanel reach the grid through it.
     */
    public static DataPanel ACCESSOR = null;

    private static Pattern patEmail = null;

    static {
        // Any failure while reading or compiling the preferred pattern, an invalid regular
        // expression included, falls back to the default email syntax after printing the stack
        // trace.
        try {
            patEmail = Pattern.compile(
                    Preferences.getPreference("email", "format",
                            UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX));
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            patEmail = Pattern.compile(UniMailApplicationModel.DEFAULT_EMAIL_SYNTAX);
        }
    }

    private JTable table;
    private TitleListener listener;

    public DataPanel() {
        setName("Data");
        prepareUI();
        // Set only after prepareUI, so ACCESSOR never points at a panel whose table is not yet
        // built.
        ACCESSOR = this;
    }

    public String getHelp() {
        return "data.html";
    }

    public void setTitleListener(TitleListener titleListener) {
        this.listener = titleListener;
    }

    /**
     * Row list shared by the panel and CustomTableModel; null until the first addModelItem or
     * resetModel, which getModelCount reads as zero rows.
     */
    ArrayList model;

    private void prepareUI() {
        setLayout(new BorderLayout());
        add(new JScrollPane(table = new JTable()));
        CustomTableModel model = new CustomTableModel();
        model.addTableModelListener(

            new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    updateTitle();
                }
            }

        );
        table.setModel(model);
        preparedEmptyLine();

        prepareTableState();

        table.getTableHeader().addMouseListener(
            new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() > 1) {
                        // columnAtPoint gives a view index, which matches the model index only
                        // because prepareTableState turns off column reordering; a click past the
                        // last column gives -1, which the col < 2 test also rejects.
                        int col = table.getTableHeader().columnAtPoint(
                                e.getPoint());
                        if (col < 2)
                            UniMailFactory.buildAndShowErrorDialog(
                                    "You cannot rename this column");
                        else {
                            String newName = UniMailFactory.
                                    buildAndShowInputDialog(
                                            "Choose a column name",
                                            table.getColumnName(col));
                            if (newName != null) {
                                ( (
                                        CustomTableModel) table.getModel()).
                                        updateColumnName(col, newName);
                            }
                        }
                    }
                }
            }

        );

    }

    /**
     * Subtracts each empty row from the table's row count; for example 3 filled rows followed by
     * the 10 padding rows give 13 - 10 = 3.
     */
    private int getEmailCount() {
        int max = table.getRowCount();
        for (int i = max - 1; i >= 0; i--) {
            if (getModelItem(i).empty())
                max--;
        }
        return max;
    }

    private void updateTitle() {
        if (listener != null) {
            listener.updateTitle(this, getTitle() + " / " + getEmailCount() +
                    " Emails");
        }
    }

    private void preparedEmptyLine() {
        addModelItem(new EMailData());
    }

    class CustomTableModel extends AbstractTableModel implements EnableTableModel {

        private String columnNames[] = new String[]{"Email", "Enabled",
                "Other data"};

        /**
         * Email and Enabled are forced into the first two places and any case-insensitive copy of
         * them in n is dropped; for example {name, EMAIL, city} becomes {Email, Enabled, name,
         * city}. The structure event rebuilds the table's columns, which is why setDataNames calls
         * prepareTableState afterwards.
         */
        public void setColumnNames(String[] n) {
            ArrayList p = new ArrayList();
            p.add("Email");
            p.add("Enabled");
            for (int i = 0; i < n.length; i++) {
                if ("Email".equalsIgnoreCase(n[i]) || "Enabled".equalsIgnoreCase(n[i])) {
                    continue;
                }
                p.add(n[i]);
            }
            String v[] = new String[p.size()];
            for (int i = 0; i < p.size(); i++) {
                v[i] = (String) p.get(i);
            }
            columnNames = v;
            fireTableStructureChanged();
        }

        public String[] getColumnNames() {
            return columnNames;
        }

        public void updateColumnName(int col, String n) {
            // The exact-match return comes before the case-insensitive duplicate check, which also
            // compares against this column's own name, so changing only the case, such as city to
            // City, is reported as already used.
            if (columnNames[col].equals(n)) {
                return;
            }

            // Check duplicated names
            for (int i = 0; i < columnNames.length; i++) {
                if (columnNames[i].equalsIgnoreCase(n)) {
                    UniMailFactory.buildAndShowErrorDialog(
                            "This column name is already used");
                    return;
                }
            }

            // Update models ...
            for (int i = 0; i < getRowCount(); i++) {
                // Each row's data is renamed before the column name changes, because getValueAt
                // looks values up by the current name.
                getModelItem(i).rename(columnNames[col], n);
            }

            // Update column
            columnNames[col] = n;

            // Update header properties ...
            JTableHeader header = table.getTableHeader();
            // Only the header value changes instead of firing a structure event, so the column
            // keeps its renderer and width.
            header.getColumnModel().getColumn(col).setHeaderValue(n);
            header.repaint();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int i) {
            return columnNames[i];
        }

        public int getRowCount() {
            return getModelCount();
        }

        public boolean isEnabled(int row) {
            return getModelItem(row).enabled;
        }

        public Object getValueAt(int row, int col) {
            EMailData data = getModelItem(row);
            if (col == 0) {
                return data.email;
            }
            if (col == 1) {
                return new Boolean(data.enabled);
            }
            // A null result here is read as empty text by fillColumn and selectRowByName.
            return data.getData(columnNames[col]);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        private boolean checkEmailFormat(String value) {
            // An empty value passes so an email can be cleared; anything else must match the whole
            // pattern, not just part of it.
            if ("".equals(value)) {
                return true;
            }
            Matcher m = patEmail.matcher(value);
            return m.matches();
        }

        public void setValueAt(Object value, final int rowIndex,
                               final int colIndex) {
            EMailData data = getModelItem(rowIndex);
            // The flag is cleared on every edit, whatever the column, and set again only when an
            // email fails the check below.
            data.syntaxError = false;

            if (colIndex == 0) {

                // A non-empty email already in another row, compared case-insensitively, is
                // refused before anything is stored; empty emails may repeat.
                if (!"".equals(value) && knownEMail(rowIndex, (String) value)) {
                    UniMailFactory.buildAndShowErrorDialog(
                            "Email '" + value + "' alreay in the list");
                    return;
                }

                // An email that fails the pattern is still stored and marked, and the method
                // returns before row padding and table events.
                data.email = (String) value;

                if (!checkEmailFormat(data.email)) {
                    data.syntaxError = true;
                    UniMailFactory.buildAndShowErrorDialog(
                            "Email '" + value + "' is invalid");
                    return;
                }

            } else {
                if (colIndex == 1) {
                    data.enabled = ( (Boolean) value).booleanValue();
                }
                else
                    data.setData(columnNames[colIndex], (String) value);
            }

            boolean rowInserted = false;
            boolean additionalSpace = (rowIndex == getRowCount() - 1);

            // Editing the last row appends ten empty rows
            if (additionalSpace && !data.empty()) {
                rowInserted = true;
                for (int i = 0; i < 10; i++)
                    addModelItem(new EMailData());
                fireTableRowsInserted(rowIndex + 1, rowIndex + 10);
            }

            fireTableRowsUpdated(rowIndex, rowIndex);

            // After a non-empty value outside the Enabled column, editing moves one row down in
            // the same column when that row exists, either because padding was just added or
            // because this was not the last row, and is empty. Example: typing an email in row 3
            // while row 4 is blank starts editing cell (4, 0).
            if (!"".equals(value) && (rowInserted || !additionalSpace)) {
                if (colIndex == 1)
                    return;
                if (!getModelItem(rowIndex + 1).empty())
                    return;
                // Deferred so the new edit starts after the current edit has finished; the Enabled
                // column's editor is stopped first.
                SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            table.getColumnModel().getColumn(1).getCellEditor()
                                    .stopCellEditing();
                            table.editCellAt(rowIndex + 1, colIndex);
                        }
                    }
                );
            }

        }

        public void updateAll() {
            // Used after bulk changes to the row list, since addModelItem and resetModel fire no
            // events of their own.
            fireTableDataChanged();
        }

    }

    public int getDataNameCount() {
        return table.getColumnCount();
    }

    public String getDataName(int i) {
        if (i >= table.getColumnCount()) {
            return "?";
        }
        return table.getColumnName(i);
    }

    public EMailData getDataAt(int i) {
        // Unlike getModelItem, an index outside the list is not absorbed here.
        return (EMailData) model.get(i);
    }

    public int getDataNameColumn(String s) {
        // Exact, case-sensitive match returning the first such column, or -1 when none has this
        // name.
        for (int i = 0; i < getDataNameCount(); i++) {
            if (s.equals(getDataName(i))) {
                return i;
            }
        }
        return -1;
    }

    public void setDataNames(String[] n) {
        ( (CustomTableModel) table.getModel()).setColumnNames(n);
        // The structure change drops the Boolean editor and the renderers, so they are installed
        // again for the new columns.
        prepareTableState();
    }

    private Color backupBackgroundColorLine = null,
            backupForegroundColorLine = null;

    public void selectRows(int first, int second) {
        table.getSelectionModel().setSelectionInterval(first, second);
        Toolkit.scrollToTheSelection(table);
    }

    /**
     * Only selected rows are touched. Empty cells, missing values included, are filled, and every
     * cell is filled when overwrite is true. Values go through setValueAt, so email checks and row
     * padding apply; the Enabled column takes the value as a Boolean.
     */
    public void fillColumn(String name, String value, boolean overwrite) {
        int col = getDataNameColumn(name);
        if (col == -1) {
            throw new RuntimeException("Unknown column " + name);
        }
        int[] sel = table.getSelectedRows();
        // The selection is read once before the loop, so blank rows appended by setValueAt are not
        // visited. Example: with overwrite false, a selected row whose cell holds x keeps it, and
        // one whose cell is empty gets value.
        for (int i = 0; i < sel.length; i++) {
            Object current = table.getModel().getValueAt(sel[i], col);
            if (current == null || "".equals(current) ||
                overwrite)
                table.getModel().setValueAt(col == 1 ? (Object) Boolean.valueOf(value) : value,
                                            sel[i], col);
        }
    }

    /**
     * The match is case-insensitive and selects the first hit at or after from. A missing value
     * reads as empty text. An empty value matches the first row scanned. A from of -1 with no
     * selection becomes 0.
     */
    public boolean selectRowByName(String column, String value,
                                   boolean startsWith, int from) {

        String lowValue = value.toLowerCase();

        int col = getDataNameColumn(column);
        if (col == -1) {
            throw new RuntimeException("Unknown column " + column);
        }

        if (from == -1) {
            // With row 4 selected the scan starts at row 5; with nothing selected getSelectedRow
            // is -1, so it starts at 0.
            from = table.getSelectedRow() + 1;
        }

        int start = from;
        boolean found = false;
        for (int i = start; i < table.getRowCount(); i++) {
            Object v = table.getModel().getValueAt(i, col);
            // Values become text by string concatenation, so the Enabled column is searched as
            // true or false.
            String s = v == null ? "" : v + "";
            s = s.toLowerCase();
            if (startsWith && s.startsWith(lowValue)) {
                selectRows(i, i);
                found = true;
                break;
            } else if (!startsWith && s.indexOf(lowValue) > -1) {
                selectRows(i, i);
                found = true;
                break;
            }
        }

        if (!found) {
            // Clearing on a miss makes the next -1 search begin again at row 0; a from at or past
            // the row count scans nothing and ends here.
            table.getSelectionModel().clearSelection();
        }

        return found;
    }

    public String[] getDataNames() {
        // Returns the model's own array, not a copy, so changing its elements changes the column
        // names.
        return ( (CustomTableModel) table.getModel()).getColumnNames();
    }

    public int getModelCount() {
        if (model == null) {
            return 0;
        }
        return model.size();
    }

    public EMailData getModelItem(int i) {
        // With no list yet the result is null; an index outside the list yields a new blank
        // EMailData that is not added, so changes to it are not kept.
        if (model != null) {
            try {
                return (EMailData) model.get(i);
            } catch (IndexOutOfBoundsException ex) {
                return new EMailData();
            }
        }
        return null;
    }

    public boolean knownEMail(int row, String text) {
        // Skips the row being edited, so entering a row's own email again is not taken as a
        // duplicate.
        for (int i = 0; i < getModelCount(); i++) {
            if (i != row) {
                if (text.equalsIgnoreCase(getModelItem(i).email)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean addModelItem(EMailData data) {
        if (model == null) {
            model = new ArrayList();
        }
        // An item the list already contains is not added again and false is returned; no table
        // event is fired either way.
        if (!model.contains(data)) {
            model.add(data);
            return true;
        }
        return false;
    }

    public void resetModel() {
        model = new ArrayList();
    }

    public void updateTable() {
        ( (CustomTableModel) table.getModel()).updateAll();
    }

    public void removeRows(int p[]) {
        // Removing backwards keeps the lower indexes valid, which relies on p being ascending, as
        // JTable.getSelectedRows returns it. Example: p = {1, 3} removes row 3, then row 1.
        for (int i = p.length - 1; i >= 0; i--) {
            model.remove(p[i]);
        }
        updateTable();
        // A blank row is added when the list is empty or its last row holds data, so after removal
        // the table ends with a row to type in.
        if (getModelCount() == 0) {
            preparedEmptyLine();
        } else {
            EMailData d = (EMailData) model.get(model.size() - 1);
            if (!d.empty()) {
                preparedEmptyLine();
            }
        }
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    public TableModel getModel() {
        return table.getModel();
    }

    public void setColorLine(Color c, Color l) {
        // The first call saves the table's own selection colours; a null c restores them and
        // ignores l.
        if (backupBackgroundColorLine == null) {
            backupBackgroundColorLine = table.getSelectionBackground();
            backupForegroundColorLine = table.getSelectionForeground();
        }
        if (c == null) {
            c = backupBackgroundColorLine;
            l = backupForegroundColorLine;
        }
        if (c != null) {
            table.setSelectionBackground(c);
            table.setSelectionForeground(l);
        }
    }

    public void activate() {
    }

    public String getIconPath() {
        return "images/user1_information.png";
    }

    public String getTitle() {
        return "Data grid. This grid will be used for building each final mail";
    }

    public String getToolbarId() {
        return "Data";
    }

    public JComponent getView() {
        return this;
    }

    private void prepareTableState() {

        // Reordering stays off so view column indexes equal model indexes, which the header
        // double-click, fillColumn and selectRowByName rely on.
        table.getTableHeader().setReorderingAllowed(false);
        // Preparing Table Column for Boolean edition
        table.getColumnModel().getColumn(1).setCellEditor(
                new BooleanTableCellEditor(table.getModel()));
        // Installing Renderer
        table.getColumnModel().getColumn(1).setCellRenderer(
                new BooleanTableCellRenderer(
                        UniMailApplicationModel.TABLE_SPEC_BACKGROUND3,
                        UniMailApplicationModel.TABLE_SPEC_FOREGROUND));
        StringTableCellRenderer sr = new StringTableCellRenderer(
                UniMailApplicationModel.TABLE_SPEC_BACKGROUND,
                UniMailApplicationModel.TABLE_SPEC_BACKGROUND2,
                UniMailApplicationModel.TABLE_SPEC_FOREGROUND);
        table.getColumnModel().getColumn(0).setCellRenderer(sr);
        if (table.getColumnCount() > 2) {
            // Installing Renderer
            sr = new StringTableCellRenderer(
                    UniMailApplicationModel.TABLE_SPEC_BACKGROUND4,
                    UniMailApplicationModel.TABLE_SPEC_BACKGROUND5,
                    UniMailApplicationModel.TABLE_SPEC_FOREGROUND);
            for (int i = 2; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setCellRenderer(sr);
            }
        }

        table.getColumnModel().getColumn(1).setMaxWidth(50);

    }

    private void readColumnsWidth(File f) {
        if (!f.exists()) {
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(f));
            try {
                TableColumnModel model = table.getColumnModel();
                // One int is read per current column, in column order; a file with fewer values
                // ends in an EOFException, which is logged, and the remaining columns keep their
                // widths.
                for (int i = 0; i < model.getColumnCount(); i++) {
                    model.getColumn(i).setPreferredWidth(dis.readInt());
                }
            } finally {
                dis.close();
            }
        } catch (FileNotFoundException ex) {
            ApplicationModel.debug(ex);
        } catch (IOException ex) {
            ApplicationModel.debug(ex);
        }
    }

    private void writeColumnsWidth(File f) {
        try {
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(f));
            try {
                TableColumnModel model = table.getColumnModel();
                for (int i = 0; i < model.getColumnCount(); i++) {
                    // Writes each column's current width in the order readColumnsWidth reads them
                    // back as preferred widths.
                    dos.writeInt(model.getColumn(i).getWidth());
                }
            } finally {
                dos.close();
            }
        } catch (FileNotFoundException ex) {
            ApplicationModel.debug(ex);
        } catch (IOException ex) {
            ApplicationModel.debug(ex);
        }
    }

    public void read(File rootDirectory) {
        UniMailApplicationModel.debug("Read Data inside " + rootDirectory);
        if (!rootDirectory.isDirectory()) {
            return;
        }
        File f = new File(rootDirectory, "userdata.dat");
        if (f.exists()) {
            ImportAction.imp(f);
            // Widths are read after the import, so they apply to the columns as they stand once it
            // has run.
            readColumnsWidth(new File(rootDirectory, "columnswidth.bin"));
        } else {
            // Clear !
            resetModel();
            updateTable();
            preparedEmptyLine();
        }
    }

    public void write(File rootDirectory) {
        UniMailApplicationModel.debug("Write Data to " + rootDirectory);
        // Nothing is written unless the directory already exists.
        if (rootDirectory.isDirectory()) {
            ExportAction.export(new File(rootDirectory, "userdata.dat"));
            writeColumnsWidth(new File(rootDirectory, "columnswidth.bin"));
        }
    }

}
