package CalroVo;

import java.awt.event.ActionEvent;
import java.io.IOException;

import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

/**
 * Opens a cell's target in Internet Explorer from a fixed install path.
 */
class PrimaryIeHyperlinkAction extends AbstractHyperlinkAction<Object>  
{
    
    final PrimaryTableClickListener outer;
   
    PrimaryIeHyperlinkAction(PrimaryTableClickListener outer, Object target)
    {
        super(target);
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) 
    {
                       
                        try{   
                                               
                        String il = "C:/Program Files/Internet Explorer/iexplore";                                          
                        // The target's text is passed as one argument, or "null" if there is no
                        // target. A launch failure is only printed.
                        Runtime.getRuntime().exec(new String[] { il, String.valueOf(getTarget()) }); 
                            
    } 
                        catch (IOException exc){
            System.out.println( exc.toString() );
    }
}
}
