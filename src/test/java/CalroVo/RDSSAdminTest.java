/*
 * Checks the RDSSAdmin window against the rows that ramanRows writes to the test database once
 * before all tests. The tests cover the row counts of its two tables, the link cells that a row
 * click sets up, and the date and time fields of its clock. open builds and shows a fresh window
 * on the event thread, and close disposes every window after each test.
 */
package CalroVo;

import static CalroVo.TestSupport.disposeAll;
import static CalroVo.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RDSSAdminTest {

    @BeforeAll
    static void rows() throws Exception {
        TestSupport.ramanRows();
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    private static RDSSAdmin open() throws Exception {
        return onEdt(new Callable<RDSSAdmin>() {
            public RDSSAdmin call() {
                RDSSAdmin admin = new RDSSAdmin();
                admin.setVisible(true);
                return admin;
            }
        });
    }

    @Test
    void aClickTurnsTheLinkColumnsIntoLinksToTheRowsAddress() throws Exception {
        RDSSAdmin admin = open();
        // Three primary rows and two secondary rows, as ramanRows inserts them.
        assertEquals(3, admin.PrimaryTable.getRowCount());
        assertEquals(2, admin.SecondaryTable.getRowCount());
        // The primary table leaves out the id column, so its link is column 7.
        TestSupport.assertClickMakesLinks(admin.PrimaryTable, 0, 7, PrimaryIeHyperlinkAction.class);
        // The secondary table keeps the id column, so its link is in column 8.
        TestSupport.assertClickMakesLinks(admin.SecondaryTable, 0, 8, SecondaryIeHyperlinkAction.class);
    }

    @Test
    void theClockShowsTheDateAndTimeOfDay() throws Exception {
        // A zone where it is now about three in the afternoon.
        TimeZone before = TimeZone.getDefault();
        // Picks an offset that makes the local hour about 15; for example, at 20 UTC the offset is
        // -5.
        int offset = 15 - new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Keeps the offset within -12 to +14; at 0 UTC, 15 becomes -9.
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            RDSSAdmin admin = open();
            // Gives the clock time to update at least once.
            Thread.sleep(1500);
            // The fields show a time at most a second old.
            String date = admin.date_txt.getText();
            String time = admin.txt_time.getText();
            Calendar now = new GregorianCalendar();
            Calendar earlier = new GregorianCalendar();
            // Going back two seconds covers an hour or a date that changed between the clock's
            // update and now.
            earlier.add(Calendar.SECOND, -2);
            String hour = time.substring(0, time.indexOf(':'));
            assertTrue(hour.equals("Time " + now.get(Calendar.HOUR_OF_DAY)) || hour.equals("Time " + earlier.get(Calendar.HOUR_OF_DAY)), time);
            assertTrue(date.equals(date(now)) || date.equals(date(earlier)), date);
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /**
     * Calendar months start at 0, hence the + 1; no field is padded with zeros.
     */
    private static String date(Calendar c) {
        return "Date " + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    }
}
