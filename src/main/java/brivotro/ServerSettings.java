package brivotro;

/**
 * What a connection is made with: filled in on BrivoTro's settings form.
 */
public final class ServerSettings {
    /** name is the nick used first; preferredNick is tried when that one is in use */
    public String name = "", server = "localhost", password = "", preferredNick = "", userName = "", realName = "";
    public String nickservPassword = "", initScripts = "", notifyNicks = "", autoJoinChannels = "";
    /** Quit message */
    public String clientName = "";
    /** Words highlighted in the windows */
    public String serverName = "";
    public int port = 6667, historySize = 100, retryCount = 0;
    public boolean timestamps, colorNicks, wrapLines = true, notifications, useHttpProxy, alwaysRead, logUnknown;
}
