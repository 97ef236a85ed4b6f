/*
 * Shows a read-only results table whose cells come from a caller-supplied two-dimensional array.
 * TabellaModel serves the array to JTable and reports each column's class from the first row's
 * value, and JTable uses that class to pick a renderer: Integer cells, being Numbers, go to the
 * centred NumberRenderer, and String cells go to the html-wrapping TextAreaRenderer. The
 * constructor sets fonts, sizes and disabled selection once, before the table is displayed.
 */
package it.calvino.cpd.gui.resultsPage;

import it.calvino.cpd.ArchivioFont;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class TabellaRisultati extends JTable {

    private static final long serialVersionUID = 6880408042594815828L;
    /**
     * Header titles in column order. The html wrapping lets a long title break over lines in the
     * 50-pixel header. Rows must have no more than these four entries, since getColumnName indexes
     * this array directly.
     */
    private static final String[] NOMI_COLONNE;

    static {
        NOMI_COLONNE = new String[] { "<html>Domande Totali</html>", "<html>Risposte date</html>", "<html>Risposte non date</html>",
                "<html>Risposte esatte</html>" };
    }

    private static final Font FONT      = ArchivioFont.ARIAL_14;
    private static final Font FONT_BOLD = ArchivioFont.ARIAL_14.deriveFont(Font.BOLD);

    private static class NumberRenderer extends DefaultTableCellRenderer.UIResource {

        private static final long serialVersionUID = -2011931135398412108L;

        public NumberRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
        }
    }

    static class TextAreaRenderer extends JLabel implements TableCellRenderer {

        /**
         * Wrapping the text in html makes the JLabel wrap long strings inside the 110-pixel row
         * instead of cutting them off.
         */
        private static final String BT = "<html><body style=\"padding:0px,border:0px\">";
        private static final String ET = "</body></html>";
        private static final long serialVersionUID = -610081305775473927L;

        public TextAreaRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.setText(BT + (String)value + ET);

            // Column 0 is drawn bold with a 2-pixel left inset. The one label instance is returned
            // for every String cell, so a font or border set here remains on it for later cells.
            if (column == 0) {
                this.setFont(FONT_BOLD);
                Border emptyBorder = new EmptyBorder(0, 2, 0, 0);
                this.setBorder(emptyBorder);
            }
            return this;
        }

    }

    static class TabellaModel extends AbstractTableModel {

        private final Object[][]   rowData;
        private static final long serialVersionUID = -8917730942764292893L;

        // Costruttore prende un Object[][], che
        // contiene tutti i dati presenti nella tabella
        TabellaModel(Object[][] rowData) {
            this.rowData = rowData;
        }

        // Ritorna il valore del campo alla riga e colonna indicate
        @Override
        public Object getValueAt(int row, int column) {
            return rowData[row][column];
        }

        // ritorna il numero di righe della tabella
        @Override
        public int getRowCount() {
            return rowData.length;
        }

        @Override
        public int getColumnCount() {
            // The column count is read from the first row, so the array must hold at least one
            // row, and every row should have this length.
            return rowData[0].length;
        }

        // ritorna il nome della colonna da NOMI_COLONNE
        @Override
        public String getColumnName(int columnIndex) {
            return NOMI_COLONNE[columnIndex];
        }

        // nessuna cella della tabella è modificabile
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int index) {
            // The runtime class of the first row's value picks the renderer for the whole column.
            // For example, Integer selects the Number renderer registered in the constructor, and
            // String selects TextAreaRenderer.
            return rowData[0][index].getClass();
        }

    } // fine classe tabella model

    public TabellaRisultati(Object[][] dati) {
        super(new TabellaModel(dati));

        setFont(FONT);
        setRowSelectionAllowed(false);
        // 110 pixels per row leaves room for several lines of wrapped html text.
        setRowHeight(110);
        setColumnSelectionAllowed(false);

        TextAreaRenderer renderer = new TextAreaRenderer();
        // Top alignment keeps short wrapped text at the top of the tall rows instead of floating
        // in the middle.
        renderer.setVerticalAlignment(JLabel.TOP);

        JTableHeader th = getTableHeader();
        th.setPreferredSize(new Dimension(0, 50));
        th.setFont(FONT_BOLD);
        th.setReorderingAllowed(false);

        // (renderer per i numeri)
        setDefaultRenderer(Number.class, new NumberRenderer());

        // assegna nuovo renderer per le stringhe
        setDefaultRenderer(String.class, renderer);

    }

}
