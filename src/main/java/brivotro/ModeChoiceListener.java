package brivotro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ModeChoiceListener implements CommandListener {
    
    private final ChatWindow controller;
    
    public final void commandAction(Command command, Displayable screen) {
        ChatWindow.getManager(controller).setBusy(false);
        if (command == ChatWindow.getOkCommand(controller)) {
            try {
                String modePrefix = "MODE " + controller.channel + " ";
                String modes = "+";
                String nicks = " ";
                boolean[] selected = new boolean[ChatWindow.getSelectGroup(controller).size()];
                ChatWindow.getSelectGroup(controller).getSelectedFlags(selected);
                
                // Entry 0 is the kick option; the rest are mode targets
                for (int index = 1; index != ChatWindow.getSelectGroup(controller).size(); index++) {
                    if (selected[index]) {
                        modes = modes + "";
                        nicks = nicks + ChatWindow.getSelectGroup(controller).getString(index) + " ";
                    }
                }
                
                if (!modes.equals("+")) {
                    BrivoTro.send(modePrefix + modes + nicks);
                }
                
                if (selected[0]) {
                    BrivoTro.send("KICK " + controller.channel + " " + ChatWindow.getKickTarget(controller) + " :" + ChatWindow.getKickMessageField().getString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        ChatWindow.display(controller);
        ChatWindow.clearSelectGroup(controller, null);
        ChatWindow.clearOptionsForm(controller, null);
    }
    
    ModeChoiceListener(ChatWindow controller, Placeholder placeholder) {
        this.controller = controller;
    }
}
