package brivotro;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

final class InputCommandListener implements CommandListener {
    
    private final ChatWindow controller;
    
    public final void commandAction(Command command, Displayable screen) {
        
        controller.getController().showInputWithCommands(false);
        if (command == controller.sendCommand || command == controller.enterCommand) {
            if (controller.selectingTargets) {
                // Send the typed text to every selected target
                String text = controller.textBox.getString();
                boolean[] selected;
                int count = (selected = new boolean[controller.choiceGroup.size()]).length;
                controller.choiceGroup.getSelectedFlags(selected);
                for(int index = 0; index < count; ++index) {
                    if (selected[index]) {
                        controller.sendMessageTo(controller.choiceGroup.getString(index), text);
                    }
                }
                controller.setChoiceGroup((ChoiceGroup)null);
                controller.setForm((Form)null);
                controller.getController().showInputWithCommands(false);
                controller.closeInput();
                controller.setSelectingTargets(false);
            } else if (!controller.textBox.getString().equals("")) {
                controller.sendMessage(controller.textBox.getString());
                controller.showInput(controller.getInputPrefix());
                controller.setDraft("");
            } else {
                controller.setDraft("");
                controller.showInput(controller.getDefaultText());
            }
        } else if (command == controller.sendFormattedCommand) {
            String text;
            if ((text = controller.textBox.getString()).equals("")) {
                controller.showInput("");
            } else {
                controller.sendMessage(controller.formatText(text));
                controller.showInput(controller.getInputPrefix());
            }
        } else if (command == controller.insertPrefixCommand) {
            controller.textBox.insert(controller.getInputPrefix(), controller.textBox.getCaretPosition());
        } else if (command == controller.optionsCommand) {
            controller.showOptions();
        } else if (command == controller.pasteCommand) {
            if (ChatWindow.storedText.length() > 2) {
                int length = ChatWindow.storedText.length();
                controller.textBox.insert(ChatWindow.storedText.substring(0, length - 2), controller.textBox.getCaretPosition());
            }
        } else if (command == controller.channelCommand) {
            if (controller.getInputMode() == 2) {
                controller.textBox.insert(controller.channel + " ", controller.textBox.getCaretPosition());
                controller.showInputWithCommands(false);
            } else {
                controller.handleCommand(command, screen);
            }
        } else if (command == controller.cancelCommand) {
            if (controller.textBox.getTitle().equals("Add favourite")) {
                controller.getController().setStatus(controller.getPreviousScreen());
            } else {
                if (controller.textBox.getTitle().equals("Write text")) {
                    controller.setDraft(controller.textBox.getString());
                }
                
                controller.closeInput();
            }
            controller.setTextBox((TextBox)null);
        } else if (command == controller.submitCommand) {
            if (controller.textBox.getString().trim().equals("")) {
                return;
            }
            if (controller.textBox.getTitle().equals("Join channel")) {
                String channelName;
                if (!StringUtil.isChannelName(channelName = controller.textBox.getString())) {
                    channelName = "#" + channelName;
                }
                
                controller.closeInput();
                BrivoTro.sendLine("JOIN " + channelName);
                controller.setTextBox((TextBox)null);
                return;
            }
            
            String title;
            
            if ((title = controller.textBox.getTitle()).equals("Change nick")) {
                String nick = controller.textBox.getString();
                BrivoTro.sendLine("NICK " + nick);
                controller.getController().nick = nick;
                controller.closeInput();
                controller.setTextBox((TextBox)null);
                return;
            }
            
            if (title.equals("Query")) {
                String output = controller.textBox.getString();
                controller.getController().setStatus((Displayable)controller.getController().openQuery(output));
                controller.setTextBox((TextBox)null);
                return;
            }
            if (title.equals("Kick Message")) {
                String reason = controller.textBox.getString();
                BrivoTro.sendLine("KICK " + controller.getKickChannel() + " " + controller.getKickTarget().substring(1) + " :" + reason);
                controller.closeInput();
                controller.setTextBox((TextBox)null);
                controller.setKickTarget((String)null);
                controller.setKickChannel((String)null);
                return;
            }
            if (title.equals("Edit Topic")) {
                controller.changeTopic(controller.textBox.getString());
                controller.closeInput();
                controller.setTextBox((TextBox)null);
                return;
            }
            if (title.equals("Quit Message")) {
                BrivoTro.sendLine("QUIT :" + controller.textBox.getString());
                controller.closeInput();
                controller.setTextBox((TextBox)null);
                return;
            }
            if (title.equals("Exclimation") || title.equals("Rainbow") || title.equals("Roses") || title.equals("Techno") || title.equals("Squares")) {
                String styledText = controller.textBox.getString();
                if (title.equals("Exclimation")) {
                    if (controller.isTopicMode()) {
                        BrivoTro.sendLine("TOPIC " + controller.getTarget() + " :" + "" + styledText + "");
                    } else {
                        controller.addLine("<" + controller.getController().nick + "> " + "" + styledText + "");
                        BrivoTro.sendLine("PRIVMSG " + controller.getTarget() + " :" + "" + styledText + "");
                    }
                } else if (title.equals("Rainbow")) {
                    if (controller.isTopicMode()) {
                        BrivoTro.sendLine("TOPIC " + controller.getTarget() + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.sendLine("PRIVMSG " + controller.getTarget() + " :" + "" + styledText + "");
                        controller.addLine("<" + controller.getController().nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Roses")) {
                    if (controller.isTopicMode()) {
                        BrivoTro.sendLine("TOPIC " + controller.getTarget() + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.sendLine("PRIVMSG " + controller.getTarget() + " :" + "" + styledText + "");
                        controller.addLine("<" + controller.getController().nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Techno")) {
                    if (controller.isTopicMode()) {
                        BrivoTro.sendLine("TOPIC " + controller.getTarget() + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.sendLine("PRIVMSG " + controller.getTarget() + " :" + "" + styledText + "");
                        controller.addLine("<" + controller.getController().nick + "> " + "" + styledText + "");
                    }
                } else if (title.equals("Squares")) {
                    if (controller.isTopicMode()) {
                        BrivoTro.sendLine("TOPIC " + controller.getTarget() + " :" + "" + styledText + "");
                    } else {
                        BrivoTro.sendLine("PRIVMSG " + controller.getTarget() + " :" + "" + styledText + "");
                        controller.addLine("<" + controller.getController().nick + "> " + "" + styledText + "");
                    }
                }
                controller.closeInput();
                controller.setTopicMode(false);
                controller.setTarget((String)null);
                controller.setTextBox((TextBox)null);
                return;
            } else {
                String userMessage;
                if (title.equals("Kick Message + Ban")) {
                    userMessage = controller.textBox.getString();
                    BrivoTro.sendLine("MODE " + controller.getKickChannel() + "" + controller.getKickTarget().substring(1) + " " + controller.getKickTarget().substring(1));
                    BrivoTro.sendLine("KICK " + controller.getKickChannel() + " " + controller.getKickTarget().substring(1) + " :" + userMessage);
                    controller.closeInput();
                    controller.setTextBox((TextBox)null);
                    controller.setKickTarget((String)null);
                    controller.setKickChannel((String)null);
                    return;
                } else if (title.equals("Unban Nick")) {
                    BrivoTro.sendLine("MODE " + controller.getTarget() + "" + controller.textBox.getString());
                    controller.closeInput();
                    controller.setTarget((String)null);
                    controller.setTextBox((TextBox)null);
                    return;
                } else if (title.equals("Notice to Channel Ops")) {
                    BrivoTro.sendLine("NOTICE @" + controller.getTarget() + " :" + controller.textBox.getString());
                    controller.closeInput();
                    controller.setTextBox((TextBox)null);
                    controller.setTarget((String)null);
                    return;
                } else if (title.equals("Message to Channel Ops")) {
                    BrivoTro.sendLine("PRIVMSG @" + controller.getTarget() + " :" + controller.textBox.getString());
                    controller.closeInput();
                    controller.setTextBox((TextBox)null);
                    controller.setTarget((String)null);
                    return;
                } else if (title.equals("Add favourite") || title.equals("")) {
                    userMessage = controller.textBox.getString();
                    if (controller.isModeList()) {
                        BrivoTro.sendLine("MODE " + controller.channel + "" + userMessage);
                        controller.getEntryList().append(userMessage, null);
                    } else {
                        controller.getController().addFavourite(userMessage);
                        controller.getController().saveFavourites();
                        Vector vec = controller.getController().getFavourites();
                        
                        while (controller.getEntryList().size() > 0) {
                            controller.getEntryList().delete(0);
                        }
                        
                        for(int index = 0; index < vec.size(); ++index) {
                            controller.getEntryList().append((String)vec.elementAt(index), null);
                        }
                    }
                    
                    controller.getController().setStatus(controller.getPreviousScreen());
                    return;
                } else if (title.equals("Add Ignore")) {
                    userMessage = controller.textBox.getString();
                    BrivoTro.sendLine("SILENCE +" + userMessage);
                    controller.getEntryList().append(userMessage, null);
                } else {
                    String newEntry;
                    if (title.equals("Edit favourite")) {
                        if (!(newEntry = controller.textBox.getString()).trim().equals("")) {
                            boolean[] selected = new boolean[controller.getEntryList().size()];
                            controller.getEntryList().getSelectedFlags(selected);
                            
                            // Only the first selected entry is replaced
                            for(int index = 0; index < selected.length; ++index) {
                                if (selected[index]) {
                                    if (controller.isModeList()) {
                                        BrivoTro.sendLine("MODE " + controller.channel + "" + controller.getEntryList().getString(index));
                                        BrivoTro.sendLine("MODE " + controller.channel + "" + newEntry);
                                        controller.getEntryList().set(index, newEntry, null);
                                    } else {
                                        controller.getEntryList().set(index, newEntry, null);
                                        controller.getController().setFavourite(index, newEntry);
                                        controller.getController().saveFavourites();
                                    }
                                    break;
                                }
                            }
                        }
                        
                        controller.getController().setStatus(controller.getPreviousScreen());
                        return;
                    } else if (!title.equals("Edit Ignore")) {
                        return;
                    }
                    
                    if (!(newEntry = controller.textBox.getString()).trim().equals("")) {
                        boolean[] selected = new boolean[controller.getEntryList().size()];
                        controller.getEntryList().getSelectedFlags(selected);
                        
                        for(int index = 0; index < selected.length; ++index) {
                            if (selected[index]) {
                                BrivoTro.sendLine("SILENCE -" + controller.getEntryList().getString(index));
                                BrivoTro.sendLine("SILENCE +" + newEntry);
                                controller.getEntryList().set(index, newEntry, null);
                                break;
                            }
                        }
                    }
                    
                    controller.getController().setStatus(controller.getPreviousScreen());
                    return;
                }
                
                controller.getController().setStatus(controller.getPreviousScreen());
            }
        }
    }
    
    InputCommandListener(ChatWindow controller, Placeholder placeholder) {
        this.controller = controller;
    }
}
