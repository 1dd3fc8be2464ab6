/*
 * Shows a modal Swing form that collects an RMI server address, a port, a logging flag and two
 * mode flags, and hands them to a TTSEngineClient when OK is pressed. The constructor builds a
 * null-layout form, applies the initial checkbox states through the same handlers used for clicks,
 * and blocks in setVisible(true) until OK hides the dialog. Checkbox clicks update the client at
 * once and enable or disable the server fields. OK first rewrites both flags into ttsDirector.cfg
 * under the Galrator home folder, then validates the text fields.
 */
package com.galrator.tts.engineclient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ServerChoiceDiag extends JDialog implements ActionListener {

    private JTextField serverField = null;
    private JTextField serverPortField = null;
    private JCheckBox loggingCheck = null;
    private JButton starter = new JButton("OK");
    private JCheckBox jChkClientOnly = null;
    private JCheckBox jChkLookForLocalHost = null;
    private TTSEngineClient client = null;
    private String homeDir = null;
    private File ttsDirectorConfigFile = null;

    public ServerChoiceDiag(TTSEngineClient client) {
        // Defaults are host localhost, port 1099, logging on, and both mode flags off.
        this(client, "localhost", "1099", true, false, false);
    }

    public ServerChoiceDiag(TTSEngineClient client, String server, String port, boolean logging, boolean clientOnly, boolean localHost) {
        this.client = client;
        // The home folder must be resolved before the config file path, which is built from it.
        homeDir = getHomeDir();
        ttsDirectorConfigFile = new File(homeDir, "ttsDirector.cfg");
        setModal(true);
        setLayout(null);
        setTitle("TTSDirector Client");
        setSize(new Dimension(275, 225));
        setResizable(false);

        jChkClientOnly = new JCheckBox("Text editor mode (no TTS)");
        jChkClientOnly.setBounds(10, 10, 240, 19);
        jChkClientOnly.setSelected(clientOnly);
        jChkClientOnly.addActionListener(this);
        add(jChkClientOnly);

        jChkLookForLocalHost = new JCheckBox("Localhost configuration");
        jChkLookForLocalHost.setBounds(10, 29, 200, 19);
        jChkLookForLocalHost.setSelected(localHost);
        jChkLookForLocalHost.addActionListener(this);
        add(jChkLookForLocalHost);

        JLabel serverAd = new JLabel("Server Address");
        serverAd.setBounds(10, 55, 100, 19);
        add(serverAd);
        JLabel protocol = new JLabel("rmi://");
        protocol.setBounds(10, 75, 50, 19);
        add(protocol);
        serverField = new JTextField(server);
        serverField.setBounds(50, 75, 210, 19);
        add(serverField);

        JLabel serverPort = new JLabel("Server Port");
        serverPort.setBounds(10, 105, 90, 19);
        add(serverPort);
        serverPortField = new JTextField(port);
        serverPortField.setBounds(10, 125, 100, 19);
        add(serverPortField);

        loggingCheck = new JCheckBox("Logging Enabled");
        loggingCheck.setBounds(120, 125, 140, 19);
        loggingCheck.setSelected(logging);
        add(loggingCheck);

        starter.setBounds(105, 165, 60, 22);
        starter.addActionListener(this);
        add(starter);

        // Closing the window does nothing, so a valid OK press is the only way out of the modal
        // constructor.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLocationRelativeTo(null);

        // Running the handlers before showing the dialog makes the fields start disabled when
        // either flag arrives as true. If both are true, the client-only handler disables the
        // localhost box and the localhost handler disables the fields again.
        if (jChkClientOnly.isSelected()) {
            azioneJChkClientOnly();
        }
        if (jChkLookForLocalHost.isSelected()) {
            azioneJChkLookForLocalHost();
        }

        setVisible(true);
    }

    /**
     * Returns the canonical path of .Galrator under user.home and creates that folder if it is
     * missing. It falls back to plain user.home when creation fails, when resolving the path
     * throws, or when a security check throws.
     */
    private String getHomeDir() {
        String subdirectory;
        String user_home = System.getProperty("user.home");

        try {
            File home_sub = new File(user_home, ".Galrator");
            if (home_sub.exists() && home_sub.isDirectory()) {
                /* OK.  It already exists.  Leave it */
            } else {
                boolean success = home_sub.mkdirs();
                if (!success) return (user_home);
            }
            subdirectory = home_sub.getCanonicalPath();
        } catch (IOException iox) {
            subdirectory = user_home;
        } catch (SecurityException sx) {
            subdirectory = user_home;
        }

        return (subdirectory);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj.equals(starter)) {
            // The config is saved before validation, so the flags are written even when a warning
            // keeps the dialog open.
            saveConfig();
            if (serverField.getText().equals("")) {
                JOptionPane.showMessageDialog(null, "Server address missing", "Warning",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (serverPortField.getText().equals("")) {
                JOptionPane.showMessageDialog(null, "Server port missing", "Warning",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The client only receives values once both fields are non-empty, and the port is
            // passed on as unparsed text.
            client.setUrl(serverField.getText());
            client.setPort(serverPortField.getText());
            client.setLogging(loggingCheck.isSelected());
            client.setClientOnly(jChkClientOnly.isSelected());
            client.setLocalHost(jChkLookForLocalHost.isSelected());
            // Hiding the dialog lets the blocked setVisible call in the constructor return to the
            // caller.
            this.setVisible(false);
        } else if (obj.equals(jChkClientOnly)) {
            // A checkbox click is pushed to the client right away, even if OK is never pressed.
            client.setClientOnly(jChkClientOnly.isSelected());
            azioneJChkClientOnly();
        } else if (obj.equals(jChkLookForLocalHost)) {
            client.setLocalHost(jChkLookForLocalHost.isSelected());
            azioneJChkLookForLocalHost();
        }
    }

    /**
     * Writes the client-only and localhost flags, one per line, into an existing config file.
     */
    private void saveConfig() {
        RandomAccessFile outfile;
        if (ttsDirectorConfigFile != null) {
            try {
                // Only an existing file is rewritten; this method never creates one.
                if (ttsDirectorConfigFile.exists()) {
                    outfile = new RandomAccessFile(ttsDirectorConfigFile, "rw");
                    // Truncating first means a shorter new content, such as true replacing false,
                    // leaves no old bytes behind.
                    outfile.setLength(0);

                    if (jChkClientOnly.isSelected()) {
                        outfile.writeBytes("true\n");
                    } else {
                        outfile.writeBytes("false\n");
                    }

                    if (jChkLookForLocalHost.isSelected()) {
                        outfile.writeBytes("true\n");
                    } else {
                        outfile.writeBytes("false\n");
                    }
                    outfile.close();
                }
            } catch (IOException e) {
                // Write errors are only reported on stderr, and the OK handling goes on.
                System.err.println("Error writing out ttsDirector.cfg. ");
            }
        }
    }

    private void azioneJChkClientOnly() {
        if (jChkClientOnly.isSelected()) {
            jChkLookForLocalHost.setEnabled(false);
            enableFields(false);
        } else {
            jChkLookForLocalHost.setEnabled(true);
            // Unchecking client-only re-enables the fields only if localhost is unchecked; with
            // localhost checked they stay disabled.
            enableFields(!jChkLookForLocalHost.isSelected());
        }
    }

    private void azioneJChkLookForLocalHost() {
        if (jChkLookForLocalHost.isSelected()) {
            enableFields(false);
        } else {
            enableFields(true);
        }
    }

    /**
     * Turning off both editable and enabled stops typing into the fields, and the logging box
     * follows the same state.
     */
    private void enableFields(boolean beAnabled) {
        serverField.setEditable(beAnabled);
        serverField.setEnabled(beAnabled);
        serverPortField.setEditable(beAnabled);
        serverPortField.setEnabled(beAnabled);
        loggingCheck.setEnabled(beAnabled);
    }
}
