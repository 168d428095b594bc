/*
 * Draws the game's screens from static state that the other calls fill in order: init measures the
 * fonts, prepare builds the sine table, load reads the sprite rectangles, and begin sets the
 * Graphics that the sprite calls use. Screens mark the images they need with deselectImages and
 * selectImage, then loadImages reads the /i<id>.png files and repaints after each file, so
 * loadedCount against loadTotal can be shown meanwhile. Sprites find their rectangle in layouts
 * and their image through its first column. Text, bars, stars and particles draw on the Graphics
 * passed in, and particles live in a pool of 64 slots that are reused once their life runs out.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing engine: image pack with loading overlay, sprite table, system-font text, shapes and
 * particles. Sprite rows of /layouts.txt are image id, source x, y, width, height, hotspot x, y.
 */
public final class Draw
{
	/**
	 * One array per image id, null while the image is not loaded; each entry holds the same Image,
	 * one entry per variant.
	 */
	public static Object[][] images = new Object[62][];
	public static short[][] layouts;
	public static boolean loadingOverlay, showLoading;
	/**
	 * loadTotal is never zero, here and in loadImages, so dividing by it is always defined.
	 */
	public static int loadingFrames, loadTotal = 1, loadedCount, lineCount;
	/** Heights of fonts 0..3; the layouts read them under these names. */
	public static byte[] metrics, dims, fontHeights, smallFontHeights, lineHeights, fontMetrics, barHeights;
	/** sin(2*pi*i/512) in 16.16; index + 127 is about the cosine. */
	public static int[] sineTable;

	private static final int[] textColors = {0xFFFFFF, 0xFFCC00, 0x99CCFF};
	private static Font[] fonts;
	private static Graphics graphics;
	/**
	 * selected marks the images to keep at the next loadImages; a variants entry's length sets how
	 * many entries the image gets.
	 */
	private static boolean[] selected = new boolean[62];
	private static byte[][] variants = new byte[62][];
	/** x, y, vx, vy (16.16), drag+gravity dvx, dvy, life, colour, kind. */
	private static int[][] particles = new int[64][9];

