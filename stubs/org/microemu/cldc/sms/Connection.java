/*
 * Stand-in for the phone's SMS sending (JSR-120), which MicroEmulator lacks: MicroEmulator opens
 * "sms://..." through this class. A sent message goes to the phone's outbox: a line "address: text"
 * appended to the file named by the system property max99.outbox (when set) and printed on the console.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    static final class Text implements TextMessage {
        private String address, text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }

    private String name;

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.name = name;
        return this;
    }

    public Message newMessage(String type) {
        Text message = new Text();
        message.setAddress(name);
        return message;
    }

    public void send(Message message) throws IOException {
        if (name == null) {
            throw new IOException("closed");
        }
        String line = message.getAddress() + ": " + ((TextMessage) message).getPayloadText();
        System.out.println("SMS sent to " + line);
        String outbox = System.getProperty("max99.outbox");
        if (outbox != null) {
            FileWriter out = new FileWriter(outbox, true);
            out.write(line + "\n");
            out.close();
        }
    }

    public void close() {
        name = null;
    }
}
