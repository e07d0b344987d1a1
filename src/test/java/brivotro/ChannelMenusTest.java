package brivotro;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The nick menu, the Other menu and Change Nick, each fired on its screen, checked at the server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelMenusTest extends MidletFixture {
    static ChatWindow window;

    @BeforeClass
    public static void connect() throws Exception {
        launch("ann", "ann2", "#m");
        clientSends("USER");
        window = join("ann", "#m", "@ann bob");
    }

    @Test
    public void t1NickMenuKicks() throws Exception {
        fire(window, "Names");
        choose(" bob");
        choose("Kicks & Bans");
        choose("Kick");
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
}
