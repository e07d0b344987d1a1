/*
 * Builds the settings form once and, on Connect, copies its fields into a ServerSettings before
 * starting an IrcConnectionThread with a fresh IrcSocket and WindowManager. The socket sits in a
 * static field, so send, sendQuit and the byte counters can be called from anywhere. Before the
 * first Connect they do nothing or return 0. Each new Connect closes the previous socket first,
 * and Exit closes it through destroyApp.
 */
package brivotro;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: its main screen is the settings form, whose Connect starts a connection.
 */
public final class BrivoTro extends MIDlet implements CommandListener {
    /** The settings form, shown again when all windows are closed */
    public static Form mainScreen;
    /**
     * Replaced on every Connect, so the counters and send always refer to the latest connection
     * only.
     */
    private static IrcSocket socket;
    /**
     * The position of each name is its flag index: setSelectedFlags in startApp and flags[0..6] in
     * commandAction rely on this order, so all three must change together.
     */
    private static final String[] optionNames = {"Top bar", "Timestamps", "Wrap lines", "Text styles", "HTTP proxy", "Always read", "Log unknown"};
    /**
     * One object for the MIDlet's life: each Connect overwrites its fields and hands the same
     * instance to the new thread and window manager.
     */
    private final ServerSettings settings = new ServerSettings();
    private TextField server, port, nick, altNick, userName, realName, password, nickservPassword, channels, initScripts, notifyNicks, quitMessage, highlight, historySize, retryCount;
    private ChoiceGroup options;
    private Command connectCommand, exitCommand;

    protected void startApp() {
        // mainScreen is static, so the form is built only once; a later startApp, for example
        // after a pause, just shows it again with the values last typed.
        if (mainScreen == null) {
            ServerSettings s = settings;
            mainScreen = new Form("BrivoTro");
            // field appends to mainScreen, so these calls set the on-screen order, and mainScreen
            // must already exist.
            server = field("Server", s.server, TextField.ANY);
            port = field("Port", String.valueOf(s.port), TextField.NUMERIC);
            nick = field("Nick", s.nick, TextField.ANY);
            altNick = field("Alternative nick", s.alternativeNick, TextField.ANY);
            userName = field("User name", s.userName, TextField.ANY);
            realName = field("Real name", s.realName, TextField.ANY);
            password = field("Server password", s.password, TextField.PASSWORD);
            nickservPassword = field("NickServ password", s.nickservPassword, TextField.PASSWORD);
            channels = field("Channels (a,b)", s.autoJoinChannels, TextField.ANY);
            initScripts = field("Init scripts (a;b)", s.initScripts, TextField.ANY);
            notifyNicks = field("Notify list (a,b)", s.notifyNicks, TextField.ANY);
            quitMessage = field("Quit message", s.quitMessage, TextField.ANY);
            highlight = field("Highlight", s.highlightWords, TextField.ANY);
            historySize = field("History lines", String.valueOf(s.historySize), TextField.NUMERIC);
            retryCount = field("Retry count", String.valueOf(s.retryCount), TextField.NUMERIC);
            // Appended after all text fields, so the options come last on the form.
            options = new ChoiceGroup("Options", ChoiceGroup.MULTIPLE, optionNames, null);
            options.setSelectedFlags(new boolean[]{s.showTopBar, s.showTimestamps, s.wrapLines, s.splitLines, s.useHttpProxy, s.alwaysRead, s.logUnknown});
            mainScreen.append(options);
            connectCommand = new Command("Connect", Command.OK, 1);
            exitCommand = new Command("Exit", Command.EXIT, 2);
            mainScreen.addCommand(connectCommand);
            mainScreen.addCommand(exitCommand);
            mainScreen.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(mainScreen);
    }

    /**
     * Each field holds at most 200 characters; MIDP rejects an initial text that is longer or not
     * allowed by the constraints.
     */
    private TextField field(String label, String text, int constraints) {
        TextField f = new TextField(label, text, 200, constraints);
        mainScreen.append(f);
        return f;
    }

    protected void pauseApp() {
    }

    /**
     * notifyDestroyed does not call this method, which is why Exit calls it explicitly first.
     */
    protected void destroyApp(boolean unconditional) {
        if (socket != null) socket.close();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (command == connectCommand) {
            ServerSettings s = settings;
            // Host, nicks and user name are trimmed; passwords, real name and the free-text fields
            // are kept exactly as typed, spaces included.
            s.server = server.getString().trim();
            s.port = number(port, 6667);
            s.nick = nick.getString().trim();
            s.alternativeNick = altNick.getString().trim();
            s.userName = userName.getString().trim();
            s.realName = realName.getString();
            s.password = password.getString();
            s.nickservPassword = nickservPassword.getString();
            s.autoJoinChannels = channels.getString();
            s.initScripts = initScripts.getString();
            s.notifyNicks = notifyNicks.getString();
            s.quitMessage = quitMessage.getString();
            s.highlightWords = highlight.getString();
            s.historySize = number(historySize, 100);
            s.retryCount = number(retryCount, 0);
            // getSelectedFlags needs an array at least as long as the group, which has one entry
            // per option name.
            boolean[] flags = new boolean[optionNames.length];
            options.getSelectedFlags(flags);
            s.showTopBar = flags[0];
            s.showTimestamps = flags[1];
            s.wrapLines = flags[2];
            s.splitLines = flags[3];
            s.useHttpProxy = flags[4];
            s.alwaysRead = flags[5];
            s.logUnknown = flags[6];
            // Closing first keeps a second Connect from leaving the earlier connection open.
            if (socket != null) socket.close();
            socket = new IrcSocket();
            WindowManager manager = new WindowManager(s, Display.getDisplay(this));
            new IrcConnectionThread(s, socket, manager).start();
        }
    }

    /**
     * Falls back on any text that is not an int: "" or "99999999999" gives otherwise, " 6697 "
     * gives 6697, and "-5" gives -5 because NUMERIC allows a minus sign.
     */
    private static int number(TextField f, int otherwise) {
        try {
            return Integer.parseInt(f.getString().trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Sends one line to the server. */
    public static void send(String line) {
        // Adds CRLF unless the line already ends in "\n": "PING x" goes out as "PING x\r\n", and
        // "A\n" is sent unchanged.
        if (socket != null) socket.write(line.endsWith("\n") ? line : line + "\r\n");
    }

    /** Sends the QUIT line and closes the connection. */
    public static void sendQuit(String line) {
        // write flushes before returning, so the QUIT line is out before the streams are closed.
        send(line);
        if (socket != null) socket.close();
    }

    /**
     * Counts only the current socket, which starts from 0 on each Connect.
     */
    public static int bytesIn() {
        return socket == null ? 0 : socket.bytesIn();
    }

    public static int bytesOut() {
        return socket == null ? 0 : socket.bytesOut();
    }
}
