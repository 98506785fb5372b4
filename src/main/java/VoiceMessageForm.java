/*
 * Records about ten seconds of microphone audio or plays a voice message from mediaUrl, chosen by
 * the static mode field (1 or 0). Callers set mode, and mediaUrl for playback, before run
 * executes. Recording keeps this form on screen while it captures PCM into memory, saves the bytes
 * to lastRecording and sends a request built from sourceId; both paths end back on max99.canv.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

public final class VoiceMessageForm extends Form
                              implements CommandListener, java.lang.Runnable {

    public String sourceId = "";//source number
    public String mediaUrl = "";//if mode = play then path
    /**
     * Static, so one setting applies to every instance; the starting value 3 matches neither
     * branch in run, which then does nothing but show the form.
     */
    public static int mode = 3;    // 1 = record, 0 = play

    private StringItem statusItem;
    private StringItem errorItem;
    
    private final Command backCommand;
    
    private Player player;
    
    private byte[] recordedData = null;
    
    public static byte[] lastRecording = new byte[9];
    

    public final void run(){
        // Shown first in both modes; play mode switches straight back to max99.canv, so only
        // recording keeps this form visible while it works.
        max99.curr = this;
        max99.dsp.setCurrent(max99.curr);

        if (mode == 1) { //record mode
            try {
                player = javax.microedition.media.Manager.createPlayer("capture://audio?encoding=pcm");
                player.realize();

                // Get the RecordControl, set the record stream
                RecordControl rc = (RecordControl) player.getControl("RecordControl");
                ByteArrayOutputStream recordStream = new ByteArrayOutputStream();
                rc.setRecordStream(recordStream);
                rc.startRecord();
                player.start();
                statusItem.setText("Rekam pesen sora");
                // The clip length is fixed by this sleep at 10,000 ms, so run blocks for ten
                // seconds before commit stops the recording.
                Thread.currentThread().sleep(10000);
                statusItem.setText("beres!");
                rc.commit();
                recordedData = recordStream.toByteArray();
                player.close();

                lastRecording = recordedData;

                
                // The request goes out only after commit succeeds and the bytes are stored; if any
                // caught exception occurs above, it is never sent.
                ChatCommands.client.send(RequestBuilder.fileMessage(sourceId, "3", ""));
            } catch (IOException ioe) {
                errorItem.setLabel("Morosot");
                errorItem.setText(ioe.toString());
            } catch (javax.microedition.media.MediaException me) {
                errorItem.setLabel("Morosot");
                errorItem.setText(me.toString());
            } catch (InterruptedException ie) {
                errorItem.setLabel("Morosot");
                errorItem.setText(ie.toString());
            }
            // Closing again covers the exception paths, where the player may have been created but
            // not yet closed; on success it was already closed above.
            if (player != null) {
                player.close();
            }
            
            //get back to previous display
            max99.curr = max99.canv;
            max99.dsp.setCurrent(max99.curr);
            max99.canv.setCommandListener(max99.canv);
        } else if(mode == 0)
        {
            // The screen switches back before playback starts, so text set on errorItem below
            // lands on a form no longer shown, and the dialog is what the user sees.
            max99.curr = max99.canv;
            max99.dsp.setCurrent(max99.curr);
            max99.canv.setCommandListener(max99.canv);
            Player p;
            try {
              p = Manager.createPlayer(mediaUrl);
              p.prefetch();
              p.start();
            } catch (IOException ioe) {
                errorItem.setLabel("Morosot");
                errorItem.setText(ioe.toString());
                ChatCommands.showDialog("Morosot", "Teu bisa muter pesen sora : " + ioe.toString(), "", "Balikeun");
            } catch (MediaException me) {
                errorItem.setLabel("Morosot");
                errorItem.setText(me.toString());
                ChatCommands.showDialog("Morosot", "Teu bisa muter pesen sora : " + me.toString(), "", "Balikeun");
            }
            
        }
    }
    
    

    public VoiceMessageForm(String sourceId){
        super("Pesen sora");
        this.sourceId = sourceId;

        statusItem = new StringItem("Rekam", "Ngarekam sora");
        this.append(statusItem);

        errorItem = new StringItem("", "");
        this.append(errorItem);
        
        backCommand = new Command("Balikeun", Command.BACK, 1);        
        this.addCommand(backCommand);

        StringBuffer rmsSpaceBuffer = new StringBuffer();        
        this.setCommandListener(this);
    }
        
    /**
     * Back only restores max99.canv and its listener; it does not stop a recording or playback
     * already running in run.
     */
    public final void commandAction(Command c, Displayable d) {
        if(c == backCommand){
            max99.curr = max99.canv;
            max99.dsp.setCurrent(max99.curr);
            max99.canv.setCommandListener(max99.canv);
        }
    }


}
