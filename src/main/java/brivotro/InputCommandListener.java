package brivotro;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class InputCommandListener implements CommandListener {
    
    private final ChatWindow controller;
    
    public final void commandAction(Command command, Displayable screen) {
        
        ChatWindow.getManager(controller).setBusy(false);
        if (command == ChatWindow.getSendTextCommand(controller) || command == ChatWindow.getSendMsgCommand(controller)) {
            if (ChatWindow.isSendToAll(controller)) {
                // Send the typed text to every selected target
                String text = ChatWindow.getInputBox(controller).getString();
                boolean[] selected;
                int count = (selected = new boolean[ChatWindow.getSelectGroup(controller).size()]).length;
                ChatWindow.getSelectGroup(controller).getSelectedFlags(selected);
                for(int index = 0; index < count; ++index) {
                    if (selected[index]) {
                        ChatWindow.sendMessage(controller, ChatWindow.getSelectGroup(controller).getString(index), text);
                    }
                }
                ChatWindow.clearSelectGroup(controller, null);
                ChatWindow.clearOptionsForm(controller, null);
                ChatWindow.getManager(controller).setBusy(false);
                ChatWindow.display(controller);
                ChatWindow.clearSendToAll(controller, false);
            } else if (!ChatWindow.getInputBox(controller).getString().equals("")) {
                ChatWindow.submitInput(controller, ChatWindow.getInputBox(controller).getString());
                ChatWindow.showInputBox(controller, ChatWindow.getPendingText(controller));
                ChatWindow.setLastInput(controller, "");
            } else {
                ChatWindow.setLastInput(controller, "");
                ChatWindow.showInputBox(controller, ChatWindow.getLastInput(controller));
            }
        } else if (command == ChatWindow.getSendMirrorCommand(controller)) {
            String text;
            if ((text = ChatWindow.getInputBox(controller).getString()).equals("")) {
                ChatWindow.showInputBox(controller, "");
            } else {
                ChatWindow.submitInput(controller, ChatWindow.reverse(controller, text));
                ChatWindow.showInputBox(controller, ChatWindow.getPendingText(controller));
            }
        } else if (command == ChatWindow.getInsertLastCommand(controller)) {
            ChatWindow.getInputBox(controller).insert(ChatWindow.getPendingText(controller), ChatWindow.getInputBox(controller).getCaretPosition());
        } else if (command == ChatWindow.getInsertCodesCommand(controller)) {
            ChatWindow.showColourForm(controller);
        } else if (command == ChatWindow.getInsertClipboardCommand(controller)) {
            if (ChatWindow.clipboard.length() > 2) {
                int length = ChatWindow.clipboard.length();
                ChatWindow.getInputBox(controller).insert(ChatWindow.clipboard.substring(0, length - 2), ChatWindow.getInputBox(controller).getCaretPosition());
            }
        } else if (command == ChatWindow.getInsertNickCommand(controller)) {
            if (ChatWindow.typeOf(controller) == 2) {
                ChatWindow.getInputBox(controller).insert(controller.channel + " ", ChatWindow.getInputBox(controller).getCaretPosition());
                controller.showInputWithCommands(false);
            } else {
                ChatWindow.showInsertNickList(controller, command, screen);
            }
        } else if (command == ChatWindow.getCancelTextCommand(controller)) {
            if (ChatWindow.getInputBox(controller).getTitle().equals("Add favourite")) {
                ChatWindow.getManager(controller).show(ChatWindow.getBanForm(controller));
            } else {
                if (ChatWindow.getInputBox(controller).getTitle().equals("Write text")) {
                    ChatWindow.setLastInput(controller, ChatWindow.getInputBox(controller).getString());
                }
                
                ChatWindow.display(controller);
            }
            ChatWindow.clearInputBox(controller, null);
            ChatWindow.clearSendToAll(controller, false);
        } else if (command == ChatWindow.getOkCommand(controller)) {
            if (ChatWindow.getInputBox(controller).getString().trim().equals("")) {
                return;
            }
            if (ChatWindow.getInputBox(controller).getTitle().equals("Join channel")) {
                String channelName;
                if (!IrcUtils.isChannel(channelName = ChatWindow.getInputBox(controller).getString())) {
                    channelName = "#" + channelName;
                }
                
                ChatWindow.display(controller);
                BrivoTro.send("JOIN " + channelName);
                ChatWindow.clearInputBox(controller, null);
                return;
            }
            
            String title;
            
            if ((title = ChatWindow.getInputBox(controller).getTitle()).equals("Change nick")) {
                String nick = ChatWindow.getInputBox(controller).getString();
                BrivoTro.send("NICK " + nick);
                ChatWindow.getManager(controller).nick = nick;
                ChatWindow.display(controller);
                ChatWindow.clearInputBox(controller, null);
                return;
            }
            
            if (title.equals("Query")) {
                String output = ChatWindow.getInputBox(controller).getString();
                ChatWindow.getManager(controller).show(ChatWindow.getManager(controller).openQuery(output));
                ChatWindow.clearInputBox(controller, null);
                return;
            }
            if (title.equals("Kick Message")) {
                String reason = ChatWindow.getInputBox(controller).getString();
                BrivoTro.send("KICK " + ChatWindow.getKickChannel(controller) + " " + ChatWindow.getKickTarget(controller).substring(1) + " :" + reason);
                ChatWindow.display(controller);
                ChatWindow.clearInputBox(controller, null);
                ChatWindow.clearKickTarget(controller, null);
                ChatWindow.clearKickChannel(controller, null);
                return;
            }
            if (title.equals("Edit Topic")) {
                ChatWindow.sendTopic(controller, ChatWindow.getInputBox(controller).getString());
                ChatWindow.display(controller);
                ChatWindow.clearInputBox(controller, null);
                return;
            }
            if (title.equals("Quit Message")) {
                BrivoTro.send("QUIT :" + ChatWindow.getInputBox(controller).getString());
                ChatWindow.display(controller);
                ChatWindow.clearInputBox(controller, null);
                return;
            }
            if (title.equals("Exclimation") || title.equals("Rainbow") || title.equals("Roses") || title.equals("Techno") || title.equals("Squares")) {
                String styledText = ChatWindow.getInputBox(controller).getString();
                if (title.equals("Exclimation")) {
                    if (ChatWindow.isFancyTopic(controller)) {
                        BrivoTro.send("TOPIC " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    } else {
                        controller.addLine("<" + ChatWindow.getManager(controller).nick + "> " + "" + styledText + "");
                        BrivoTro.send("PRIVMSG " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    }
                } else if (title.equals("Rainbow")) {
                    if (ChatWindow.isFancyTopic(controller)) {
                        BrivoTro.send("TOPIC " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.send("PRIVMSG " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                        controller.addLine("<" + ChatWindow.getManager(controller).nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Roses")) {
                    if (ChatWindow.isFancyTopic(controller)) {
                        BrivoTro.send("TOPIC " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.send("PRIVMSG " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                        controller.addLine("<" + ChatWindow.getManager(controller).nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Techno")) {
                    if (ChatWindow.isFancyTopic(controller)) {
                        BrivoTro.send("TOPIC " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.send("PRIVMSG " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                        controller.addLine("<" + ChatWindow.getManager(controller).nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Squares")) {
                    if (ChatWindow.isFancyTopic(controller)) {
                        BrivoTro.send("TOPIC " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.send("PRIVMSG " + ChatWindow.getTargetNick(controller) + " :" + "" + styledText + "");
                        controller.addLine("<" + ChatWindow.getManager(controller).nick + "> " + "" + styledText + "");
                    }
                }
                ChatWindow.display(controller);
                ChatWindow.clearFancyTopic(controller, false);
                ChatWindow.clearTargetNick(controller, null);
                ChatWindow.clearInputBox(controller, null);
                return;
            } else {
                String userMessage;
                if (title.equals("Kick Message + Ban")) {
                    userMessage = ChatWindow.getInputBox(controller).getString();
                    BrivoTro.send("MODE " + ChatWindow.getKickChannel(controller) + "" + ChatWindow.getKickTarget(controller).substring(1) + " " + ChatWindow.getKickTarget(controller).substring(1));
                    BrivoTro.send("KICK " + ChatWindow.getKickChannel(controller) + " " + ChatWindow.getKickTarget(controller).substring(1) + " :" + userMessage);
                    ChatWindow.display(controller);
                    ChatWindow.clearInputBox(controller, null);
                    ChatWindow.clearKickTarget(controller, null);
                    ChatWindow.clearKickChannel(controller, null);
                    return;
                } else if (title.equals("Unban Nick")) {
                    BrivoTro.send("MODE " + ChatWindow.getTargetNick(controller) + "" + ChatWindow.getInputBox(controller).getString());
                    ChatWindow.display(controller);
                    ChatWindow.clearTargetNick(controller, null);
                    ChatWindow.clearInputBox(controller, null);
                    return;
                } else if (title.equals("Notice to Channel Ops")) {
                    BrivoTro.send("NOTICE @" + ChatWindow.getTargetNick(controller) + " :" + ChatWindow.getInputBox(controller).getString());
                    ChatWindow.display(controller);
                    ChatWindow.clearInputBox(controller, null);
                    ChatWindow.clearTargetNick(controller, null);
                    return;
                } else if (title.equals("Message to Channel Ops")) {
                    BrivoTro.send("PRIVMSG @" + ChatWindow.getTargetNick(controller) + " :" + ChatWindow.getInputBox(controller).getString());
                    ChatWindow.display(controller);
                    ChatWindow.clearInputBox(controller, null);
                    ChatWindow.clearTargetNick(controller, null);
                    return;
                } else if (title.equals("Add favourite") || title.equals("")) {
                    userMessage = ChatWindow.getInputBox(controller).getString();
                    if (ChatWindow.isBanMode(controller)) {
                        BrivoTro.send("MODE " + controller.channel + "" + userMessage);
                        ChatWindow.getListGroup(controller).append(userMessage, null);
                    } else {
                        ChatWindow.getManager(controller).addFavourite(userMessage);
                        ChatWindow.getManager(controller).saveFavourites();
                        Vector vec = ChatWindow.getManager(controller).getFavourites();
                        
                        while (ChatWindow.getListGroup(controller).size() > 0) {
                            ChatWindow.getListGroup(controller).delete(0);
                        }
                        
                        for(int index = 0; index < vec.size(); ++index) {
                            ChatWindow.getListGroup(controller).append((String)vec.elementAt(index), null);
                        }
                    }
                    
                    ChatWindow.getManager(controller).show(ChatWindow.getBanForm(controller));
                    return;
                } else if (title.equals("Add Ignore")) {
                    userMessage = ChatWindow.getInputBox(controller).getString();
                    BrivoTro.send("SILENCE +" + userMessage);
                    ChatWindow.getListGroup(controller).append(userMessage, null);
                } else {
                    String newEntry;
                    if (title.equals("Edit favourite")) {
                        if (!(newEntry = ChatWindow.getInputBox(controller).getString()).trim().equals("")) {
                            boolean[] selected = new boolean[ChatWindow.getListGroup(controller).size()];
                            ChatWindow.getListGroup(controller).getSelectedFlags(selected);
                            
                            // Only the first selected entry is replaced
                            for(int index = 0; index < selected.length; ++index) {
                                if (selected[index]) {
                                    if (ChatWindow.isBanMode(controller)) {
                                        BrivoTro.send("MODE " + controller.channel + "" + ChatWindow.getListGroup(controller).getString(index));
                                        BrivoTro.send("MODE " + controller.channel + "" + newEntry);
                                        ChatWindow.getListGroup(controller).set(index, newEntry, null);
                                    } else {
                                        ChatWindow.getListGroup(controller).set(index, newEntry, null);
                                        ChatWindow.getManager(controller).setFavourite(index, newEntry);
                                        ChatWindow.getManager(controller).saveFavourites();
                                    }
                                    break;
                                }
                            }
                        }
                        
                        ChatWindow.getManager(controller).show(ChatWindow.getBanForm(controller));
                        return;
                    } else if (!title.equals("Edit Ignore")) {
                        return;
                    }
                    
                    if (!(newEntry = ChatWindow.getInputBox(controller).getString()).trim().equals("")) {
                        boolean[] selected = new boolean[ChatWindow.getListGroup(controller).size()];
                        ChatWindow.getListGroup(controller).getSelectedFlags(selected);
                        
                        for(int index = 0; index < selected.length; ++index) {
                            if (selected[index]) {
                                BrivoTro.send("SILENCE -" + ChatWindow.getListGroup(controller).getString(index));
                                BrivoTro.send("SILENCE +" + newEntry);
                                ChatWindow.getListGroup(controller).set(index, newEntry, null);
                                break;
                            }
                        }
                    }
                    
                    ChatWindow.getManager(controller).show(ChatWindow.getBanForm(controller));
                    return;
                }
                
                ChatWindow.getManager(controller).show(ChatWindow.getBanForm(controller));
            }
        }
    }
    
    InputCommandListener(ChatWindow controller, Placeholder placeholder) {
        this.controller = controller;
    }
}
