package brivotro;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;

/** Runs the MIDlet in headless MicroEmulator against a socket that plays the server (one JVM a test class). */
public abstract class MidletFixture {
    static ServerSocket server;
    static BufferedReader in;
    static OutputStream out;

    /** Starts the MIDlet, fills the settings form and presses Connect; the server side is then in/out. */
    static void launch(String nick, String alternative, String channels) throws Exception {
        System.setProperty("java.awt.headless", "true");
        server = new ServerSocket(0);
        Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "brivotro.BrivoTro"}));
        emulator.setDaemon(true);
        emulator.start();
        for (int i = 0; i < 100 && BrivoTro.mainScreen == null; i++) Thread.sleep(100);
        Form form = BrivoTro.mainScreen;
        for (int i = 0; i < form.size(); i++) {
            if (!(form.get(i) instanceof TextField)) continue;
            TextField f = (TextField) form.get(i);
            if (f.getLabel().equals("Nick")) f.setString(nick);
            if (f.getLabel().equals("Alternative nick")) f.setString(alternative);
            if (f.getLabel().equals("Port")) f.setString(String.valueOf(server.getLocalPort()));
            if (f.getLabel().equals("Channels (a,b)")) f.setString(channels);
        }
        fire(form, "Connect");
        Socket client = server.accept();
        client.setSoTimeout(20000);
        in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        out = client.getOutputStream();
    }

    /** Welcomes the nick and joins it to the channel with the names given; returns the channel window. */
    static ChatWindow join(String nick, String channel, String names) throws Exception {
        serverSends(":srv 001 " + nick + " :Welcome " + nick);
        serverSends(":" + nick + "!u@h JOIN :" + channel);
        serverSends(":srv 353 " + nick + " = " + channel + " :" + names);
        serverSends(":srv 366 " + nick + " " + channel + " :End of NAMES list");
        clientSends("MODE " + channel);
        return (ChatWindow) current();
    }

    /** Fires the command once the screen is shown (screens change on the event thread). */
    static void fire(Displayable screen, String label) throws Exception {
        for (int t = 0; t < 30 && current() != screen; t++) Thread.sleep(100);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Waits for a list holding the entry on screen and selects it, as the keypad's select does. */
    static void choose(String entry) throws Exception {
        for (int t = 0; t < 30; t++) {
            if (current() instanceof List) {
                List list = (List) current();
                for (int i = 0; i < list.size(); i++) {
                    if (list.getString(i).equals(entry)) {
                        list.setSelectedIndex(i, true);
                        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
                        listener.setAccessible(true);
                        ((CommandListener) listener.invoke(list)).commandAction(List.SELECT_COMMAND, list);
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no list entry " + entry);
    }

    /** Waits for the text box with the title, types the text and presses its OK command. */
    static void answer(String title, String text) throws Exception {
        for (int t = 0; t < 30 && !(current() instanceof TextBox && current().getTitle().equals(title)); t++) Thread.sleep(100);
        ((TextBox) current()).setString(text);
        fire(current(), "");
    }

    /** Waits for the text box with the title. */
    static TextBox box(String title) throws Exception {
        Thread.sleep(300);
        for (int t = 0; t < 30 && !(current() instanceof TextBox && current().getTitle().equals(title)); t++) Thread.sleep(100);
        return (TextBox) current();
    }

    /** Waits for a form to be shown. */
    static Form form() throws Exception {
        Thread.sleep(300);
        for (int t = 0; t < 30 && !(current() instanceof Form); t++) Thread.sleep(100);
        return (Form) current();
    }

    static void serverSends(String line) throws Exception {
        out.write((line + "\r\n").getBytes("UTF-8"));
        out.flush();
    }

    /** Reads the client's lines until one starts with the prefix. */
    static String clientSends(String prefix) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith(prefix)) return line;
        }
        throw new AssertionError("connection closed before " + prefix);
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }
}
