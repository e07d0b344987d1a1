package brivotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Runs the MIDlet in headless MicroEmulator against a socket that plays the server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrivoTroTest {
    private static ServerSocket server;
    private static BufferedReader in;
    private static OutputStream out;

    @BeforeClass
    public static void connect() throws Exception {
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
            if (f.getLabel().equals("Nick")) f.setString("tester");
            if (f.getLabel().equals("Alternative nick")) f.setString("tester2");
            if (f.getLabel().equals("Port")) f.setString(String.valueOf(server.getLocalPort()));
            if (f.getLabel().equals("Channels (a,b)")) f.setString("#home");
        }
        fire(form, "Connect");
        Socket client = server.accept();
        in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        out = client.getOutputStream();
    }

    static void fire(Displayable screen, String label) throws Exception {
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

    @Test
    public void t1RegistersRetriesNickJoinsAndAnswersPing() throws Exception {
        assertEquals("NICK tester", clientSends("NICK"));
        assertTrue(clientSends("USER").startsWith("USER tester 8 * :"));
        serverSends(":srv 433 * tester :Nickname already in use");
        assertEquals("NICK tester2", clientSends("NICK"));
        serverSends(":srv 001 tester2 :Welcome tester2");
        assertEquals("JOIN #home", clientSends("JOIN"));
        assertEquals("JOIN #BrivoTro", clientSends("JOIN"));
        serverSends("PING :abc");
        assertEquals("PONG :abc", clientSends("PONG"));
    }

    @Test
    public void t2ChannelEventsAndTypedText() throws Exception {
        serverSends(":tester2!u@h JOIN :#home");
        serverSends(":srv 353 tester2 = #home :@tester2 bob");
        serverSends(":srv 366 tester2 #home :End of NAMES list");
        assertEquals("WHO #home", clientSends("WHO"));
        assertEquals("MODE #home", clientSends("MODE"));
        ChatWindow home = (ChatWindow) current();
        assertEquals("#home", home.channel);
        assertTrue(home.hasNick("bob"));
        ChatWindow.submitInput(home, "hello all");
        assertEquals("PRIVMSG #home :hello all", clientSends("PRIVMSG"));
        ChatWindow.submitInput(home, "/topic newtopic");
        assertEquals("TOPIC #home :newtopic", clientSends("TOPIC"));
        ChatWindow.submitInput(home, "/msg bob hi there");
        assertEquals("PRIVMSG bob :hi there", clientSends("PRIVMSG"));
        serverSends(":bob!b@h PART #home :bye");
        serverSends("PING :sync");
        clientSends("PONG :sync");
        assertTrue(!home.hasNick("bob"));
    }

    @Test
    public void t3QueryOpensAnswersVersionAndSendsTypedText() throws Exception {
        serverSends(":bob!b@h PRIVMSG tester2 :hello you");
        for (int i = 0; i < 20 && !"bob".equals(((ChatWindow) current()).channel); i++) Thread.sleep(100);
        ChatWindow query = (ChatWindow) current();
        assertEquals("bob", query.channel);
        serverSends(":bob!b@h PRIVMSG tester2 :\u0001VERSION\u0001");
        assertTrue(clientSends("NOTICE").startsWith("NOTICE bob :\u0001VERSION BrivoTro v3.1 on "));
        ChatWindow.submitInput(query, "hi bob");
        assertEquals("PRIVMSG bob :hi bob", clientSends("PRIVMSG"));
    }

    @Test
    public void t4DisconnectQuitsAndShowsTheSettingsForm() throws Exception {
        fire(current(), "Disconnect");
        assertTrue(clientSends("QUIT").startsWith("QUIT :"));
        assertEquals(null, in.readLine());
        for (int i = 0; i < 20 && current() != BrivoTro.mainScreen; i++) Thread.sleep(100);
        assertTrue(current() == BrivoTro.mainScreen);
    }
}
