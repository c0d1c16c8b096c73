/*
 * Tests start-up and window handling: Main opening the main form, and the main form's button
 * opening a new connect form. It also tests going home, dragging and minimising. The last three
 * tests start from the connect form that FormTestSupport opens.
 */
package QuaraRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import Service.Service_2;
import auto_sync_v2.Main;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class StartTest extends FormTestSupport {

    @Test
    void mainOpensTheMainFormWhoseButtonOpensTheConnectForm() throws Exception {
        Main.main(new String[0]);
        waitFor(() -> Service_2.mainform.isShowing());
        JButton open = get(Service_2.mainform, "connectDeviceButton");
        edt(open::doClick);
        // The button must build a new connect form, show the current version and hide the main
        // form.
        assertNotSame(form, MainForm.connectForm);
        assertEquals("Version " + Service_2.autosyncVersion,
                FormTestSupport.<javax.swing.JLabel>get(MainForm.connectForm, "versionLabel").getText());
        assertFalse(Service_2.mainform.isShowing());
        waitFor(() -> MainForm.connectForm.isShowing());
    }

    @Test
    void homeShowsTheMainFormWhereTheNeverDraggedFormStood() throws Exception {
        Point stood = form.getLocation();
        click("jButton4");
        waitFor(() -> Service_2.mainform.isShowing());
        assertFalse(form.isDisplayable());
        assertEquals(stood, Service_2.mainform.getLocation());
    }

    @Test
    void dragMovesTheFrameAndMinimiseIconifiesIt() throws Exception {
        Point start = form.getLocation();
        edt(() -> {
            // Pressed at (10,10) and dragged to (40,30), the frame must move by (30,20) and store
            // its new point in Service_2.frameLocation.
            form.dispatchEvent(new MouseEvent(form, MouseEvent.MOUSE_PRESSED, 0,
                    MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
            form.dispatchEvent(new MouseEvent(form, MouseEvent.MOUSE_DRAGGED, 0,
                    MouseEvent.BUTTON1_DOWN_MASK, 40, 30, 1, false, MouseEvent.BUTTON1));
        });
        Point moved = new Point(start.x + 30, start.y + 20);
        assertEquals(moved, form.getLocation());
        assertEquals(moved, Service_2.frameLocation);
        // jButton3 must iconify the frame.
        click("jButton3");
        waitFor(() -> form.getState() == JFrame.ICONIFIED);
    }
}
