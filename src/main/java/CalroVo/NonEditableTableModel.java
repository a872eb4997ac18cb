/*
 * A DefaultTableModel in which every cell reports itself as not editable, so tables built on it
 * can't be edited in place.
 */
package CalroVo;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel
{
    final RDSSView view;

    NonEditableTableModel(RDSSView view)
    {
        this.view = view;
    }

    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
        return false;
    }
}
