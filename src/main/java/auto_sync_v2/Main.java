/*
 * Shows the main form held in Service_2 on the Swing event thread, where Swing components must be
 * created and changed.
 */
package auto_sync_v2;

import Service.Service_2;

/**
 * Starts the program with the main form.
 */
public class Main {

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                openMain();
            }
        });
    }

    public static void openMain() {
        Service_2.mainform.setVisible(true);
    }
}
