/*
 * Downloads the bytes at url on its own thread and routes them by target. -2 hands the raw bytes
 * to a file saver named after the URL's last path segment. The other targets decode an image and
 * place it in the parsed page, the dialog or the emoticon cells. Any failure, from the network or
 * from decoding, ends in an error dialog naming the URL.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fetches an image over HTTP. Target 0 or more puts it into PageParser.texts at that index, -1 shows
 * it in the dialog, -2 saves it with FileSaveThread, -3 keeps it as the emoticon sheet.
 */
public final class ImageDownloader extends Thread {

    public String url = "";
    public int target = 0;

    public ImageDownloader(String _url, int _target) {
        url = _url;
        target = _target;
    }

    public final void run() {
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            InputStream input = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            // Reads one byte at a time until end of stream, holding the whole body in memory.
            while ((b = input.read()) != -1) {
                bytes.write(b);
            }
            input.close();
            connection.close();
            byte[] data = bytes.toByteArray();
            if (target == -2) {
                // Returns before decoding, so a -2 download need not be an image.
                new FileSaveThread(data, url.substring(url.lastIndexOf('/') + 1)).start();
                return;
            }
            Image image = Image.createImage(data, 0, data.length);
            if (target >= 0) {
                // Writes over the src string that PageParser stored at this index, so texts then
                // holds an Image there.
                PageParser.texts.setElementAt(image, target);
                max99.canv.repaint();
            } else if (target == -1) {
                AppState.dialogImage = image;
                ChatCommands.showDialog(AppState.dialogTitle, AppState.dialogMessage, "", "Teruskeun");
            } else if (target == -3) {
                ImageCache.store("MAX99", data);
                AppState.emoteSheet = image;
                for (int i = 0; i < AppState.smileys.length; i++) {
                    // Cells are 14 pixels square, seven to a row: smiley 9 is cut at x 28, y 14.
                    AppState.eImage1[i] = Image.createImage(image, (i % 7) * 14, (i / 7) * 14, 14, 14, Sprite.TRANS_NONE);
                }
            }
        } catch (Exception e) {
            ChatCommands.showDialog("Morosot", "Morosot keur nyokot gambar " + url + " cobaan deui : " + e.toString(), "", "Teruskeun");
        }
    }
}
