package CalroVo;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel
{
    final RDSSView outer;

    NonEditableTableModel(RDSSView outer)
    {
        this.outer = outer;
    }

    /**
     * Every cell is read-only, whatever the row or column.
     */
    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
        return false;
    }
}
