/*
 * Drives the MIDlet through Phone in a private chat with the test client pepen, and checks the
 * text of each PMS packet that client receives. First the chat's TextBox is filled, an emoticon
 * and a quick text are appended, and the send command fires. Then inline typing is turned on
 * through a setting, and multi-tap keys go straight to the canvas. Each paint sets the action that
 * the next key runs, so paints and keys must keep their order.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: the TextBox with an emoticon and a quick text, and inline multi-tap typing, send what was typed. */
public class ComposeTest {

    @Test
    public void theTextSentIsTheTextTyped() throws Exception {
        TestClient pepen = Phone.privateChat("oman", "pepen");

        Phone.paint();
        Phone.softKey(false);
        AppState.mailBox.setString("halo");
        // The command is invoked directly; screen 21 shows that it opened the emoticon picker.
        max99.canv.commandAction(AppState.emoticonCommand, AppState.mailBox);
        assertEquals(21, AppState.currentIndex);
        // Eight right moves reach the emoticon whose text is ":)", as the appended "halo:)" below
        // confirms.
        for (int i = 0; i < 8; i++) {
            Phone.key(Canvas.RIGHT);
        }
        Phone.key(Canvas.FIRE);
        assertEquals("halo:)", AppState.mailBox.getString());
        max99.canv.commandAction(AppState.quickTextCommand, AppState.mailBox);
        assertEquals(20, AppState.currentIndex);
        Phone.press(1);
        max99.canv.commandAction(AppState.sendCommand, AppState.mailBox);
        assertEquals("halo:) I'll be right back", pepen.next("PMS")[1]);

        AppState.currentIndex = 8;
        // Item 5 on screen 8 sets bits[7] to 1, and the rest of the test runs with it set.
        Phone.press(5);
        assertEquals(1, AppState.bits[7]);
        AppState.currentIndex = 7;
        Phone.paint();
        Phone.key(Canvas.FIRE);
        assertEquals(1, AppState.inputFlag);
        // Two presses of 4 give "h", one of 2 gives "a" and three of 4 give "i", so the text in
        // transit reads "hai".
        int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM2, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4};
        for (int k : keys) {
            max99.canv.keyPressed(k);
        }
        assertEquals("hai", AppState.transit);
        // an emoticon chosen with the left soft key goes into the inline text (the picker is still on ":)")
        Phone.paint();
        // The left soft key and item 1 open the picker (screen 21), and another left soft key
        // returns to screen 7 with ":)" added.
        Phone.softKey(true);
        Phone.press(1);
        assertEquals(21, AppState.currentIndex);
        Phone.paint();
        Phone.softKey(true);
        assertEquals(7, AppState.currentIndex);
        Phone.key(Canvas.FIRE);
        assertEquals("hai:)", pepen.next("PMS")[1]);
    }
}
