/*
 * Keeps the admin window's clock current: an endless loop on its own thread reads the local date
 * and time about once a second and writes them into the admin's two text fields.
 */
package CalroVo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ClockThread extends Thread {
    
    private RDSSAdmin admin;

    ClockThread(RDSSAdmin admin) {        
        this.admin = admin;
    }
    
    @Override
    public final void run() {
        for (;;) {
            Calendar cal = new GregorianCalendar();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // MONTH counts from zero, so March (2) shows as 3.
            admin.date_txt.setText("Date "+year+"/"+(month+1)+"/"+day);         
            int second = cal.get(Calendar.SECOND);
            int minute = cal.get(Calendar.MINUTE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // There is no zero padding: 09:05:03 shows as "Time 9:5:3".
            admin.txt_time.setText("Time "+hour+":"+minute+":"+second);

            try {
                sleep(1000);
            } catch (InterruptedException ex) {
                // An interrupt is only logged, and the loop keeps running.
                Logger.getLogger(RDSSView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    } 
}
