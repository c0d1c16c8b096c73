/*
 * Each test starts with emptied working folders and reset static state, opens the connect form
 * through its main(), and disposes every window afterwards. The helpers read the form's private
 * fields by reflection and post clicks to the event thread. They also poll conditions with a
 * timeout and answer whichever option pane is showing, so the test thread can follow flows that
 * open modal dialogs.
 */
package QuaraRel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import FFC_Information.FFCInformationManager;
import Information.FFCInformation;
import Service.Service_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Opens the connect form through its own main() on a clean working folder, with stand-in devices
 * under stubs/devices/, and answers the form's option panes as a user would.
 */
abstract class FormTestSupport {

    /**
     * A path relative to the working folder. Each subfolder is one device, named by its serial and
     * holding an sdcard folder.
     */
    static final Path DEVICES = Paths.get("stubs/devices");
    ConnectDeviceForm form;

    @BeforeEach
    void openForm() throws Exception {
        delete(DEVICES);
        delete(Paths.get("FFC/Db_tmp"));
        delete(Paths.get(Service_2.ffcInformationPath));
        // Service_2 fields are static and outlive a test, so connection state is cleared here.
        // Nulling connectForm makes the wait below pass only for the form opened now.
        Service_2.connectDeviceStatus = false;
        Service_2.deviceInformation = null;
        MainForm.connectForm = null;
        ConnectDeviceForm.main(new String[0]);
        waitFor(() -> MainForm.connectForm != null && MainForm.connectForm.isShowing());
        form = MainForm.connectForm;
    }

    @AfterEach
    void closeWindows() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Disposing every window, including dialogs left open by a failed test, keeps
            // showingPane in the next test from finding them.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    static void delete(Path path) throws IOException {
        // Files.walk fails on a missing path, hence the check. Reverse order deletes children
        // before their folders, and File.delete ignores failures.
        if (Files.exists(path)) {
            try (Stream<Path> paths = Files.walk(path)) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    static Path device(String serial) throws IOException {
        // Creates DEVICES/<serial>/sdcard and returns its parent, so R58M1 gives
        // stubs/devices/R58M1.
        return Files.createDirectories(DEVICES.resolve(serial).resolve("sdcard")).getParent();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so an inherited field is
            // not found and surfaces as IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    <T> T get(String name) {
        return get(form, name);
    }

    boolean visible(String name) {
        return this.<Component>get(name).isVisible();
    }

    String text(String name) {
        return this.<javax.swing.JLabel>get(name).getText();
    }

    /** Presses a button of the form without waiting, as dialogs may follow. */
    void click(String button) {
        AbstractButton target = get(button);
        // Uses invokeLater rather than invokeAndWait because a click that opens a modal dialog
        // would otherwise block the test thread until the dialog is answered.
        EventQueue.invokeLater(target::doClick);
    }

    static void edt(Runnable action) throws Exception {
        // Runs the action on the event thread and waits for it; an exception thrown there comes
        // back as InvocationTargetException.
        EventQueue.invokeAndWait(action);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, then checks once more, so a condition that
        // becomes true right at the deadline still passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean(), "condition not reached in time");
    }

    /** Waits for an option pane, answers it with `value` and returns its message. */
    static String answer(Object value) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        // A one-element array carries the found pane out of the lambda, which cannot assign a
        // local variable.
        waitFor(() -> (pane[0] = showingPane()) != null);
        // A pane shown from a worker thread starts its modal loop just after it shows; answered
        // before that, as no user could, the worker never returns.
        Thread.sleep(200);
        // Setting the value is what closes the pane's dialog; a value of 0 equals both YES_OPTION
        // and OK_OPTION.
        edt(() -> pane[0].setValue(value));
        waitFor(() -> !pane[0].isShowing());
        return String.valueOf(pane[0].getMessage());
    }

    static JOptionPane showingPane() {
        for (Window window : Window.getWindows()) {
            // Returns the first showing dialog that holds a pane anywhere in its content pane;
            // when several are open, the order of Window.getWindows decides.
            if (window instanceof JDialog && window.isShowing()) {
                JOptionPane pane = find(((JDialog) window).getContentPane());
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    private static JOptionPane find(Container container) {
        // Searches nested containers depth first, and a nested match is looked up again in order
        // to return it.
        for (Component component : container.getComponents()) {
            if (component instanceof JOptionPane) {
                return (JOptionPane) component;
            }
            if (component instanceof Container && find((Container) component) != null) {
                return find((Container) component);
            }
        }
        return null;
    }

    /** Registers a stand-in device through the register tab, with the serial picked. */
    void register(String serial) throws Exception {
        // The device folder must exist before registering. The first pane shown is answered with
        // OK, and a hidden CancelButton marks the registration as finished.
        device(serial);
        fill(serial, "Tab " + serial, "SM-T295");
        click("registerButton");
        answer(JOptionPane.OK_OPTION);
        waitFor(() -> !visible("CancelButton"));
    }

    void fill(String serial, String name, String model) throws Exception {
        edt(() -> {
            // serialLabel is set directly, as if a device had been picked from the list.
            this.<javax.swing.JLabel>get("serialLabel").setText(serial);
            this.<javax.swing.JTextField>get("deviceNameTextField").setText(name);
            this.<javax.swing.JTextField>get("deviceModelTextField").setText(model);
        });
    }

    static FFCInformation record(String serial) throws Exception {
        // Opens the information database for each lookup and always closes it; the tests expect
        // null for a serial with no record.
        FFCInformationManager manager = new FFCInformationManager();
        manager.openConnection(Service_2.ffcInformationPath);
        try {
            return manager.getInformation(serial);
        } finally {
            manager.closeConnection();
        }
    }
}
