package brivotro;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class ChatWindow extends Canvas implements CommandListener {

    private static TextField kickMessageField;
    private static final String[] modeNames = {"t - Ops set topic", "n - No external messages", "i - Invite only", "m - Moderated", "p - Private", "s - Secret", "R - Registered Nicks only", "c - No Colours"};
    private static final String[] colourNames = {"White", "Black", "Blue", "Green", "Dark Red", "Brown", "Purple", "Yellow", "Light Green", "Dark Green", "Light Blue", "Dark Blue", "Pink", "Dark Grey", "Grey"};
    public static boolean modeFlags[] = new boolean[8];
    private int type;
    private int unreadLevel;
    private WindowManager manager;
    private Vector nicks;
    public static boolean partedChannel = false;
    private TextBox inputBox;
    private Form banForm;
    private Form optionsForm;
    private Form colourForm;
    private Form topicForm;
    private Command msgCommand;
    private Command joinCommand;
    private Command queryCommand;
    private Command fancyMsgCommand;
    private Command fancyTopicCommand;
    private Command favouritesCommand;
    private Command otherCommand;
    private Command byteCounterCommand;
    private Command timestampCommand;
    private Command disconnectCommand;
    private Command changeNickCommand;
    private Command unbanCommand;
    private Command closeCommand;
    private Command closeFormCommand;
    private Command channelCommand;
    private Command ctcpCommand;
    private Command addEntryCommand;
    private Command deleteCommand;
    private Command sendListCommand;
    private Command editCommand;
    private Command clearBansCommand;
    private Command insertNickCommand;
    private Command cancelInsertCommand;
    private Command msgAltCommand;
    private Command insertCodesCommand;
    private Command okSelectedCommand;
    private Command textFunctionsCommand;
    private Command copySelectedCommand;
    private Command clearClipboardCommand;
    private Command addClipboardCommand;
    private Command viewSelectedCommand;
    private Command quoteSelectedCommand;
    private Command closePanelCommand;
    private Command setTopicCommand;
    private Command viewTopicCommand;
    private Command editTopicCommand;
    public static String clipboard = "";
    private Command closeWindowCommand;
    private Ticker ticker = null;
    private String topic;
    private Command whoisCommand;
    private Command ignoreCommand;
    private Command namesCommand;
    private Command sendTextCommand;
    private Command sendMsgCommand;
    private Command cancelTextCommand;
    private Command insertLastCommand;
    private Command insertClipboardCommand;
    private Command sendMirrorCommand;
    private Command insertColourCommand;
    private Command cancelColourCommand;
    private Command okCommand;
    private ChoiceGroup listGroup;
    private ChoiceGroup selectGroup;
    private ChoiceGroup textColourGroup;
    private ChoiceGroup bgColourGroup;
    private ChoiceGroup topicGroup;
    private String title;
    private String countSuffix;
    private String highlightWords;
    private String kickTarget;
    private String kickChannel;
    private String targetNick;
    private String pendingText;
    public String channel;
    private Vector topics;
    private String modeSuffix;
    private String lastInput;
    private long lastKeyTime;
    private ChatBuffer screen;
    private boolean showTopBar;
    private boolean wrapText;
    private boolean splitLines;
    private boolean banMode = false;
    private boolean fancyTopicMode = false;
    private boolean ignoreMode = false;
    private boolean sendToAll = false;
    private int namesPage = 0;
    private List namesList;
    private List insertList;
    private List otherList;
    private List channelList;
    private List controlList;
    private List kicksList;
    private List fancyMsgList;
    private List fancyTopicList;
    private List infoList;
    private List ctcpList;
    private int[] colourMap = {};
    public boolean showTimestamps;
    /** While true, ban list replies show in the status window; while false, they fill the ban list form */
    public static boolean banRepliesToStatus = true;


    public final void setModes(String status) {
        if (IrcUtils.isEmpty(status)) {
            this.modeSuffix = "";
        } else {
            this.modeSuffix = new StringBuffer().append(" [").append(status).append("]").toString();
        }
        this.repaint();
    }

    public ChatWindow(WindowManager controller, String name, int type, String highlightWords, boolean showTopBar, boolean showTimestamps, boolean wrapText, boolean splitLines, int historySize) {
        this.manager = controller;
        this.pendingText = "";
        this.channel = name;
        this.title = name;
        this.countSuffix = "";
        this.modeSuffix = "";
        this.lastInput = "";
        this.type = type;
        this.highlightWords = highlightWords;
        this.showTopBar = showTopBar;
        this.showTimestamps = showTimestamps;
        this.wrapText = wrapText;
        this.splitLines = splitLines;
        this.topics = new Vector();
        this.ticker = new Ticker(name);
        if (type == 2) {
            BrivoTro.send(new StringBuffer().append("USERHOST ").append(name).toString());
        }
        this.setTicker(this.ticker);
        this.unreadLevel = 0;
        this.screen = new ChatBuffer(0, 0, this.getWidth(), this.getHeight(), historySize, true);
        this.nicks = new Vector();
        this.setTopBar(showTopBar);
        this.okCommand = new Command("", Command.OK, 10);
        this.sendTextCommand = new Command("Send", 3, 10);
        this.sendMsgCommand = new Command("Send", 4, 1);
        this.insertLastCommand = new Command("Insert Last Message", 4, 20);
        this.insertCodesCommand = new Command("Insert Text Codes", 4, 40);
        this.insertClipboardCommand = new Command("Insert Clipboard", 4, 30);
        this.sendMirrorCommand = new Command("Send Mirror Message", 4, 35);
        this.cancelTextCommand = new Command("Cancel", 3, 30);
        this.cancelInsertCommand = new Command("Cancel", 3, 30);
        this.msgCommand = new Command("Msg", 1, 1);
        this.msgAltCommand = new Command("Msg", 7, 1);
        this.joinCommand = new Command("Join", 1, 2);
        this.queryCommand = new Command("Query", 1, 4);
        this.fancyMsgCommand = new Command("Fancy Message", 1, 5);
        this.fancyTopicCommand = new Command("Fancy Topic", 1, 6);
        this.favouritesCommand = new Command("Favourites", 1, 8);
        this.channelCommand = new Command("Channel", 1, 7);
        this.ctcpCommand = new Command("", 1, 7);
        this.setTopicCommand = new Command("Set Selected Topic", 4, 1);
        this.viewTopicCommand = new Command("View Selected Topic", 1, 2);
        this.editTopicCommand = new Command("Edit & Set topic", 1, 3);
        this.byteCounterCommand = new Command("Bytecounter", 1, 60);
        if (showTimestamps) {
            this.timestampCommand = new Command("Timestamp off", 1, 70);
        } else {
            this.timestampCommand = new Command("Timestamp on", 1, 70);
        }
        this.otherCommand = new Command("Other", 1, 80);
        this.disconnectCommand = new Command("Disconnect", 1, 80);
        this.changeNickCommand = new Command("Change Nick", 1, 90);
        this.unbanCommand = new Command("Unban Nick", 1, 2);
        this.insertNickCommand = new Command("Insert Nick", 4, 100);
        this.ignoreCommand = new Command("Ignore", 1, 100);
        this.copySelectedCommand = new Command("Copy Selected", 4, 1);
        this.addClipboardCommand = new Command("Add To Clipboard", 4, 2);
        this.clearClipboardCommand = new Command("Clear Clipboard", 4, 3);
        this.viewSelectedCommand = new Command("View Selected", 4, 4);
        this.quoteSelectedCommand = new Command("Quote Selected", 4, 5);
        new Command("Save Selected", 4, 6);
        this.closePanelCommand = new Command("Close Form", 4, 7);
        this.insertColourCommand = new Command("Insert Colour Code", 4, 1);
        this.cancelColourCommand = new Command("Cancel", 3, 2);
        this.closeWindowCommand = new Command("Close", 1, 65);
        this.whoisCommand = new Command("Whois", 1, 35);
        this.namesCommand = new Command("Names", 1, 3);
        this.textFunctionsCommand = new Command("Text Functions", 1, 35);
        this.sendListCommand = new Command("Send", 4, 10);
        this.addEntryCommand = new Command("Add new", 1, 20);
        this.deleteCommand = new Command("Delete selected", 1, 30);
        this.clearBansCommand = new Command("Clear Bans", 1, 35);
        this.editCommand = new Command("Edit Selected", 1, 40);
        this.closeCommand = new Command("Close", 3, 10);
        this.closeFormCommand = new Command("Close", 3, 90);
        this.okSelectedCommand = new Command("", 3, 1);
        this.addMainCommands();
        this.setCommandListener(this);
    }

    public final int getType() {
        return this.type;
    }

    public final int getUnread() {
        return this.unreadLevel;
    }

    public final void resetUnread(int level) {
        this.unreadLevel = 0;
    }

    public final void setTopic(String topic) {
        if (this.ticker == null) {
            this.topic = topic;
        } else {
            String[] parts = this.splitFormatting(-1, topic);
            String ts = "";

            for(int i = 0; i < parts.length; ++i) {
                ts = new StringBuffer()
                        .append(ts)
                        .append(parts[i])
                        .toString();
            }

            this.ticker.setString(ts);
            this.topic = topic;
        }
    }

    private void showInputBox(String text, String title) {
        this.inputBox = new TextBox(title, text, 1000, 0);
        this.inputBox.setCommandListener(new InputCommandListener(this, null));
        this.inputBox.addCommand(this.sendTextCommand);
        this.inputBox.addCommand(this.sendMsgCommand);
        this.inputBox.addCommand(this.insertLastCommand);
        this.inputBox.addCommand(this.insertCodesCommand);
        this.inputBox.addCommand(this.insertClipboardCommand);
        this.inputBox.addCommand(this.sendMirrorCommand);
        this.inputBox.addCommand(this.insertNickCommand);
        this.inputBox.addCommand(this.cancelTextCommand);
        this.manager.setBusy(true);
        this.manager.show(this.inputBox);
    }

    public final void showInputWithCommands(boolean withOk) {
        if (withOk) {
            this.inputBox.addCommand(this.okCommand);
            this.inputBox.addCommand(this.cancelTextCommand);
        }

        this.inputBox.setCommandListener(new InputCommandListener(this, null));
        this.manager.setBusy(true);
        this.manager.show(this.inputBox);
    }

    public final void appendTopicTag(String tag) {
        String ts = this.ticker.getString();
        this.ticker.setString(new StringBuffer().append(ts).append("    [").append(tag).append("]").toString());
    }

    public final void appendUserHost(String s) {
        String ts = this.ticker.getString();
        this.ticker.setString(new StringBuffer().append(ts).append("  [").append(ts).append("!").append(s).append("]").toString());
    }

    public final void addTopicHistory(String topicText) {
        this.topics.addElement(topicText);
    }

    public final void showChangeNick() {
        this.inputBox = new TextBox("Change nick", "", 30, 0);
        this.showInputWithCommands(true);
    }

    public final void setTopBar(boolean show) {
        if (show) {
            int height = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
            this.screen.setBounds(height, this.getHeight() - height);
        } else {
            this.screen.setBounds(0, this.getHeight());
        }
        this.showTopBar = show;
    }

    private void updateNickCount() {
        this.countSuffix = new StringBuffer().append(" [").append(this.nicks.size()).append("]").toString();
    }

    private void showWindow() {
        this.manager.show(this);
    }

    public final void setCloseMode() {
        this.addCommand(this.closeCommand);
        this.removeMainCommands();
    }

    public final void closeWindow() {
        this.manager.removeWindow(this);
    }

    public final void addBan(String ban) {
        if (!this.banMode) {
            return;
        }

        if (this.banForm == null || this.listGroup == null) {
            this.banForm = new Form("Banlist");
            this.listGroup = new ChoiceGroup("Bans", ChoiceGroup.MULTIPLE);
        }

        this.listGroup.append(ban, null);
    }

    public final void addIgnore(String ignore) {
        if (this.banForm == null || this.listGroup == null) {
            this.banForm = new Form("Ignore List");
            this.listGroup = new ChoiceGroup("Ignores", ChoiceGroup.MULTIPLE);
        }

        this.listGroup.append(ignore, null);
    }

    public final void showIgnoreList() {
        if (this.banForm == null || this.listGroup == null) {
            this.banForm = new Form("Ignore List");
            this.listGroup = new ChoiceGroup("Ignores", ChoiceGroup.MULTIPLE);
        }

        this.ignoreMode = true;
        this.banForm.append(this.listGroup);
        this.banForm.addCommand(this.addEntryCommand);
        this.banForm.addCommand(this.editCommand);
        this.banForm.addCommand(this.deleteCommand);
        this.banForm.addCommand(this.closeFormCommand);
        this.banForm.setCommandListener(this);
        this.manager.setBusy(true);
        this.manager.show(this.banForm);
    }

    public final void showBanList() {
        banRepliesToStatus = true;
        if (!this.banMode) {
            return;
        }

        if (this.banForm == null || this.listGroup == null) {
            this.banForm = new Form("Banlist");
            this.listGroup = new ChoiceGroup("Bans", ChoiceGroup.MULTIPLE);
        }

        this.banForm.append(this.listGroup);
        this.banForm.addCommand(this.addEntryCommand);
        this.banForm.addCommand(this.editCommand);
        this.banForm.addCommand(this.deleteCommand);
        this.banForm.addCommand(this.clearBansCommand);
        this.banForm.addCommand(this.closeFormCommand);
        this.banForm.setCommandListener(this);
        this.manager.setBusy(true);
        this.manager.show(this.banForm);
    }

    // Turns the typeable substitute characters into IRC formatting control codes.
    private static String convertCodes(String text) {
        return text.replace('\u00a9', '\u0003')
                .replace('\u00df', '\u0002')
                .replace('\u00fc', '\u001f')
                .replace('\u00ae', '\u0016');
    }

    private void processInput(String input) {
        if (input != null && input != "" && input.length() > 0) {
            String line;
            if ((line = convertCodes(input)).charAt(0) == '/') {
                String[] parts;
                String cmd = (parts = IrcUtils.split(line, " "))[0].toUpperCase();
                if (parts.length > 1) {
                    boolean blankCommand;
                    if (!(blankCommand = cmd.equals("")) && !cmd.equals("/MSG") || parts.length <= 2) {
                        if (cmd.equals("")) {
                            BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("").append(line.substring(4)).append("").toString());
                            this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" ").append(line.substring(4)).toString());
                        } else if (cmd.equals("/RAW")) {
                            BrivoTro.send(line.substring(5));
                            this.manager.getStatusWindow().onMessage("", line.substring(5));
                        } else if (!cmd.equals("") && !cmd.equals("/WHOIS")) {
                            if (!cmd.equals("/IDENTIFY") && !cmd.equals("")) {
                                if (cmd.equals("/LIST")) {
                                    BrivoTro.send(new StringBuffer().append("LIST ").append(parts[1]).toString());
                                    this.addLine("***  Listing Channels");
                                } else if (cmd.equals("/IGNORE")) {
                                    BrivoTro.send(new StringBuffer().append("SILENCE +").append(parts[1]).toString());
                                    this.addLine(new StringBuffer().append("***  Adding Ignore for ").append(parts[1]).toString());
                                } else if (cmd.equals("/UNIGNORE")) {
                                    BrivoTro.send(new StringBuffer().append("SILENCE -").append(parts[1]).toString());
                                    this.addLine(new StringBuffer().append("*** Removing Ignore for ").append(parts[1]).toString());
                                } else if (!cmd.equals("/WHOWAS") && !cmd.equals("")) {
                                    if (!cmd.equals("") && !cmd.equals("/MODE")) {
                                        if (!cmd.equals("") && !cmd.equals("/BANLIST")) {
                                            if (cmd.equals("")) {
                                                if (this.type == 1) {
                                                    BrivoTro.send(new StringBuffer().append("MODE ").
                                                            append(this.channel).
                                                            append("").
                                                            append(parts[1]).toString());
                                                } else {
                                                    this.manager.getStatusWindow().addNotice("Can only ban in channels");
                                                }
                                            } else if (!cmd.equals("") && !cmd.equals("/JOIN")) {
                                                if (cmd.equals("/UNBAN")) {
                                                    if (this.type == 1) {
                                                        BrivoTro.send(new StringBuffer().append("MODE ").
                                                                append(this.channel).
                                                                append("").
                                                                append(parts[1]).toString());
                                                    } else {
                                                        this.manager.getStatusWindow().addNotice("Can only unban in channels");
                                                    }
                                                } else if (!cmd.equals("/NICK") && !cmd.equals("")) {
                                                    if (cmd.equals("/TOPIC")) {
                                                        if (this.type == 1) {
                                                            BrivoTro.send(new StringBuffer().append("TOPIC ").append(this.channel).append(" :").append(line.substring(7)).toString());
                                                        }
                                                    } else if (!cmd.equals("") && !cmd.equals("/BABYSERV")) {
                                                        if (!cmd.equals("") && !cmd.equals("/NICKSERV")) {
                                                            if (!cmd.equals("") && !cmd.equals("/MEMOSERV")) {
                                                                if (!cmd.equals("") && !cmd.equals("/CHANSERV")) {
                                                                    if (cmd.equals("/PART")) {
                                                                        if (IrcUtils.isChannel(parts[1])) {
                                                                            BrivoTro.send(new StringBuffer().append("PART ").append(parts[1]).append(" :").append(parts.length > 2 ? line.substring(6 + parts[1].length()) : "").toString());
                                                                        } else if (this.type == 1) {
                                                                            BrivoTro.send(new StringBuffer().append("PART ").append(this.channel).append(" :").append(line.substring(6)).toString());
                                                                        } else {
                                                                            this.manager.getStatusWindow().addNotice("Can only part from channels");
                                                                        }
                                                                    } else if (cmd.equals("/KICK")) {
                                                                        if (IrcUtils.isChannel(parts[1]) && parts.length > 2) {
                                                                            BrivoTro.send(new StringBuffer().append("KICK ").append(parts[1]).append(" ").append(parts[2]).append(" :").append(parts.length > 3 ? line.substring(8 + parts[1].length() + parts[2].length()) : "").toString());
                                                                        } else if (this.type == 1) {
                                                                            BrivoTro.send(new StringBuffer().append("KICK ").append(this.channel).append(" ").append(parts[1]).append(" :").append(parts.length > 2 ? line.substring(7 + parts[1].length()) : "").toString());
                                                                        } else {
                                                                            this.manager.getStatusWindow().addNotice("Can only kick from channels");
                                                                        }
                                                                    } else if (cmd.equals("/QUIT")) {
                                                                        BrivoTro.sendQuit(new StringBuffer().append("QUIT :").append(line.substring(6)).toString());
                                                                    } else {
                                                                        this.manager.getStatusWindow().addNotice("Unknown command");
                                                                    }
                                                                } else if (cmd.equals("")) {
                                                                    BrivoTro.send(new StringBuffer().append("PRIVMSG CHANSERV :").append(line.substring(4)).toString());
                                                                } else {
                                                                    BrivoTro.send(new StringBuffer().append("PRIVMSG CHANSERV :").append(line.substring(10)).toString());
                                                                }
                                                            } else if (cmd.equals("")) {
                                                                BrivoTro.send(new StringBuffer().append("PRIVMSG MEMOSERV :").append(line.substring(4)).toString());
                                                            } else {
                                                                BrivoTro.send(new StringBuffer().append("PRIVMSG MEMOSERV :").append(line.substring(10)).toString());
                                                            }
                                                        } else if (cmd.equals("")) {
                                                            BrivoTro.send(new StringBuffer().append("PRIVMSG NickServ :").append(line.substring(4)).toString());
                                                        } else {
                                                            BrivoTro.send(new StringBuffer().append("PRIVMSG NickServ :").append(line.substring(10)).toString());
                                                        }
                                                    } else if (cmd.equals("")) {
                                                        BrivoTro.send(new StringBuffer().append("PRIVMSG BABYSERV  :").append(line.substring(4)).toString());
                                                    } else {
                                                        BrivoTro.send(new StringBuffer().append("PRIVMSG BABYSERV  :").append(line.substring(10)).toString());
                                                    }
                                                } else {
                                                    BrivoTro.send(new StringBuffer().append("NICK ").append(parts[1]).toString());
                                                    this.manager.nick = parts[1];
                                                }
                                            } else {
                                                String joinTarget;
                                                if (!IrcUtils.isChannel(joinTarget = parts[1])) {
                                                    joinTarget = new StringBuffer().append("#").append(joinTarget).toString();
                                                }

                                                BrivoTro.send(new StringBuffer().append("JOIN ").append(joinTarget).toString());
                                                this.showWindow();
                                            }
                                        } else {
                                            banRepliesToStatus = true;
                                            BrivoTro.send(new StringBuffer().append("MODE ").append(parts[1]).append("").toString());
                                        }
                                    } else if (cmd.equals("")) {
                                        BrivoTro.send(new StringBuffer().append("MODE ").append(line.substring(3)).toString());
                                    } else {
                                        BrivoTro.send(new StringBuffer().append("MODE ").append(line.substring(6)).toString());
                                    }
                                } else {
                                    BrivoTro.send(new StringBuffer().append("WHOWAS ").append(parts[1]).toString());
                                }
                            } else {
                                BrivoTro.send(new StringBuffer().append("PRIVMSG NickServ : IDENTIFY ").append(parts[1]).toString());
                                this.addLine("***  Identify Command Sent");
                            }
                        } else {
                            BrivoTro.send(new StringBuffer().append("WHOIS ").append(parts[1]).toString());
                        }
                    } else {
                        ChatWindow target;
                        if (IrcUtils.isChannel(parts[1])) {
                            target = this.manager.openChannel(parts[1]);
                        } else {
                            target = this.manager.openQuery(parts[1]);
                        }

                        if (!blankCommand) {
                            BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(parts[1]).append(" :").append(line.substring(6 + parts[1].length())).toString());
                            target.onMessage(this.manager.nick, line.substring(6 + parts[1].length()));
                            this.inputBox = null;
                            target.showWindow();
                            return;
                        }

                        BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(parts[1]).append("").append(parts[2].toUpperCase()).append(line.substring(7 + parts[1].length() + parts[2].length())).append("").toString());
                    }
                } else {
                    this.manager.getStatusWindow().addNotice("Not enough parameters");
                }
            } else if (this.type != 0) {
                String[] lines = IrcUtils.split(line, "\n");

                for (int i = 0; i < lines.length; ++i) {
                    BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append(" :").append(lines[i]).toString());
                    this.onMessage(this.manager.nick, lines[i]);
                }
            }
        }

        this.inputBox = null;
        this.showWindow();
    }

    private void addMainCommands() {
        this.addCommand(this.msgCommand);
        this.addCommand(this.msgAltCommand);
        this.addCommand(this.joinCommand);
        this.addCommand(this.queryCommand);
        this.addCommand(this.favouritesCommand);
        this.addCommand(this.textFunctionsCommand);
        if (this.type == 2 || this.type == 1) {
            this.addCommand(this.closeWindowCommand);
            if (this.type == 2) {
                this.addCommand(this.whoisCommand);
                this.addCommand(this.ignoreCommand);
                this.addCommand(this.ctcpCommand);
            } else {
                this.addCommand(this.namesCommand);
                this.addCommand(this.channelCommand);
                this.addCommand(this.unbanCommand);
                this.addCommand(this.fancyTopicCommand);
            }
        }

        this.addCommand(this.fancyMsgCommand);
        this.addCommand(this.disconnectCommand);
        this.addCommand(this.changeNickCommand);
        this.addCommand(this.byteCounterCommand);
        this.addCommand(this.timestampCommand);
        this.addCommand(this.otherCommand);
    }

    private void removeMainCommands() {
        this.removeCommand(this.msgCommand);
        this.removeCommand(this.msgAltCommand);
        this.removeCommand(this.joinCommand);
        this.removeCommand(this.queryCommand);
        this.removeCommand(this.favouritesCommand);
        this.removeCommand(this.textFunctionsCommand);
        if (this.type == 2 || this.type == 1) {
            this.removeCommand(this.closeWindowCommand);
            if (this.type == 2) {
                this.removeCommand(this.whoisCommand);
                this.removeCommand(this.ignoreCommand);
                this.removeCommand(this.ctcpCommand);
            } else {
                this.removeCommand(this.namesCommand);
                this.removeCommand(this.channelCommand);
                this.removeCommand(this.unbanCommand);
                this.removeCommand(this.fancyTopicCommand);
            }
        }

        this.removeCommand(this.fancyMsgCommand);
        this.removeCommand(this.disconnectCommand);
        this.removeCommand(this.changeNickCommand);
        this.removeCommand(this.byteCounterCommand);
        this.removeCommand(this.timestampCommand);
        this.removeCommand(this.otherCommand);
    }

    public final void onMessage(String nick, String message) {
        int highlighted = 0;
        String[] words = IrcUtils.split(this.highlightWords, " "); //highlight
        for (int i = 0; i < words.length; ++i) {
            if (!words[i].equals("") && message.indexOf(words[i]) >= 0) {
                highlighted = 1;
                break;
            }
        }

        if (highlighted != 0) {
            this.addLines((new String[]{"<", nick, "> ", message}), new char[]{});
            if (this.unreadLevel < 3) {
                this.unreadLevel = 3;
            }

            if (this.manager.keyLocked) {
                this.manager.playAlert(false);
                return;
            }
        } else {
            this.addLines((new String[]{"<", nick, new StringBuffer().append("> ").append(message).toString()}), new char[]{});
            if (this.unreadLevel < 2) {
                this.unreadLevel = 2;
            }
        }
    }

    public final void addLine(String text) {
        this.addLines((new String[]{text}), new char[]{});
        if (this.unreadLevel < 2) {
            this.unreadLevel = 2;
        }

    }

    public final void addNotice(String text) {
        this.addLines((new String[]{new StringBuffer().append("*** ").append(text).toString()}), new char[]{});
        if (this.unreadLevel < 1) {
            this.unreadLevel = 1;
        }

    }

    public final void addServerText(String text) {
        this.addLines(new String[]{new StringBuffer().append("- ").append(text).toString()}, new char[]{});
        if (this.unreadLevel < 1) {
            this.unreadLevel = 1;
        }

    }

    public final void addNoticeMessage(String action) {
        if (action.startsWith("&")) {
            this.addLines(new String[]{new StringBuffer().append(" ").append(action.substring(1)).toString()}, new char[]{});
        } else {
            this.addLines(new String[]{new StringBuffer().append("-").append(action).toString()}, new char[]{});
        }

        if (this.unreadLevel < 2) {
            this.unreadLevel = 2;
        }

    }

    private void addLines(String[] lines, char[] colours) {
        boolean scrolled = this.screen.isAtBottom();
        String[] split;
        if (colours.length < lines.length) {
            // Lines given without a style char get the one that unwrapped lines use.
            colours = new char[lines.length];
            for (int i = 0; i < lines.length; ++i) colours[i] = '\u00f0';
        }

        if (this.showTimestamps) {
            Calendar cal = Calendar.getInstance();
            String stamp = new StringBuffer()
                    .append("[")
                    .append(cal.get(Calendar.HOUR_OF_DAY))
                    .append(":")
                    .append(cal.get(Calendar.MINUTE) < 10 ? "0" : "")
                    .append(cal.get(Calendar.MINUTE)).append("]")
                    .toString();

            lines[0] = new StringBuffer()
                    .append(stamp)
                    .append(" ")
                    .append(lines[0])
                    .toString();
        }

        if (this.wrapText) {
            if (this.splitLines) {
                split = new String[0];

                for (int i = 0; i < lines.length; ++i) {
                    String[] s = this.splitFormatting(colours[i], lines[i]);
                    String[] t = split;
                    split = new String[t.length + s.length];
                    System.arraycopy(t, 0, split, 0, t.length);
                    System.arraycopy(s, 0, split, t.length, s.length);
                }
            } else {
                split = new String[lines.length];

                for (int i = 0; i < lines.length; ++i) {
                    split[i] = new StringBuffer().append(colours[i]).append(lines[i]).toString();
                }
            }
        } else {
            split = new String[1];
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < lines.length; ++i) {
                buffer.append(lines[i]);
            }

            split[0] = new StringBuffer().append('\u00f0').append(buffer.toString()).toString();
        }

        this.screen.appendWrapped(split);
        if (scrolled) {
            this.screen.scrollTo(-1);
        }

        this.manager.repaintCurrent();
    }

    // Nick entries are stored as <mode char><nick>,<host>, sorted by mode and name.
    public final void addNick(char prefix, String nick, String host) {
        int size = this.nicks.size();
        String upperNick = nick.toUpperCase();

        int i;
        for (i = 0; i < size; ++i) {
            String entry;
            if ((entry = IrcUtils.nickPart((String) this.nicks.elementAt(i))).charAt(0) <= prefix && (upperNick.compareTo(entry.substring(1).toUpperCase()) < 1 || entry.charAt(0) < prefix)) {
                this.nicks.insertElementAt(new StringBuffer().append(prefix).append(nick).append(",").append(host).toString(), i);
                break;
            }
        }

        if (i == size) {
            this.nicks.addElement(new StringBuffer().append(prefix).append(nick).append(",").append(host).toString());
        }

        this.updateNickCount();
    }

    public final boolean hasNick(String nick) {
        if (this.indexOfNick(nick) < 0) {
            return false;
        } else {
            return true;
        }
    }

    public final void renameNick(String oldNick, String newNick) {
        int index;
        if ((index = this.indexOfNick(oldNick)) >= 0) {
            String entry;
            String host;
            if ((host = IrcUtils.hostPart(entry = (String) this.nicks.elementAt(index))).equals("")) {
                host = IrcUtils.hostPart(newNick);
            }

            boolean isOwnNick = this.manager.nick.equals(IrcUtils.nickPart(entry.substring(1)));

            char prefix = entry.charAt(0);
            this.removeNick(oldNick);
            this.addNick(prefix, IrcUtils.nickPart(newNick), host);
            if (isOwnNick) {
                this.manager.nick = IrcUtils.nickPart(newNick);
            }

        }
    }

    public final void changeNickMode(char mode, String nickOnly, boolean fullnames) {
        int index;

        if ((index = this.indexOfNick(nickOnly)) >= 0) {
            String host = IrcUtils.hostPart((String) this.nicks.elementAt(index));
            char current = ((String) this.nicks.elementAt(index)).charAt(0);
            this.removeNick(nickOnly);
            if (current == 4 && mode == 1) {
                this.addNick((char) 5, nickOnly, host);
            } else if (current == 1 && mode == 4) {
                this.addNick((char) 5, nickOnly, host);
            } else if (current == 5 && mode == 1 && !fullnames) {
                this.addNick((char) 4, nickOnly, host);
            } else if (current == 5 && mode == 4 && !fullnames) {
                this.addNick((char) 1, nickOnly, host);
            } else if (fullnames) {
                this.addNick((char) (current | mode), nickOnly, host);
            } else {
                this.addNick((char) (current & ~mode), nickOnly, host);
            }

        }
    }

    public final void removeNick(String nick) {
        int index;
        if ((index = this.indexOfNick(nick)) >= 0) {
            this.nicks.removeElementAt(index);
            this.updateNickCount();
        }
    }

    public final void listNicks() {
        if (this.nicks.size() > 10) {
            this.addNotice(new StringBuffer().append("There are ").append(this.nicks.size()).append(" persons in this channel.").toString());
        } else {
            String list = "";
            Enumeration entries = this.nicks.elements();

            while (entries.hasMoreElements()) {
                String entry;
                int symbol;
                if ((entry = (String) entries.nextElement()).charAt(0) == '\u0004') {
                    symbol = 64;
                } else if (entry.charAt(0) == '\u0002') {
                    symbol = 37;
                } else if (entry.charAt(0) == '\u0001') {
                    symbol = 43;
                } else if (entry.charAt(0) == '\u0005') {
                    symbol = 64;
                } else {
                    symbol = 32;
                }

                list = new StringBuffer().append(list).append((char) symbol).append(IrcUtils.nickPart(entry).substring(1)).toString();
                if (entries.hasMoreElements()) {
                    list = new StringBuffer().append(list).append(", ").toString();
                }
            }

            this.addNotice(new StringBuffer().append("Nicks in channel: ").append(list).toString());
        }
    }

    private int indexOfNick(String nick) {
        int size = this.nicks.size();
        String bare = IrcUtils.nickPart(nick);

        for (int i = 0; i < size; ++i) {
            String s = IrcUtils.nickPart((String) this.nicks.elementAt(i));
            if (s.substring(1).equals(bare)) {
                return i;
            }
        }

        return -1;
    }

    private void showNamesList() {
        this.namesList = new List("Names", List.IMPLICIT);
        int end = (this.namesPage + 1) * 20;
        if (this.namesPage > 0) {
            this.namesList.append("[Previous]", null);
        }

        if (this.nicks.size() > end) {
            this.namesList.append("[Next]", null);
        }

        for (int i = this.namesPage * 20; i < end && i < this.nicks.size(); ++i) {
            String s;
            char symbol;
            if ((s = IrcUtils.nickPart((String) this.nicks.elementAt(i))).charAt(0) == '\u0004') {
                symbol = 64;
            } else if (s.charAt(0) == '\u0002') {
                symbol = 37;
            } else if (s.charAt(0) == '\u0001') {
                symbol = 43;
            } else if (s.charAt(0) == '\u0005') {
                symbol = 64;
            } else {
                symbol = 32;
            }

            this.namesList.append(new StringBuffer().append(symbol).append(s.substring(1)).toString(), null);
        }

        this.namesList.addCommand(this.closeFormCommand);
        this.namesList.setCommandListener(this);
        this.manager.show(this.namesList);
    }

    public final void paint(Graphics graphics) {
        int count;
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.showTopBar) {
            int i, available, maxWidth, cut;
            Font font;
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), font.getHeight());
            int[] states;
            count = (states = this.manager.getWindowStates()).length;

            for (i = 0; i < count; ++i) {
                switch (states[i]) {
                    case 0:
                        graphics.setColor(255, 255, 255);
                        break;
                    case 1:
                        graphics.setColor(170, 170, 170);
                        break;
                    case 2:
                        graphics.setColor(170, 0, 170);
                        break;
                    case 3:
                        graphics.setColor(170, 0, 0);
                        break;
                    case 4:
                        graphics.setColor(0, 0, 0);
                        break;
                    default:
                        break;
                }

                graphics.fillRect(3 + i * 5, 1, 3, font.getHeight() - 2);
            }

            graphics.setFont(font);
            graphics.setColor(0);
            if (font.stringWidth(new StringBuffer().append(this.title).append(this.modeSuffix).append(this.countSuffix).toString()) < this.getWidth() - 5 - i * 5) {
                graphics.drawString(new StringBuffer().append(this.title).append(this.modeSuffix).append(this.countSuffix).toString(), this.getWidth() - 2, 0, Graphics.TOP | Graphics.RIGHT);
            } else {

                available = this.getWidth() - 5 - i * 5 - font.stringWidth(this.countSuffix) - font.stringWidth(this.modeSuffix);
                maxWidth = available - font.stringWidth(new StringBuffer().append("..").append(this.title.substring(this.title.length() - 2)).toString());
                cut = this.title.length() - 3;


                while (cut >= 0 && font.substringWidth(this.title, 0, cut) > maxWidth) {
                    --cut;
                }

                graphics.drawString(new StringBuffer()
                        .append(this.title.substring(0, cut))
                        .append("..")
                        .append(this.title.substring(this.title.length() - 2))
                        .append(this.modeSuffix)
                        .append(this.countSuffix).toString(), this.getWidth() - 2, 0, Graphics.TOP | Graphics.RIGHT);

            }

            if (this.manager.keyLocked) {
                graphics.setColor(0, 0, 0);
                graphics.drawLine(3, 6, 3, 8);
                graphics.drawLine(5, 6, 5, 8);
                graphics.drawLine(7, 6, 7, 7);
                graphics.drawLine(9, 6, 9, 7);
                graphics.drawLine(3, 6, 6, 6);
                graphics.drawLine(8, 5, 8, 5);
                graphics.drawLine(8, 8, 8, 8);
            }
        }

        this.screen.paint(graphics);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND) {
            if (System.currentTimeMillis() - this.lastKeyTime < 1000L) {
                if (!this.manager.keyLocked) {
                    Alert alert;
                    (alert = new Alert("Keylock", "Keypad locked!", null, AlertType.INFO)).setTimeout(1000);
                    this.manager.show(alert);
                    this.manager.setBusy(true);
                    this.removeMainCommands();
                } else {
                    Alert alert;
                    (alert = new Alert("Keylock", "Keylock removed!", null, AlertType.INFO)).setTimeout(1000);
                    this.manager.show(alert);
                    this.manager.setBusy(false);
                    this.addMainCommands();
                }

                this.manager.keyLocked = !this.manager.keyLocked;
                this.lastKeyTime = 0L;
                this.repaint();
                return;
            }
            this.lastKeyTime = System.currentTimeMillis();
        } else {
            this.lastKeyTime = 0L;
        }

        if (!this.manager.keyLocked) {
            if (keyCode >= 97 && keyCode <= 122 || keyCode >= 65 && keyCode <= 90) {
                this.showInputBox(this.lastInput, "Write text");
            } else if (keyCode == 137) {
                this.commandAction(this.msgCommand, null);
            } else if (keyCode == KEY_NUM2 || this.getGameAction(keyCode) == UP) {
                if (this.screen.scrollBy(-1)) {
                    this.repaint();
                }
            } else if (keyCode == KEY_NUM8 || this.getGameAction(keyCode) == DOWN) {
                if (this.screen.scrollBy(1)) {
                    this.repaint();
                }
            } else if (keyCode == KEY_NUM4 || this.getGameAction(keyCode) == LEFT) {
                this.manager.previousWindow();
            } else if (keyCode == KEY_NUM6 || this.getGameAction(keyCode) == RIGHT) {
                this.manager.nextWindow();
            } else if (keyCode == KEY_NUM1) {
                if (this.type == 2) {
                    this.closeWindow();
                } else {
                    this.commandAction(this.namesCommand, null);
                }
            } else if (keyCode == KEY_NUM7) {
                if (this.screen.isAtBottom()) {
                    this.screen.scrollTo(0);
                } else {
                    this.screen.scrollTo(-1);
                }

                this.repaint();
            } else if (keyCode == KEY_NUM3) {
                if (this.screen.scrollTo(-2)) {
                    this.repaint();
                }
            } else if (keyCode == KEY_NUM9) {
                if (this.screen.scrollTo(-3)) {
                    this.repaint();
                }
            } else if (keyCode == KEY_NUM0) {
                this.commandAction(this.favouritesCommand, null);
            } else if (keyCode == KEY_POUND) {
                this.manager.setTopBars(!this.showTopBar);
                this.repaint();
            } else if (this.getGameAction(keyCode) == FIRE || keyCode == KEY_NUM5) {
                this.commandAction(this.msgCommand, null);
            }

        }
    }

    protected final void keyReleased(int keyCode) {
        if (!this.manager.keyLocked && keyCode == KEY_STAR) {
            if (this.type == 1) {
                this.commandAction(this.channelCommand, null);
            } else {
                this.commandAction(this.whoisCommand, null);
            }
        }

    }

    protected final void keyRepeated(int keyCode) {
        if (!this.manager.keyLocked && keyCode == KEY_NUM0) {
            this.commandAction(this.disconnectCommand, null);
        } else if (!this.manager.keyLocked && keyCode == KEY_NUM1) {
            this.commandAction(this.textFunctionsCommand, null);
        }

    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.msgCommand || command == this.msgAltCommand || command == this.joinCommand || command == this.queryCommand) {
            if (command == this.msgCommand || command == this.msgAltCommand) {
                this.showInputBox(this.lastInput, "Write text");
                return;
            }

            this.inputBox = new TextBox(command == this.joinCommand ? "Join channel" : "Query", "", 100, 0);
            this.showInputWithCommands(true);
        } else if (command == this.disconnectCommand) {
            if (!IrcUtils.isEmpty(IrcConnectionThread.quitMessage)) {
                BrivoTro.sendQuit(new StringBuffer().append("QUIT :").append(IrcConnectionThread.quitMessage).toString());
            } else {
                BrivoTro.sendQuit("QUIT :used BrivoTro\r\n");
            }

            this.manager.resetToStatus();
            this.manager.clearAll();
        } else if (command == this.fancyMsgCommand) {
            this.fancyMsgList = new List("Fancy Message", List.IMPLICIT);
            this.fancyMsgList.append("[Back]", null);
            this.fancyMsgList.append("Exclimation", null);
            this.fancyMsgList.append("Rainbow", null);
            this.fancyMsgList.append("Roses", null);
            this.fancyMsgList.append("Techno", null);
            this.fancyMsgList.append("Squares", null);
            this.fancyMsgList.setCommandListener(this);
            this.manager.show(this.fancyMsgList);
        } else if (command == this.fancyTopicCommand) {
            this.fancyTopicList = new List("Fancy Topic", List.IMPLICIT);
            this.fancyTopicList.append("[Back]", null);
            this.fancyTopicList.append("Exclimation", null);
            this.fancyTopicList.append("Rainbow", null);
            this.fancyTopicList.append("Roses", null);
            this.fancyTopicList.append("Techno", null);
            this.fancyTopicList.append("Squares", null);
            this.fancyTopicList.setCommandListener(this);
            this.manager.show(this.fancyTopicList);
        } else if (command == this.changeNickCommand) {
            this.showChangeNick();
        } else if (command == this.unbanCommand) {
            this.targetNick = this.channel;
            this.inputBox = new TextBox("Unban Nick", "", 1000, 0);
            this.showInputWithCommands(true);
        } else if (command == this.closeCommand) {
            this.manager.clearAll();
        } else if (command == this.byteCounterCommand) {
            String bytesIn = new StringBuffer()
                    .append("Bytes in:")
                    .append(BrivoTro.bytesIn())
                    .append("\n")
                    .toString();

            String text = new StringBuffer()
                    .append(bytesIn)
                    .append("Bytes out:")
                    .append(BrivoTro.bytesOut())
                    .append("\n")
                    .toString();
            text = new StringBuffer()
                    .append(text)
                    .append("Total:")
                    .append(BrivoTro.bytesOut() + BrivoTro.bytesIn())
                    .toString();
            Alert alert;
            (alert = new Alert("ByteCounter", text, null, AlertType.INFO)).setTimeout(Alert.FOREVER);
            this.manager.show(alert);
        } else if (command == this.timestampCommand) {
            this.removeCommand(this.timestampCommand);
            if (this.showTimestamps) {
                this.timestampCommand = new Command("Timestamp on", 1, 60);
            } else {
                this.timestampCommand = new Command("Timestamp off", 1, 60);
            }

            this.addCommand(this.timestampCommand);
            this.showTimestamps = !this.showTimestamps;
            this.repaint();
        } else if (command == this.otherCommand) {
            this.otherList = new List("Other Commands", List.IMPLICIT);
            this.otherList.append("[Back]", null);
            this.otherList.append("Server Time", null);
            this.otherList.append("Quit + Msg", null);
            this.otherList.append("Windows", null);
            this.otherList.append("Part All", null);
            if (this.type == 1) {
                this.otherList.append("Op Notice", null);
                this.otherList.append("Op Message", null);
            }

            this.otherList.append("All Channel Message", null);
            this.otherList.setCommandListener(this);
            this.manager.show(this.otherList);
        } else if (command == this.namesCommand) {
            this.showNamesList();
        } else if (command == this.channelCommand) {
            this.otherList = new List("Channel Central", List.IMPLICIT);
            this.otherList.append("[Back]", null);
            this.otherList.append("", null);
            this.otherList.append("Edit Modes", null);
            this.otherList.append("Edit Topic", null);
            this.otherList.append("Voice Unvoiced", null);
            this.otherList.append("List Ignore", null);
            this.otherList.append("Topic History", null);
            this.otherList.append("Clear Window", null);
            this.otherList.setCommandListener(this);
            this.manager.show(this.otherList);
        } else if (command == this.whoisCommand) {
            BrivoTro.send(new StringBuffer().append("WHOIS ").append(this.channel).toString());
        } else if (command == this.textFunctionsCommand) {
            String[] lines = this.screen.getLines();
            this.optionsForm = new Form("Text Functions");
            this.selectGroup = new ChoiceGroup("Text", ChoiceGroup.MULTIPLE);

            for (int i = 1; i != lines.length && lines[i] != null; ++i) {
                this.selectGroup.append(lines[i], null);
            }

            this.optionsForm.append(this.selectGroup);
            this.optionsForm.addCommand(this.copySelectedCommand);
            this.optionsForm.addCommand(this.addClipboardCommand);
            this.optionsForm.addCommand(this.viewSelectedCommand);
            this.optionsForm.addCommand(this.quoteSelectedCommand);
            this.optionsForm.addCommand(this.closePanelCommand);
            this.optionsForm.addCommand(this.clearClipboardCommand);
            this.optionsForm.setCommandListener(this);
            this.manager.setBusy(true);
            this.manager.show(this.optionsForm);
        } else if (command == this.ignoreCommand) {
            BrivoTro.send(new StringBuffer().append("SILENCE +").append(this.channel).toString());
        } else if (command == this.ctcpCommand) {
            this.ctcpList = new List(new StringBuffer().append(" ").append(this.channel).toString(), List.IMPLICIT);
            this.ctcpList.append("[Back]", null);
            this.ctcpList.append("VERSION", null);
            this.ctcpList.append("PING", null);
            this.ctcpList.append("FINGER", null);
            this.ctcpList.append("TIME", null);
            this.ctcpList.setCommandListener(this);
            this.manager.show(this.ctcpList);
            this.channelList = null;
        } else if (command == this.closeWindowCommand) {
            if (this.type == 1) {
                BrivoTro.send(new StringBuffer().append("PART ").append(this.channel).toString());
                this.closeWindow();
                partedChannel = true;
            } else {
                this.closeWindow();
            }
        } else if (command == this.closeFormCommand) {
            if (this.banMode) {
                this.banMode = false;
            } else if (this.ignoreMode) {
                this.ignoreMode = false;
            } else {
                this.namesList = null;
                this.insertList = null;
            }

            this.listGroup = null;
            this.banForm = null;
            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.favouritesCommand) {
            this.banForm = new Form("Favourites");
            Vector favourites = this.manager.getFavourites();
            this.listGroup = new ChoiceGroup("Favourites", ChoiceGroup.MULTIPLE);

            for (int i = 0; i < favourites.size(); ++i) {
                this.listGroup.append((String) favourites.elementAt(i), null);
            }

            this.banForm.append(this.listGroup);
            this.banForm.addCommand(this.addEntryCommand);
            this.banForm.addCommand(this.deleteCommand);
            this.banForm.addCommand(this.sendListCommand);
            this.banForm.addCommand(this.editCommand);
            this.banForm.addCommand(this.closeFormCommand);
            this.banForm.setCommandListener(this);
            this.manager.setBusy(true);
            this.manager.show(this.banForm);
        } else if (command == this.sendListCommand) {
            boolean[] flags = new boolean[this.listGroup.size()];
            this.listGroup.getSelectedFlags(flags);

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    this.processInput(this.listGroup.getString(i));
                }
            }

            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.copySelectedCommand || command == this.addClipboardCommand) {
            boolean[] flags = new boolean[this.selectGroup.size()];
            this.selectGroup.getSelectedFlags(flags);
            if (command == this.copySelectedCommand) {
                clipboard = "";
            }

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    clipboard = new StringBuffer().append(clipboard).append(this.selectGroup.getString(i)).append("\n").toString();
                }
            }

            this.manager.setBusy(false);
            this.showWindow();
            this.selectGroup = null;
            this.optionsForm = null;
        } else if (command == this.insertColourCommand) {
            boolean[] flags = new boolean[this.listGroup.size()];
            this.listGroup.getSelectedFlags(flags);
            if (flags[0]) {
                this.inputBox.insert("", this.inputBox.getCaretPosition());
            }

            if (flags[1]) {
                this.inputBox.insert("", this.inputBox.getCaretPosition());
            }

            if (flags[2]) {
                this.inputBox.insert("", this.inputBox.getCaretPosition());
            }

            boolean[] useColour = new boolean[this.topicGroup.size()];
            this.topicGroup.getSelectedFlags(useColour);
            if (useColour[0]) {
                int foreground = this.textColourGroup.getSelectedIndex();
                int background = this.bgColourGroup.getSelectedIndex();
                if (foreground > 7) {
                    ++foreground;
                }

                if (background > 7) {
                    ++background;
                }

                this.inputBox.insert(new StringBuffer()
                        .append("").append(foreground).append(",").append(background).toString(), this.inputBox.getCaretPosition());
            }

            this.manager.show(this.inputBox);
        } else if (command == this.cancelColourCommand) {
            if (displayable == this.topicForm) {
                this.topicGroup = null;
                this.optionsForm = null;
                this.topicGroup = null;
                this.manager.setBusy(false);
                this.showWindow();
            } else {
                this.textColourGroup = null;
                this.bgColourGroup = null;
                this.colourForm = null;
                this.manager.show(this.inputBox);
            }
        } else if (command == this.setTopicCommand) {
            BrivoTro.send(new StringBuffer().append("TOPIC ").append(this.channel).
                    append(" :")
                    .append((String) this.topics.elementAt(this.topicGroup.getSelectedIndex()))
                    .toString());
            this.topicGroup = null;
            this.topicForm = null;
            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.editTopicCommand) {
            this.inputBox = new TextBox("Edit Topic", (String) this.topics.elementAt(this.topicGroup.getSelectedIndex()), 500, 0);
            this.showInputWithCommands(true);
            this.selectGroup = null;
            this.topicForm = null;
        } else if (command == this.viewTopicCommand) {
            Alert alert;
            (alert = new Alert("Selected Topic", (String) this.topics.elementAt(this.topicGroup.getSelectedIndex()), null, AlertType.INFO)).setTimeout(Alert.FOREVER);
            this.manager.show(alert);
            this.manager.setBusy(true);
        } else if (command == this.clearClipboardCommand) {
            this.topicGroup = null;
            this.optionsForm = null;
            clipboard = "";
            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.viewSelectedCommand) {
            boolean[] flags = new boolean[this.selectGroup.size()];
            this.selectGroup.getSelectedFlags(flags);
            String text = "";

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    text = new StringBuffer().append(text).append(this.selectGroup.getString(i)).append("\n").toString();
                }
            }

            Alert alert;
            (alert = new Alert("Selected Text", text, null, AlertType.INFO)).setTimeout(Alert.FOREVER);
            this.manager.show(alert);
            this.manager.setBusy(true);
        } else if (command == this.quoteSelectedCommand) {
            boolean[] flags = new boolean[this.selectGroup.size()];
            this.selectGroup.getSelectedFlags(flags);
            String quote = new StringBuffer().append("").append('"').toString();

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    quote = new StringBuffer().append(quote).append(this.selectGroup.getString(i)).append(" ").toString();
                }
            }

            this.showInputBox(new StringBuffer().append(quote).append('"').toString(), "Write text");
            this.topicGroup = null;
            this.optionsForm = null;
        } else if (command == this.okSelectedCommand) {
            if (this.sendToAll) {
                this.showInputBox("", "Send To Selected");
                return;
            }

            boolean[] flags = new boolean[this.selectGroup.size()];
            this.selectGroup.getSelectedFlags(flags);

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    BrivoTro.send(new StringBuffer().append("PART ").append(this.selectGroup.getString(i)).toString());
                }
            }

            this.selectGroup = null;
            this.optionsForm = null;
            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.closePanelCommand) {
            this.sendToAll = false;
            this.topicGroup = null;
            this.optionsForm = null;
            this.selectGroup = null;
            this.manager.setBusy(false);
            this.showWindow();
        } else if (command == this.addEntryCommand) {
            if (this.banMode) {
                this.inputBox = new TextBox("", "", 128, 0);
            } else if (this.ignoreMode) {
                this.inputBox = new TextBox("Add Ignore", "", 128, 0);
            } else {
                this.inputBox = new TextBox("Add favourite", "", 128, 0);
            }

            this.showInputWithCommands(true);
        } else if (command == this.cancelInsertCommand) {
            this.manager.show(this.inputBox);
            this.insertList = null;
        } else if (command == this.editCommand) {
            boolean[] flags = new boolean[this.listGroup.size()];
            this.listGroup.getSelectedFlags(flags);
            String selected = "";

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    selected = this.listGroup.getString(i);
                    break;
                }
            }

            if (this.ignoreMode) {
                this.inputBox = new TextBox("Edit Ignore", selected, 128, 0);
            } else {
                this.inputBox = new TextBox("Edit favourite", selected, 128, 0);
            }

            this.inputBox.setCommandListener(new InputCommandListener(this, null));
            this.inputBox.addCommand(this.okCommand);
            this.inputBox.addCommand(this.cancelTextCommand);
            this.manager.show(this.inputBox);
        } else if (command == this.clearBansCommand) {
            for (int i = 0; i != this.listGroup.size(); ++i) {
                this.listGroup.setSelectedIndex(i, true);
            }

            this.commandAction(this.deleteCommand, null);
        } else if (command == this.deleteCommand) {
            if (this.listGroup.size() < 1) {
                return;
            }

            boolean[] flags = new boolean[this.listGroup.size()];
            this.listGroup.getSelectedFlags(flags);
            String[] bans = new String[flags.length + 1];
            int count = 1;

            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    if (this.banMode) {
                        bans[count] = this.listGroup.getString(i);
                        ++count;
                    } else {
                        if (this.ignoreMode) {
                            BrivoTro.send(new StringBuffer().append("SILENCE -").append(this.listGroup.getString(i)).toString());
                        }

                        this.manager.removeFavourite(this.listGroup.getString(i));
                    }
                }
            }

            // Bans are lifted six masks per MODE line.
            if (--count != 0) {
                int index = 1;
                int groups = count / 6;
                int rest = count % 6;
                String masks = "";
                if (groups != 0) {
                    for (int group = 0; group != groups; ++group) {
                        for (int i = 0; i != 6; ++i) {
                            masks = new StringBuffer().append(masks).append(bans[index]).append(" ").toString();
                            ++index;
                        }

                        BrivoTro.send(new StringBuffer()
                                .append("MODE ")
                                .append(this.channel)
                                .append("").
                                append(masks)
                                .toString());
                        masks = "";
                    }
                }

                if (rest != 0) {
                    String modes = " -";

                    for (int i = 0; i != rest; ++i) {
                        masks = new StringBuffer().append(masks).append(bans[index]).append(" ").toString();
                        modes = new StringBuffer().append(modes).append("").toString();
                        ++index;
                    }

                    BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append(modes).append(" ").append(masks).toString());
                }
            }

            if (this.banMode) {
                this.banForm = null;
                this.listGroup = null;
                this.manager.setBusy(false);
                this.showWindow();
            } else {
                if (!this.ignoreMode) {
                    Vector favourites = this.manager.getFavourites();

                    while (this.listGroup.size() > 0) {
                        this.listGroup.delete(0);
                    }

                    for (int i = 0; i < favourites.size(); ++i) {
                        this.listGroup.append((String) favourites.elementAt(i), null);
                    }

                    this.manager.saveFavourites();
                    return;
                }

                this.banForm = null;
                this.listGroup = null;
                this.manager.setBusy(false);
                this.ignoreMode = false;
                this.showWindow();
            }
        } else if (this.namesList != null && command == List.SELECT_COMMAND) {
            String selected;
            if ((selected = this.namesList.getString(this.namesList.getSelectedIndex())).equals("[Next]")) {
                ++this.namesPage;
                this.showNamesList();
            } else if (selected.equals("[Previous]")) {
                --this.namesPage;
                this.showNamesList();
            } else {
                this.channelList = new List(selected, List.IMPLICIT);
                this.channelList.append("[Back]", null);
                this.channelList.append("Control", null);
                this.channelList.append("Kicks & Bans", null);
                this.channelList.append("Info & Ignore", null);
                this.channelList.append("Slaps", null);
                this.channelList.append("Channel Message", null);
                this.channelList.append("", null);
                this.channelList.setCommandListener(this);
                this.manager.show(this.channelList);
                this.namesList = null;
            }
        } else if (this.insertList != null && command == List.SELECT_COMMAND) {
            this.inputBox.insert(new StringBuffer()
                    .append(this.insertList
                            .getString(this.insertList.getSelectedIndex())
                            .substring(1)).append(" ").toString(), this.inputBox.getCaretPosition());
            this.showInputBox(this.inputBox.getString(), "Write text");
            this.insertList = null;
        } else if (this.channelList != null && command == List.SELECT_COMMAND) {
            String choice = this.channelList.getString(this.channelList.getSelectedIndex());
            String title = this.channelList.getTitle();
            if (choice.equals("[Back]")) {
                this.showNamesList();
                this.channelList = null;
            } else if (choice.equals("Control")) {
                this.controlList = new List(title, List.IMPLICIT);
                this.controlList.append("[Back]", null);
                this.controlList.append("", null);
                this.controlList.append("Deop", null);
                this.controlList.append("Voice", null);
                this.controlList.append("Devoice", null);
                this.controlList.append("Query", null);
                this.controlList.append("Fancy Op", null);
                this.controlList.append("Fancy Deop", null);
                this.controlList.append("Fake Op", null);
                this.controlList.setCommandListener(this);
                this.manager.show(this.controlList);
                this.channelList = null;
            } else if (choice.equals("Kicks & Bans")) {
                this.kicksList = new List(title, List.IMPLICIT);
                this.kicksList.append("[Back]", null);
                this.kicksList.append("Kick", null);
                this.kicksList.append("Kick + Msg", null);
                this.kicksList.append("", null);
                this.kicksList.append("", null);
                this.kicksList.append("Kick + Ban + Msg", null);
                this.kicksList.append("IP Bans and Kicks", null);
                this.kicksList.setCommandListener(this);
                this.manager.show(this.kicksList);
                this.channelList = null;
            } else if (choice.equals("Info & Ignore")) {
                this.infoList = new List(title, List.IMPLICIT);
                this.infoList.append("[Back]", null);
                this.infoList.append("Whois", null);
                this.infoList.append("Add Ignore", null);
                this.infoList.append("Remove Ignore", null);
                this.infoList.append("List Ignore", null);
                this.infoList.append("NickServ info", null);
                this.infoList.setCommandListener(this);
                this.manager.show(this.infoList);
                this.channelList = null;
            } else if (choice.equals("Channel Message")) {
                this.channelList = null;
                this.showInputBox(new StringBuffer()
                        .append(title.substring(1))
                        .append(" : ").toString(),
                        new StringBuffer()
                                .append("Message '")
                                .append(title.substring(1))
                                .append(":'")
                                .toString());

            } else if (choice.equals("")) {
                this.ctcpList = new List(title, List.IMPLICIT);
                this.ctcpList.append("[Back]", null);
                this.ctcpList.append("VERSION", null);
                this.ctcpList.append("PING", null);
                this.ctcpList.append("FINGER", null);
                this.ctcpList.append("TIME", null);
                this.ctcpList.setCommandListener(this);
                this.manager.show(this.ctcpList);
                this.channelList = null;
            } else if (choice.equals("Slaps")) {
                this.ctcpList = new List(title, List.IMPLICIT);
                this.ctcpList.append("[Back]", null);
                this.ctcpList.append("Trout", null);
                this.ctcpList.append("", null);
                this.ctcpList.append("Home Run", null);
                this.ctcpList.append("Hit & RUN!", null);
                this.ctcpList.append("REVENGE!", null);
                this.ctcpList.setCommandListener(this);
                this.manager.show(this.ctcpList);
                this.channelList = null;
            } else if (choice.equals("Kick")) {
                BrivoTro.send(new StringBuffer().append("KICK ").append(this.channel).append(" ").append(title.substring(1)).append(" :").append(this.manager.nick).toString());
                this.showWindow();
                this.channelList = null;
            }
        } else if (this.controlList != null && command == List.SELECT_COMMAND) {
            String choice = this.controlList.getString(this.controlList.getSelectedIndex());
            String title = this.controlList.getTitle();
            if (choice.equals("[Back]")) {
                this.showNamesList();
                this.controlList = null;
            } else if (choice.equals("")) {
                if (title.substring(0, 1).equals("+")) {
                    BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).append(" ").append(title.substring(1)).toString());
                } else {
                    BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).toString());
                }

                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Deop")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Voice")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Devoice")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Query")) {
                this.manager.show(this.manager.openQuery(title.substring(1)));
                this.controlList = null;
            } else if (choice.equals("Fake Op")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("").append("changed mode: '+o' ").append(title.substring(1)).append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" changed mode: '+o' ").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Fancy Op")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).append(" ").append(title.substring(1)).append(" ").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            } else if (choice.equals("Fancy Deop")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").append(title.substring(1)).append(" ").append(title.substring(1)).append(" ").append(title.substring(1)).toString());
                this.showWindow();
                this.controlList = null;
            }
        } else if (this.infoList != null && command == List.SELECT_COMMAND) {
            String choice = this.infoList.getString(this.infoList.getSelectedIndex());
            String title = this.infoList.getTitle();
            if (choice.equals("[Back]")) {
                this.showNamesList();
                this.infoList = null;
            } else if (choice.equals("Whois")) {
                BrivoTro.send(new StringBuffer().append("WHOIS ").append(title.substring(1)).toString());
                this.showWindow();
                this.infoList = null;
            } else if (choice.equals("Add Ignore")) {
                BrivoTro.send(new StringBuffer().append("SILENCE +").append(title.substring(1)).toString());
                this.showWindow();
                this.infoList = null;
            } else if (choice.equals("Remove Ignore")) {
                BrivoTro.send(new StringBuffer().append("SILENCE -").append(title.substring(1)).toString());
                this.showWindow();
                this.infoList = null;
            } else if (choice.equals("List Ignore")) {
                BrivoTro.send("SILENCE");
                this.showWindow();
                this.infoList = null;
            } else if (choice.equals("NickServ info")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG NickServ :INFO ").append(title.substring(1)).toString());
                this.showWindow();
                this.infoList = null;
            }
        } else if (this.ctcpList != null && command == List.SELECT_COMMAND) {
            String choice = this.ctcpList.getString(this.ctcpList.getSelectedIndex());
            String nick = this.ctcpList.getTitle().substring(1);
            if (choice.equals("[Back]")) {
                this.showNamesList();
                this.ctcpList = null;
            } else if (choice.equals("Trout")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("slaps ").append(nick).append(" around a bit with a large trout")
                        .append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" slaps ").append(nick)
                        .append(" around a bit with a large trout").toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("slaps ").append(nick).append(" around a bit with a baseball bat")
                        .append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" slaps ").append(nick)
                        .append(" around a bit with a baseball bat").toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("Home Run")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("pulls out ").append(nick).append("'s eyeballs and plays baseball with them")
                        .append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" pulls out ").append(nick)
                        .append("'s eyeballs and plays baseball with them").toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("Hit & RUN!")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("slaps ").append(nick).append("").toString());
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("hops on a jet and flies away").append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" slaps ").append(nick).toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" hops on a jet and flies away ")
                        .toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("REVENGE!")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("slaps ").append(nick).append("").toString());
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(this.channel).append("")
                        .append("says That was for slapping me!!!").append("").toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" slaps ").append(nick).toString());
                this.addLine(new StringBuffer().append("* ").append(this.manager.nick).append(" says That was for slapping me!!!")
                        .toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("VERSION")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(nick).append("")
                        .append("").toString());
                this.manager.getStatusWindow().addNotice(new StringBuffer().append("[VERSION] ").append(nick).toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("PING")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(nick).append("")
                        .append(IrcConnectionThread.stampPingTime()).append("").toString());
                this.manager.getStatusWindow().addNotice(new StringBuffer().append("[PING] ").append(nick).toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("FINGER")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(nick).append("")
                        .append("").toString());
                this.manager.getStatusWindow().addNotice(new StringBuffer().append("[FINGER] ").append(nick).toString());
                this.showWindow();
                this.ctcpList = null;
            } else if (choice.equals("TIME")) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(nick).append("")
                        .append("").toString());
                this.manager.getStatusWindow().addNotice(new StringBuffer().append("[TIME] ").append(nick).toString());
                this.showWindow();
                this.ctcpList = null;
            }
        } else if (this.fancyMsgList != null && command == List.SELECT_COMMAND) {
            String choice;
            if (!(choice = this.fancyMsgList.getString(this.fancyMsgList.getSelectedIndex())).equals("[Back]")) {
                this.inputBox = new TextBox(choice, "", 1000, 0);
                this.showInputWithCommands(true);
                this.targetNick = this.channel;
                this.fancyMsgList = null;
                return;
            }

            this.fancyMsgList = null;
            this.showWindow();
        } else if (this.fancyTopicList != null && command == List.SELECT_COMMAND) {
            String choice = this.fancyTopicList.getString(this.fancyTopicList.getSelectedIndex());
            this.fancyTopicMode = true;
            if (!choice.equals("[Back]")) {
                this.inputBox = new TextBox(choice, "", 1000, 0);
                this.showInputWithCommands(true);
                this.targetNick = this.channel;
                this.fancyTopicList = null;
                return;
            }

            this.fancyTopicList = null;
            this.showWindow();
        } else if (this.kicksList != null && command == List.SELECT_COMMAND) {
            String choice = this.kicksList.getString(this.kicksList.getSelectedIndex());
            String title = this.kicksList.getTitle();
            if (choice.equals("[Back]")) {
                this.showNamesList();
                this.kicksList = null;
            } else if (choice.equals("Kick")) {
                BrivoTro.send(new StringBuffer().append("KICK ").append(this.channel).append(" ")
                        .append(title.substring(1)).append(" :").append(this.manager.nick).toString());
                this.showWindow();
                this.kicksList = null;
            } else if (choice.equals("Kick + Msg")) {
                this.kickTarget = title;
                this.kickChannel = this.channel;
                this.inputBox = new TextBox("Kick Message", "", 100, 0);
                this.showInputWithCommands(true);
                this.kicksList = null;
            } else if (choice.equals("")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("")
                        .append(title.substring(1)).toString());
                this.showWindow();
                this.kicksList = null;
            } else if (choice.equals("")) {
                BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("")
                        .append(title.substring(1)).append(" ").append(title.substring(1)).toString());
                BrivoTro.send(new StringBuffer().append("KICK ").append(this.channel).append(" ")
                        .append(title.substring(1)).append(" :").append(this.manager.nick).toString());
                this.showWindow();
                this.kicksList = null;
            } else if (choice.equals("Kick + Ban + Msg")) {
                this.kickTarget = title;
                this.kickChannel = this.channel;
                this.inputBox = new TextBox("Kick Message + Ban", "", 100, 0);
                this.showInputWithCommands(true);
                this.kicksList = null;
            } else if (choice.equals("IP Bans and Kicks")) {
                this.kickTarget = title.substring(1);
                kickMessageField = new TextField("Kick Message", this.manager.nick, 300, 0);
                String host = IrcUtils.hostPart((String) this.nicks.elementAt(this.indexOfNick(title.substring(1))));
                String nick = title.substring(1);
                this.optionsForm = new Form("Options");
                this.selectGroup = new ChoiceGroup("Options", ChoiceGroup.MULTIPLE);
                this.selectGroup.append("Kick", null);
                this.selectGroup.append(new StringBuffer().append(nick).append("!").append(IrcUtils.hostPart(host)).toString(),
                        null);
                this.selectGroup.append(new StringBuffer().append(nick).append("").toString(), null);
                this.selectGroup.append(new StringBuffer().append("*").append(nick).append("").toString(),
                        null);
                int atIndex = host.indexOf("@");
                this.selectGroup.append(new StringBuffer().append("*!").append(atIndex >= 0 ? host.substring(0, atIndex)
                        : host).append("@*").toString(), null);
                int dotIndex = IrcUtils.domainPart(host).indexOf(".");
                if (dotIndex >= 0
                        && !IrcUtils.domainPart(host).substring(dotIndex).equals(".vodacom.co.za")) {
                    this.selectGroup.append(new StringBuffer().append("*!*").append(IrcUtils.domainPart(host)).toString(), null);
                    this.selectGroup.append(new StringBuffer().append("")
                            .append(IrcUtils.domainPart(host).substring(dotIndex)).toString(), null);
                }
                this.optionsForm.append(kickMessageField);
                this.optionsForm.append(this.selectGroup);
                this.optionsForm.addCommand(this.okCommand);
                this.optionsForm.addCommand(this.cancelTextCommand);
                this.optionsForm.setCommandListener(new ModeChoiceListener(this, null));
                this.manager.setBusy(true);
                this.manager.show(this.optionsForm);
                this.kicksList = null;
            }
        } else if (this.otherList != null && command == List.SELECT_COMMAND) {
            String choice;
            if (!(choice = this.otherList.getString(this.otherList.getSelectedIndex())).equals("[Back]")) {
                if (choice.equals("")) {
                    this.banMode = true;
                    banRepliesToStatus = false;
                    BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("").toString());
                    this.showWindow();
                } else if (choice.equals("Clear Window")) {
                    this.screen.clear();
                    this.showWindow();
                } else if (choice.equals("Edit Modes")) {
                    this.optionsForm = new Form("Edit Modes");
                    this.selectGroup = new ChoiceGroup("Modes", ChoiceGroup.MULTIPLE, modeNames, null);
                    if (!IrcUtils.isEmpty(this.modeSuffix)) {
                        String modes = this.modeSuffix.substring(3, this.modeSuffix.length() - 1);
                        for (int i = 0; i != modes.length(); i++) {
                            if (modes.charAt(i) == 't') {
                                this.selectGroup.setSelectedIndex(0, true);
                            } else if (modes.charAt(i) == 'n') {
                                this.selectGroup.setSelectedIndex(1, true);
                            } else if (modes.charAt(i) == 'i') {
                                this.selectGroup.setSelectedIndex(2, true);
                            } else if (modes.charAt(i) == 'm') {
                                this.selectGroup.setSelectedIndex(3, true);
                            } else if (modes.charAt(i) == 'p') {
                                this.selectGroup.setSelectedIndex(4, true);
                            } else if (modes.charAt(i) == 's') {
                                this.selectGroup.setSelectedIndex(5, true);
                            } else if (modes.charAt(i) == 'R') {
                                this.selectGroup.setSelectedIndex(6, true);
                            } else if (modes.charAt(i) == 'c') {
                                this.selectGroup.setSelectedIndex(7, true);
                            }
                        }
                    }
                    this.optionsForm.append(this.selectGroup);
                    this.optionsForm.addCommand(this.okCommand);
                    this.optionsForm.addCommand(this.cancelTextCommand);
                    this.selectGroup.getSelectedFlags(modeFlags);
                    this.optionsForm.setCommandListener(new ModeListener(this, null));
                    this.manager.setBusy(true);
                    this.manager.show(this.optionsForm);
                } else if (choice.equals("Edit Topic")) {
                    this.inputBox = new TextBox("Edit Topic", this.topic, 300, 0);
                    this.showInputWithCommands(true);
                } else if (choice.equals("Topic History")) {
                    this.topicForm = new Form("Topic History");
                    this.topicGroup = new ChoiceGroup("Set Topics", ChoiceGroup.EXCLUSIVE);
                    for (int i = 0; i != this.topics.size(); i++) {
                        this.topicGroup.append((String) this.topics.elementAt(i), null);
                    }
                    this.topicForm.append(this.topicGroup);
                    this.topicForm.addCommand(this.cancelColourCommand);
                    this.topicForm.addCommand(this.viewTopicCommand);
                    this.topicForm.addCommand(this.setTopicCommand);
                    this.topicForm.addCommand(this.editTopicCommand);
                    this.topicForm.setCommandListener(this);
                    this.manager.setBusy(true);
                    this.manager.show(this.topicForm);
                } else if (choice.equals("List Ignore")) {
                    BrivoTro.send("SILENCE");
                    this.showWindow();
                } else if (choice.equals("Server Time")) {
                    BrivoTro.send("TIME");
                    this.showWindow();
                } else if (choice.equals("Part All")) {
                    BrivoTro.send("JOIN 0");
                    this.showWindow();
                } else if (choice.equals("Quit + Msg")) {
                    this.inputBox = new TextBox("Quit Message", "", 500, 0);
                    this.showInputWithCommands(true);
                } else if (choice.equals("Windows")) {
                    Enumeration windows = this.manager.getWindows().elements();
                    this.optionsForm = new Form("Windows");
                    this.selectGroup = new ChoiceGroup("Open Windows", ChoiceGroup.MULTIPLE);
                    while (windows.hasMoreElements()) {
                        ChatWindow window = (ChatWindow) windows.nextElement();
                        this.selectGroup.append(window.title, null);
                    }
                    this.optionsForm.append(this.selectGroup);
                    this.optionsForm.addCommand(this.okSelectedCommand);
                    this.optionsForm.addCommand(this.closePanelCommand);
                    this.optionsForm.setCommandListener(this);
                    this.manager.setBusy(true);
                    this.manager.show(this.optionsForm);
                } else if (choice.equals("All Channel Message")) {
                    this.sendToAll = true;
                    Enumeration windows = this.manager.getWindows().elements();
                    this.optionsForm = new Form("All Channel Message");
                    this.selectGroup = new ChoiceGroup("Send To Selected", ChoiceGroup.MULTIPLE);
                    int index = 0;
                    while (windows.hasMoreElements()) {
                        ChatWindow window = (ChatWindow) windows.nextElement();
                        this.selectGroup.append(window.title, null);
                        this.selectGroup.setSelectedIndex(index, true);
                        index++;
                    }
                    this.optionsForm.append(this.selectGroup);
                    this.optionsForm.addCommand(this.okSelectedCommand);
                    this.optionsForm.addCommand(this.closePanelCommand);
                    this.optionsForm.setCommandListener(this);
                    this.manager.setBusy(true);
                    this.manager.show(this.optionsForm);
                } else if (choice.equals("Op Notice")) {
                    this.targetNick = this.channel;
                    this.inputBox = new TextBox("Notice to Channel Ops", "", 500, 0);
                    this.showInputWithCommands(true);
                } else if (choice.equals("Op Message")) {
                    this.targetNick = this.channel;
                    this.inputBox = new TextBox("Message to Channel Ops", "", 500, 0);
                    this.showInputWithCommands(true);
                } else if (choice.equals("Voice Unvoiced")) {
                    int count = 0;
                    String[] unvoiced = new String[this.nicks.size()];
                    for (int i = 0; i != this.nicks.size(); i++) {
                        String entry;
                        if ((entry = IrcUtils.nickPart((String) this.nicks.elementAt(i))).charAt(0) == '\0') {
                            unvoiced[count] = entry.substring(1);
                            count++;
                        }
                    }
                    // Voices are given six nicks per MODE line.
                    int groups = count / 6;
                    int rest = count % 6;
                    int index = 0;
                    if (groups != 0) {
                        for (int group = 0; group != groups; group++) {
                            index += 6;
                            BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append("")
                                    .append(unvoiced[index - 6]).append(" ").append(unvoiced[index - 5]).append(" ")
                                    .append(unvoiced[index - 4]).append(" ").append(unvoiced[index - 3]).append(" ")
                                    .append(unvoiced[index - 2]).append(" ").append(unvoiced[index - 1]).toString());
                        }
                    }
                    if (rest != 0) {
                        int start = groups * 6;
                        String modes = " +";
                        String names = " ";
                        for (int i = 0; i != rest; i++) {
                            modes = new StringBuffer().append(modes).append("").toString();
                            names = new StringBuffer().append(names).append(unvoiced[start + i]).append(" ").toString();
                        }
                        BrivoTro.send(new StringBuffer().append("MODE ").append(this.channel).append(modes).append(names)
                                .toString());
                    }
                    this.showWindow();
                }
            } else {
                this.showWindow();
            }
            this.otherList = null;
        }

    }

    // The style value keeps the colours in the low byte, bold in bit 8 and underline in bit 10.
    private String[] splitFormatting(int mode, String text) {
        int style = mode;
        Vector parts = new Vector();
        Vector styles = new Vector();

        int i;
        char ch;
        for (i = 0; i < text.length(); ++i) {
            if ((ch = text.charAt(i)) == 2 || ch == 3 || ch == '\u0016' | ch == '\u001f') {
                if (!text.substring(0, i).equals("")) {
                    parts.addElement(text.substring(0, i));
                    styles.addElement(new Character((char) style));
                }

                text = text.substring(i + 1);
                i = -1;
                switch (ch) {
                    case 2:
                        style ^= 256;
                        break;
                    case 3: {
                        String[] colours = new String[2];

                        int pos = 0;
                        while (pos < text.length()) {
                            char next;
                            if ((next = text.charAt(pos)) != 44 && !Character.isDigit(next)) {
                                if (pos != 0) {
                                    if (colours[0] == null) {
                                        colours[0] = text.substring(0, pos);
                                    } else {
                                        colours[1] = text.substring(0, pos);
                                    }

                                    text = text.substring(pos);
                                }
                                break;
                            }

                            if (next != 44 || colours[0] == null) {
                                if (next == 44) {
                                    if (pos == 0) {
                                        text.substring(pos + 1);
                                        break;
                                    }

                                    colours[0] = text.substring(0, pos);
                                    if (pos == text.length() - 1 || !Character.isDigit(text.charAt(pos + 1))) {
                                        text = text.substring(pos);
                                        break;
                                    }

                                    text = text.substring(pos + 1);
                                    pos = 0;
                                }

                                ++pos;
                                continue;
                            }

                            if (pos != 0) {
                                colours[1] = text.substring(0, pos);
                                text = text.substring(pos);
                            }
                            break;
                        }

                        if (colours[0] == null) {
                            style &= -256;
                            style |= mode & 255;
                        } else {
                            if (colours[0] != null) {
                                int foreground = this.mapColour(colours[0]);
                                if (foreground >= 0) {
                                    style &= -16;
                                    style |= foreground;
                                }
                            }

                            if (colours[1] != null) {
                                int background = this.mapColour(colours[1]);
                                if (background >= 0) {
                                    style &= -241;
                                    style |= background << 4;
                                }
                            }
                        }
                        break;
                    }
                    case '\u0016': {
                        int previous = style;
                        style &= -256;
                        style |= (previous & 15) << 4;
                        style |= (previous & 240) >> 4;
                        break;
                    }
                    case '\u001f':
                        style ^= 1024;
                        break;
                    default:
                        break;
                }
            }
        }

        if (!text.equals("")) {
            parts.addElement(text);
            styles.addElement(new Character((char) style));
        }

        String[] result = new String[parts.size()];
        if (mode < 0) {
            for (i = 0; i < result.length; ++i) {
                result[i] = (String) parts.elementAt(i);
            }
        } else {
            for (i = 0; i < result.length; ++i) {
                result[i] = new StringBuffer().append(((Character) styles.elementAt(i)).charValue()).append((String) parts.elementAt(i)).toString();
            }
        }

        return result;
    }

    // Returns the mapped colour for a numeric colour code, or -1 if there is none.
    private int mapColour(String digits) {
        int value = 0;
        for (int i = 0; i < digits.length(); ++i) {
            int digit = Character.digit(digits.charAt(i), 10);
            if (digit < 0) {
                return -1;
            }
            value = (value * 10 + digit) & 15;
        }
        return value < this.colourMap.length ? this.colourMap[value] : -1;
    }

    static WindowManager getManager(ChatWindow window) {
        return window.manager;
    }

    static void showInputBox(ChatWindow window, String text) {
        window.showInputBox(text, "Write text");
    }

    static Command getOkCommand(ChatWindow window) {
        return window.okCommand;
    }

    static ChoiceGroup getSelectGroup(ChatWindow window) {
        return window.selectGroup;
    }

    static void display(ChatWindow window) {
        window.showWindow();
    }

    static ChoiceGroup clearSelectGroup(ChatWindow window, ChoiceGroup group) {
        window.selectGroup = null;
        return null;
    }

    static Form clearOptionsForm(ChatWindow window, Form form) {
        window.optionsForm = null;
        return null;
    }

    static String getKickTarget(ChatWindow window) {
        return window.kickTarget;
    }

    static TextField getKickMessageField() {
        return kickMessageField;
    }

    static Command getSendTextCommand(ChatWindow window) {
        return window.sendTextCommand;
    }

    static Command getSendMsgCommand(ChatWindow window) {
        return window.sendMsgCommand;
    }

    static boolean isSendToAll(ChatWindow window) {
        return window.sendToAll;
    }

    static TextBox getInputBox(ChatWindow window) {
        return window.inputBox;
    }

    static void sendMessage(ChatWindow window, String target, String text) {
        if (!IrcUtils.isEmpty(text)) {
            String[] lines = IrcUtils.split(convertCodes(text), "\n");
            for (int i = 0; i < lines.length; i++) {
                BrivoTro.send(new StringBuffer().append("PRIVMSG ").append(target).append(" :").append(lines[i]).toString());
                window.manager.openChannel(target.toUpperCase()).onMessage(window.manager.nick, lines[i]);
            }
        }
    }

    static boolean clearSendToAll(ChatWindow window, boolean value) {
        window.sendToAll = false;
        return false;
    }

    static String setPendingText(ChatWindow window, String text) {
        window.pendingText = text;
        return text;
    }

    static String getPendingText(ChatWindow window) {
        return window.pendingText;
    }

    static void submitInput(ChatWindow window, String input) {
        window.processInput(input);
    }

    static String setLastInput(ChatWindow window, String text) {
        window.lastInput = text;
        return text;
    }

    static String getLastInput(ChatWindow window) {
        return window.lastInput;
    }

    static Command getSendMirrorCommand(ChatWindow window) {
        return window.sendMirrorCommand;
    }

    static String reverse(ChatWindow window, String text) {
        String reversed = "";
        for (int i = text.length() - 1; i != -1; i--) {
            reversed = new StringBuffer().append(reversed).append(text.charAt(i)).toString();
        }
        return reversed;
    }

    static Command getInsertLastCommand(ChatWindow window) {
        return window.insertLastCommand;
    }

    static Command getInsertCodesCommand(ChatWindow window) {
        return window.insertCodesCommand;
    }

    static void showColourForm(ChatWindow window) {
        window.colourForm = new Form("Text Functions");
        window.topicGroup = new ChoiceGroup("Use Colour Code?", ChoiceGroup.MULTIPLE);
        window.topicGroup.append("Use Colour Code", null);
        window.topicGroup.setSelectedIndex(0, true);
        window.textColourGroup = new ChoiceGroup("Text Colour", ChoiceGroup.EXCLUSIVE, colourNames, null);
        window.bgColourGroup = new ChoiceGroup("Background Colour", ChoiceGroup.EXCLUSIVE, colourNames, null);
        window.listGroup = new ChoiceGroup("Other Functions", ChoiceGroup.MULTIPLE);
        window.listGroup.append("Toggle Bold", null);
        window.listGroup.append("Toggle Underline", null);
        window.listGroup.append("Toggle Reverse", null);
        window.colourForm.append(window.listGroup);
        window.colourForm.append(window.topicGroup);
        window.colourForm.append(window.textColourGroup);
        window.colourForm.append(window.bgColourGroup);
        window.colourForm.addCommand(window.insertColourCommand);
        window.colourForm.addCommand(window.cancelColourCommand);
        window.colourForm.setCommandListener(window);
        window.manager.setBusy(true);
        window.manager.show(window.colourForm);
    }

    static Command getInsertClipboardCommand(ChatWindow window) {
        return window.insertClipboardCommand;
    }

    static Command getInsertNickCommand(ChatWindow window) {
        return window.insertNickCommand;
    }

    static int typeOf(ChatWindow window) {
        return window.type;
    }

    static void showInsertNickList(ChatWindow window, Command command, Displayable displayable) {
        window.insertList = new List("Insert Nick", List.IMPLICIT);
        for (int i = 0; i != window.nicks.size(); i++) {
            String entry;
            int symbol;
            if ((entry = IrcUtils.nickPart((String) window.nicks.elementAt(i))).charAt(0) == '\u0004') {
                symbol = 64;
            } else if (entry.charAt(0) == '\u0002') {
                symbol = 37;
            } else if (entry.charAt(0) == '\u0001') {
                symbol = 43;
            } else if (entry.charAt(0) == '\u0005') {
                symbol = 64;
            } else {
                symbol = 32;
            }
            window.insertList.append(new StringBuffer().append((char) symbol).append(entry.substring(1)).toString(), null);
        }
        window.insertList.addCommand(window.insertNickCommand);
        window.insertList.addCommand(window.cancelInsertCommand);
        window.insertList.setCommandListener(window);
        window.manager.show(window.insertList);
    }

    static Command getCancelTextCommand(ChatWindow window) {
        return window.cancelTextCommand;
    }

    static Form getBanForm(ChatWindow window) {
        return window.banForm;
    }

    static TextBox clearInputBox(ChatWindow window, TextBox box) {
        window.inputBox = null;
        return null;
    }

    static String getKickChannel(ChatWindow window) {
        return window.kickChannel;
    }

    static String clearKickTarget(ChatWindow window, String value) {
        window.kickTarget = null;
        return null;
    }

    static String clearKickChannel(ChatWindow window, String value) {
        window.kickChannel = null;
        return null;
    }

    static void sendTopic(ChatWindow window, String topic) {
        BrivoTro.send(new StringBuffer().append("TOPIC ").append(window.channel).append(" :").append(topic).toString());
    }

    static boolean isFancyTopic(ChatWindow window) {
        return window.fancyTopicMode;
    }

    static String getTargetNick(ChatWindow window) {
        return window.targetNick;
    }

    static boolean clearFancyTopic(ChatWindow window, boolean value) {
        window.fancyTopicMode = false;
        return false;
    }

    static String clearTargetNick(ChatWindow window, String value) {
        window.targetNick = null;
        return null;
    }

    static boolean isBanMode(ChatWindow window) {
        return window.banMode;
    }

    static ChoiceGroup getListGroup(ChatWindow window) {
        return window.listGroup;
    }
}
