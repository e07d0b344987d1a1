/*
 * Handles the OK and cancel commands of a channel mode selection form. On OK it compares the eight
 * selection flags with ChatWindow.modeFlags and builds +/- strings from the first letter of each
 * changed choice's label. It sends these as MODE commands for the window's channel, then requests
 * the channel's modes. Either way it returns to the chat window and clears the form.
 */
package brivotro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ModeListener implements CommandListener {
    
    private final ChatWindow w;

    public final void commandAction(Command c, Displayable d) {

        // Busy ends first, for OK or cancel alike, so showing the window below is not blocked.
        ChatWindow.getManager(w).setBusy(false);

        if(c == ChatWindow.getOkCommand(w)) {
            try {
                // Entry x of cModes and of ChatWindow.modeFlags refer to the same choice, so a
                // difference means that mode changed.
                boolean[] cModes = new boolean[8];
                ChatWindow.getSelectGroup(w).getSelectedFlags(cModes);

                String negChg = "-";
                String posChg = "+";
                String negChg2 = "-";
                String posChg2 = "+";

                // Counts changes of both signs; the first 6 go into the first MODE command and the
                // rest into the second, so 7 changes send 6 and then 1.
                int modePart = 0;

                for(int x = 0; x != 8; x++) {
                    if(ChatWindow.modeFlags[x] && !cModes[x]) {
                        if(modePart < 6) negChg = negChg + ChatWindow.getSelectGroup(w).getString(x).charAt(0);
                        else negChg2 = negChg2 + ChatWindow.getSelectGroup(w).getString(x).charAt(0);
                        modePart += 1;
                    }
                    else if(cModes[x] && !ChatWindow.modeFlags[x]) {
                        if(modePart < 6) posChg = posChg + ChatWindow.getSelectGroup(w).getString(x).charAt(0);
                        else posChg2 = posChg2 + ChatWindow.getSelectGroup(w).getString(x).charAt(0);
                        modePart += 1;
                    }
                }

                if(posChg.length() > 1 || negChg.length() > 1) {
                    // Example: adding t and s and removing n sends "MODE <channel> +ts-n".
                    BrivoTro.send("MODE " + w.channel + " " + posChg + negChg);
                }

                if(posChg2.length() > 1 || negChg2.length() > 1) {
                    BrivoTro.send("MODE " + w.channel + " " + posChg2 + negChg2);
                }

                // Asks for the channel's current modes after any changes.
                BrivoTro.send("MODE " + w.channel);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after cancel as well as OK.
        ChatWindow.display(w);
        ChatWindow.clearSelectGroup(w, null);
        ChatWindow.clearOptionsForm(w, null);
    }

    ModeListener(ChatWindow w, Placeholder p) {
        this.w = w;
    }
}
