package brivotro;

import java.util.Vector;

/**
 * String helpers for IRC lines and for the nick entries of a channel, which are kept as
 * <mode char><nick>,<user@host>.
 */
public final class IrcUtils {
    /**
     * Splits at every delimiter; empty pieces, a trailing one too, are kept.
     */
    public static String[] split(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0, index;
        while ((index = text.indexOf(delimiter, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }
        parts.addElement(text.substring(start));
        String[] ret = new String[parts.size()];
        parts.copyInto(ret);
        return ret;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isChannel(String name) {
        if (isEmpty(name)) return false;
        char c = name.charAt(0);
        return c == '#' || c == '&' || c == '!';
    }

    /** The part before the comma of a nick entry, or all of it. */
    public static String nickPart(String entry) {
        int index = entry.indexOf(',');
        return index == -1 ? entry : entry.substring(0, index);
    }

    /** The user@host after the comma of a nick entry, or all of it when it has no comma. */
    public static String hostPart(String entry) {
        int index = entry.indexOf(',');
        return index == -1 ? entry : entry.substring(index + 1);
    }

    /** The @host part of a user@host, or all of it when it has no @. */
    public static String domainPart(String userHost) {
        int index = userHost.indexOf('@');
        return index == -1 ? userHost : userHost.substring(index);
    }
}
