/*
 * Edits the SMTP settings of one project: server, port, optional login and password, message
 * encoding, and a pause of some minutes after every so many messages. read loads these values from
 * the project's config.dat, or from global Preferences when that file is absent, and write saves
 * the same nine values, one per line, in the same order. getSMTPMessage and the test button both
 * pass server, port, authentication and encoding to MailerDaemon.prepare, and the pause getters
 * expose the wait settings. The check boxes and the test button reach actionPerformed only between
 * addNotify and removeNotify.
 */
package com.ixrofen.unimailer.config.ui;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.text.EmptyColoredTextField;
import com.ixrofen.framework.ui.text.IntegerFilter;
import com.ixrofen.unimail.mailer.actions.MailerDaemon;
import com.ixrofen.unimail.model.IActionPanel;
import com.ixrofen.unimail.model.TitleListener;
import com.ixrofen.unimail.ui.UniMailFactory;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The sender configuration
 *
 */
public class ConfigPanel extends JPanel
        implements IActionPanel, ActionListener {

    // The singleton
    public static ConfigPanel ACCESSOR = null;

    /**
     * Turns authentication on; while it is unchecked, resetFields disables the login and password
     * fields.
     */
    private JCheckBox cbAuth;
    /**
     * Lists the names from Toolkit.FILE_ENCODING; the selected name is written to config.dat and
     * passed to MailerDaemon.prepare.
     */
    private JComboBox cbEncoding;
    /**
     * Pause flag read by hasPauseMode; it also enables the minutes and every fields.
     */
    private JCheckBox cbWait;
    /**
     * Sends a test message to the address typed in tfTestEmail.
     */
    private JButton btnCheck;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Number of messages between pauses; getEveryMessageForPause reads it and gives 0 for text
     * that is not an integer.
     */
    private JTextField tfEvery;
    private JTextField tfLogin;
    /**
     * Pause length in minutes, read by getPauseInMinutes in the same way.
     */
    private JTextField tfMinutes;
    private JPasswordField tfPassword;
    private JTextField tfSmtpPort;
    private JTextField tfSmtpServer;
    /**
     * Recipient and sender of the test message; write never saves it, so it is not kept between
     * reads.
     */
    private JTextField tfTestEmail;

    /**
     * Builds the widgets first, then fills the encoding list, then swaps in IntegerFilter
     * documents; ACCESSOR then points to the most recently built panel.
     */
    public ConfigPanel() {
        initComponents();
        // Encodings are added in array order, so the first one becomes the initial selection of
        // the combo box.
        String[] encoding = Toolkit.FILE_ENCODING;
        for (int i = 0; i < encoding.length; i++) {
            cbEncoding.addItem(encoding[i]);
        }
        // Replacing the documents drops any text already set on these fields, so the defaults set
        // in initComponents for port, minutes and every are set again on the new documents.
        String every = tfEvery.getText(), minutes = tfMinutes.getText(), port = tfSmtpPort.getText();
        tfEvery.setDocument(new IntegerFilter());
        tfMinutes.setDocument(new IntegerFilter());
        tfSmtpPort.setDocument(new IntegerFilter());
        tfEvery.setText(every);
        tfMinutes.setText(minutes);
        tfSmtpPort.setText(port);
        ACCESSOR = this;
    }

    /**
     * Does nothing; the fields are loaded only through read.
     */
    public void activate() {
    }

    /**
     * This panel has no help text and no toolbar: both getHelp and getToolbarId return null.
     */
    public String getHelp() {
        return null;
    }


    public String getIconPath() {
        return "images/server_preferences.png";
    }

    public String getName() {
        return "Config";
    }

    public String getTitle() {
        return "SMTP configuration";
    }

    public String getToolbarId() {
        return null;
    }

    public JComponent getView() {
        return this;
    }

    /**
     * Reads config.dat in the project folder, one value per line: server, port, auth flag, login,
     * password, encoding, wait flag, minutes, every. A shorter file makes readLine return null for
     * the missing lines, which clears the text fields set from them and leaves their check boxes
     * unchecked, since only the exact text "true" checks a box.
     */
    public void read(File projectPath) {
        File config = new File(projectPath, "config.dat");
        if (config.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(config));
                // The inner finally closes the reader even when a readLine or setter throws. The
                // outer catches only print the error, so fields set before the failure keep their
                // new values and the rest keep their old ones.
                try {
                    tfSmtpServer.setText(
                            reader.readLine()
                    );
                    tfSmtpPort.setText(
                            reader.readLine()
                    );
                    cbAuth.setSelected("true".equals(
                            reader.readLine()
                    ));
                    tfLogin.setText(
                            reader.readLine()
                    );
                    tfPassword.setText(
                            reader.readLine()
                    );
                    cbEncoding.setSelectedItem(
                            reader.readLine()
                    );
                    cbWait.setSelected("true".equals(
                            reader.readLine()
                    ));
                    tfMinutes.setText(
                            reader.readLine()
                    );
                    tfEvery.setText(
                            reader.readLine()
                    );
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            // Without config.dat the SMTP values come from the "smtp" and "smtp-security"
            // preference groups, and a stored port of 0 is shown as 25; encoding, wait, minutes
            // and every keep whatever they held.
            tfSmtpServer.setText(Preferences.getPreference("smtp", "host", ""));
            tfSmtpPort.setText("" + Preferences.getPreference("smtp", "port", 25));
            if ("0".equals(tfSmtpPort.getText()))
                tfSmtpPort.setText("25");
            tfPassword.setText(Preferences.getPreference("smtp-security", "password", ""));
            tfLogin.setText(Preferences.getPreference("smtp-security", "user", ""));
            cbAuth.setSelected(Preferences.getPreference("smtp-security", "authenticate", false));
            tfPassword.setEnabled(cbAuth.isSelected());
            tfLogin.setEnabled(cbAuth.isSelected());
        }
        // A setSelected call made in code fires no action event, so actionPerformed never runs
        // here; this call matches the enabled state of login, password, minutes and every to the
        // loaded check boxes.
        resetFields();
    }

    public void setTitleListener(TitleListener titleListener) {
    }

    /**
     * Turns a null text into an empty string so write never passes null to the writer, and so the
     * empty-address check in testMail also catches a null.
     */
    private String tf(JTextComponent tc) {
        if (tc.getText() == null)
            return "";
        return tc.getText();
    }

    /**
     * Writes the nine values in the order read expects and replaces any earlier config.dat. The
     * last value has no trailing newline, and readLine still returns it as a line. On failure the
     * error is printed and shown in a dialog.
     */
    public void write(File projectPath) {
        File config = new File(projectPath, "config.dat");
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(config));
            try {
                writer.write(tf(tfSmtpServer));
                writer.newLine();
                writer.write(tf(tfSmtpPort));
                writer.newLine();
                // Booleans are written as "true" or "false", matching the "true".equals test in
                // read.
                writer.write("" + cbAuth.isSelected());
                writer.newLine();
                writer.write(tf(tfLogin));
                writer.newLine();
                writer.write(tf(tfPassword));
                writer.newLine();
                // The string concatenation turns a missing selection into the text "null" rather
                // than throwing.
                writer.write("" + cbEncoding.getSelectedItem());
                writer.newLine();
                writer.write("" + cbWait.isSelected());
                writer.newLine();
                writer.write("" + tfMinutes.getText());
                writer.newLine();
                writer.write("" + tfEvery.getText());
            } finally {
                writer.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            UniMailFactory.buildAndShowErrorDialog("Can't save :" + ex.getMessage());
        }
    }

    /**
     * True when Wait is checked; the pause length and interval come from getPauseInMinutes and
     * getEveryMessageForPause.
     */
    public boolean hasPauseMode() {
        return cbWait.isSelected();
    }

    /**
     * Empty or non-numeric text gives 0, and so does a number beyond int range such as 3000000000;
     * with the initial text it returns 50.
     */
    public int getEveryMessageForPause() {
        try {
            return Integer.parseInt(tfEvery.getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses like getEveryMessageForPause: 10 with the initial text, and 0 for empty or
     * out-of-range text.
     */
    public int getPauseInMinutes() {
        try {
            return Integer.parseInt(tfMinutes.getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * SMTP port. Empty text gives 0, which leaves the library's default SMTP port.
     */
    private int getSmtpPort() {
        try {
            return Integer.parseInt(tfSmtpPort.getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public MimeMessage getSMTPMessage() {
        // Return the SMTP MimeMessage object. Null if no sender config

        if (tfSmtpServer.getText() == null
                || "".equals(tfSmtpServer.getText()))
            return null;

        // Server, the port from getSmtpPort, the auth flag, login, password and the selected
        // encoding go to MailerDaemon.prepare; login and password are passed even when
        // authentication is off.
        return MailerDaemon.prepare(
                tfSmtpServer.getText(),
                getSmtpPort(),
                cbAuth.isSelected(),
                tfLogin.getText(),
                tfPassword.getText(),
                (String) cbEncoding.getSelectedItem()
        );
    }

    /**
     * Login and password follow cbAuth, and minutes and every follow cbWait. A disabled field
     * keeps its text, so write still saves it.
     */
    private void resetFields() {
        tfLogin.setEnabled(cbAuth.isSelected());
        tfPassword.setEnabled(cbAuth.isSelected());
        tfEvery.setEnabled(cbWait.isSelected());
        tfMinutes.setEnabled(cbWait.isSelected());
    }

    /**
     * btnCheck sends a test; the other registered sources, cbAuth and cbWait, only update which
     * fields are enabled.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCheck) {
            testMail();
        } else
            resetFields();
    }

    /**
     * Sends one plain-text message to and from the test address using the current field values,
     * which need not have been saved by write yet.
     */
    private void testMail() {
        // Through tf, an empty or null address gives this error and nothing is sent.
        if ("".equals(tf(tfTestEmail))) {
            UniMailFactory.buildAndShowErrorDialog(
                    "Insert an email for sending a message"
            );
        } else {
            MimeMessage mm = MailerDaemon.prepare(
                    tfSmtpServer.getText(),
                    getSmtpPort(),
                    cbAuth.isSelected(),
                    tfLogin.getText(),
                    tfPassword.getText(),
                    (String) cbEncoding.getSelectedItem()
            );

            // setRecipients takes an array, so the single address is wrapped in a one-element
            // array.
            InternetAddress ia[] = {null};
            try {
                ia[0] = new InternetAddress(tfTestEmail.getText());
                mm.setRecipients(
                        Message.RecipientType.TO,
                        ia
                );
                // The test address is also used as the sender.
                mm.setFrom(new InternetAddress(tfTestEmail.getText()));
                mm.setSubject("UniMailer Test Message");
                mm.setContent("This is a mail from UniMailer. Check is OK",
                        "text/plain"
                );

                Transport.send(mm);
                UniMailFactory.buildAndShowInformationDialog(
                        "Test Message sent to " + tfTestEmail.getText()
                );
            } catch (Exception ex) {
                // Any failure, from a malformed address to a send error, ends in this dialog with
                // the exception message.
                UniMailFactory.buildAndShowErrorDialog(
                        "Can't send a test message : " +
                                ex.getMessage()
                );
            }
        }
    }

    /**
     * Listeners are added when the panel becomes displayable and removed in removeNotify, so
     * taking the panel out of a window and putting it back does not register this listener twice
     * on the same control.
     */
    public void addNotify() {
        super.addNotify();
        cbAuth.addActionListener(this);
        cbWait.addActionListener(this);
        btnCheck.addActionListener(this);
    }
    
    public void removeNotify() {
        super.removeNotify();
        cbAuth.removeActionListener(this);
        cbWait.removeActionListener(this);
        btnCheck.removeActionListener(this);
    }
    
    /**
     * Builds the widgets and their GroupLayouts: server and port rows on top, then the
     * authentication, test and message panels stacked below. It sets the initial values port 25,
     * minutes 10 and every 50, and starts login, minutes and every disabled; the constructor later
     * copies these values onto the IntegerFilter documents.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        tfSmtpServer = new EmptyColoredTextField();
        jLabel2 = new JLabel();
        tfSmtpPort = new JTextField();
        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        cbAuth = new JCheckBox();
        jLabel4 = new JLabel();
        tfLogin = new JTextField();
        jLabel5 = new JLabel();
        tfPassword = new JPasswordField();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        tfTestEmail = new JTextField();
        btnCheck = new JButton();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        cbEncoding = new JComboBox<Object>();
        cbWait = new JCheckBox();
        tfMinutes = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        tfEvery = new JTextField();
        jLabel10 = new JLabel();

        jLabel1.setText("SMTP Server:");

        jLabel2.setText("SMTP Port:");

        tfSmtpPort.setText("25");

        jLabel3.setForeground(new Color(153, 153, 153));
        jLabel3.setText("(Most of the time you needn't to change it)");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Authentification"));
        cbAuth.setText("This SMTP Server requires authentification");
        cbAuth.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbAuth.setMargin(new Insets(0, 0, 0, 0));

        jLabel4.setText("Login:");

        tfLogin.setEnabled(false);

        jLabel5.setText("Password:");

        // Authentication panel: the check box sits above aligned Login and Password rows.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(cbAuth)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel4)
                                                        .add(jLabel5))
                                                .add(11, 11, 11)
                                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(tfLogin)
                                                        .add(tfPassword, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))))
                                .addContainerGap(152, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(cbAuth)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel4)
                                        .add(tfLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel5)
                                        .add(tfPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(13, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Check the config"));
        jLabel6.setText("Test Email:");

        btnCheck.setText("Send");

        // Test panel: the label, the address field and the Send button share one baseline.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(jLabel6)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(tfTestEmail, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .add(15, 15, 15)
                                .add(btnCheck, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(31, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel6)
                                        .add(tfTestEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(btnCheck))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("Message"));
        jLabel7.setText("Encoding :");

        cbWait.setText("Wait");
        cbWait.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbWait.setMargin(new Insets(0, 0, 0, 0));

        tfMinutes.setText("10");
        tfMinutes.setEnabled(false);

        jLabel8.setText("Minutes");

        jLabel9.setText("every");

        tfEvery.setText("50");
        tfEvery.setEnabled(false);

        jLabel10.setText("messages");

        // Message panel: the encoding row, then the row that reads "Wait [minutes] Minutes every
        // [count] messages".
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel7)
                                        .add(cbWait))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel3Layout.createSequentialGroup()
                                                .add(tfMinutes, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel8)
                                                .add(18, 18, 18)
                                                .add(jLabel9)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(tfEvery, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel10))
                                        .add(cbEncoding, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(27, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel7)
                                        .add(cbEncoding, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(cbWait)
                                        .add(tfMinutes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel8)
                                        .add(jLabel9)
                                        .add(tfEvery, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel10))
                                .addContainerGap(40, Short.MAX_VALUE))
        );

        // Outer layout: the server and port labels are right-aligned in one column, and the three
        // titled panels stretch to the full width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(jLabel2)
                                                        .add(jLabel1))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup()
                                                                .add(tfSmtpPort, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel3, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                                                        .add(tfSmtpServer, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)))
                                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // From top to bottom: the server row, the port row with its hint, then the authentication,
        // test and message panels, with spare height left at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel1)
                                        .add(tfSmtpServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel2)
                                        .add(tfSmtpPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(20, Short.MAX_VALUE))
        );
    }
    
}
