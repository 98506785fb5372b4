/*
 * Sends one text SMS on a background thread through the Wireless Messaging API and reports the
 * result in a dialog: run hands the stored number and text to sendSms, which opens a message
 * connection, builds a text message addressed to the number and sends it.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender extends Thread {

    public String phoneNumber = "";
    public String messageText = "";

    public SmsSender(String number, String text){
        this.phoneNumber = number;
        this.messageText = text;

    }

    public final void run(){

        sendSms(phoneNumber, messageText);
    }

    private static void sendSms(String number, String message) {
        MessageConnection conn = null;
        try {
            String addr;
            String _sPort = "50001";
            addr = "sms://:" + _sPort;
            // Create a new message connection
            conn = (MessageConnection) Connector.open(addr);

            // Create a new text message
            TextMessage txtMessage = null;
            txtMessage = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);

            // Set the payload
            txtMessage.setPayloadText(message);

            // set the address
            txtMessage.setAddress("sms://" + number);

            // Send the message
            conn.send(txtMessage);
            conn.close();

            // The success dialog names AppState.textValues[42] rather than the number argument.
            ChatCommands.showDialog("impo", "Sms aktivasi sia geus dikirim ka nomer \'"+AppState.textValues[42]+"\', ayeuna sia asupkeun kode aktivasi terus pencet \'Aktivasi aing\' heuheu", "", "Teruskeun");

            return;

        } catch (Exception ex) {
            try {
                conn.close();
            } catch (Exception e) {
            }
            ChatCommands.showDialog("Morosot", "Salah keur ngirim sms aktivasi , cobaan deui : "+ex.getMessage(), "", "Teruskeun");
        }
    }
   
}
