/*
 * Stand-in for the phone's camera, microphone and media player (JSR-135), which MicroEmulator lacks
 * (its own Manager answers null); it takes the place of MicroEmulator's Manager. "capture://video"
 * gives a player whose VideoControl shows and snaps the picture file named by the system property
 * max99.camera, or a plain generated frame; "capture://audio..." one whose RecordControl writes a WAV
 * of the time recorded (a quiet tone: there is no microphone); any other locator is fetched and played
 * through, with no sound device.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        return new StandInPlayer(locator);
    }
}

final class StandInPlayer implements Player, VideoControl, RecordControl {

    private final String locator;
    private int state = UNREALIZED;
    private byte[] media;
    private OutputStream recordStream;
    private long recordStart;

    StandInPlayer(String locator) {
        this.locator = locator;
    }

    private boolean capture(String what) {
        return locator.startsWith("capture://" + what);
    }

    public void realize() throws MediaException {
        // A closed player gives a MediaException here, whereas JSR-135 throws
        // IllegalStateException.
        if (state == CLOSED) {
            throw new MediaException("closed");
        }
        state = Math.max(state, REALIZED);
    }

    public void prefetch() throws MediaException {
        realize();
        if (!locator.startsWith("capture://") && media == null) {
            try {
                InputConnection connection = (InputConnection) Connector.open(locator);
                InputStream in = connection.openInputStream();
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) {
                    all.write(b);
                }
                in.close();
                connection.close();
                media = all.toByteArray();
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
        }
        state = Math.max(state, PREFETCHED);
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
        if (media != null) {
            System.out.println("played " + locator + ": " + getDuration() / 1000 + " ms");
        }
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state != CLOSED) {
            state = Math.min(state, REALIZED);
        }
    }

    public void close() {
        state = CLOSED;
    }

    /**
     * The requested time is ignored and 0 is returned, unlike JSR-135, where the player moves to
     * that position and returns the media time actually set.
     */
    public long setMediaTime(long now) {
        return 0;
    }

    /**
     * Always 0 in this stub, whereas a JSR-135 player reports its current playback position.
     */
    public long getMediaTime() {
        return 0;
    }

    public int getState() {
        return state;
    }

    // microseconds, from a WAV's byte rate and data size
    public long getDuration() {
        if (media == null || media.length < 44 || media[0] != 'R') {
            return TIME_UNKNOWN;
        }
        long byteRate = (media[28] & 0xFF) | (media[29] & 0xFF) << 8 | (media[30] & 0xFF) << 16;
        return (media.length - 44) * 1000000L / byteRate;
    }

    public String getContentType() {
        return capture("video") ? "image/png" : "audio/x-wav";
    }

    /**
     * The loop count is ignored, so media plays through once at most, unlike JSR-135, which
     * repeats playback the requested number of times.
     */
    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped and no player events such as started or end of media are ever sent,
     * unlike JSR-135, which delivers them to each added listener.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[]{this};
    }

    public Control getControl(String type) {
        if (capture("video") && type.endsWith("VideoControl") || capture("audio") && type.endsWith("RecordControl")) {
            return this;
        }
        return null;
    }

    public Object initDisplayMode(int mode, Object arg) {
        byte[] frame = frame();
        return new ImageItem(null, Image.createImage(frame, 0, frame.length), ImageItem.LAYOUT_CENTER, "camera");
    }

    public byte[] getSnapshot(String type) throws MediaException {
        if (state == CLOSED) {
            throw new MediaException("closed");
        }
        return frame();
    }

    // the picture file the start names, or a generated frame
    private static byte[] frame() {
        try {
            String file = System.getProperty("max99.camera");
            if (file != null) {
                return Files.readAllBytes(Paths.get(file));
            }
            BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setPaint(new java.awt.GradientPaint(0, 0, new Color(40, 90, 160), 120, 90, new Color(220, 200, 120)));
            g.fillRect(0, 0, 120, 90);
            g.setColor(Color.WHITE);
            g.drawString(new java.util.Date().toString().substring(11, 19), 30, 50);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    public void startRecord() {
        recordStart = System.currentTimeMillis();
    }

    // writes the time recorded as 8 kHz, 8-bit mono PCM
    public void commit() throws IOException {
        int samples = (int) (System.currentTimeMillis() - recordStart) * 8;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes("ISO-8859-1"));
        writeInt(wav, 36 + samples, 4);
        wav.write("WAVEfmt ".getBytes("ISO-8859-1"));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, 8000, 4);
        writeInt(wav, 8000, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.write("data".getBytes("ISO-8859-1"));
        writeInt(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(128 + (int) (8 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        recordStream.write(wav.toByteArray());
        recordStream.flush();
    }

    private static void writeInt(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i) & 0xFF);
        }
    }
}
