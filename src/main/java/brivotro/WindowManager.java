package brivotro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Creates and controls ChatWindows.
 */
public final class WindowManager {
    /** The display passed into the constructor */
    private Display display;
    /** The status window */
    private ChatWindow statusWindow;

    private boolean showTopBar, showTimestamps, busy, wrapLines, splitLines;
    private int historySize;
    /** If true, audio will be played when a new query is started */
    public boolean soundOnNew;
    /** Channels and queries, keyed by their upper-cased name */
    private Hashtable channels, queries;
    /**
     * Index 0 of windows is the status window; current indexes windows and is -1 after clearAll.
     */
    private Vector windows, favourites;
    private int current;
    private String highlightWords;
    /** The user's nick, first taken from the server settings */
    public String nick;
    /** While true, keys do not switch windows or scroll */
    public boolean keyLocked;
    /**
     * @param ss      Settings the windows are created with
     * @param display Display the windows are shown on
     */
    public WindowManager(ServerSettings ss, Display display) {
        
        nick = ss.nick;
        soundOnNew = false;
        showTopBar = ss.showTopBar;
        showTimestamps = ss.showTimestamps;
        this.highlightWords = ss.highlightWords;
        historySize = ss.historySize;
        wrapLines = ss.wrapLines;
        splitLines = ss.splitLines;
        this.display = display;
        this.busy = false;
        channels = new Hashtable();
        queries = new Hashtable();
        windows = new Vector();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("coolircfav", true );

            favourites = new Vector();
            if (rs.getNumRecords() > 0) {
                // Only the first record is read: an int count, then that many UTF strings. A
                // failure partway keeps the entries already read.
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                byte[] raw = re.nextRecord();
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(raw));

                int count = dis.readInt();
                for (int j = 0; j < count; ++j) {
                    String fav = dis.readUTF();
                    favourites.addElement(fav);
                }
                dis.close();
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Closed here too, so that saveFavourites can delete the store of an unreadable record.
            try { rs.closeRecordStore(); } catch (Exception notOpen) { }
        }
        current = 0;
        // Window types: 0 status, 1 channel, 2 query, as removeWindow expects.
        statusWindow = new ChatWindow(this, "Status", 0, highlightWords, showTopBar, showTimestamps, wrapLines, splitLines, historySize);
        addWindow(statusWindow);
    }
    /** Returns the status window, which cannot be closed */
    public final ChatWindow getStatusWindow() {
        return statusWindow;
    }
    /**
     * If the specified channel is not open, it is opened.
     */
    public final ChatWindow openChannel(String channel) {
        channel = channel.trim();
        ChatWindow cw = (ChatWindow)channels.get(channel.toUpperCase());
        if (cw == null) {
            cw = new ChatWindow(this, channel, 1, highlightWords, showTopBar, showTimestamps, wrapLines, splitLines, historySize);
            channels.put(channel.toUpperCase(), cw);
            addWindow(cw);
        }
        return cw;
    }
    /**
     * If the specified query is not open, it is opened.
     */
    public final ChatWindow openQuery(String user) {
        user = user.trim();
        ChatWindow cw = (ChatWindow)queries.get(user.toUpperCase());
        if (cw == null) {
            cw = new ChatWindow(this, user, 2, highlightWords, showTopBar, showTimestamps, wrapLines, splitLines, historySize);
            queries.put(user.toUpperCase(), cw);
            addWindow(cw);
            if (soundOnNew) playAlert(true);
        }
        return cw;
    }

    public final boolean hasQuery(String user) {
        user = user.trim();
        ChatWindow cw = (ChatWindow)queries.get(user.toUpperCase());
        if (cw == null) return false;
        return true;
    }


    public final boolean hasChannel(String channel) {
        channel = channel.trim();
        ChatWindow cw = (ChatWindow)channels.get(channel.toUpperCase());
        if (cw == null) return false;
        return true;
    }
    private void addWindow(ChatWindow window) {
        windows.addElement(window);
        // -1 wraps to the last index, so a new window is shown unless busy.
        selectWindow(-1);
    }

    public final int[] getWindowStates() {
        int[] ret = new int[windows.size()];
        int i;
        for (i = 0; i < windows.size(); ++i) {
            // 4 marks the current window; others report their unread value.
            if (i == current) ret[i] = 4;
            else ret[i] = ((ChatWindow)windows.elementAt(i)).getUnread();
        }
        return ret;
    }
    /**
     * Sets whether or not the top bar is shown on every window
     * @param on If on, the bar is shown
     */
    public final void setTopBars(boolean on)
    {
        showTopBar = on;
        int count = windows.size();
        int i = 0;
        while(count > i)
        {
            ((ChatWindow)windows.elementAt(i)).setTopBar(showTopBar);
            ++i;
        }
    }
    public final void nextWindow() {
        selectWindow(current + 1);
    }

    public final void previousWindow() {
        selectWindow(current - 1);
    }

    private void selectWindow(int num) {
        // While busy, no switching happens, including the automatic switch to a new window.
        if (busy) return;
        if (num >= windows.size()) num = 0;
        if (num < 0) num = windows.size() - 1;
        if (num != current) {
            ((ChatWindow)windows.elementAt(current)).resetUnread(0);
            show((ChatWindow)windows.elementAt(num));
            current = num;
        }
        System.gc();
    }
    /**
     * Removes the specified ChatWindow.
     * @param window The window to close.
     */
    public final void removeWindow(ChatWindow window) {
        if (window.getType() == 2) queries.remove(window.channel.toUpperCase());
        if (window.getType() == 1) channels.remove(window.channel.toUpperCase());
        // A window at or before the current one shifts the current index down: closing the shown
        // window shows the preceding one, closing an earlier one keeps the shown window.
        if (windows.indexOf(window) <= current) {
            windows.removeElement(window);
            current--;
            show((ChatWindow)windows.elementAt(current));
        }
        else {
            windows.removeElement(window);
            repaintCurrent();
        }
    }

    public final void show(Displayable dis) {
        display.setCurrent(dis);
    }
    /**
     * Direct access to the channel hashtable. This should not be
     * modified; all manipulation should be done with openChannel
     * and friends.
     */
    public final Hashtable getChannels() {
        return channels;
    }
    /**
     * Shows the status window and puts every window into close mode.
     */
    public final void resetToStatus() {
        statusWindow.setCloseMode();
        if (current >= 0) {
            show(statusWindow);
            current = 0;
        }
        // Stops at 1 because the status window at index 0 was handled above.
        for (int i = windows.size() - 1; i >= 1; --i)
            ((ChatWindow)windows.elementAt(i)).setCloseMode();

        statusWindow.repaint();
    }
    /**
     * Closes all windows and shows the main screen.
     */
    public final void clearAll() {
        windows.removeAllElements();
        channels.clear();
        queries.clear();
        // -1 makes resetToStatus skip showing the status window.
        current = -1;
        System.gc();
        show(BrivoTro.mainScreen);
    }
    /**
     * Repaints the currently active window.
     */
    public final void repaintCurrent() {
        if(windows.size() > 0) ((ChatWindow)windows.elementAt(current)).repaint();
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public final boolean playAlert(boolean sound) {
        if(sound) return AlertType.ALARM.playSound(display);
        return AlertType.INFO.playSound(display);
    }
    
    public final void saveFavourites() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try
        {
            dos.writeInt(favourites.size());
            for(int x = 0; x < favourites.size(); x++) {
                dos.writeUTF((String)favourites.elementAt(x));
            }

            dos.close();
            baos.close();

            // Recreated so the store holds exactly one record, matching the single-record read in
            // the constructor.
            RecordStore.deleteRecordStore("coolircfav");

            RecordStore rs = RecordStore.openRecordStore("coolircfav", true);
            byte[] datum = baos.toByteArray();

            rs.addRecord(datum, 0, datum.length);
            rs.closeRecordStore();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    public final void setFavourite(int idx, String txt) {
        if(idx < favourites.size()) {
            // Out-of-range indexes are ignored, and the list is not re-sorted.
            favourites.setElementAt(txt, idx);
        }
    }

    public final void addFavourite(String txt) {
        for(int x = 0; x < favourites.size(); x++) {
            // Inserts before the first greater entry, keeping a sorted list sorted by
            // case-sensitive compareTo; equal entries go after existing ones.
            if(txt.compareTo((String)favourites.elementAt(x)) < 0) {
                favourites.insertElementAt(txt, x);
                return;
            }
        }

        favourites.addElement(txt);
    }

    public final void removeFavourite(String txt) {
        favourites.removeElement(txt);
    }

    /** The open windows, status window first */
    public final Vector getWindows() {
        return windows;
    }

    public final Vector getFavourites() {
        // The live list; changes persist only after saveFavourites.
        return favourites;
    }
}
