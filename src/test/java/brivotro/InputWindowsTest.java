/*
 * Checks favourites, ChatBuffer scrolling, the input box, text functions and window keys as fay in
 * #w, with bob present. The tests run in name order on one connection and build on one another. t3
 * sends "cba" and "to all" and opens #v. t4 then copies exactly those last lines. t5 switches
 * between the status window, #w and #v before closing #v. shows polls for up to three seconds
 * because screens change on the event thread.
 */
package brivotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/** Favourites kept in the record store, ChatBuffer's wrapping and scrolling, the input box, text functions and window keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InputWindowsTest extends MidletFixture {
    /**
     * Set once in connect; it is the #w window every test starts from.
     */
    static ChatWindow window;

    @BeforeClass
    public static void connect() throws Exception {
        launch("fay", "fay2", "#w");
        clientSends("USER");
        window = join("fay", "#w", "@fay bob");
    }

    @Test
    public void t1FavouriteIsAddedSentAndKeptForTheNextStart() throws Exception {
        fire(window, "Favourites");
        // Waits for the favourites form itself, since fire would otherwise act on whatever screen
        // is current.
        for (int t = 0; t < 30 && !(current() instanceof Form); t++) Thread.sleep(100);
        Form form = (Form) current();
        fire(form, "Add new");
        answer("Add favourite", "hello fav");
        // A new favourite is expected to be added as the last entry.
        ChoiceGroup group = (ChoiceGroup) form.get(0);
        assertEquals("hello fav", group.getString(group.size() - 1));
        group.setSelectedIndex(group.size() - 1, true);
        fire(form, "Send");
        assertEquals("PRIVMSG #w :hello fav", clientSends("PRIVMSG"));
        // The fixture starts the emulator with an in-memory record store, so a second
        // WindowManager in the same JVM sees the favourite saved above.
        WindowManager restarted = new WindowManager(new ServerSettings(), Display.getDisplay(MIDletBridge.getCurrentMIDlet()));
        assertTrue(restarted.getFavourites().contains("hello fav"));
    }

    @Test
    public void t2ChatBufferWrapsLongLinesAndScrolls() throws Exception {
        int row = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL).getHeight();
        // The buffer is 60 pixels wide and two rows of the small system font tall, so the long
        // line wraps over more rows than fit.
        ChatBuffer buffer = new ChatBuffer(0, 0, 60, 2 * row, 5, true);
        buffer.appendWrapped(new String[] {"\u00f0<bob> one two three four five six"});
        assertEquals("<bob> one two three four five six ", buffer.getLines()[1]);
        // After one wrapped line the view is not at the end; scrollTo(-1) moves to it, scrollBy(1)
        // there reports no move, and scrollBy(-1) does move back.
        assertFalse(buffer.isAtBottom());
        assertTrue(buffer.scrollTo(-1));
        assertTrue(buffer.isAtBottom());
        assertFalse(buffer.scrollBy(1));
        assertTrue(buffer.scrollBy(-1));
        assertFalse(buffer.isAtBottom());
        assertTrue(buffer.scrollTo(-1));
        assertTrue(buffer.isAtBottom());
        buffer.clear();
        for (int i = 0; i < 7; i++) buffer.appendWrapped(new String[] {"\u00f0<bob> " + i});
        String[] kept = buffer.getLines();
        assertEquals("<bob> 2 ", kept[1]);
        assertEquals("<bob> 6 ", kept[5]);
    }

    static boolean shows(Displayable screen) throws Exception {
        for (int t = 0; t < 30 && current() != screen; t++) Thread.sleep(100);
        return current() == screen;
    }

    @Test
    public void t3InputBoxMirrorColourCodesAndSendToSeveral() throws Exception {
        fire(window, "Msg");
        TextBox box = box("Write text");
        box.setString("abc");
        fire(box, "Send Mirror Message");
        // Mirror sends the text reversed: "abc" becomes "cba".
        assertEquals("PRIVMSG #w :cba", clientSends("PRIVMSG"));
        box = box("Write text");
        box.setString("x ");
        fire(box, "Insert Text Codes");
        Form codes = form();
        ((ChoiceGroup) codes.get(2)).setSelectedIndex(4, true);
        ((ChoiceGroup) codes.get(3)).setSelectedIndex(9, true);
        // Entry 4 of group 2 and entry 9 of group 3 are expected to insert a code ending in "4,10"
        // after the existing "x ".
        fire(codes, "Insert Colour Code");
        assertEquals("x 4,10", box("Write text").getString());
        fire(current(), "Insert Text Codes");
        fire(form(), "Cancel");
        // Cancelling the codes form leaves the box text as it was.
        assertEquals("x 4,10", box("Write text").getString());
        fire(current(), "Cancel");
        // A second channel where fay is alone, so there are two targets to send to.
        join("fay", "#v", "fay");
        fire(window, "Other");
        choose("All Channel Message");
        Form targets = form();
        ((ChoiceGroup) targets.get(0)).setSelectedIndex(0, false);
        // Even with entry 0 cleared, the two asserts below expect the text to reach both #w and
        // #v, in that order.
        fire(targets, "");
        box("Send To Selected").setString("to all");
        fire(current(), "Send");
        assertEquals("PRIVMSG #w :to all", clientSends("PRIVMSG"));
        assertEquals("PRIVMSG #v :to all", clientSends("PRIVMSG"));
    }

    @Test
    public void t4TextFunctionsCopyAddAndQuote() throws Exception {
        fire(window, "Text Functions");
        Form lines = form();
        ChoiceGroup group = (ChoiceGroup) lines.get(0);
        group.setSelectedIndex(group.size() - 1, true);
        fire(lines, "Copy Selected");
        fire(window, "Text Functions");
        lines = form();
        group = (ChoiceGroup) lines.get(0);
        group.setSelectedIndex(group.size() - 2, true);
        fire(lines, "Add To Clipboard");
        // Copy took the last line and Add To Clipboard appended the one before it, so "to all"
        // comes first and each line ends with " \n".
        assertEquals("<fay> to all \n<fay> cba \n", ChatWindow.clipboard);
        fire(window, "Text Functions");
        lines = form();
        ((ChoiceGroup) lines.get(0)).setSelectedIndex(((ChoiceGroup) lines.get(0)).size() - 1, true);
        fire(lines, "Quote Selected");
        // Quote wraps the selected line in double quotes, keeping its trailing spaces.
        assertEquals("\"<fay> to all  \"", box("Write text").getString());
        fire(current(), "Cancel");
    }

    @Test
    public void t5KeysSwitchAndLockWindowsAndCloseOne() throws Exception {
        WindowManager manager = ChatWindow.getManager(window);
        ChatWindow v = manager.openChannel("#v");
        // '6' moves forward through the windows and wraps: from #v to the status window, then on
        // to #w.
        v.keyPressed('6');
        assertTrue(shows(manager.getStatusWindow()));
        manager.getStatusWindow().keyPressed('6');
        assertTrue(shows(window));
        window.keyPressed('#');
        window.keyPressed('#');
        // Two '#' presses set keyLocked, and two more clear it.
        assertTrue(manager.keyLocked);
        window.keyPressed('6');
        // While locked, '6' does not switch windows, and #w, at index 1, is expected to read state
        // 4.
        assertEquals(4, manager.getWindowStates()[1]);
        window.keyPressed('#');
        window.keyPressed('#');
        assertFalse(manager.keyLocked);
        serverSends(":bob!u@h PRIVMSG #v :unread");
        for (int t = 0; t < 30 && manager.getWindowStates()[2] != 2; t++) Thread.sleep(100);
        // A message in #v, which is not shown, moves its state to 2.
        assertEquals(2, manager.getWindowStates()[2]);
        window.keyPressed('6');
        // From #w, '6' now shows #v, whose state is expected to become 4.
        assertEquals(4, manager.getWindowStates()[2]);
        fire(v, "Close");
        assertEquals("PART #v", clientSends("PART"));
        // Closing #v sends PART and leaves the status window and #w, with #w shown.
        assertEquals(2, manager.getWindows().size());
        assertTrue(shows(window));
    }
}