	public static void init()
	{
		// Font indices used by every text call: 0 small plain, 1 medium bold, 2 small bold, 3
		// large bold.
		fonts = new Font[] {Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
				Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)};
		metrics = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			metrics[i] = (byte) fonts[i].getHeight();
		}
		// All seven names share the one array, so a write through any of them shows through all.
		dims = fontHeights = smallFontHeights = lineHeights = fontMetrics = barHeights = metrics;
	}

	public static void prepare()
	{
		sineTable = new int[512];
		for (int i = 0; i < 512; i++)
		{
			// For example, i = 128 gives sin(pi/2) * 65536 = 65536, and i = 256 gives 0 after the
			// cast.
			sineTable[i] = (int) (Math.sin(Math.PI * i / 256) * 65536);
		}
	}

	public static void load()
	{
		layouts = new short[211][7];
		try
		{
			InputStream in = Draw.class.getResourceAsStream("/layouts.txt");
			// v is the number being built, or -1 when none is; the loop goes on past end of stream
			// while v >= 0, so a last number with no separator after it is still stored, since c
			// is then -1.
			int n = 0, v = -1, c;
			while ((c = in.read()) >= 0 || v >= 0)
			{
				if (c >= '0' && c <= '9')
				{
					v = (v < 0 ? 0 : v * 10) + c - '0';
				}
				else if (v >= 0)
				{
					// Fills row n / 7, column n % 7, so "3 10" sets layouts[0][0] = 3 and
					// layouts[0][1] = 10; any non-digit separates numbers, so a minus sign is
					// dropped; going past row 210 throws and is caught, which keeps the rows
					// already read.
					layouts[n / 7][n++ % 7] = (short) v;
					v = -1;
				}
			}
			in.close();
		}
		catch (Exception e) {}
	}

	public static void begin(Graphics g)
	{
		graphics = g;
	}

	/** Image 0 stays loaded: the board draws its question label only while image 0 is there. */
	public static void deselectImages()
	{
		selected = new boolean[62];
		selected[0] = true;
	}

	public static void selectImage(int id)
	{
		selected[id] = true;
	}

	public static void setImageVariants(int id, byte[] data)
	{
		variants[id] = data;
	}

	/** Loads the selected images (one entry per variant) and frees the others. */
	public static void loadImages()
	{
		// First pass: drops the unselected images and counts those to read; the second pass reads
		// them.
		loadTotal = loadedCount = loadingFrames = 0;
		for (int i = 0; i < 62; i++)
		{
			if (!selected[i])
			{
				images[i] = null;
			}
			else if (images[i] == null || images[i].length != variantCount(i))
			{
				// An image is read again when its variant count has changed since it was loaded.
				images[i] = null;
				loadTotal++;
			}
		}
		if (loadTotal == 0)
		{
			loadTotal = 1;
		}
		showLoading = loadingOverlay;
		repaint();
		for (int i = 0; i < 62; i++)
		{
			if (selected[i] && images[i] == null)
			{
				try
				{
					Image img = Image.createImage("/i" + i + ".png");
					images[i] = new Object[variantCount(i)];
					for (int j = 0; j < images[i].length; j++)
					{
						images[i][j] = img;
					}
				}
				catch (Exception e) {}
				// A file that fails to load leaves images[i] null but still counts, so loadedCount
				// reaches loadTotal; drawSprite then skips it.
				loadedCount++;
				repaint();
			}
		}
		showLoading = false;
		System.gc();
	}

	private static int variantCount(int id)
	{
		return variants[id] == null || variants[id].length == 0 ? 1 : variants[id].length;
	}

	private static void repaint()
	{
		if (GameScreen.instance != null)
		{
			GameScreen.instance.repaint();
			// serviceRepaints waits for the paint, so each step shows before the next file is
			// read.
			GameScreen.instance.serviceRepaints();
		}
	}

	/** Places the sprite by its hotspot; transform is a MIDP Sprite transform (0, 2 or 3). */
	public static void drawSprite(int id, int x, int y, int frame, int transform)
	{
		short[] r = layouts[id];
		Object[] img = images[r[0]];
		if (img == null || graphics == null)
		{
			return;
		}
		// Transform 2 mirrors and 3 turns by 180 degrees, which moves the hotspot: width 20 and
		// hotspot x 5 mirrored give 15. Anchor 20 is TOP | LEFT.
		int hx = transform == 2 || transform == 3 ? r[3] - r[5] : r[5];
		int hy = transform == 3 ? r[4] - r[6] : r[6];
		graphics.drawRegion((Image) img[0], r[1], r[2], r[3], r[4], transform, x - hx, y - hy, 20);
	}

	/** Scales about the hotspot (256 = 1.0) and blends with alpha 0..255. */
	public static void drawSpriteScaled(int id, int x, int y, int scaleX, int scaleY, int alpha, int transform)
	{
		if (scaleX == 256 && scaleY == 256 && alpha >= 255)
		{
			drawSprite(id, x, y, 0, transform);
			return;
		}
		short[] r = layouts[id];
		Object[] img = images[r[0]];
		// Sizes scale by 256ths: a width of 40 at scale 128 draws 20 wide.
		int w = r[3], h = r[4], dw = w * scaleX >> 8, dh = h * scaleY >> 8;
		if (img == null || graphics == null || dw <= 0 || dh <= 0)
		{
			return;
		}
		int hx = transform == 2 || transform == 3 ? w - r[5] : r[5];
		int hy = transform == 3 ? h - r[6] : r[6];
		// Only the part inside the clip is built and drawn.
		int dx = x - (hx * scaleX >> 8), dy = y - (hy * scaleY >> 8);
		int x0 = Math.max(dx, graphics.getClipX()), x1 = Math.min(dx + dw, graphics.getClipX() + graphics.getClipWidth());
		int y0 = Math.max(dy, graphics.getClipY()), y1 = Math.min(dy + dh, graphics.getClipY() + graphics.getClipHeight());
		if (x1 <= x0 || y1 <= y0)
		{
			return;
		}
		// src holds the whole sprite rectangle, dst only the clipped part that gets drawn.
		int[] src = new int[w * h], dst = new int[(x1 - x0) * (y1 - y0)];
		((Image) img[0]).getRGB(src, 0, w, r[1], r[2], w, h);
		alpha = Math.min(alpha, 255);
		for (int j = y0; j < y1; j++)
		{
			for (int i = x0; i < x1; i++)
			{
				// Nearest-pixel sampling: with w 40 and dw 20, destination column 5 reads source
				// column 10.
				int sx = (i - dx) * w / dw, sy = (j - dy) * h / dh;
				if (transform == 2 || transform == 3)
				{
					sx = w - 1 - sx;
				}
				if (transform == 3)
				{
					sy = h - 1 - sy;
				}
				int p = src[sy * w + sx];
				// Scales each pixel's own alpha: 255 at alpha 128 gives 128, and the colour is
				// kept.
				dst[(j - y0) * (x1 - x0) + i - x0] = ((p >>> 24) * alpha / 255 << 24) | (p & 0xFFFFFF);
			}
		}
		graphics.drawImage(Image.createRGBImage(dst, x1 - x0, y1 - y0, true), x0, y0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Anchor bits 0-7 are a Graphics anchor (VCENTER allowed), bits 8+ the text colour 0..2;
	 * spacing is extra pixels per character and maxChars -1 draws the whole string.
	 */
	public static void drawText(Graphics g, int font, String s, int x, int y, int spacing, int anchor, int maxChars)
	{
		if (s == null)
		{
			return;
		}
		if (maxChars >= 0 && maxChars < s.length())
		{
			s = s.substring(0, maxChars);
		}
		Font f = fonts[font];
		int w = textWidth(font, s, spacing);
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= w >> 1;
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			x -= w;
		}
		// Every vertical anchor becomes a top offset, since the characters are drawn with TOP |
		// LEFT.
		if ((anchor & Graphics.VCENTER) != 0)
		{
			y -= f.getHeight() >> 1;
		}
		else if ((anchor & Graphics.BOTTOM) != 0)
		{
			y -= f.getHeight();
		}
		else if ((anchor & Graphics.BASELINE) != 0)
		{
			y -= f.getBaselinePosition();
		}
		g.setFont(f);
		// The colour index wraps modulo 3, so index 3 gives white again.
		g.setColor(textColors[(anchor >> 8) % 3]);
		for (int i = 0; i < s.length(); i++)
		{
			g.drawChar(s.charAt(i), x, y, 20);
			x += f.charWidth(s.charAt(i)) + spacing;
		}
	}

	public static int textWidth(int font, String s, int spacing)
	{
		// Spacing falls only between characters: "abc" with spacing 2 adds 4 pixels.
		return s.length() == 0 ? 0 : fonts[font].stringWidth(s) + spacing * (s.length() - 1);
	}

	/** Word-wraps table[ids[i]] (each a paragraph) to width; returns and stores the line count. */
	public static byte layoutText(short[] ids, String[] table, Object extra, int width, int font, int spacing)
	{
		return (byte) (lineCount = wrap(ids, table, width, font, spacing).size());
	}

	public static void drawWrappedText(Graphics g, short[] ids, String[] table, Object extra, int x, int y, int maxWidth, int font,
			int spacing, int lineHeight, int anchor, int maxChars, boolean b1, boolean b2)
	{
		Vector lines = wrap(ids, table, maxWidth, font, spacing);
		for (int i = 0; i < lines.size() && maxChars != 0; i++)
		{
			String s = (String) lines.elementAt(i);
			drawText(g, font, s, x, y + i * lineHeight, spacing, anchor, maxChars);
			// maxChars is a budget shared over the lines, and the breaking space isn't charged:
			// with 10, a 6-character line is drawn whole and the next one shows 4 characters; -1
			// stays unlimited.
			maxChars = maxChars < 0 ? -1 : Math.max(0, maxChars - s.length());
		}
	}

	static Vector wrap(short[] ids, String[] table, int width, int font, int spacing)
	{
		Vector lines = new Vector();
		for (int k = 0; k < ids.length; k++)
		{
			String s = table[ids[k]] == null ? "" : table[ids[k]];
			int start = 0, end = 0;
			while (start < s.length())
			{
				// start is where the line begins and end its last accepted break; a word wider
				// than width alone stays on its own line, since end equals start. With width
				// fitting "one two" but not "one two three", the lines are "one two" and "three".
				// An empty paragraph adds no line.
				int space = s.indexOf(' ', end + 1), nl = s.indexOf('\n', start);
				int next = space < 0 ? s.length() : space;
				if (nl >= 0 && nl < next)
				{
					next = nl;
				}
				if (end > start && textWidth(font, s.substring(start, next), spacing) > width)
				{
					lines.addElement(s.substring(start, end));
					start = end + 1;
				}
				else if (next == nl || next == s.length())
				{
					lines.addElement(s.substring(start, next));
					start = end = next + 1;
				}
				else
				{
					end = next;
				}
			}
		}
		return lines;
	}

	/** t = 0 gives c1 and 255 gives c2. */
	public static int blendColor(int c1, int c2, int t)
	{
		t = Math.max(0, Math.min(255, t));
		int c = 0;
		for (int shift = 0; shift < 24; shift += 8)
		{
			int a = c1 >> shift & 0xFF;
			// Per channel, so black to 0xFF0000 at t 128 gives 0x800000; the top byte is dropped.
			c |= a + ((c2 >> shift & 0xFF) - a) * t / 255 << shift;
		}
		return c;
	}

	/** Tiles the semi-transparent /Shading.png over the rectangle. */
	public static void darkenRect(Graphics g, int x, int y, int w, int h)
	{
		Image s = GameScreen.shadingImage;
		if (s == null)
		{
			return;
		}
		// Saves the clip and narrows it to the rectangle so that edge tiles are cut off, then
		// restores it.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int j = y; j < y + h; j += GameScreen.shadingHeight)
		{
			for (int i = x; i < x + w; i += s.getWidth())
			{
				g.drawImage(s, i, j, 20);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	public static void drawFrame(Graphics g, int x, int y, int w, int h)
	{
		darkenRect(g, x, y, w, h);
		g.setColor(0xFFFFFF);
		// drawRect covers w + 1 pixels, so w - 1 keeps the outline inside the box.
		g.drawRect(x, y, w - 1, h - 1);
	}

	/** Fills the box with steps horizontal bands blending c1 (top) to c2 (bottom). */
	public static void drawBar(Graphics g, int x, int y, int w, int h, int c1, int c2, int steps)
	{
		for (int i = 0; i < steps; i++)
		{
			g.setColor(blendColor(c1, c2, i * 255 / Math.max(1, steps - 1)));
			// Band heights are differences of h * i / steps, so they add up to exactly h: h 10
			// with 3 steps gives 3, 3 and 4.
			g.fillRect(x, y + h * i / steps, w, h * (i + 1) / steps - h * i / steps);
		}
	}

	public static void drawStar(Graphics g, int cx, int cy, int rOuter, int rInner, int points, int angleDeg, int color)
	{
		g.setColor(color);
		// Degrees become table steps of 512 per turn (90 gives 128). The cosine is read a quarter
		// turn on, at i + 128. Each of the 2 * points + 1 corners, alternating outer and inner,
		// fans a triangle from the centre; the last corner lands on the first, since for 5 points
		// 10 * 256 / 5 = 512 wraps to 0.
		int a = angleDeg * 512 / 360, px = 0, py = 0;
		for (int k = 0; k <= points * 2; k++)
		{
			int r = (k & 1) == 0 ? rOuter : rInner, i = (a + k * 256 / points) & 511;
			int nx = cx + (r * sineTable[(i + 128) & 511] >> 16), ny = cy + (r * sineTable[i] >> 16);
			if (k > 0)
			{
				g.fillTriangle(cx, cy, px, py, nx, ny);
			}
			px = nx;
			py = ny;
		}
	}

	public static void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color)
	{
		g.setColor(color);
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/** Adds a particle at 16.16 x, y; dvx and dvy are subtracted from the velocity each step. */
	public static void spawnParticle(int x, int y, int vx, int vy, int dvx, int dvy, byte life, int color, byte kind)
	{
		for (int i = 0; i < particles.length; i++)
		{
			// The first slot with no life left is reused; when all 64 are live, the new particle
			// is dropped.
			if (particles[i][6] <= 0)
			{
				particles[i] = new int[] {x, y, vx, vy, dvx, dvy, life, color, kind};
				return;
			}
		}
	}

	/** Draws the live particles as kind + 1 pixel squares, moving and ageing them when step is set. */
	public static void drawParticles(Graphics g, boolean step)
	{
		for (int i = 0; i < particles.length; i++)
		{
			int[] p = particles[i];
			if (p[6] > 0)
			{
				g.setColor(p[7]);
				// The 16.16 position is shifted down to pixels.
				g.fillRect(p[0] >> 16, p[1] >> 16, p[8] + 1, p[8] + 1);
				if (step)
				{
					// The position moves by the old velocity before the velocity changes.
					p[0] += p[2];
					p[1] += p[3];
					p[2] -= p[4];
					p[3] -= p[5];
					p[6]--;
				}
			}
		}
	}
}
