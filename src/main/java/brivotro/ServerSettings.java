package brivotro;

/**
 * What a connection is made with: filled in on BrivoTro's settings form.
 */
public final class ServerSettings {
    /** nick is used first; alternativeNick is tried when that one is in use */
    public String nick = "", server = "localhost", password = "", alternativeNick = "", userName = "", realName = "";
    public String nickservPassword = "", initScripts = "", notifyNicks = "", autoJoinChannels = "";
    public String quitMessage = "";
    /** Words highlighted in the windows */
    public String highlightWords = "";
    public int port = 6667, historySize = 100, retryCount = 0;
    /** splitLines: formatting codes in lines are turned into styles */
    public boolean showTopBar, showTimestamps, wrapLines = true, splitLines, useHttpProxy, alwaysRead, logUnknown;
}
