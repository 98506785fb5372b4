import javax.microedition.lcdui.Graphics;

/**
 * Fills a rectangle with colours running from one to the other: top to bottom (direction 0) or
 * left to right (direction 1).
 */
public final class Gradient {

    public static void fill(Graphics g, int from, int to, int x, int y, int width, int height, int direction) {
        int steps = direction == 0 ? height : width;
        for (int i = 0; i < steps; i++) {
            int r = mix(from >> 16, to >> 16, i, steps);
            int gr = mix(from >> 8, to >> 8, i, steps);
            int b = mix(from, to, i, steps);
            g.setColor(r, gr, b);
            if (direction == 0) {
                g.drawLine(x, y + i, x + width - 1, y + i);
            } else {
                g.drawLine(x + i, y, x + i, y + height - 1);
            }
        }
    }

    private static int mix(int from, int to, int i, int steps) {
        from &= 0xFF;
        to &= 0xFF;
        return steps <= 1 ? from : from + (to - from) * i / (steps - 1);
    }
}
