/*
 * Checks that after login the emoticon sheet is fetched, stored under "MAX99" in the record store
 * and cut into eImage1. It also checks that a stored sheet is used on a later login. The pixel
 * helper reads the colour at (7,7) of an image, and every check compares that value.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 15: the emoticon sheet is fetched, kept in RMS and cut into the smileys; a later login takes it from RMS. */
public class EmoticonsTest {

    private static int pixel(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 7, 7, 1, 1);
        return rgb[0];
    }

    @Test
    public void sheetIsFetchedKeptAndUsed() throws Exception {
        Phone.loggedIn("dewi");
        Phone.waitFor(() -> ImageCache.load("MAX99", "") != null && pixel(AppState.eImage1[0]) != 0, 5000);
        int fetched = pixel(AppState.eImage1[0]);

        // With the cache removed and the first smiley replaced by a fresh image, item 17 of screen
        // 8 fetches the sheet again, and the same pixel must come back.
        ImageCache.remove("MAX99");
        AppState.eImage1[0] = Image.createImage(14, 14);
        AppState.currentIndex = 8;
        Phone.press(17);
        Phone.waitFor(() -> ImageCache.load("MAX99", "") != null && pixel(AppState.eImage1[0]) == fetched, 5000);
        Phone.dialog("Impo");

        // A solid red 98x70 sheet is stored, then a logout and login must give smiley 34 and the
        // sheet that red, so the sheet was read from the record store.
        BufferedImage red = new BufferedImage(98, 70, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 98; x++) {
            for (int y = 0; y < 70; y++) {
                red.setRGB(x, y, 0xFF0000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        ImageCache.store("MAX99", png.toByteArray());
        AppState.currentIndex = 5;
        Phone.menu(5, -1);
        Phone.waitFor(() -> AppState.currentIndex == 2, 5000);
        Phone.loggedIn("dewi");
        Phone.waitFor(() -> (pixel(AppState.eImage1[34]) & 0xFFFFFF) == 0xFF0000, 5000);
        assertEquals(0xFF0000, pixel(AppState.emoteSheet) & 0xFFFFFF);
    }
}
