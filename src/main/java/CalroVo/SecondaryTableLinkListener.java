/*
 * Makes a column of the view's secondary table open its values as web links. Every single click
 * builds a new SecondaryWebHyperlinkAction inside a SwingX hyperlink renderer and puts it on that
 * column, which is also set to not editable.
 */
package CalroVo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;

final class SecondaryTableLinkListener extends MouseAdapter {
    
    private RDSSView view;

    SecondaryTableLinkListener(RDSSView view) {        
        this.view = view;
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {
        
        // Only the first click of a sequence acts, since the count must equal 1.
        if (event.getClickCount()==1){
        
        // Create an instance of HyperlinkAction:
        SecondaryWebHyperlinkAction link = new SecondaryWebHyperlinkAction(this, null);        
        
        // Create the hyperlink renderer:
        DefaultTableRenderer linkRenderer = new DefaultTableRenderer(new HyperlinkProvider(link));        
            
        // Assign the renderer to the column:
        view.SecondaryTable.getColumnExt(8).setEditable(false);
        // Index 8 is a view position, so moving columns moves the links along with whichever
        // column lands there.
        view.SecondaryTable.getColumnExt(8).setCellRenderer(linkRenderer);               
   }

}
}
