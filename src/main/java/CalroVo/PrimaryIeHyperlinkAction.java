/*
 * Opens a link by starting the browser program at a fixed Windows path, with the target's text as
 * its only argument.
 */
package CalroVo;

import java.awt.event.ActionEvent;
import java.io.IOException;

import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

class PrimaryIeHyperlinkAction extends AbstractHyperlinkAction<Object>  
{
    
    final PrimaryTableClickListener listener;
   
    PrimaryIeHyperlinkAction(PrimaryTableClickListener listener, Object target)
    {
        super(target);
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) 
    {
                       
                        try{   
                                               
                        String browser = "C:/Program Files/Internet Explorer/iexplore";                                          
                        // String.valueOf turns a null target into the text "null" rather than
                        // throwing.
                        Runtime.getRuntime().exec(new String[] { browser, String.valueOf(getTarget()) }); 
                            
    } 
                        catch (IOException exc){
            // A launch failure, such as the program not being at that path, is only printed to
            // standard output.
            System.out.println( exc.toString() );
    }
}
}
