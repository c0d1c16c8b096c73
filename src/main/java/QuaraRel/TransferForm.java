/*
 * Window that lists the villages found in the decrypted device database. setVillageOnAndroidList
 * replaces the list with one entry per village row and writes the count into the label.
 * clearVillageOnAndroidList and resetValueLabelUpdate reset the list and the label separately, so
 * callers resetting the form should call both.
 */
package QuaraRel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultListModel;

/**
 * Shows the villages held in the connected device's database and their number.
 */
public class TransferForm extends javax.swing.JFrame {

    /**
     * Backs the JList; every update goes through this model, so the list repaints on its own.
     */
    private final DefaultListModel villageOnAndroidModel = new DefaultListModel();

    public TransferForm() {
        initComponents();
        setLocationRelativeTo(null);
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        villageOnAndroidList = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();
        valueLabelUpdate = new javax.swing.JLabel();

        setTitle("Transfer");
        setMinimumSize(new java.awt.Dimension(400, 400));
        getContentPane().setLayout(null);

        jLabel1.setText("หมู่บ้านบนอุปกรณ์ :");
        jLabel1.setBounds(20, 10, 150, 25);
        getContentPane().add(jLabel1);

        valueLabelUpdate.setText("0");
        valueLabelUpdate.setBounds(180, 10, 100, 25);
        getContentPane().add(valueLabelUpdate);

        villageOnAndroidList.setModel(villageOnAndroidModel);
        jScrollPane1.setViewportView(villageOnAndroidList);
        jScrollPane1.setBounds(20, 40, 340, 300);
        getContentPane().add(jScrollPane1);

        pack();
    }

    /**
     * Lists the villages of the SQLite file at `dbPath` and shows their number.
     */
    public void setVillageOnAndroidList(String dbPath) throws SQLException {
        // Clearing first means a failing query leaves an empty list, while the count label keeps
        // its previous value because the exception skips the count update.
        villageOnAndroidModel.clear();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT villcode, villname FROM village")) {
            while (rs.next()) {
                // Each entry is the code and the name joined by one space; a null name appears as
                // the text null.
                villageOnAndroidModel.addElement(rs.getString("villcode") + " " + rs.getString("villname"));
            }
        }
        // The label shows how many rows were just added.
        valueLabelUpdate.setText(String.valueOf(villageOnAndroidModel.getSize()));
    }

    public void clearVillageOnAndroidList() {
        villageOnAndroidModel.clear();
    }

    public void resetValueLabelUpdate() {
        valueLabelUpdate.setText("0");
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel valueLabelUpdate;
    private javax.swing.JList villageOnAndroidList;
}
