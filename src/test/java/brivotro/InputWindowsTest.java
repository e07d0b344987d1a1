package brivotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

/** Favourites kept in the record store, and ChatBuffer's wrapping and scrolling. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InputWindowsTest extends MidletFixture {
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
        for (int t = 0; t < 30 && !(current() instanceof Form); t++) Thread.sleep(100);
        Form form = (Form) current();
        fire(form, "Add new");
        answer("Add favourite", "hello fav");
        ChoiceGroup group = (ChoiceGroup) form.get(0);
        assertEquals("hello fav", group.getString(group.size() - 1));
        group.setSelectedIndex(group.size() - 1, true);
        fire(form, "Send");
        assertEquals("PRIVMSG #w :hello fav", clientSends("PRIVMSG"));
        WindowManager restarted = new WindowManager(new ServerSettings(), Display.getDisplay(MIDletBridge.getCurrentMIDlet()));
        assertTrue(restarted.getFavourites().contains("hello fav"));
    }

    @Test
    public void t2ChatBufferWrapsLongLinesAndScrolls() throws Exception {
        int row = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL).getHeight();
        ChatBuffer buffer = new ChatBuffer(0, 0, 60, 2 * row, 5, true);
        buffer.appendWrapped(new String[] {"\u00f0<bob> one two three four five six"});
        assertEquals("<bob> one two three four five six ", buffer.getLines()[1]);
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
}
