/*
 * Runs a borderless Swing window with three left-side tabs for putting an Android device into use
 * over adb: register, connect and reset. Registration works in steps. A search fills a list, and
 * the chosen entry supplies the serial; the user types a name and model. An older data folder is
 * removed if the user agrees. The user table is then converted into uJHCIS.db, pushed to the
 * device, and the rest is handed to a RegisterDevice_2 thread. Connecting picks a serial, asking
 * through a dialog when several devices are attached, and runs ConnectDeviceAdb on its own thread.
 * Connection state lives in static Service_2 fields that a newly built form reads back. Public
 * setters let outside code drive the progress footer, the decrypt dialog and the connection
 * labels.
 */
package QuaraRel;

import AdbManager.AdbCommand;
import AdbManager.AdbFileManager;
import AdbManager.RunAdb;

import ConnectDatabase.DriverDataBase;

import DeviceManager.ConnectDeviceAdb;
import DeviceManager.DeviceInformation;
import DeviceManager.DriveBehavior;
import DeviceManager.GetVolumeManager;
import DeviceManager.RegisterDevice_2;

import FFC_Information.FFCInformationManager;

import FileManager.FileManager_2;
import FileManager.FileSettingDataBaseFFCManager;

import Information.FFCInformation;

import Management.DeviceInformationManager;

import Service.Service_2;

import Transfer.ConvertDatabase;

import auto_sync_v2.Main;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelListener;

/**
 * Because the frame is undecorated, moving, minimizing and closing are all handled by this class
 * itself. Moving uses the press and drag handlers, and minimizing and closing use the small header
 * buttons.
 */
public class ConnectDeviceForm extends javax.swing.JFrame {

    /**
     * Holds the drive letter of the entry chosen in the MountMode branch of the register list: the
     * first character of the entry text, for example "E". It is printed and then used to look up
     * the volume shown as the serial.
     */
    private String driveNewdriver;
    /**
     * Set by registerDevice() to the thread that runs RegisterDevice_2, and handed to that
     * runnable before it starts. The Cancel button stops this thread.
     */
    Thread registerThread;
    boolean checkdevice;
    /**
     * start_drag is the screen point of the last mouse press, and start_loc is the frame location
     * at that moment. formMouseDragged measures every move from these two points, so a press has
     * to come first.
     */
    Point start_drag, start_loc;
    /**
     * Selects how JDeviceListValueChanged reads a list entry: "AdbMode" treats the entry as an adb
     * serial, "MountMode" as a drive entry with free space. JDeviceList only gets a model in
     * searchDevice, which sets this field to "AdbMode" before filling the list. So by the time a
     * selection can happen, the field is set.
     */
    private String deviceMode;

