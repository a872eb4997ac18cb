/*
 * Turns a column of the admin window's primary table into links that open in that fixed-path
 * browser. Each single click builds a fresh PrimaryIeHyperlinkAction, wraps it in a SwingX
 * hyperlink renderer, and installs it on that column.
 */
package CalroVo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;

final class PrimaryTableClickListener extends MouseAdapter {

    
    private RDSSAdmin admin;

    PrimaryTableClickListener(RDSSAdmin admin) {        
        this.admin = admin;
        
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {

        // Only a click count of 1 qualifies, so the second click of a double click does nothing
        // more.
        if (event.getClickCount()==1){

        // Create an instance of HyperlinkAction:
        PrimaryIeHyperlinkAction link = new PrimaryIeHyperlinkAction(this, null);        
        
        // Create the hyperlink renderer:
        DefaultTableRenderer linkRenderer = new DefaultTableRenderer(new HyperlinkProvider(link));        
            
        // Assign the renderer to the column:
        admin.PrimaryTable.getColumnExt(7).setEditable(false);
        // getColumnExt takes a view index, so moving the table's columns changes which column
        // receives the links.
        admin.PrimaryTable.getColumnExt(7).setCellRenderer(linkRenderer);
   }

}
}
