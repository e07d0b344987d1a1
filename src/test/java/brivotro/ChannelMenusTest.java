/*
 * Drives the channel window's menus as ann in #m, with ann opped and bob present, and checks each
 * action by the line the client writes to the fake server. The tests run in name order and share
 * one connection and window. t3 changes the nick to ann3, which the server lines in t4 then
 * address, and t5 adds carl through a JOIN before using him. clientSends skips lines that do not
 * match, so only the expected command is compared.
 */
package brivotro;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The nick menu, the Other menu, Change Nick, Channel Central and fancy text, each fired on its screen, checked at the server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelMenusTest extends MidletFixture {
    /**
     * Set once in connect and shared by every test in the class.
     */
    static ChatWindow window;

    @BeforeClass
    public static void connect() throws Exception {
        launch("ann", "ann2", "#m");
        // Reads past the client's NICK and USER registration before join sends the welcome.
        clientSends("USER");
        // "@ann bob" makes ann an op and bob a plain member, which the nick menu and Voice
        // Unvoiced below depend on.
        window = join("ann", "#m", "@ann bob");
    }

    @Test
    public void t1NickMenuKicks() throws Exception {
        // A plain member's entry in the Names list starts with a space, hence " bob".
        fire(window, "Names");
        choose(" bob");
        choose("Kicks & Bans");
        choose("Kick");
        // A kick without a message uses the kicker's own nick as the reason.
        assertEquals("KICK #m bob :ann", clientSends("KICK"));
        fire(window, "Names");
        choose(" bob");
        choose("Kicks & Bans");
        choose("Kick + Msg");
        answer("Kick Message", "go away");
        assertEquals("KICK #m bob :go away", clientSends("KICK"));
    }

    @Test
    public void t2OtherMenu() throws Exception {
        fire(window, "Other");
        choose("Server Time");
        assertEquals("TIME", clientSends("TIME"));
        fire(window, "Other");
        choose("Op Notice");
        answer("Notice to Channel Ops", "ops only");
        assertEquals("NOTICE @#m :ops only", clientSends("NOTICE"));
        fire(window, "Other");
        choose("Part All");
        // Part All is expected to go out as "JOIN 0".
        assertEquals("JOIN 0", clientSends("JOIN"));
    }

    @Test
    public void t3ChangeNickThenQuitWithMessage() throws Exception {
        fire(window, "Change Nick");
        answer("Change nick", "ann3");
        assertEquals("NICK ann3", clientSends("NICK"));
        fire(window, "Other");
        choose("Quit + Msg");
        answer("Quit Message", "bye all");
        assertEquals("QUIT :bye all", clientSends("QUIT"));
    }

    @Test
    public void t4ChannelCentralModesTopicsBansAndVoices() throws Exception {
        // Gives the mode form its starting state (+nt); the sleep lets the reader thread handle it
        // before the menu opens.
        serverSends(":srv 324 ann3 #m +nt");
        Thread.sleep(500);
        fire(window, "Channel");
        choose("Edit Modes");
        Form modes = form();
        ((ChoiceGroup) modes.get(0)).setSelectedIndex(1, false);
        ((ChoiceGroup) modes.get(0)).setSelectedIndex(3, true);
        // Clearing entry 1 and setting entry 3 is expected to produce one MODE line, "+m-n",
        // followed by a plain "MODE #m" query.
        fire(modes, "");
        assertEquals("MODE #m +m-n", clientSends("MODE"));
        assertEquals("MODE #m", clientSends("MODE"));
        serverSends(":bob!u@h TOPIC #m :old topic");
        Thread.sleep(500);
        fire(window, "Channel");
        choose("Topic History");
        fire(form(), "Set Selected Topic");
        assertEquals("TOPIC #m :old topic", clientSends("TOPIC"));
        fire(window, "Channel");
        choose("Edit Topic");
        answer("Edit Topic", "fresh");
        assertEquals("TOPIC #m :fresh", clientSends("TOPIC"));
        fire(window, "Channel");
        // The entry labelled with an empty string; after it the client queries "MODE #m", and the
        // form appears once the 367/368 replies arrive.
        choose("");
        assertEquals("MODE #m", clientSends("MODE"));
        serverSends(":srv 367 ann3 #m bad!*@* bob 1700000000");
        serverSends(":srv 368 ann3 #m :End of Channel Ban List");
        Form bans = form();
        ((ChoiceGroup) bans.get(0)).setSelectedIndex(0, true);
        fire(bans, "Delete selected");
        // The test pins the exact spacing: the sign, a space, then each selected mask followed by
        // a space.
        assertEquals("MODE #m - bad!*@* ", clientSends("MODE"));
        fire(window, "Channel");
        choose("Voice Unvoiced");
        // The fake server never echoed the KICKs, so bob is still listed and is the only member
        // voiced.
        assertEquals("MODE #m + bob ", clientSends("MODE"));
    }

    @Test
    public void t5NickMenuIpKickWhoisAndChannelMessage() throws Exception {
        serverSends(":carl!c@localhost JOIN :#m");
        Thread.sleep(500);
        fire(window, "Names");
        choose(" carl");
        choose("Kicks & Bans");
        choose("IP Bans and Kicks");
        Form options = form();
        ((TextField) options.get(0)).setString("flood");
        ((ChoiceGroup) options.get(1)).setSelectedIndex(0, true);
        // Reason "flood" comes from field 0 and the first choice of group 1; the line checked is
        // the KICK carrying that reason.
        fire(options, "");
        assertEquals("KICK #m carl :flood", clientSends("KICK"));
        fire(window, "Names");
        choose(" carl");
        choose("Info & Ignore");
        choose("Whois");
        assertEquals("WHOIS carl", clientSends("WHOIS"));
        fire(window, "Names");
        choose(" carl");
        choose("Channel Message");
        TextBox box = box("Message 'carl:'");
        box.insert("hi", box.size());
        fire(box, "Send");
        // The box starts with "carl:" in its title, and the test pins the exact text the server
        // receives after "hi" is appended.
        assertEquals("PRIVMSG #m :carl : hi", clientSends("PRIVMSG"));
    }

    @Test
    public void t6FancyMessageAndTopic() throws Exception {
        fire(window, "Fancy Message");
        choose("Rainbow");
        answer("Rainbow", "colours");
        // Only the line that reaches the server is compared, for each fancy style.
        assertEquals("PRIVMSG #m :colours", clientSends("PRIVMSG"));
        fire(window, "Fancy Topic");
        choose("Squares");
        answer("Squares", "boxed");
        assertEquals("TOPIC #m :boxed", clientSends("TOPIC"));
    }
}
