/*
 * Top-level window with two buttons. Connect Device creates a new ConnectDeviceForm, publishes it
 * in connectForm and hides this window; Transfer shows the single TransferForm held in transForm.
 * The two static fields are the hand-off points through which ConnectDeviceAdb and
 * RegisterDevice_2 reach the forms.
 */
package QuaraRel;

/**
 * Main form of the program. It opens the connect form and shows the transfer form, and holds
 * the open forms so that worker threads can call back into them.
 */
public class MainForm extends javax.swing.JFrame {

    /**
     * The open connect form; `RegisterDevice_2` and `ConnectDeviceAdb` call back through it.
     */
    public static ConnectDeviceForm connectForm;
    /**
     * Created once when the class loads, so the village list that ConnectDeviceAdb fills is the
     * same one the Transfer button shows.
     */
    public static TransferForm transForm = new TransferForm();

    public MainForm() {
        initComponents();
        setLocationRelativeTo(null);
    }

    private void initComponents() {

        connectDeviceButton = new javax.swing.JButton();
        transferButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("FFC Autosync");
        setMinimumSize(new java.awt.Dimension(900, 650));
        // With an absolute layout each button is placed by setBounds, so sizes and positions do
        // not follow window resizing.
        getContentPane().setLayout(null);

        connectDeviceButton.setText("Connect Device");
        connectDeviceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectDeviceButtonActionPerformed(evt);
            }
        });
        connectDeviceButton.setBounds(250, 250, 180, 80);
        getContentPane().add(connectDeviceButton);

        transferButton.setText("Transfer");
        transferButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferButtonActionPerformed(evt);
            }
        });
        transferButton.setBounds(470, 250, 180, 80);
        getContentPane().add(transferButton);

        pack();
    }

    private void connectDeviceButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click creates a new form and replaces the published reference, so workers always
        // call back into the most recently opened form.
        connectForm = new ConnectDeviceForm();
        connectForm.setVisible(true);
        // This window is only hidden, not disposed, so it can be shown again.
        setVisible(false);
    }

    private void transferButtonActionPerformed(java.awt.event.ActionEvent evt) {
        transForm.setVisible(true);
    }

    /**
     * 1 closes the connect form.
     */
    public static void closeForm(int form) {
        // Any other value, or a call made before the connect form was ever opened, does nothing.
        if (form == 1 && connectForm != null) {
            connectForm.dispose();
        }
    }

    private javax.swing.JButton connectDeviceButton;
    private javax.swing.JButton transferButton;
}
