/*
 * Runs one connected session through tests that execute in name order and share the static window
 * and manager, so each test starts from the state the previous one left. The setup joins #t as
 * operator cy alongside bob and dan. Later tests rely on that history: t2 removes bob and renames
 * dan, and t4 closes #t.
 */
package brivotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Typed slash commands, other users' channel events, server replies and parting, on one connection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTrafficTest extends MidletFixture {
    /**
     * Shared by every test; t4 parts this channel, so it must run last.
     */
    static ChatWindow window;
    static WindowManager manager;

    @BeforeClass
    public static void connect() throws Exception {
        launch("cy", "cy2", "#t");
        clientSends("USER");
        window = join("cy", "#t", "@cy bob dan");
        manager = ChatWindow.getManager(window);
    }

    /** Waits until the server's lines so far are handled, paints the window's text and returns it. */
    static String shown(ChatWindow chat) throws Exception {
        // The PONG can only come back once the client has reached this PING, which follows every
        // earlier server line, so all earlier server lines have been handled by then.
        serverSends("PING :sync");
        clientSends("PONG :sync");
        // The buffer is private and is read by reflection after painting it onto a 240x320
        // off-screen image.
        Field screen = ChatWindow.class.getDeclaredField("screen");
        screen.setAccessible(true);
        ((ChatBuffer) screen.get(chat)).paint(Image.createImage(240, 320).getGraphics());
        return Arrays.toString(((ChatBuffer) screen.get(chat)).getLines());
    }

    @Test
    public void t1TypedCommands() throws Exception {
        // The bare name gains a '#' prefix, and /kick below targets the window's channel #t and
        // turns the trailing words into the reason.
        ChatWindow.submitInput(window, "/join x");
        assertEquals("JOIN #x", clientSends("JOIN"));
        ChatWindow.submitInput(window, "/whois bob");
        assertEquals("WHOIS bob", clientSends("WHOIS"));
        ChatWindow.submitInput(window, "/kick bob be nice");
        assertEquals("KICK #t bob :be nice", clientSends("KICK"));
        ChatWindow.submitInput(window, "/nickserv identify pw");
        assertEquals("PRIVMSG NickServ :identify pw", clientSends("PRIVMSG"));
        // Neither this unknown command nor a /whois without a nick sends a line. Each only writes
        // an error to the status window, which is checked below along with the echo of the /raw
        // line.
        ChatWindow.submitInput(window, "/foo bar");
        ChatWindow.submitInput(window, "/whois");
        ChatWindow.submitInput(window, "/raw TIME");
        assertEquals("TIME", clientSends("TIME"));
        String status = shown(manager.getStatusWindow());
        assertTrue(status, status.contains("*** Unknown command"));
        assertTrue(status, status.contains("*** Not enough parameters"));
        assertTrue(status, status.contains("<> TIME"));
    }

    @Test
    public void t2OthersEventsUpdateNames() throws Exception {
        // Dan gets operator status before being renamed, so the names list chosen below shows him
        // as "@dave".
        serverSends(":bob!b@h MODE #t +o dan");
        serverSends(":dan!d@h NICK :dave");
        serverSends(":eve!e@h JOIN :#t");
        serverSends(":cy!u@h KICK #t bob :out");
        String text = shown(window);
        assertTrue(text, text.contains("dan is now known as dave"));
        assertTrue(text, text.contains("bob was kicked by cy(out)"));
        assertFalse(window.hasNick("bob"));
        assertTrue(window.hasNick("eve"));
        fire(window, "Names");
        choose("@dave");
        // A quit names no channel, yet dave is still removed from #t.
        serverSends(":dave!d@h QUIT :gone");
        assertTrue(shown(window).contains("dave has quit irc (gone)"));
        assertFalse(window.hasNick("dave"));
    }

    @Test
    public void t3RepliesShowInStatus() throws Exception {
        serverSends(":srv 311 cy bob b host.net * :Bob Real");
        serverSends(":srv 322 cy #t 3 :a topic");
        serverSends(":srv 401 cy zed :No such nick/channel");
        String status = shown(manager.getStatusWindow());
        assertTrue(status, status.contains("Address: b@host.net"));
        assertTrue(status, status.contains("Channel #t with 3 users with topic: a topic"));
        assertTrue(status, status.contains("zed :No such nick/channel"));
    }

    @Test
    public void t4ClosingAndTypedPartEachCloseTheirWindow() throws Exception {
        // Closing sends a PART with no reason.
        fire(window, "Close");
        assertEquals("PART #t", clientSends("PART"));
        serverSends(":cy!u@h PART #t :");
        ChatWindow other = join("cy", "#x", "@cy");
        ChatWindow.submitInput(other, "/part bye");
        assertEquals("PART #x :bye", clientSends("PART"));
        serverSends(":cy!u@h PART #x :bye");
        shown(other);
        assertFalse(manager.hasChannel("#t"));
        assertFalse(manager.hasChannel("#x"));
        ChatWindow kickedFrom = join("cy", "#y", "@cy");
        ChatWindow shownLast = join("cy", "#z", "@cy");
        // A kick of our own nick closes #y, with no PART needed.
        serverSends(":op!o@h KICK #y cy :out");
        shown(kickedFrom);
        // The switch of the display to #z, the last joined window, may land later. This polls up
        // to 30 times at 100 ms, about 3 s.
        for (int t = 0; t < 30 && current() != shownLast; t++) Thread.sleep(100);
        assertFalse(manager.hasChannel("#y"));
        assertTrue(current() == shownLast);
    }
}
