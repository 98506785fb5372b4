/*
 * Writes a byte array to a file on a background thread through the FileConnection API: run creates
 * the directory named by AppState.textValues[46] if it is absent, creates or empties the file
 * inside it, then writes the bytes, and any failure shows an error dialog and ends the thread.
 */
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileSaveThread extends java.lang.Thread {
   public byte[] data = new byte[3];
   public String fileName = "";   

   public FileSaveThread(byte[] fileData, String name){
       fileName = name;
       data = fileData;
   }

   public final void run(){

        FileConnection fc = null;
        FileConnection fc2 = null;
    
        try{
             fc = (FileConnection)Connector.open("file:///"+AppState.textValues[46]);
            if (!fc.exists()){
                fc.mkdir();
            }
            fc.close();

            // No separator is inserted between the directory value and fileName, so the directory
            // value must end with a slash for the file to land inside it.
            fc2 = (FileConnection)Connector.open("file:///"+AppState.textValues[46]+fileName);
            if (!fc2.exists()){
                fc2.create();
            }
            // Truncating to zero means a shorter array fully replaces an existing file instead of
            // leaving old bytes at its end.
            fc2.truncate(0);

        }catch(Exception ex){
            ChatCommands.showDialog("Morosot", "Teu bisa di bukakeun "+AppState.textValues[46]+" cobaan deui: "+ex.toString()+" please goto settings and enter correct path i.e, F:/max99/ ", "Balikeun", "");
            return;
        }        

        

        
        DataOutputStream out = null;
        try{
            out = fc2.openDataOutputStream();
            out.write(data);
            out.flush();
            out.close();
            ChatCommands.showDialog("Impo", "File ditunda di "+fc2.getURL().substring(8), "", "Teruskeun");
            fc2.close();
        } catch (Exception ex) {
            try{
                fc2.close();
                out.close();
            }catch(Exception e){
            }
            ChatCommands.showDialog("Morosot", "File teu bisa di tunda, cobaan deui : "+ex.toString(), "Balikeun", "");
            return;
        }


    }
   
}
