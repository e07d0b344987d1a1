package brivotro;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ModeChoiceListener implements CommandListener {
    
    private final ChatWindow controller;
    
    public final void commandAction(Command command, Displayable screen) {
        controller.getController().showInputWithCommands(false);
        if (command == controller.submitCommand) {
            try {
                String modePrefix = "MODE " + controller.channel + " ";
                String modes = "+";
                String nicks = " ";
                boolean[] selected = new boolean[controller.choiceGroup.size()];
                controller.choiceGroup.getSelectedFlags(selected);
                
                // Entry 0 is the kick option; the rest are mode targets
                for (int index = 1; index != controller.choiceGroup.size(); index++) {
                    if (selected[index]) {
                        modes = modes + "";
                        nicks = nicks + controller.choiceGroup.getString(index) + " ";
                    }
                }
                
                if (!modes.equals("+")) {
                    BrivoTro.sendLine(modePrefix + modes + nicks);
                }
                
                if (selected[0]) {
                    BrivoTro.sendLine("KICK " + controller.channel + " " + controller.getKickTarget() + " :" + ChatWindow.getKickField().getString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        controller.closeInput();
        controller.setChoiceGroup((ChoiceGroup)null);
        controller.setForm((Form)null);
    }
    
    ModeChoiceListener(ChatWindow controller, Placeholder placeholder) {
        this.controller = controller;
    }
}