    /**
     * Creates new form ConnectDeviceForm
     */
    public ConnectDeviceForm() {
        // Builds the generated components first, because every later step in this constructor
        // touches them.
        initComponents();
        // If Service_2 already records a connected device, the Connect tab is filled from it
        // before the form is shown. This way a form rebuilt while connected does not show "No
        // device".
        initialComponent();
        // Adds image labels behind each layered pane; these need the panes that initComponents
        // created.
        setAllbg();
        setVersion();
        setfont();
        // Hides the footer progress items until a registration shows them through
        // setVisibleComponentOfRegisterDevice(true).
        setVisibleComponentOfRegisterDevice(false);
        // The shared ToolTipManager is global to the application, so the 100 ms initial delay
        // applies to tooltips in every window, not only this one.
        ToolTipManager.sharedInstance().setInitialDelay(100);
        setLocationRelativeTo(null);
        // Records the centered position straight away, so the home button can place the main form
        // correctly even if this window is never dragged.
        Service_2.frameLocation = getLocation();
        decryptDialog.setLocationRelativeTo(null);
        // Cancel stays hidden until setWaitPanelVisible(true) is called; pressing it hides it
        // again.
        CancelButton.setVisible(false);
        deviceListDialog.setLocationRelativeTo(null);
        // The decrypt dialog shows no numeric progress. Only decryptTimeLabel changes, through
        // setDecryptTimeLabel, so the bar just animates.
        decryptProgressBar.setIndeterminate(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        // deviceListDialog appears only when Connect finds more than one attached device. Its
        // list, jDeviceList, must not be confused with JDeviceList on the register tab.
        deviceListDialog = new javax.swing.JDialog();
        jLayeredPane3 = new javax.swing.JLayeredPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        jDeviceList = new javax.swing.JList<>();
        selectDeviceButton = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        // decryptDialog shows a waiting message, the indeterminate bar and an elapsed-seconds
        // label. Other code shows and updates it through setVisibleDecryptDialog and
        // setDecryptTimeLabel.
        decryptDialog = new javax.swing.JDialog();
        jLayeredPane11 = new javax.swing.JLayeredPane();
        jLabel17 = new javax.swing.JLabel();
        decryptTimeLabel = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        decryptProgressBar = new javax.swing.JProgressBar();
        jLabel10 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        connectHeadLayeredPane = new javax.swing.JLayeredPane();
        jButton4 = new javax.swing.JButton();
        versionLabel = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        connectTabPane = new javax.swing.JTabbedPane();
        jPanel3 = new javax.swing.JPanel();
        jLayeredPane4 = new javax.swing.JLayeredPane();
        registerButton = new javax.swing.JButton();
        jLayeredPane5 = new javax.swing.JLayeredPane();
        jLabel5 = new javax.swing.JLabel();
        findDeviceButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        JDeviceList = new javax.swing.JList();
        jLayeredPane6 = new javax.swing.JLayeredPane();
        jLabel7 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        serialLabel = new javax.swing.JLabel();
        deviceNameTextField = new javax.swing.JTextField();
        deviceModelTextField = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLayeredPane8 = new javax.swing.JLayeredPane();
        connectButton = new javax.swing.JButton();
        jLayeredPane7 = new javax.swing.JLayeredPane();
        deviceSerialLabel = new javax.swing.JLabel();
        deviceModelLabel = new javax.swing.JLabel();
        deviceStatusLabel = new javax.swing.JLabel();
        deviceNameLabel = new javax.swing.JLabel();
        DeviceNameLabel = new javax.swing.JLabel();
        DeviceModelLabel = new javax.swing.JLabel();
        DeviceSerialLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLayeredPane9 = new javax.swing.JLayeredPane();
        jButton1 = new javax.swing.JButton();
        jLayeredPane10 = new javax.swing.JLayeredPane();
        jLabel1 = new javax.swing.JLabel();
        jLayeredPane2 = new javax.swing.JLayeredPane();
        jLabel13 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        timeLabel = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        registerDeviceProgressBar = new javax.swing.JProgressBar();
        progressLabel = new javax.swing.JLabel();
        CancelButton = new javax.swing.JButton();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        deviceListDialog.setTitle("Select Device");
        deviceListDialog.setMinimumSize(new java.awt.Dimension(350, 250));

        jLayeredPane3.setBackground(new java.awt.Color(255, 255, 255));
        jLayeredPane3.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/deviceLisDialog_bg.jpg"))));

        jScrollPane2.setViewportView(jDeviceList);

        jScrollPane2.setBounds(10, 50, 310, 100);
        jLayeredPane3.add(jScrollPane2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        selectDeviceButton.setText("Connect");
        // The dialog's Connect button starts a connection for the serial selected in jDeviceList.
        selectDeviceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectDeviceButtonActionPerformed(evt);
            }
        });
        selectDeviceButton.setBounds(120, 160, 81, 30);
        jLayeredPane3.add(selectDeviceButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 16));
        jLabel14.setText("Select Device");
        jLabel14.setBounds(110, 20, 130, 17);
        jLayeredPane3.add(jLabel14, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout deviceListDialogLayout = new javax.swing.GroupLayout(deviceListDialog.getContentPane());
        deviceListDialog.getContentPane().setLayout(deviceListDialogLayout);
        deviceListDialogLayout.setHorizontalGroup(
            deviceListDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
        );
        deviceListDialogLayout.setVerticalGroup(
            deviceListDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // A 4 by 4 table of nulls with generic headers, wrapped in jScrollPane4.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane4.setViewportView(jTable1);

        // The decrypt dialog is disabled, so it takes no mouse or keyboard input while it is
        // shown; its closing handler is empty.
        decryptDialog.setEnabled(false);
        decryptDialog.setMinimumSize(new java.awt.Dimension(315, 180));
        decryptDialog.setResizable(false);
        decryptDialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                decryptDialogWindowClosing(evt);
            }
        });

        jLayeredPane11.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/FFC_Background/decryptdialog_bg.png"))));

        jLabel17.setText("Time :");
        jLabel17.setBounds(20, 110, 50, 14);
        jLayeredPane11.add(jLabel17, javax.swing.JLayeredPane.DEFAULT_LAYER);

        decryptTimeLabel.setText("0");
        decryptTimeLabel.setBounds(80, 110, 30, 14);
        jLayeredPane11.add(decryptTimeLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel16.setText("Sec.");
        jLabel16.setBounds(110, 110, 50, 14);
        jLayeredPane11.add(jLabel16, javax.swing.JLayeredPane.DEFAULT_LAYER);

        decryptProgressBar.setBounds(20, 80, 276, 22);
        jLayeredPane11.add(decryptProgressBar, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel10.setText("กรุณารอสักครู่...");
        jLabel10.setBounds(20, 40, 140, 27);
        jLayeredPane11.add(jLabel10, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel12.setText("กำลังถอดรหัสข้อมูล");
        jLabel12.setBounds(100, 10, 158, 25);
        jLayeredPane11.add(jLabel12, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout decryptDialogLayout = new javax.swing.GroupLayout(decryptDialog.getContentPane());
        decryptDialog.getContentPane().setLayout(decryptDialogLayout);
        decryptDialogLayout.setHorizontalGroup(
            decryptDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane11, javax.swing.GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
        );
        decryptDialogLayout.setVerticalGroup(
            decryptDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane11, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
        );

        // EXIT_ON_CLOSE ends the JVM if the window is closed by the system. The custom close
        // button does its own cleanup before calling System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Without a title bar, the press and drag listeners registered just below are the only way
        // to move the window.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        jLayeredPane1.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/bg3.jpg"))));
        jLayeredPane1.setMinimumSize(new java.awt.Dimension(800, 550));

        connectHeadLayeredPane.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/header_new2.jpg"))));
        connectHeadLayeredPane.setPreferredSize(new java.awt.Dimension(900, 100));

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/homeIcon.png"))); // NOI18N
        jButton4.setBorder(null);
        jButton4.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/homeIcon_mouseOver.png"))); // NOI18N
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jButton4.setBounds(30, 10, 70, 70);
        connectHeadLayeredPane.add(jButton4, javax.swing.JLayeredPane.DEFAULT_LAYER);

        versionLabel.setFont(new java.awt.Font("Tahoma", 0, 12));
        versionLabel.setText("Version");
        versionLabel.setBounds(680, 20, 140, 20);
        connectHeadLayeredPane.add(versionLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/close-green20x20.png"))); // NOI18N
        jButton2.setPreferredSize(new java.awt.Dimension(32, 32));
        jButton2.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/close-green2.png"))); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jButton2.setBounds(850, 10, 20, 20);
        connectHeadLayeredPane.add(jButton2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/minimize-green20x20.png"))); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jButton3.setBounds(830, 10, 20, 20);
        connectHeadLayeredPane.add(jButton3, javax.swing.JLayeredPane.DEFAULT_LAYER);

        connectHeadLayeredPane.setBounds(10, 10, 880, 100);
        jLayeredPane1.add(connectHeadLayeredPane, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Tabs sit on the left and are added in a fixed order: register (index 0), connect (index
        // 1), reset (index 2). setSelectConnectTabPane depends on that order.
        connectTabPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        connectTabPane.setMinimumSize(new java.awt.Dimension(780, 408));
        connectTabPane.setPreferredSize(new java.awt.Dimension(780, 408));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        jLayeredPane4.setBackground(new java.awt.Color(255, 255, 255));
        jLayeredPane4.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/background_newer.jpg"))));

        registerButton.setText("Register Device");
        registerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                registerButtonActionPerformed(evt);
            }
        });
        registerButton.setBounds(500, 340, 130, 60);
        jLayeredPane4.add(registerButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane5.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/bg680x180.png"))));

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel5.setText("Search Device");
        jLabel5.setBounds(20, 10, 84, 20);
        jLayeredPane5.add(jLabel5, javax.swing.JLayeredPane.DEFAULT_LAYER);

        findDeviceButton.setFont(new java.awt.Font("Tahoma", 0, 18));
        findDeviceButton.setText("Search Device");
        findDeviceButton.setToolTipText("คลิกเพื่อค้นหา Device ที่ต้องการเชื่อมต่อ");
        findDeviceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findDeviceButtonActionPerformed(evt);
            }
        });
        findDeviceButton.setBounds(60, 60, 141, 110);
        jLayeredPane5.add(findDeviceButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Choosing an entry in the register list fills serialLabel, which the Register button
        // requires.
        JDeviceList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                JDeviceListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(JDeviceList);

        jScrollPane3.setBounds(230, 60, 430, 110);
        jLayeredPane5.add(jScrollPane3, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane5.setBounds(30, 40, 680, 180);
        jLayeredPane4.add(jLayeredPane5, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane6.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/bg_bg420x190.png"))));

        jLabel7.setText("Device Name : ");
        jLabel7.setBounds(30, 100, 100, 27);
        jLayeredPane6.add(jLabel7, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel6.setText("Device model : ");
        jLabel6.setBounds(30, 140, 100, 30);
        jLayeredPane6.add(jLabel6, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel8.setText("Serial Number : ");
        jLabel8.setBounds(30, 60, 100, 27);
        jLayeredPane6.add(jLabel8, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel4.setText("Set up device");
        jLabel4.setBounds(30, 10, 83, 20);
        jLayeredPane6.add(jLabel4, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // The serial is a label rather than a text field, so it can only come from a list
        // selection; registerDevice() empties it afterwards.
        serialLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        serialLabel.setBounds(140, 60, 237, 34);
        jLayeredPane6.add(serialLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);
        jLayeredPane6.add(deviceNameTextField, javax.swing.JLayeredPane.DEFAULT_LAYER);
        deviceNameTextField.setBounds(140, 100, 237, 29);

        deviceModelTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deviceModelTextFieldActionPerformed(evt);
            }
        });
        jLayeredPane6.add(deviceModelTextField, javax.swing.JLayeredPane.DEFAULT_LAYER);
        deviceModelTextField.setBounds(140, 140, 237, 30);

        jLayeredPane6.setBounds(30, 250, 420, 190);
        jLayeredPane4.add(jLayeredPane6, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
        );

        // Tabs carry only an icon and a Thai tooltip; their titles are empty strings.
        connectTabPane.addTab("", new javax.swing.ImageIcon(getClass().getResource("/Image/registerTab.png")), jPanel3, "ลงทะเบียน Device ที่ต้องการเชื่อมต่อ");

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        jLayeredPane8.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/background_newer.jpg"))));

        // One button serves both connect and disconnect; its handler chooses by the text of
        // statusLabel, not by its own text.
        connectButton.setText("Connect");
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });
        connectButton.setBounds(330, 270, 110, 40);
        jLayeredPane8.add(connectButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane7.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/bg190x600.png"))));

        deviceSerialLabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        deviceSerialLabel.setText("Device Serial :");
        deviceSerialLabel.setBounds(110, 130, 94, 17);
        jLayeredPane7.add(deviceSerialLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        deviceModelLabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        deviceModelLabel.setText("Device Model :");
        deviceModelLabel.setBounds(110, 100, 98, 17);
        jLayeredPane7.add(deviceModelLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        deviceStatusLabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        deviceStatusLabel.setText("Status :");
        deviceStatusLabel.setBounds(110, 160, 54, 17);
        jLayeredPane7.add(deviceStatusLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        deviceNameLabel.setFont(new java.awt.Font("Tahoma", 1, 14));
        deviceNameLabel.setText("Device Name :");
        deviceNameLabel.setBounds(110, 70, 97, 17);
        jLayeredPane7.add(deviceNameLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        DeviceNameLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        DeviceNameLabel.setForeground(new java.awt.Color(51, 51, 255));
        DeviceNameLabel.setText("No device");
        DeviceNameLabel.setBounds(260, 70, 116, 20);
        jLayeredPane7.add(DeviceNameLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        DeviceModelLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        DeviceModelLabel.setForeground(new java.awt.Color(51, 51, 255));
        DeviceModelLabel.setText("No device");
        DeviceModelLabel.setBounds(260, 100, 115, 16);
        jLayeredPane7.add(DeviceModelLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        DeviceSerialLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        DeviceSerialLabel.setForeground(new java.awt.Color(51, 51, 255));
        DeviceSerialLabel.setText("No device");
        DeviceSerialLabel.setBounds(260, 130, 240, 15);
        jLayeredPane7.add(DeviceSerialLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel3.setText("Device Information");
        jLabel3.setBounds(30, 10, 240, 20);
        jLayeredPane7.add(jLabel3, javax.swing.JLayeredPane.DEFAULT_LAYER);

        statusLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        statusLabel.setForeground(new java.awt.Color(51, 51, 255));
        statusLabel.setText("Disconnect");
        statusLabel.setBounds(260, 150, 115, 30);
        jLayeredPane7.add(statusLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane7.setBounds(70, 60, 600, 190);
        jLayeredPane8.add(jLayeredPane7, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane8, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane8, javax.swing.GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
        );

        connectTabPane.addTab("", new javax.swing.ImageIcon(getClass().getResource("/Image/connectTab.png")), jPanel4, "เชื่อมต่อ Device");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jLayeredPane9.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/background_newer.jpg"))));

        // Reset button; its handler asks for confirmation and requires an active connection.
        jButton1.setText("Reset");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jButton1.setBounds(330, 180, 97, 36);
        jLayeredPane9.add(jButton1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane10.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/bg_ Punctuation_640x35.png"))));

        jLabel1.setForeground(new java.awt.Color(204, 0, 0));
        jLabel1.setText("คำเตือน !!! การ Reset Device จะทำให้ข้อมูลการลงทะเบียนรวมทั้งฐานข้อมูลในอุปกรณ์ของคุณถูกลบไป");
        jLabel1.setBounds(80, 0, 567, 30);
        jLayeredPane10.add(jLabel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane10.setBounds(50, 110, 640, 35);
        jLayeredPane9.add(jLayeredPane10, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane9, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane9, javax.swing.GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)
        );

        connectTabPane.addTab("", new javax.swing.ImageIcon(getClass().getResource("/Image/resetTab.png")), jPanel1, "ลบข้อมูลการลงทะเบียนและฐานข้อมูลในอุปกรณ์");
        connectTabPane.getAccessibleContext().setAccessibleDescription("");

        jLayeredPane1.add(connectTabPane, javax.swing.JLayeredPane.DEFAULT_LAYER);
        connectTabPane.setBounds(10, 110, 880, 470);

        jLayeredPane2.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/Image/footer_newer.jpg"))));

        jLabel13.setText("ดำเนินการ : ");
        jLabel13.setBounds(140, 20, 80, 20);
        jLayeredPane2.add(jLabel13, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel9.setText("Time :");
        jLabel9.setBounds(410, 40, 50, 20);
        jLayeredPane2.add(jLabel9, javax.swing.JLayeredPane.DEFAULT_LAYER);

        timeLabel.setText("0");
        timeLabel.setBounds(480, 40, 30, 20);
        jLayeredPane2.add(timeLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabel11.setText("sec");
        jLabel11.setBounds(530, 40, 50, 20);
        jLayeredPane2.add(jLabel11, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // String painting shows the percentage set through setValuesRegisterProgressbar inside the
        // bar.
        registerDeviceProgressBar.setPreferredSize(new java.awt.Dimension(350, 16));
        registerDeviceProgressBar.setStringPainted(true);
        registerDeviceProgressBar.setBounds(410, 20, 350, 20);
        jLayeredPane2.add(registerDeviceProgressBar, javax.swing.JLayeredPane.DEFAULT_LAYER);

        progressLabel.setBounds(210, 20, 190, 20);
        jLayeredPane2.add(progressLabel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Cancel sits in the footer next to the registration progress and is shown through
        // setWaitPanelVisible.
        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });
        CancelButton.setBounds(780, 20, 75, 30);
        jLayeredPane2.add(CancelButton, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLayeredPane2.setBounds(10, 580, 880, 60);
        jLayeredPane1.add(jLayeredPane2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)
        );

        // Sizes the frame to the 900 by 650 preferred size of the root layered pane before the
        // constructor centers it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes this form through `MainForm` and puts the main form where this one stood (placed or
     * last dragged) before opening it.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        MainForm.closeForm(1);
        Service_2.mainform.setLocation(Service_2.frameLocation);
        Main.openMain();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void deviceModelTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deviceModelTextFieldActionPerformed
    }//GEN-LAST:event_deviceModelTextFieldActionPerformed

    /**
     * Any IOException from the search is logged and shown in a message with the exception text;
     * the list keeps its previous model.
     */
    private void findDeviceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_findDeviceButtonActionPerformed
        try {
            searchDevice();
        } catch (IOException ex) {
            Logger.getLogger(ConnectDeviceForm.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                    "พบปัญหาในการค้นหาอุปกรณ์ : " + ex.getMessage());
        }
    }//GEN-LAST:event_findDeviceButtonActionPerformed

    /**
     * Registration passes four gates in order. First, neither field may contain Thai characters
     * (checkTextInput). Next, a serial must have been chosen, and both fields must be non-empty.
     * Finally, an older data folder on the device is offered for removal. Each failing gate shows
     * a message and stops.
     */
    private void registerButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_registerButtonActionPerformed
        if (checkTextInput()) {

            // serialLabel is empty until a list entry is chosen, and again after each started
            // registration, so this also stops a second registration with stale input.
            if (!"".equals(serialLabel.getText())) {
                System.out.println(deviceNameTextField.getText());
                System.out.println(deviceModelTextField.getText());
                if ("".equals(deviceNameTextField.getText())
                        || "".equals(deviceModelTextField.getText())) {
                    JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                            "กรุณากรอกข้อมูลให้ครบถ้วน");
                } else {
                    AdbCommand adbCommand = new AdbCommand();
                    // The presence of mJHCIS.sdb under /sdcard/FFC/Db/ is taken as the sign of the
                    // older data layout.
                    String filePathForCheck = "/sdcard/FFC/Db/";
                    String fileNameForCheck = "mJHCIS.sdb";

                    if (adbCommand.checkFileOnAndroidExist(serialLabel.getText(),
                            filePathForCheck, fileNameForCheck)) {
                        // Cancel or closing the prompt returns something other than OK_OPTION, so
                        // nothing is removed and nothing is registered.
                        int n = JOptionPane.showConfirmDialog(
                                ConnectDeviceForm.this,
                                "พบไฟล์ฐานข้อมูล FFC Autosync เวอร์ชันเก่า \n"
                                + "ต้องการลบหรือไม่?",
                                "Warning !!!",
                                JOptionPane.OK_CANCEL_OPTION);
                        // Cancel or closing the prompt ends the handler without registering.
                        if (n == JOptionPane.OK_OPTION) {
                            
                                // Writes a batch script that removes /sdcard/FFC on the chosen
                                // serial, then runs it. The same script path is rewritten by the
                                // reset handler, so each use writes the script before running it.
                                AdbFileManager adbManager = new AdbFileManager();
                                adbManager.setPathFileBat("./FFC/adb/adbrm.bat");
                                adbManager.writeBatFileRemove(serialLabel.getText(), "/sdcard/FFC");
                                RunAdb run = new RunAdb("./FFC/adb/adbrm.bat");
                                // A failed removal stops here, so registration never runs on top
                                // of a partly removed old folder.
                                if(!run.runAdb()){
                                    JOptionPane.showMessageDialog(ConnectDeviceForm.this, ""
                                    + "ลบไฟล์ไม่สำเร็จ!!!\n "
                                    + "การลงทะเบียนไม่สำเร็จ", "Error !!!",
                                    JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                
                            registerDevice();
                        }
                    } else {
                        // No older database file was found, so registration starts without asking.
                        registerDevice();
                    }

                }
            } else {
                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                        "กรุณาเลือกอุปกรณ์ที่ต้องการลงทะเบียน");
            }

        }
    }//GEN-LAST:event_registerButtonActionPerformed

    /**
     * Stops the thread started by registerDevice() and hides Cancel. The footer progress items
     * keep whatever state they had, and nothing already pushed to the device is undone here.
     */
    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        registerThread.stop();
        CancelButton.setVisible(false);
    }//GEN-LAST:event_CancelButtonActionPerformed

    private void connectButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_connectButtonActionPerformed
        // statusLabel reads "Disconnect" until setConnection sets "Connected", and
        // setDisconnectComponent sets it back. Any other text therefore takes the disconnect
        // branch.
        if ("Disconnect".equals(statusLabel.getText())) {
            try {
                // With more than one device the user picks one in `deviceListDialog`, and
                // `selectDeviceButtonActionPerformed` starts the connect. With none a message
                // says so. Otherwise the first serial from `GetVolumeManager` is used directly.
                int numDeviceConnect = getNumDeviceConnect();
                // Example: with two serials the dialog opens, and the connection starts only when
                // the user presses its Connect button. With one serial the connection starts at
                // once.
                if (numDeviceConnect > 1) {
                    DefaultListModel deviceList;
                    try {
                        // The serial list is read again here rather than reusing the count, so the
                        // dialog shows whatever is attached at this moment.
                        deviceList = new DriveBehavior().getSerialList();
                    } catch (IOException ex) {
                        Logger.getLogger(ConnectDeviceForm.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                                "พบปัญหาในการเชื่อมต่ออุปกรณ์ : " + ex.getMessage());
                        return;
                    }
                    jDeviceList.setModel(deviceList);
                    deviceListDialog.setVisible(true);
                } else if (numDeviceConnect == 0) {
                    JOptionPane.showMessageDialog(ConnectDeviceForm.this, "ไม่พบอุปกรณ์เชื่อมต่อ");
                } else {
                    GetVolumeManager getVolumeManager = new GetVolumeManager("");
                    // Resets the decrypt timer before the new connection thread can report elapsed
                    // time.
                    decryptTimeLabel.setText("0");
                    ConnectDeviceAdb conndevice = new ConnectDeviceAdb();
                    Thread thread = new Thread(conndevice);
                    // The serial for the single attached device is the first element returned by
                    // getSerialDrive.
                    conndevice.setSerialConnect(getVolumeManager.getSerialDrive().get(0).toString());
                    // The runnable receives its own Thread before start(), so it holds the handle
                    // from its first instruction.
                    conndevice.setConnectDeviceThread(thread);
                    thread.start();
                }
            } catch (IOException ex) {
                Logger.getLogger(ConnectDeviceForm.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                        "พบปัญหาในการเชื่อมต่ออุปกรณ์ : " + ex.getMessage());
                return;
            }
        } else {
            // Disconnecting clears the shared Service_2 state, then resets the update labels on
            // the transfer form so they no longer show the old device.
            setDisconnectComponent();
            MainForm.transForm.resetValueLabelUpdate();
            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                    "ยกเลิกการเชื่อมต่อแล้ว");
        }
    }//GEN-LAST:event_connectButtonActionPerformed

    /**
     * A reset needs a confirmed Yes and an active connection. Device files go first:
     * /sdcard/FFC, then the family-tree `uJHCIS.db`. The stored information record for the serial
     * is deleted only after both removals succeed, so a failed removal leaves the local record and
     * the connection untouched.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        int n = JOptionPane.showConfirmDialog(ConnectDeviceForm.this,
                "คุณแน่ใจหรือว่าต้องการรีเซ็ตอุปกรณ์",
                "คำเตือน !!!",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        if (n == JOptionPane.YES_OPTION) {
                // The device to wipe is the one in Service_2.serialDeviceConnect, not the serial
                // chosen on the register tab, so nothing can be reset without a connection.
                if (!Service_2.connectDeviceStatus) {
                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                        "กรุณาเชื่อมต่ออุปกรณ์ก่อนทำการรีเซ็ต !!!");
            } else {
                    AdbFileManager adbManager = new AdbFileManager();
                    adbManager.setPathFileBat("./FFC/adb/adbrm.bat");
                    // The same batch path is used for both removals; the second writeBatFileRemove
                    // overwrites the first script before it runs.
                    adbManager.writeBatFileRemove(Service_2.serialDeviceConnect,"/sdcard/FFC");
                    RunAdb runRmFFC = new RunAdb("./FFC/adb/adbrm.bat");
                    if(runRmFFC.runAdb()){
                    adbManager.writeBatFileRemove(Service_2.serialDeviceConnect,
                                "/sdcard/Android/data/th.or.nectec.ffc.familytree/files/uJHCIS.db");
                        RunAdb runRmuJHCIS = new RunAdb("./FFC/adb/adbrm.bat");
                        if(runRmuJHCIS.runAdb()){
                            // On `ClassNotFoundException` or `SQLException` the error is logged
                            // and shown. The form stays connected, so the reset can be repeated.
                            try {
                                // The information store is opened at Service_2.ffcInformationPath,
                                // the record for the serial is deleted, and the connection is
                                // closed. The form then disconnects, because the device no longer
                                // holds registration data.
                                FFCInformationManager ffcInformationManager = new FFCInformationManager();
                                ffcInformationManager.openConnection(Service_2.ffcInformationPath);
                                ffcInformationManager.deleteInformation(Service_2.serialDeviceConnect);
                                ffcInformationManager.closeConnection();
                                setDisconnectComponent();
                                System.out.println("format complete");
                                JOptionPane.showMessageDialog(ConnectDeviceForm.this, "Reset Device สำเร็จ");
                            } catch (ClassNotFoundException | SQLException ex) {
                                Logger.getLogger(ConnectDeviceForm.class.getName())
                                        .log(Level.SEVERE, null, ex);
                                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                                        "Reset Device ไม่สำเร็จ");
                            }
                        }else{
                            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                                    "Reset Device ไม่สำเร็จ");
                        }
                } else {
                        System.out.println("format incomplete");
                        JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                                "Reset Device ไม่สำเร็จ");
                }
            }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void JDeviceListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_JDeviceListValueChanged
        // A MountMode entry carries free space between its first '>' and the next '<'. For
        // "F:>64<" the value is 64, below 100, so a warning is shown. For "E:>250<" the value is
        // 250, and the first character "E" becomes the drive letter. Text that is not an integer
        // there makes Integer.parseInt throw NumberFormatException.
        if (deviceMode.equals("MountMode") && JDeviceList.getSelectedIndex() > -1) {
            String temp = JDeviceList.getModel().getElementAt(JDeviceList.getSelectedIndex()).toString();
            String[] tempSplit = temp.split(">");
            String[] tempValue = tempSplit[1].split("<");
            int valueDrive = Integer.parseInt(tempValue[0]);
            if (valueDrive < 100) {
                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                        "ต้องการพื้นที่ว่างอย่างน้อย 100 MB ในการลงทะเบียน");
            } else {
                driveNewdriver = JDeviceList.getModel().getElementAt(JDeviceList.getSelectedIndex()).toString().substring(0, 1);
                System.out.println(driveNewdriver);
                // The volume identifier of the chosen drive is shown as the serial used for
                // registration.
                GetVolumeManager getVolumeManager = new GetVolumeManager("./FFC/eject.bat");
                String volumeDrive = getVolumeManager.getVolumeDrive(driveNewdriver);
                System.out.println(volumeDrive);

                serialLabel.setText(volumeDrive);

                // Keeps the frame above other windows from here on, with input enabled.
                setAlwaysOnTop(true);
                setEnabled(true);

            }
        }
        // In AdbMode the list entry is the adb serial itself and is copied as is.
        if (deviceMode.equals("AdbMode") && JDeviceList.getSelectedIndex() > -1) {
            serialLabel.setText(JDeviceList.getSelectedValue().toString());
        }

    }//GEN-LAST:event_JDeviceListValueChanged

    /**
     * Before exiting, deletes the three working database files named in Service_2 and runs the
     * script that stops the adb server. The result of runAdb is not checked, so exit happens
     * either way.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        FileManager_2 filemanager = new FileManager_2();
        filemanager.deleteFile(Service_2.mJHCISPath);
        filemanager.deleteFile(Service_2.mJHCISsdbPath);
        filemanager.deleteFile(Service_2.uJHCISPath);
        RunAdb runAdb = new RunAdb("./FFC/adb/adbKillServer.bat");
        runAdb.runAdb();
        System.exit(0);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        setState(JFrame.ICONIFIED);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged

        // Worked example: pressed at screen (500, 300) while the frame sat at (100, 50), now
        // dragged to (530, 320). The offset is (30, 20) and the new location is (130, 70).
        Point current = getScreenLocation(evt);
        Point offset = new Point((int) current.getX() - (int) start_drag.getX(),
                (int) current.getY() - (int) start_drag.getY());
        Point new_location = new Point(
                (int) (start_loc.getX() + offset.getX()),
                (int) (start_loc.getY() + offset.getY()));
        // The position is stored in Service_2 on every move, so the home button can place the main
        // form where this one was left.
        Service_2.frameLocation = new_location;
        setLocation(new_location);

    }//GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // Screen coordinates are used because the frame moves during a drag, which would shift
        // event coordinates taken relative to it.
        start_drag = getScreenLocation(evt);
        start_loc = getLocation();

    }//GEN-LAST:event_formMousePressed

    private void decryptDialogWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_decryptDialogWindowClosing
    }//GEN-LAST:event_decryptDialogWindowClosing

    private void selectDeviceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectDeviceButtonActionPerformed
        // Pressing Connect in the dialog with nothing selected shows a message and keeps the
        // dialog open.
        if (jDeviceList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                    "กรุณาเลือกอุปกรณ์");

        } else {
            // Same start sequence as the single-device branch of connectButtonActionPerformed,
            // with the serial taken from the dialog selection. setConnection hides the dialog.
            decryptTimeLabel.setText("0");
            ConnectDeviceAdb conndevice = new ConnectDeviceAdb();
            Thread thread = new Thread(conndevice);
            conndevice.setSerialConnect(jDeviceList.getSelectedValue().toString());
            conndevice.setConnectDeviceThread(thread);
            thread.start();
        }
    }//GEN-LAST:event_selectDeviceButtonActionPerformed
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The new form is stored in MainForm.connectForm, where the rest of the program
                // reaches it.
                MainForm.connectForm = new ConnectDeviceForm();
                MainForm.connectForm.setVisible(true);
            }
        });
    }


    /**
     * Copies the contents of ./FFC/android/ to the root of the given drive. The target is the
     * drive letter plus ":/", so "E" gives "E:/".
     */
    public void registerDevice(DeviceInformation deviceInformation, String driverNewDriver) {

        System.out.println(driverNewDriver);
        FileManager_2 fileManager = new FileManager_2();
        DeviceInformationManager deviceInformationManager = new DeviceInformationManager();
        deviceInformationManager.setFileURL("./FFC/device_information.ffc");

        /*คัดลอก Application Android ไปที่ FFC ของ Device*/
        fileManager.copyFile("./FFC/android/", driverNewDriver + ":/");

    }

    /**
     * Shows or hides only the Cancel button; the footer progress items are switched separately by
     * setVisibleComponentOfRegisterDevice.
     */
    public void setWaitPanelVisible(boolean check) {
        CancelButton.setVisible(check);

    }

    /**
     * With connect true, the labels are filled from the FFCInformation, and the status text and
     * Service_2.connectDeviceStatus are set. In either case the device list dialog is hidden, so a
     * failed connect also closes it and leaves the labels as they were.
     */
    public void setConnection(FFCInformation ffcInformation, boolean connect) {

        if (connect) {
            DeviceNameLabel.setText(ffcInformation.getdname());
            DeviceModelLabel.setText(ffcInformation.getdmodel());
            DeviceSerialLabel.setText(ffcInformation.getdserial());
            statusLabel.setText("Connected");
            Service_2.connectDeviceStatus = true;
        }
        deviceListDialog.setVisible(false);
    }

    private void initialComponent() {
        // Restores the Connect tab from Service_2.deviceInformation and turns the button into
        // Disconnect. This runs only if the shared status says a device is connected.
        if (Service_2.connectDeviceStatus) {
            DeviceNameLabel.setText(Service_2.deviceInformation.getNameDevice());
            DeviceModelLabel.setText(Service_2.deviceInformation.getModelDevice());
            DeviceSerialLabel.setText(Service_2.deviceInformation.getSerialDevice());
            statusLabel.setText("Connected");
            connectButton.setText("Disconnect");
        }
    }

    //Disconnected component
    public void setDisconnectComponent() {
        // Clears the three shared fields first, so any code reading Service_2 sees no device. The
        // labels are then reset, and statusLabel returns to exactly "Disconnect", which the
        // connect handler checks. Last, the village list on the transfer form is emptied.
        Service_2.connectDeviceStatus = false;
        Service_2.deviceInformation = null;
        Service_2.driveDeviceConnect = null;
        DeviceNameLabel.setText("No Device");
        DeviceModelLabel.setText("No Device");
        DeviceSerialLabel.setText("No Device");
        statusLabel.setText("Disconnect");
        connectButton.setText("Connect");
        MainForm.transForm.clearVillageOnAndroidList();
    }

    private boolean checkTextInput() {
        // The character class covers the Thai block, so the match fails if any Thai character is
        // present. An empty field matches and passes here; registerButtonActionPerformed catches
        // empty fields afterwards. The name is checked before the model, so only one warning
        // appears at a time.
        if (deviceNameTextField.getText().matches("[^ก-๙]*")) {
            if (deviceModelTextField.getText().matches("[^ก-๙]*")) {
                return true;
            } else {
                JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                        "Device Model ต้องเป็นตัวอักษรภาษาอังกฤษเท่านั้น",
                        "Warning !!!", JOptionPane.WARNING_MESSAGE
                );
                return false;
            }
        } else {
            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                    "Device Name ต้องเป็นตัวอักษรภาษาอังกฤษเท่านั้น",
                    "Warning !!!", JOptionPane.WARNING_MESSAGE
            );
            System.out.println("can't use");
            return false;
        }

    }

    public void setSelectConnectTabPane() {
        // Index 1 is the second tab added in initComponents, the Connect tab.
        connectTabPane.setSelectedIndex(1);
    }

    public void deviceListTableSelectedChange(TableModelListener evt) {
        // Prints a marker line and does nothing with the listener it receives.
        System.out.println("xxxxxxxxxxxxxxxxxxxxx");
    }

    private void setbackground(javax.swing.JComponent component, String imagePath) {
        // Loads the image from a file path relative to the working directory, not from the
        // classpath. If the file cannot be loaded, the icon reports width and height of -1 and the
        // label gets no visible area.
        ImageIcon backgroundIcon = new ImageIcon(imagePath);
        JLabel backlabel = new JLabel(backgroundIcon);
        // Layer Integer.MIN_VALUE sits below DEFAULT_LAYER (0), where every generated child was
        // added, so the image is painted behind them.
        component.add(backlabel, new Integer(Integer.MIN_VALUE));
        backlabel.setBounds(0, 0, backgroundIcon.getIconWidth(), backgroundIcon.getIconHeight());
    }

    private void setAllbg() {
        // The same images used by the MatteBorders are added again as back-layer labels, read from
        // the src/Image folder with backslash separators.
        setbackground(connectHeadLayeredPane, ".\\src\\Image\\header_new2.jpg");
        setbackground(jLayeredPane4, ".\\src\\Image\\background_newer.jpg");
        setbackground(jLayeredPane8, ".\\src\\Image\\background_newer.jpg");
        setbackground(jLayeredPane9, ".\\src\\Image\\background_newer.jpg");
        setbackground(jLayeredPane5, ".\\src\\Image\\bg680x180.png");
        setbackground(jLayeredPane6, ".\\src\\Image\\bg_bg420x190.png");
        setbackground(jLayeredPane1, ".\\src\\Image\\bg3.jpg");
        setbackground(jLayeredPane2, ".\\src\\Image\\footer_newer.jpg");
        setbackground(jLayeredPane7, ".\\src\\Image\\bg190x600.png");
        setbackground(jLayeredPane10, ".\\src\\Image\\bg_ Punctuation_640x35.png");
    }

    public void setProgressLabel(String text) {
        progressLabel.setText(text);
    }

    public void settimeLabel(String text) {
        timeLabel.setText(text);
    }

    public void showMessagedialog(String Text) {
        JOptionPane.showMessageDialog(ConnectDeviceForm.this, Text);
    }

    /**
     * Switches the footer's operation label, progress bar, progress text and time items together.
     * Cancel is left to setWaitPanelVisible.
     */
    public final void setVisibleComponentOfRegisterDevice(boolean set) {
        jLabel13.setVisible(set);
        jLabel9.setVisible(set);
        jLabel11.setVisible(set);
        registerDeviceProgressBar.setVisible(set);
        progressLabel.setVisible(set);
        timeLabel.setVisible(set);
    }

    /**
     * Sets the registration bar's value; with string painting on, its percentage is drawn in the
     * bar.
     */
    public void setValuesRegisterProgressbar(int values) {
        registerDeviceProgressBar.setValue(values);
    }

    public void setDecryptTimeLabel(String time) {
        decryptTimeLabel.setText(time);
    }

    public void setVisibleDecryptDialog(boolean set) {
        decryptDialog.setVisible(set);
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed for
     * setVisible.
     */
    public void setVisibleDeviceListDialog(Boolean set) {
        deviceListDialog.setVisible(set);
    }

    Point getScreenLocation(MouseEvent e) {
        // Converts a point inside the frame to screen coordinates. With the frame at (100, 50) and
        // a click at (20, 10), the result is (120, 60).
        Point cursor = e.getPoint();
        Point target_location = getLocationOnScreen();
        return new Point((int) (target_location.getX() + cursor.getX()),
                (int) (target_location.getY() + cursor.getY()));
    }

    public void searchDevice() throws IOException {
        // An empty list offers Retry, which runs the whole search again as a nested call, or
        // Cancel. Cancel, or closing the prompt, leaves the list and deviceMode unchanged.
        DefaultListModel deviceList = new DriveBehavior().getSerialList();
        if (deviceList.getSize() == 0) {
            Object[] options = {"Retry", "Cancel"};
            int value = JOptionPane.showOptionDialog(ConnectDeviceForm.this,
                    "ไม่พบอุปกรณ์เชื่อมต่อ\n"
                    + "กรุณาเชื่อมต่ออุปกรณ์หรือทำการ mount อุปกรณ์\n"
                    + "หรือตรวจสอบ Setting -> Application -> Development -> USB Debugging บนอุปกรณ์",
                    "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, 0);
            if (value == 0) {
                searchDevice();
            } else if (value == 1) {
                return;
            }

        } else {
            // The mode is set before the model, so the selection handler reads entries as adb
            // serials.
            deviceMode = "AdbMode";
            JDeviceList.setModel(deviceList);
        }
    }

    public RunAdb.OnAdbErrorListener adblistener = new RunAdb.OnAdbErrorListener() {
        @Override
        public void onFailedToCopy() {
            // Shown over the transfer form rather than this one, telling the user to turn off USB
            // storage on the device because the database file could not be written.
            JOptionPane.showMessageDialog(MainForm.transForm,
                    "กรุณา Turn off USB Storage บนเครื่อง Android\n"
                    + "เนื่องจากระบบไม่สามารถเขียนไฟล์ฐานข้อมูลได้ !!!");
        }

        @Override
        public void onRemoteObjectNotExist() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    };

    /**
     * The order matters. The device record and the RegisterDevice_2 runnable are prepared first,
     * then the user table is converted and its passwords hashed, then the file is pushed with adb.
     * Only then does the registration thread start. A conversion or push failure returns before
     * the thread starts, leaving the inputs filled so the user can try again.
     */
    public void registerDevice() {
        DeviceInformation deviceInformation = new DeviceInformation(serialLabel.getText(),
                deviceNameTextField.getText(),
                deviceModelTextField.getText());

        RegisterDevice_2 registerDevice = new RegisterDevice_2();
        registerDevice.setDeviceInformationAdb(serialLabel.getText(),
                deviceNameTextField.getText(),
                deviceModelTextField.getText(),
                deviceInformation);

        ConvertDatabase convertDatabase = new ConvertDatabase();
        FileSettingDataBaseFFCManager cManager = new FileSettingDataBaseFFCManager();
        cManager.setPathFile("./FFC/config_mysql_local.ffc");
        // The database driver settings are read from ./FFC/config_mysql_local.ffc and passed to
        // the converter with the temporary output folder /FFC/Db_tmp/.
        DriverDataBase driverDataBase = cManager.readDriverDataBase();
        convertDatabase.initConverter(".", "/FFC/Db_tmp/",
                serialLabel.getText(), "", driverDataBase);
        // Only four user columns go to the device: pcucode, username, password and officertype.
        String query = "SELECT user.pcucode,user.username,user.password,user.officertype FROM user";
        try {
            convertDatabase.ConvertMysqlToSQLite(query, "uJHCIS.db");
            // Passwords are hashed in the converted file before it is pushed, so the device only
            // receives the hashed form.
            convertDatabase.hashUserPassword("uJHCIS.db");
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(ConnectDeviceForm.this,
                    "ลงทะเบียนอุปกรณ์ไม่สำเร็จ",
                    "Error !!!", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(ConnectDeviceForm.class.getName()).log(Level.SEVERE,
                    null, ex);
            return;
        }
        
        AdbFileManager adbManager = new AdbFileManager();
            adbManager.setPathFileBat("./FFC/adb/adbPush.bat");
            // The push source names the same uJHCIS.db that the conversion just wrote.
            adbManager.writeAdbBatFileCopyPush(serialLabel.getText(),"../Db_tmp/uJHCIS.db",
                    "/sdcard/Android/data/th.in.ffc/databases/uJHCIS.db");
            
            RunAdb pushUJHCIS = new RunAdb("./FFC/adb/adbPush.bat");
            pushUJHCIS.setOnAdbErrorListener(adblistener);
            // A failed push returns silently here. Any message comes from adblistener, which only
            // defines a message for a failed copy.
            if(!pushUJHCIS.runAdb()){
                return;
            }
        
        // The thread is stored in registerThread before it starts, so Cancel can stop it. The
        // inputs are cleared only after it has started.
        registerThread = new Thread(registerDevice);
        registerDevice.setRegisterThread(registerThread);
        registerThread.start();
        
        //Clear textfield an TextLabel
        serialLabel.setText("");
        deviceNameTextField.setText("");
        deviceModelTextField.setText("");
    }
    
    private void setfont(){
        // Applies Thai fonts to the three labels with Thai text: the decrypt dialog title, its
        // waiting line, and the reset warning.
        SetFont setFont = new SetFont();
        setFont.changeFont("THSarabun Bold.ttf", 20, jLabel12);
        setFont.changeFont("THSarabun.ttf", 18, jLabel10, jLabel1);
    }
    private int getNumDeviceConnect() throws IOException{
        // Reads the serial list afresh on each call; the connect handler reads it once here and
        // once more when several devices are found.
        DefaultListModel deviceList = new DriveBehavior().getSerialList();
        System.out.println("device List Size : "+ deviceList.getSize());
        return deviceList.getSize();
    }
    private void setVersion(){
        // Shows the version string held in Service_2.autosyncVersion in the header.
        versionLabel.setText("Version " + Service_2.autosyncVersion);
    }
    // <editor-fold defaultstate="collapsed" desc="Varibles value">
    private javax.swing.JButton CancelButton;
    private javax.swing.JLabel DeviceModelLabel;
    private javax.swing.JLabel DeviceNameLabel;
    private javax.swing.JLabel DeviceSerialLabel;
    /**
     * The device list on the register tab, filled by searchDevice; jDeviceList, differing only in
     * case, belongs to the connect dialog.
     */
    private javax.swing.JList JDeviceList;
    /**
     * Static, so it points at the button of the most recently constructed form, because
     * initComponents assigns it on each construction.
     */
    public static javax.swing.JButton connectButton;
    private javax.swing.JLayeredPane connectHeadLayeredPane;
    private javax.swing.JTabbedPane connectTabPane;
    private javax.swing.JDialog decryptDialog;
    private javax.swing.JProgressBar decryptProgressBar;
    private javax.swing.JLabel decryptTimeLabel;
    private javax.swing.JDialog deviceListDialog;
    private javax.swing.JLabel deviceModelLabel;
    private javax.swing.JTextField deviceModelTextField;
    private javax.swing.JLabel deviceNameLabel;
    private javax.swing.JTextField deviceNameTextField;
    private javax.swing.JLabel deviceSerialLabel;
    private javax.swing.JLabel deviceStatusLabel;
    private javax.swing.JButton findDeviceButton;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JList jDeviceList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JLayeredPane jLayeredPane10;
    private javax.swing.JLayeredPane jLayeredPane11;
    private javax.swing.JLayeredPane jLayeredPane2;
    private javax.swing.JLayeredPane jLayeredPane3;
    private javax.swing.JLayeredPane jLayeredPane4;
    private javax.swing.JLayeredPane jLayeredPane5;
    private javax.swing.JLayeredPane jLayeredPane6;
    private javax.swing.JLayeredPane jLayeredPane7;
    private javax.swing.JLayeredPane jLayeredPane8;
    private javax.swing.JLayeredPane jLayeredPane9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JLabel progressLabel;
    private javax.swing.JButton registerButton;
    private javax.swing.JProgressBar registerDeviceProgressBar;
    private javax.swing.JButton selectDeviceButton;
    /**
     * Holds the serial chosen for registration; an empty text means nothing is chosen.
     */
    private javax.swing.JLabel serialLabel;
    /**
     * Its text ("Disconnect" or "Connected") doubles as the connection state read by
     * connectButtonActionPerformed.
     */
    private javax.swing.JLabel statusLabel;
    private javax.swing.JLabel timeLabel;
    private javax.swing.JLabel versionLabel;
    // End of variables declaration//GEN-END:variables</editor-fold>

}
