/*
 * Tests Draw against an off-screen 240 by 320 image rather than the device screen, judging each
 * result by the pixels it leaves. The game is first brought to its menu and its loop held, so only
 * these tests draw while they run. Each drawing test calls clear first, which blacks the image and
 * hands its Graphics to Draw.begin, so any non-black pixel afterwards was drawn by the call under
 * test. Text layout and image loading are checked through Draw's return values and its static
 * fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawTest
{
    /**
     * Shared by every test; hold creates it, and clear and painted work on it.
     */
    private static Image screen;
    private static Graphics g;

    /** The game is started for its device, then its loop is held so the tests own Draw. */
    @BeforeClass
    public static void hold() throws Exception
    {
        GameRun.toMenu();
        GameMidlet.suspended = true;
        // Gives the loop time to see the flag before the tests start drawing.
        Thread.sleep(300);
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
    }

    /**
     * Returns the RGB of one pixel with the alpha byte masked off, so the tests can compare it
     * with plain 0 or 0xFFFFFF.
     */
    private static int painted(int x, int y)
    {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /**
     * Black is the background, so a pixel that isn't 0 after a draw was painted by that draw.
     */
    private static void clear()
    {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        Draw.begin(g);
    }

    @Test
    public void layoutTextWrapsAtTheWidthAndCountsLines()
    {
        String[] table = {"alpha beta gamma", "delta"};
        // "alpha beta gamma" fits on one line at its own full width, but at the width of "alpha
        // beta" it wraps into two; adding "delta" from entry 1 makes three, and lineCount keeps
        // that last total.
        int width = Draw.textWidth(0, "alpha beta", 0);
        assertEquals(1, Draw.layoutText(new short[] {0}, table, null, Draw.textWidth(0, table[0], 0), 0, 0));
        assertEquals(2, Draw.layoutText(new short[] {0}, table, null, width, 0, 0));
        assertEquals(3, Draw.layoutText(new short[] {0, 1}, table, null, width, 0, 0));
        assertEquals(3, Draw.lineCount);
    }

    @Test
    public void drawTextStopsAtMaxChars()
    {
        clear();
        Draw.drawText(g, 1, "WWWWWW", 0, 0, 0, Graphics.TOP | Graphics.LEFT, 2);
        // Six W's were given but at most two may be drawn, so all ink must lie left of the width
        // of "WW".
        int cut = Draw.textWidth(1, "WW", 0);
        int rightmost = -1;
        // Scans a 120 by 20 strip for the rightmost painted column; a result above 0 also proves
        // something was drawn.
        for (int x = 0; x < 120; x++)
        {
            for (int y = 0; y < 20; y++)
            {
                if (painted(x, y) != 0)
                {
                    rightmost = x;
                }
            }
        }
        assertTrue(rightmost > 0 && rightmost < cut);
    }

    @Test
    public void loadImagesLoadsTheSelectedAndFreesTheRest()
    {
        Draw.deselectImages();
        // Selecting 30 and loading must fill its slot; selecting only 31 on the next load must
        // fill 31, drop 30 to null and leave showLoading off.
        Draw.selectImage(30);
        Draw.loadImages();
        assertNotNull(Draw.images[30][0]);
        Draw.deselectImages();
        Draw.selectImage(31);
        Draw.loadImages();
        assertNotNull(Draw.images[31][0]);
        assertNull(Draw.images[30]);
        assertEquals(false, Draw.showLoading);
    }

    @Test
    public void aSpriteIsPlacedByItsHotspot()
    {
        // Entry 0 of the layout row names the image slot, 3 and 4 are the drawn width and height,
        // and 5 and 6 are the offsets subtracted from the draw point.
        short[] row = Draw.layouts[64];
        Image solid = Image.createImage(240, 320);
        Graphics sg = solid.getGraphics();
        sg.setColor(0xFFFFFF);
        sg.fillRect(0, 0, 240, 320);
        // An all-white image in that slot makes every drawn pixel white, so the drawn rectangle
        // can be read straight off the screen.
        Draw.images[row[0]] = new Object[] {solid};
        clear();
        Draw.drawSprite(64, 120, 160, 0, 0);
        // Drawn at 120,160, the top-left corner sits at the point minus the hotspot; its first and
        // last pixels must be white and those just outside it black.
        int left = 120 - row[5];
        int top = 160 - row[6];
        assertEquals(0xFFFFFF, painted(left, top));
        assertEquals(0xFFFFFF, painted(left + row[3] - 1, top + row[4] - 1));
        assertEquals(0, painted(left - 1, top));
        assertEquals(0, painted(left, top - 1));
        assertEquals(0, painted(left + row[3], top + row[4] - 1));
    }
}
