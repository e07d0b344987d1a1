package brivotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Registration, channel events, a query and Disconnect, in that order on one connection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrivoTroTest extends MidletFixture {
    @BeforeClass
    public static void connect() throws Exception {
        launch("tester", "tester2", "#home, #lobby");
    }

    @Test
    public void t1RegistersRetriesNickJoinsAndAnswersPing() throws Exception {
        assertEquals("NICK tester", clientSends("NICK"));
        assertTrue(clientSends("USER").startsWith("USER tester 8 * :"));
        serverSends(":srv 433 * tester :Nickname already in use");
        assertEquals("NICK tester2", clientSends("NICK"));
        serverSends(":srv 001 tester2 :Welcome tester2");
        assertEquals("JOIN #home", clientSends("JOIN"));
        assertEquals("JOIN #lobby", clientSends("JOIN"));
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
        ChatWindow.submitInput(home, "/topic a new topic");
        assertEquals("TOPIC #home :a new topic", clientSends("TOPIC"));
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
