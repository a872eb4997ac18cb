package CalroVo;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JOptionPane;

import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

class SecondaryWebHyperlinkAction extends AbstractHyperlinkAction<Object>  
{
    
    final SecondaryTableLinkListener listener;
   
    SecondaryWebHyperlinkAction(SecondaryTableLinkListener listener, Object target)
    {
        super(target);
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) 
    {
                        
                       
                        try{   
                                               
                        // The address is whatever the target object's toString returns.
                        String address =  getTarget().toString();
                        
                        System.out.println(address);
                                                
                        Desktop.getDesktop().browse(URI.create("http://"+address));
                           
    } 
                        // A missing or failing browser, or an address that isn't a URI, is reported.
                        catch (IOException | IllegalArgumentException | UnsupportedOperationException exc){
                        // With no parent frame, the dialog appears centred on the screen and shows
                        // the exception's toString.
                        JOptionPane.showMessageDialog(null, exc);
    }
}
}
