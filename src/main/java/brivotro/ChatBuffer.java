/*
 * Keeps a fixed-size ring of display rows and draws a scrolled window of them on a MIDP Graphics.
 * appendWrapped turns styled strings into rows no wider than width minus 5 pixels. Each row is an
 * array of parts, and each part's first character packs the font style (bits 8-11), the background
 * index (bits 4-7) and the foreground index (bits 0-3). addLine stores each row and overwrites the
 * oldest once all slots are used. scrollOffset counts rows from the oldest stored row; scrollTo
 * clamps it, paint draws height / lineHeight rows from there, and getLines joins rows back into
 * plain-text messages.
 */
package brivotro;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scrolling buffer of text lines. Lines can be appended and will wrap
 * automatically.
 */
public final class ChatBuffer {
    /**
     * Extra pixels added to the x position where paint starts each row.
     */
    private int leftPad = 0;
    /** Bounds of buffer and scroll position */
    private int top = 0, width, height;
    /** Height of a single line */
    private int lineHeight;
    /** Index of topmost visible fully visible line */
    private int scrollOffset = 0;
    /** Buffer and buffer status */
    private String[][] lines;
    private final int capacity;
    /**
     * head is the slot the next row is written to; emptySlots counts unwritten slots, so capacity
     * - emptySlots is the number of stored rows that scrolling and painting use.
     */
    private int head, emptySlots;
    private boolean showScrollbar;
    /**
     * @param bufSize Number of lines buffered.
     */
    public ChatBuffer(int x, int y, int width, int height, int bufSize, boolean showScrollbar) {
        this.width = width;
        this.height = height;
        this.showScrollbar = showScrollbar;
        // Every row, the scroll range and paint's row count use this one height, whatever style a
        // part has.
        this.lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        this.capacity = bufSize;
        this.lines = new String[capacity][];
        emptySlots = capacity;
    }
    /**
     * Update the bounds of the buffer.
     */
    public final void setBounds(int y, int height) {
        // Checked before the bounds change, because the new height changes how many rows fit and
        // so where the bottom is.
        boolean atBottom = isAtBottom();

        top = y;
        this.height = height;

        // A view that was at the bottom stays pinned to the newest row; otherwise the old offset
        // is re-clamped to the new range.
        if (atBottom) scrollTo(-1);
        else scrollTo(scrollOffset);
    }
    /**
     * Scroll to a specific line in the buffer.
     * @param to Line number. This is a special value if less than zero.
     */
    public final boolean scrollTo(int to) {
        // Example: height 100 and lineHeight 12 give shown 8; with 20 stored rows scrollMax is 12,
        // and with 5 stored rows it is -3 and becomes 0 below.
        int shown = height / lineHeight;
        int scrollMax = capacity - emptySlots - shown;

        int oldOffset = scrollOffset;

        if (scrollMax < 0) scrollMax = 0;

        // -3 pages down and -2 pages up by one screen through scrollBy, which calls back here with
        // a non-negative target; any other negative jumps to the bottom.
        if (to == -3) scrollBy(shown);
        else if (to == -2) scrollBy(-shown);
        else if (to < 0) scrollOffset = scrollMax;
        else if (to > scrollMax) scrollOffset = scrollMax;
        else scrollOffset = to;

        // Compared with the offset saved before any nested scrollBy call, so a page move still
        // reports its change.
        if (oldOffset != scrollOffset) return true;
        return false;
    }
    /**
     * Scroll the buffer view by a certain number of lines.
     * @see #scrollTo(int)
     */
    public final boolean scrollBy(int count) {
        // Clamps at the top with 0, because a negative value passed to scrollTo would be read as
        // one of its special codes.
        if (scrollOffset + count < 0) return scrollTo(0);
        return scrollTo(scrollOffset + count);
    }
    /** Fast check if the buffer is currently scrolled down all the way */
    public final boolean isAtBottom() {
        // Also true when fewer rows are stored than fit on screen, since the right-hand side is
        // then negative.
        if (scrollOffset >= (capacity - emptySlots) - (height / lineHeight)) return true;
        return false;
    }
    /** Append a single line to the buffer. */
    private void addLine(String[] line) {
        // Once full, emptySlots stays 0 and head points at the oldest row, which this write
        // replaces.
        lines[head] = line;
        head = (head + 1) % capacity;
        if (emptySlots > 0) --emptySlots;
    }
    /**
     * Append some lines to the buffer, wrapping them to the buffer width.
     * Each string starts with a character that encodes its style and colors.
     */
    public final synchronized void appendWrapped(String[] lines) {
        Vector textSoFar = new Vector(); // Strings on this line
        Vector colorSoFar = new Vector(); // Colors of the strings

        String currLine = null;

        Font deffont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Set when the previous input string's last part ended in a space, so a word that does not
        // fit can start a new row whole instead of being cut.
        boolean endedInSpace = false;

        // Pixel width already used on the row being built; it carries from one input string to the
        // next, so parts of different styles share a row.
        int currWidth = 0;

        for (int l = 0; l < lines.length; ++l) {
            String resetStr = null;
            currLine = null;

            // Each string needs at least its style character, since charAt(0) throws on an empty
            // string; the element is then replaced with the unstyled text, so the caller's array
            // changes.
            char cColor = lines[l].charAt(0);
            // Everything except the leading style character of this string

            lines[l] = lines[l].substring(1, lines[l].length());

            // Widths are measured in the monospace face with the style from bits 8-11.
            Font currFont = Font.getFont(Font.FACE_MONOSPACE, (cColor >> 8) & 0xf, Font.SIZE_SMALL);

            String[] words = IrcUtils.split(lines[l], " ");

            for (int i = 0; i < words.length; ++i) {

                if(currLine == null) {
                    currLine = words[i];

                    // The first word of a string may not fit in the space that earlier parts left
                    // on the row.
                    if(currWidth + currFont.stringWidth(currLine) > width - 5) {

                        if(endedInSpace) {
                            resetStr = "";
                            currLine = " " + currLine;
                        } else {
                            // Example: limit 60, 6-pixel characters, an empty row and a
                            // 15-character word: j stops at 10, so 9 characters (54 pixels) stay
                            // and the other 6 move to the next row after a leading space.
                            int j = 1;
                            while(currWidth + currFont.stringWidth(currLine.substring(0, j)) < width - 5) j++;
                            
                            resetStr = currLine.substring(0, j - 1);
                            currLine = " " + currLine.substring(j - 1, currLine.length());
                        }

                        currWidth = 0;
                    }

                    currWidth += currFont.stringWidth(currLine);
                } else {
                    // Example: limit 60, 6-pixel characters: "hello" uses 30, and " world" would
                    // make 66, so "hello" becomes its own row and " world" starts the next at
                    // width 36.
                    if (currWidth + currFont.stringWidth(" " + words[i]) > width - 5) {

                        resetStr = currLine;
                        // The leading space marks a continuation row; paint strips it from the
                        // first part and indents by a space width instead.
                        currLine = " " + words[i];

                        currWidth = currFont.stringWidth(currLine);
                    } else {
                        currLine = currLine + " " + words[i];
                        currWidth += currFont.stringWidth(" " + words[i]);
                    }
                }

                // Emits the pending parts plus resetStr as one row, then keeps cutting currLine
                // while it alone exceeds the limit, so one long word can yield several rows.
                while(resetStr != null) {
                    if(!resetStr.equals("")) {
                        textSoFar.addElement(resetStr);
                        colorSoFar.addElement(new Character(cColor));
                    }
                    
                    String[] nLine = new String[textSoFar.size()];
                    for (int j = 0; j < nLine.length; ++j) {
                        // Each part gets its own style character back, the format paint reads.
                        nLine[j] = ((Character) colorSoFar.elementAt(j)).charValue() + (String)textSoFar.elementAt(j);
                    }
                    addLine(nLine);
                    textSoFar.removeAllElements();
                    colorSoFar.removeAllElements();

                    if(currFont.stringWidth(currLine) > width - 5) {
                        int j = 1;
                        while(currFont.stringWidth(currLine.substring(0, j)) < width - 5) j++;

                        resetStr = currLine.substring(0, j - 1);
                        currLine = " " + currLine.substring(j - 1, currLine.length());

                        currWidth = currFont.stringWidth(currLine);
                    } else {
                        resetStr = null;
                    }
                }
            }

            resetStr = null;

            // The unfinished part stays pending so the next input string can continue the same
            // row.
            textSoFar.addElement(currLine);
            // This stores a character so the paint() method can correctly
            // color the string it draws.
            colorSoFar.addElement(new Character(cColor));
            if(currLine.length() > 0 && currLine.charAt(currLine.length() - 1) == ' ') endedInSpace = true;
            else endedInSpace = false;
        }
        // Flushes the last, partly filled row; without it the final text would never be stored.
        if (textSoFar.size() > 0 && colorSoFar.size() > 0) {

            String[] nLine = new String[textSoFar.size()];
            for (int j = 0; j < nLine.length; ++j) {
                nLine[j] = ((Character) colorSoFar.elementAt(j)).charValue() + (String)textSoFar.elementAt(j);
            }
            addLine(nLine);
            textSoFar.removeAllElements();
            colorSoFar.removeAllElements();
        }
    }
    /** Paint the current chat buffer to a graphics context. */
    public final void paint(Graphics g) {
        int shown = height / lineHeight;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        g.setColor(0x000000);

        for (int i = 0; i < shown; ++i) {
            int sX = 1 + leftPad;

            // (head + emptySlots) mod capacity is the oldest row. Example: capacity 100 after 30
            // rows gives head 30 and emptySlots 70, so row 0 is slot 0; once full, emptySlots is 0
            // and the oldest row is at head.
            int line = (head + emptySlots + scrollOffset + i) % lines.length;

            String[] cLine = lines[line];
            char cColor = (char)0;

            // A null slot means there are no more stored rows, so drawing stops early.
            if (cLine == null) break;
            // Indent lines that begin with a space.
            if (cLine[0].startsWith(" ", 1)) {
               sX += g.getFont().stringWidth(" ");
            }

            // For each string on this line
            for (int j = 0; j < cLine.length; ++j) {
                
                char ncColor = cLine[j].charAt(0);
                String str = cLine[j].substring(1, cLine[j].length());

                if (str.startsWith(" ") && j == 0) {
                    str = str.substring(1, str.length());
                }

                // Font, background fill and text color change only when a part's style character
                // differs from the previous part's.
                if (ncColor != cColor) {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, (ncColor >> 8) & 0xf, Font.SIZE_SMALL));
                    g.setColor(colorFor((ncColor >> 4) & 0xf));
                    g.fillRect(sX, top + (i * lineHeight), g.getFont().stringWidth(str), lineHeight);
                    g.setColor(colorFor(ncColor & 0xf));
                    cColor = ncColor;
                }

                g.drawString(str, sX, top + (i * lineHeight), Graphics.TOP | Graphics.LEFT);
                sX += g.getFont().stringWidth(str);
            }
            
        }

        if (showScrollbar && capacity - emptySlots > shown) {
            // With 50 stored rows, 10 shown and height 100, offset 20 puts the 10-pixel thumb 50
            // pixels below top.
            int loc = (scrollOffset * height) / ((capacity - emptySlots) - shown);
            g.setColor(200, 200, 200);
            g.fillRect(width - 3, top, 2, height);
            g.setColor(0, 0, 0);
            g.fillRect(width - 3, top + loc, 2, 10);
        }
    }
    private static int colorFor(int mircColor) {
        // Maps a 4-bit index from a style character to the RGB value Graphics.setColor takes.
        switch (mircColor & 0xf) {
            case 0x0:   return 0x000000;
            case 0x1:   return 0xaa0000;
            case 0x2:   return 0x00d200;
            case 0x3:   return 0xaa5522;
            case 0x4:   return 0x0000aa;
            case 0x5:   return 0xaa00aa;
            case 0x6:   return 0x00aaaa;
            case 0x7:   return 0xaaaaaa;
            case 0x8:   return 0x444444;
            case 0x9:   return 0xff4444;
            case 0xa:   return 0x44ff44;
            case 0xb:   return 0xffff44;
            case 0xc:   return 0x4444ff;
            case 0xd:   return 0xff44ff;
            case 0xe:   return 0x44ffff;
            case 0xf:   return 0xffffff;
        }
        return 0xffffff;
    }
    public final void clear() {
        // head is kept; paint still finds the oldest row at head because emptySlots equals
        // capacity again.
        lines = new String[capacity][];
        emptySlots = capacity;
    }

    public final String[] getLines() {
        int count = 0;
        // Room for capacity + 1 messages; unused entries stay null.
        String[] output = new String[capacity + 1];
        String temp = "";

        // Walks slots from head to the end, then from 0 up to head, which is oldest first once the
        // ring has wrapped, joining part texts without their style characters.
        for(int row = head; (row != capacity); row++) {
            if(lines[row] != null) {
                for(int cpart = 0; (cpart != lines[row].length); cpart++) {
                    // A part whose text starts with <, -, * or [ begins a new message; the text
                    // gathered so far is stored with a trailing space.
                    if(lines[row][cpart].startsWith("<", 1) || lines[row][cpart].startsWith("-", 1) || lines[row][cpart].startsWith("*", 1) || lines[row][cpart].startsWith("[", 1)) {
                        output[count] = temp + " ";
                        count++;
                        temp = "";
                    }

                    temp = temp + lines[row][cpart].substring(1);
                }
            }
        }
        for(int row = 0; (row != head); row++) {
            if(lines[row] != null) {
                for(int cpart = 0; (cpart != lines[row].length); cpart++) {
                    if(lines[row][cpart].startsWith("<", 1) || lines[row][cpart].startsWith("-", 1) || lines[row][cpart].startsWith("*", 1) || lines[row][cpart].startsWith("[", 1)) {
                        output[count] = temp + " ";
                        count++;
                        temp = "";
                    }

                    temp = temp + lines[row][cpart].substring(1);
                }
            }
        }
        if(temp != "") output[count] = temp + " ";

        return output;
    }
}
