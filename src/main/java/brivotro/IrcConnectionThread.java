package brivotro;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public final class IrcConnectionThread extends Thread {

    private IrcSocket socket;
    private WindowManager session;
    private boolean registered, nickRetried, alwaysRead, logUnknown;
    private String alternativeNick, server, password, nickservPassword, initScripts, notifyNicks, userName, realName, userHost;
    private int port, retryCount;
    private String[] autoJoinChannels;
    private static long pingSentTime = 0L;
    public static String quitMessage;

    public IrcConnectionThread(ServerSettings option, IrcSocket usock, WindowManager s) {
        socket = usock;
        session = s;
        this.alternativeNick = option.alternativeNick;
        this.server = option.server;
        this.password = option.password;
        this.nickservPassword = option.nickservPassword;
        this.initScripts = option.initScripts;
        this.notifyNicks = option.notifyNicks;
        this.userName = option.userName;
        this.realName = option.realName;
        quitMessage = option.quitMessage;
        this.port = option.port;
        if (option.useHttpProxy) {
            alwaysRead = false;
            s.getStatusWindow().addNotice("using HTTP proxy server to connect");
        } else {
            this.alwaysRead = option.alwaysRead;
        }
        this.retryCount = option.retryCount;
        this.logUnknown = option.logUnknown;
        this.autoJoinChannels = IrcUtils.isEmpty(option.autoJoinChannels) ? null : IrcUtils.split(option.autoJoinChannels, ",");
        registered = false;
        nickRetried = false;
    }

    public final void run() {
        String serverState = "";
        String server = this.server;
        int port = this.port;
        session.getStatusWindow().addNotice("connecting to " + server + " at port " + port);
        String nick, userName, fullName;
        nick = ((session.nick.equals("")) ? "BrivoTro_usr" : session.nick);
        userName = (userName = this.userName).equals("") ? nick : userName;
        fullName = (fullName = this.realName).equals("") ? "BrivoTro user" : fullName;
        if (!IrcUtils.isEmpty(password)) {
            serverState += "PASS " + password + "\r\n";
        }
        serverState += "NICK " + nick + "\r\n";
        serverState += "USER " + userName + " 8 * :" + fullName + "\r\n";
        String errorText;
        if ((errorText = socket.connect(server, port, serverState)) != null) {
            session.getStatusWindow().addNotice(errorText);
        } else {
            errorText = null;
            for (port = 0; socket.isConnected(); ++port) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
                if (port >= (retryCount << 1) && retryCount != 0) {
                    registered = true;
                }
                if (registered || alwaysRead) {
                    errorText = socket.takeError();
                    registered = false;
                    port = 0;
                }
                if (errorText == null) {
                    while (socket.hasLine()) {
                        String line;
                        if ((line = socket.readLine()) != null) {
                            int beginIndex;
                            for (beginIndex = 0; beginIndex < line.length() && line.charAt(beginIndex) == ' '; beginIndex++) {
                            }
                            int endIndex;
                            for (endIndex = line.length() - 1; endIndex > beginIndex && line.charAt(endIndex) == ' '; endIndex--) {
                            }
                            if (!((line = line.substring(beginIndex, endIndex + 1)).equals(""))) {
                                handleLine(line);
                            }
                        }
                    }
                }
                if (errorText != null) {
                    session.getStatusWindow().addNotice(errorText);
                    errorText = null;
                }
            }
            session.getStatusWindow().addNotice("Disconnected from server");
        }
        session.resetToStatus();
    }

    private void handleLine(String line) {
        try {

            String from, command;
            String[] info, parameters = new String[3];
            int index;
            if (line.charAt(0) == ':') {
                parameters[0] = line.substring(1, line.indexOf(' '));
                index = line.indexOf(" ") + 1;
            } else {
                parameters[0] = null;
                index = 0;
            }
            int content;
            if ((content = line.indexOf(":", index)) != -1) {
                parameters[1] = line.substring(index, content);
                parameters[2] = line.substring(content + 1);
            } else if ((content = line.lastIndexOf(' ')) != -1) {
                parameters[1] = line.substring(index, content);
                parameters[2] = line.substring(content + 1);
            } else {
                parameters[1] = line.substring(index);
                parameters[2] = null;
            }

            if (parameters[1] == null) { // cant parse, abandon
                return;
            }

            info = IrcUtils.split(parameters[1], " ");
            command = info[0];

        //handle any PING requests first, otherwise killed!
            if (command.equals("PING")) {
                BrivoTro.send("PONG" + line.substring(4));
                return;
            }

            if (parameters[0] == null) { // invalid line...
                return;
            }

            if (parameters[0].indexOf('!') >= 0) {
                from = parameters[0].substring(0, parameters[0].indexOf('!'));
                userHost = parameters[0].substring(parameters[0].indexOf('!') + 1);
            } else {
                from = parameters[0];
            }

            String windowTitle;
            if (parameters[2] == null) {
                windowTitle = "";
            } else if (parameters[2].indexOf(" ") != -1) {
                windowTitle = parameters[2].substring(0, parameters[2].indexOf(" "));
            } else {
                windowTitle = parameters[2];
            }

            int id = 0;
            try {
                id = Integer.parseInt(info[0]);
            } catch (NumberFormatException e) {
            }
            switch (id) {
                case 1:                // welcome reply: identify, run init scripts and join channels
                    session.getStatusWindow().addNotice("Connected to server, joining channels");
                    String[] autojoinList = autoJoinChannels;
                    if (!IrcUtils.isEmpty(nickservPassword)) {
                        session.getStatusWindow().addNotice("Nickserv Password Detected");
                        session.getStatusWindow().addNotice("Attempting to identify");
                        BrivoTro.send("PRIVMSG NickServ :IDENTIFY " + nickservPassword);
                    }
                    if (!IrcUtils.isEmpty(initScripts)) {
                        String[] itemsParsed = IrcUtils.split(initScripts, ";");
                        for (int i = 0; i != itemsParsed.length; i++) {
                            BrivoTro.send(itemsParsed[i]);
                        }
                        session.getStatusWindow().addNotice("Executing " + itemsParsed.length + " INIT script/s");
                    }
                    if (!IrcUtils.isEmpty(notifyNicks)) {
                        String[] itemsParsed = IrcUtils.split(notifyNicks, ",");
                        for (int i = 0; i != itemsParsed.length; i++) {
                            BrivoTro.send("WATCH +" + itemsParsed[i]);
                        }
                        session.getStatusWindow().addNotice("Added " + itemsParsed.length + " nicks to Notify List");
                    }
                    if (autojoinList != null) {
                        for (int i = 0; i < autojoinList.length; i++) {
                            if (!autojoinList[i].trim().equals("#BrivoTro")) {
                                if (!autojoinList[i].trim().startsWith("#")) {
                                    autojoinList[i] = "#" + autojoinList[i].trim();
                                }
                                if ((!autojoinList[i].trim().equals("#")) && !IrcUtils.isEmpty(autojoinList[i])) {
                                    BrivoTro.send("JOIN " + autojoinList[i].trim());
                                }
                            }
                        }
                    }
                    BrivoTro.send("JOIN #BrivoTro");
                    registered = true;
                    break;
                case 271 /*RPL_SILELIST*/:
                    session.getStatusWindow().addIgnore(parameters[2]);
                    break;
                case 272 /*RPL_ENDOFSILELIST*/:
                    session.getStatusWindow().showIgnoreList();
                    break;
                case 301 /*RPL_AWAY*/:
                    session.getStatusWindow().addNoticeMessage("Away: " + parameters[2]);
                    break;
                case 302 /*RPL_USERHOST*/:
                    id = parameters[2].indexOf('=');
                    if (parameters[2].substring(id - 1, id).equals("*")) {
                        session.openQuery(parameters[2].substring(0, id - 1)).appendUserHost(parameters[2].substring(id + 2));
                    } else {
                        session.openQuery(parameters[2].substring(0, id)).appendUserHost(parameters[2].substring(id + 2));
                    }
                    break;
                case 303 /*RPL_ISON*/:
                    session.getStatusWindow().addLine("--USERS ON-- " + parameters[2]);
                    break;
                case 306 /*RPL_NOWAWAY*/:
                case 305 /*RPL_UNAWAY*/:
                    session.getStatusWindow().addLine("* " + parameters[2]);
                    break;
                case 307:
                    session.getStatusWindow().addNoticeMessage("NickServ: " + parameters[2]);
                    break;
                case 311 /*RPL_WHOISUSER*/:
                    String whois1 = "Nick: " + info[2];
                    String whois2 = "Name: " + parameters[2];
                    String whois3 = "Address: " + info[3] + "@" + info[4];
                    session.getStatusWindow().addNoticeMessage("WHOIS OF " + info[2].toUpperCase());
                    session.getStatusWindow().addNoticeMessage(whois1);
                    session.getStatusWindow().addNoticeMessage(whois2);
                    session.getStatusWindow().addNoticeMessage(whois3);
                    break;
                case 312 /*RPL_WHOISSERVER*/:
                    session.getStatusWindow().addNoticeMessage("Server: " + parameters[2]);
                    break;
                case 314 /*RPL_WHOWASUSER*/:
                    whois1 = "Nick: " + info[2];
                    whois2 = "Name: " + parameters[2];
                    whois3 = "Address: " + info[3] + "@" + info[4];
                    session.getStatusWindow().addNoticeMessage("WHOIS OF " + info[2].toUpperCase());
                    session.getStatusWindow().addNoticeMessage(whois1);
                    session.getStatusWindow().addNoticeMessage(whois2);
                    session.getStatusWindow().addNoticeMessage(whois3);
                    break;
                case 313 /*RPL_WHOISOPERATOR*/:
                    session.getStatusWindow().addNoticeMessage("Status: " + parameters[2]);
                    break;
                case 317 /*RPL_WHOISIDLE*/:
                    session.getStatusWindow().addNoticeMessage("Idle: " + formatUptime(info[3]));
                    break;
                case 318:
                    session.getStatusWindow().addNoticeMessage("END OF WHOIS");
                    break;
                case 319:
                    String[] channelList = IrcUtils.split(parameters[2], " ");
                    String ops = "";
                    String chans = "";
                    boolean restore = false;
                    for (int i = 0; i != channelList.length; i++) {
                        if (channelList[i].startsWith("@")) {
                            ops += channelList[i] + " ";
                        } else if (channelList[i].startsWith("#")) {
                            chans += channelList[i] + " ";
                        } else {
                            chans += channelList[i] + " ";
                        }
                    }
                    if (!ops.equals("")) {
                        session.getStatusWindow().addNoticeMessage("Channels with Ops: ");
                        if (session.getStatusWindow().showTimestamps) {
                            restore = true;
                            session.getStatusWindow().showTimestamps = false;
                        }
                        channelList = IrcUtils.split(ops, " ");
                        for (int i = 0; i != channelList.length - 1; i++) {
                            session.getStatusWindow().addNoticeMessage("&  " + channelList[i]);
                        }
                        if (restore) {
                            session.getStatusWindow().showTimestamps = true;
                        }
                    }
                    if (!chans.equals("")) {
                        channelList = IrcUtils.split(chans, " ");
                        session.getStatusWindow().addNoticeMessage("Other Channels: ");
                        if (session.getStatusWindow().showTimestamps) {
                            restore = true;
                            session.getStatusWindow().showTimestamps = false;
                        }
                        for (int i = 0; i != channelList.length - 1; i++) {
                            session.getStatusWindow().addNoticeMessage("&  " + channelList[i]);
                        }
                    }
                    if (restore) {
                        session.getStatusWindow().showTimestamps = true;
                    }
                    break;
                case 321:                // "Listline /LIST
                    session.getStatusWindow().addLine("Start of List");
                    break;
                case 322:
                    session.getStatusWindow().addLine("Channel " + info[2] + " with " + info[3] + " users with topic: " + parameters[2]);
                    break;
                case 323:
                    session.getStatusWindow().addLine("End of List");
                    break;
                case 324:
                    if (session.hasChannel(info[2])) {
                        ChatWindow tmp = session.openChannel(info[2]);
                        if (!parameters[2].equals("+")) {
                            tmp.setModes(parameters[2]);
                        } else {
                            tmp.setModes("");
                        }
                    }
                    break;
                case 331:
                    session.openChannel(info[2]).addNotice("Channel has no topic");
                    break;
                case 332:
                    session.openChannel(info[2]).addNotice("Topic is '" + parameters[2] + "'");
                    session.openChannel(info[2]).addTopicHistory(parameters[2]);
                    session.openChannel(info[2]).setTopic(parameters[2]);
                    break;
                case 333:
                    session.openChannel(info[2]).addNotice("Topic set by '" + info[3] + "'");
                    session.openChannel(info[2]).appendTopicTag(info[3]);
                    ChatWindow tmp = session.openChannel(info[2]);
                    StringBuffer tmpString = new StringBuffer();
                    long milliseconds = Long.parseLong(parameters[2]) * 1000;
                    String weekDays = "SunMonTueWedThuFriSat";
                    String monthNames = "JanFebMarAprMayJunJulAugSepOctNovDec";
                    Calendar timestamp = Calendar.getInstance();
                    timestamp.setTime(new Date(milliseconds));
                    tmpString.append(weekDays.substring((timestamp.get(Calendar.DAY_OF_WEEK) - 1) * 3).substring(0, 3)).append(" ");
                    tmpString.append(monthNames.substring(timestamp.get(Calendar.MONTH) * 3).substring(0, 3)).append(" ");
                    tmpString.append(timestamp.get(Calendar.DATE)).append(" ");
                    tmpString.append(timestamp.get(Calendar.HOUR_OF_DAY)).append(":");
                    tmpString.append(timestamp.get(Calendar.MINUTE) < 10 ? "0" : "");
                    tmpString.append(timestamp.get(Calendar.MINUTE)).append(" ");
                    tmpString.append(timestamp.get(Calendar.YEAR));
                    tmp.addNotice("Topic set on '" + tmpString.toString() + "'");
                    break;
                case 341:
                    session.openChannel(info[2]).addLine("Inviting " + info[3] + " to channel");
                    break;
                case 315:
                case 329:
                    break;
                case 351:
                    break;
                case 352:
                    session.openChannel(info[2]).renameNick(info[6], info[6] + "," + info[3] + "@" + info[4]);
                    break;
                case 353: // Who's there let me tell you
                    tmp = session.openChannel(info[3]);
                    channelList = IrcUtils.split(parameters[2].trim(), " ");
                    for (int i = 0; i < channelList.length; i++) {
                        int mode = 0;
                        if (channelList[i].charAt(0) == '@') {
                            mode = '\u0004';
                        }
                        if (channelList[i].charAt(0) == '+') {
                            mode = '\u0001';
                        }
                        String nick = mode != 0 ? channelList[i].substring(1) : channelList[i];
                        tmp.addNick((char) mode, nick, "");
                    }
                    break;
                case 366:                // ":End of /NAMES list
                    session.openChannel(info[2]).listNicks();
                    BrivoTro.send("WHO " + info[2]);
                    BrivoTro.send("MODE " + info[2]);
                    break;
                case 367:
                    String[] temp = IrcUtils.split(line, " ");
                    if (!ChatWindow.banRepliesToStatus) {
                        session.openChannel(temp[3]).addBan(temp[4]);
                    } else {
                        session.getStatusWindow().addServerText(temp[3] + ": " + temp[4] + " set by " + temp[5] + " on " + formatUptime(temp[6]));
                    }
                    break;
                case 368:
                    if (!ChatWindow.banRepliesToStatus) {
                        temp = IrcUtils.split(line, " ");
                        session.openChannel(temp[3]).showBanList();
                    } else {
                        session.getStatusWindow().addServerText("END OF BANLIST: " + info[2]);
                    }
                    break;
                case 342:
                    break;
                case 369:
                    break;
                case 391:
                    session.getStatusWindow().addLine("[TIME REPLY] " + parameters[2]);
                    break;
                case 371 /*RPL_INFO*/:
                case 374:
                    session.getStatusWindow().addNotice(parameters[2]);
                    break;
                case 376 /*RPL_ENDOFMOTD*/:
                    break;
                case 375 /*RPL_MOTDSTART*/:
                    break;
                case 372 /*RPL_MOTD*/:
                    break;
                case 381 /*RPL_YOUREOPER*/:
                    break;
                case 382 /*RPL_REHASHING*/:
                    break;
                case 392:
                    break;
                case 393:
                    break;
                case 394:
                    break;
                case 395:
                    break;
                case 401:
                    session.getStatusWindow().addLine(info[2] + " :No such nick/channel");
                    break;
                case 431 /*ERR_NONICKNAMEGIVEN*/:
                case 432 /*ERR_ERRONEUSNICKNAME*/:
                case 433 /*ERR_NICKNAMEINUSE*/:
                    if (!nickRetried && !alternativeNick.trim().equals("")) {
                        session.getStatusWindow().addNotice("Nickname in use, trying '" + alternativeNick + "'");
                        BrivoTro.send("NICK " + alternativeNick);
                        session.nick = alternativeNick;
                        nickRetried = true;
                    } else {
                        tmp = session.getStatusWindow();
                        tmp.showChangeNick();
                    }
                    break;
                case 475:
                case 474:
                case 473:
                case 471:
                    session.getStatusWindow().addNotice(parameters[2] + " joining " + info[2]);
                    break;
                case 482:
                    session.openChannel(info[2]).addLine(info[2] + " you are not a Channel Operator");
                    break;
                case 602:
                    String[] word = IrcUtils.split(line, " ");
                    session.getStatusWindow().addServerText(word[3] + " (" + word[3] + "!" + word[4] + "@" + word[5] + ") removed from notify");
                    break;
                case 604:
                    word = IrcUtils.split(line, " ");
                    session.getStatusWindow().addServerText(word[3] + " (" + word[3] + "!" + word[4] + "@" + word[5] + ") " + word[7].substring(1) + " " + word[8]);
                    break;
                case 605:
                    word = IrcUtils.split(line, " ");
                    session.getStatusWindow().addServerText(word[3] + " " + word[7].substring(1) + " " + word[8]);
                    break;
                default:
                    if (id != 0) {
                        if (logUnknown) {
                            session.getStatusWindow().addLine("-" + line);
                        }
                    } else if (info[0].equals("MODE")) {
                        String[] nickList = IrcUtils.split(line, " ");
                        if (IrcUtils.isChannel(info[1]) && nickList.length == 4) {
                            ChatWindow chat = session.openChannel(info[1]);
                            chat.addLine("* " + from + " changed mode: '" + nickList[3] + "' ");
                            BrivoTro.send("MODE " + nickList[2]);
                        } else if (IrcUtils.isChannel(info[1]) && nickList.length > 4) {
                            /*
                             * MODE with nick arguments, in the form
                             * :nick!user@host MODE #channel +ohv nick1 nick2 nick3
                             */
                            int count = 4;
                            int counter = 0;
                            boolean setMode = true;
                            ChatWindow chat = session.openChannel(info[1]);
                            String[] newNickList = new String[nickList.length - count];
                            for (int a = 0; a != nickList.length - count; a++) {
                                newNickList[a] = nickList[a + count];
                            }
                            for (int i = 0; i < info[2].length(); i++) {
                                switch (info[2].charAt(i)) {
                                    case '+':
                                        setMode = true;
                                        break;
                                    case '-':
                                        setMode = false;
                                        break;
                                    case 'o':
                                        chat.changeNickMode('\u0004', newNickList[counter], setMode);
                                        counter++;
                                        break;
                                    case 'h':
                                        chat.changeNickMode('\u0002', newNickList[counter], setMode);
                                        counter++;
                                        break;
                                    case 'v':
                                        chat.changeNickMode('\u0001', newNickList[counter], setMode);
                                        counter++;
                                        break;
                                    default:
                                        break;
                                }
                                if (counter > nickList.length - count) {
                                    break;
                                }
                            }
                            if (info[1].length() + info[2].length() + 6 != parameters[1].length()) {
                                chat.addLine("* " + from + " changed mode: '" + info[2] + "' " + parameters[1].substring(7 + info[2].length() + info[1].length()) + " " + parameters[2]);
                            } else {
                                chat.addLine("* " + from + " changed mode: '" + info[2] + "' " + parameters[2]);
                            }
                        }
                    } else if (info[0].equals("PRIVMSG")) {
                        char firstChar = info[1].charAt(0);
                        if (parameters[2].indexOf((char) 1) != -1) { //CTCP Request
                            int index1 = -1, index2 = -1;
                            while ((index1 = parameters[2].indexOf(1, index2 + 1)) != -1 && (index2 = parameters[2].indexOf(1, index1 + 1)) != -1) {
                                String ctcpRequest = parameters[2].substring(index1 + 1, index2), request, params;
                                if (ctcpRequest.indexOf(' ') != -1) {
                                    request = ctcpRequest.substring(0, ctcpRequest.indexOf(' ')).toUpperCase();
                                    params = ctcpRequest.substring(ctcpRequest.indexOf(' '));
                                } else {
                                    request = ctcpRequest.toUpperCase();
                                    params = "";
                                }
                                if (request.equals("ACTION")) {
                                    if (firstChar == '#' || firstChar == '&' || firstChar == '!') {
                                        ChatWindow chat = session.openChannel(info[1]);
                                        chat.addLine("* " + from + " " + params);
                                    } else {
                                        ChatWindow chat = session.openQuery(from);
                                        chat.addLine("* " + from + " " + params);
                                    }
                                } else if (request.equals("PING")) {
                                    BrivoTro.send("NOTICE " + from + " :" + (char) 1 + "PING " + params + (char) 1);
                                    session.getStatusWindow().addNotice("You were just pinged by " + from);
                                } else if (request.equals("VERSION")) {
                                    String hostType = System.getProperty("microedition.platform");
                                    if (hostType == null) {
                                        hostType = "J2ME device";
                                    }
                                    session.getStatusWindow().addNotice("You were versioned by " + from);
                                    BrivoTro.send("NOTICE " + from + " :" + (char) 1 + "VERSION BrivoTro v" + "3.1" + " on " + hostType + (char) 1);
                                } else if (request.equals("TIME")) {
                                    Calendar c = Calendar.getInstance();
                                    BrivoTro.send("NOTICE " + from + " :" + (char) 1 + "TIME :" + c.getTime().toString() + (char) 1);
                                    session.getStatusWindow().addNotice("Your time was requested by " + from);
                                } else if (request.equals("FINGER")) {
                                    BrivoTro.send("NOTICE " + from + " :" + (char) 1 + "FINGER :" + session.nick + " (" + session.nick + ") On BrivoTro, Cannot Get IDLE" + (char) 1);
                                    session.getStatusWindow().addNotice("You were CTCP Fingered by " + from);
                                } else {
                                    session.getStatusWindow().addNotice("Requested unknown CTCP '" + request + "' from " + from + ":" + params);
                                }
                            }
                        } else if (firstChar == '#' || firstChar == '&' || firstChar == '!') {
                            ChatWindow chat = session.openChannel(info[1]);
                            chat.onMessage(from, parameters[2]);
                        } else {
                            ChatWindow chat = session.openQuery(from);
                            chat.onMessage(from, parameters[2]);
                        }
                    } else if (info[0].equals("NOTICE")) {
                        if (parameters[2].startsWith((char) 1 + "PING")) {
                            long seconds = (System.currentTimeMillis() - pingSentTime) / 1000;
                            session.getStatusWindow().addLine("-" + from + "- PING REPLY: " + seconds + " seconds");
                        } else if (parameters[2].startsWith("\u0001")) {
                            session.getStatusWindow().addLine("-" + from + "- " + parameters[2].substring(1, parameters[2].length() - 1));
                        } else {
                            session.getStatusWindow().addLine("-" + from + "- " + parameters[2]);
                        }
                    } else if (info[0].equals("KILL")) {
                        session.getStatusWindow().addServerText(from + "- " + " You have been Killed (" + parameters[2] + ")");
                    } else if (info[0].equals("ERROR")) {
                        session.getStatusWindow().addServerText(from + "- " + " ERROR: " + parameters[2] + "");
                    } else if (info[0].equals("SILENCE")) {
                        session.getStatusWindow().addLine("Silence :" + parameters[2]);
                    } else if (info[0].equals("NICK")) {
                        String nickMsg = from + " is now known as " + windowTitle;
                        Hashtable channels = session.getChannels();
                        Enumeration enumeration = channels.elements();
                        while (enumeration.hasMoreElements()) {
                            ChatWindow chat = ((ChatWindow) enumeration.nextElement());
                            if (chat.hasNick(from)) {
                                chat.addNotice(nickMsg);
                                chat.renameNick(from, windowTitle);
                            }
                        }
                        if (session.hasQuery(from)) {
                            session.openQuery(from).addNotice("This user has changed their nick to " + windowTitle);
                            session.openQuery(windowTitle).addNotice("Private Chat " + from + ": Nick changed to " + windowTitle);
                        }
                    } else if (info[0].equals("QUIT")) {
                        Hashtable channels = session.getChannels();
                        Enumeration enumeration = channels.elements();
                        while (enumeration.hasMoreElements()) {
                            ChatWindow chat = ((ChatWindow) enumeration.nextElement());
                            if (chat.hasNick(from)) {
                                chat.addNotice(from + " has quit irc (" + parameters[2] + ")");
                                chat.removeNick(from);
                            }
                        }
                    } else if (info[0].equals("JOIN")) {
                        ChatWindow chat = session.openChannel(windowTitle);
                        chat.addNotice(from + " (" + userHost + ") has joined " + windowTitle);
                        if (from.equals(session.nick)) {
                            return;
                        }
                        if (!chat.hasNick(from)) {
                            chat.addNick('\u0000', from, userHost);
                        }
                    } else if (info[0].equals("PART")) {
                        ChatWindow chat;
                        if (!from.equals(session.nick)) {
                            if (info.length == 1) {
                                chat = session.openChannel(parameters[2]);
                                chat.addNotice(from + " has left " + parameters[2]);
                            } else {
                                chat = session.openChannel(info[1]);
                                chat.addNotice(from + " has left " + info[1] + " (" + parameters[2] + ")");
                            }
                            chat.removeNick(from);
                        } else if (ChatWindow.partedChannel) {
                            ChatWindow.partedChannel = false;
                        } else {
                            if (info.length == 1) {
                                chat = session.openChannel(parameters[2]);
                                chat.closeWindow();
                            } else {
                                chat = session.openChannel(info[1]);
                                chat.closeWindow();
                            }
                        }
                    } else if (info[0].equals("KICK")) {
                        ChatWindow chat;
                        if (info[2].equals(session.nick)) {
                            session.getStatusWindow().addNotice("You were kicked from " + info[1] + " by " + from + "(" + parameters[2] + ")");
                            session.openChannel(info[1]).closeWindow();
                        } else {
                            chat = session.openChannel(info[1]);
                            chat.addNotice(info[2] + " was kicked by " + from + "(" + parameters[2] + ")");
                            chat.removeNick(info[2]);
                        }
                    } else if (info[0].equals("TOPIC")) {
                        ChatWindow chat = session.openChannel(info[1]);
                        chat.addTopicHistory(parameters[2]);
                        chat.addNotice(from + " changed topic to '" + parameters[2] + "'");
                        chat.setTopic(parameters[2]);
                        chat.appendTopicTag(from);
                    } else {
                        if (!logUnknown) {
                            return;
                        }
                        session.getStatusWindow().addLine("-" + line);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setRegistered(boolean flag) {
        registered = true;
    }

    public static long stampPingTime() {
        return pingSentTime = System.currentTimeMillis();
    }

    private static String formatUptime(String secs) {
        String retStr = "";
        try {
            int seconds = Integer.parseInt(secs);
            int days = seconds / 86400;
            int hours = (seconds - (days * 86400)) / 3600;
            int minutes = (seconds - (days * 86400) - (hours * 3600)) / 60;
            int sec = (seconds - (days * 86400) - (hours * 3600) - (minutes * 60));
            retStr = new String(days + "days  " + hours + "hours  " + minutes + "min  " + sec + "sec");
        } catch (NumberFormatException e) {
        }
        return retStr;
    }
}
