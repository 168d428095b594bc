/*
 * Runs a full-screen Nokia canvas that paints the game through GameMidlet, or a no-entry picture
 * when showNoEntry is set, and records held keys as bits in the shared static keyState. keyPressed
 * sets a key's bit and keyReleased clears it; game code polls the bits with takeKeyPress. paint
 * stores the canvas width each frame, and updateNoEntryState reads that stored width to decide
 * between the game and the picture. The class also keeps a shared random source and vibration
 * helpers that run only after testVibration has succeeded.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas
{
	public static GameScreen instance = null;

	public static boolean vibrationEnabled = true;
	public static boolean vibraReady = false;

	/**
	 * Seeded with 0, so every launch yields the same sequence.
	 */
	public static Random random = new Random(0);

	public static Image shadingImage;
	public static int shadingHeight;
	public static Image noEntryImage;
	public static int noEntryHeight;

	public static int keyState;

	public static boolean showNoEntry;
	public static int screenWidth;

	//Get a random int bounded by (but not including) bound
	public static final int randomIndex(final int bound)
	{
		// The remainder keeps the sign of nextInt, so abs maps it into 0..bound-1; e.g. nextInt -7
		// with bound 5 gives -2, then 2.
		return Math.abs((random.nextInt() % bound));
	}
	//Get a random int (a negative bound allows negative results)
	public static final int randomIndexSigned(final int bound)
	{
		if(bound < 0)
		{
			// The remainder keeps nextInt's sign, so bound -4 gives values from -3 to 3.
			return random.nextInt() % -bound;
		}
		else
		{
			return Math.abs(random.nextInt()) % bound;
		}
	}


	public GameScreen()
	{
		super();
		// Static fields let the static helpers and GameMidlet reach this one canvas.
		instance = this;
		setFullScreenMode(true);
		try
		{
			shadingImage = Image.createImage("/Shading.png");
			shadingHeight = shadingImage.getHeight();
			noEntryImage = Image.createImage("/NoEntry.png");
			noEntryHeight = noEntryImage.getHeight();
		}
		catch(Exception e){}
	}

	public final void paint(Graphics g)
	{
		try
		{
			Draw.begin(g);

			try
			{
				// Stored each frame so that updateNoEntryState sees the width from the last paint.
				screenWidth = getWidth();

				if(showNoEntry)
				{
					g.setColor(0x00FFFFFF);
					g.fillRect(0,0,320,240);
					// The image height halves both offsets, which centres a square picture on
					// 160,120.
					g.drawImage(noEntryImage, 160 - (noEntryHeight >> 1), 120 - (noEntryHeight >> 1), 0);
				}
				else
				{
					GameMidlet.paint(g);
				}
			}
			catch(Exception e){}
		}
		catch(Exception e){}
	}

	public static final void clearKeys()
	{
		keyState = 0;
	}

	public final void keyPressed(int keyCoded)
	{
		int gameAction;

		try
		{
			gameAction = getGameAction(keyCoded);
		}
		catch(Exception e)
		{
			gameAction = 0;
		}

		// Digit, star, pound and codes -6 and -7 are tested before game actions, so a digit key
		// that also maps to UP sets only its digit bit.
		if(keyCoded == KEY_NUM0)
		{
			// Bits 9 to 18 are digits 0 to 9, bits 5 to 8 are -6, -7, pound and star, and bits 0
			// to 4 are UP, DOWN, LEFT, RIGHT and FIRE.
			keyState |= (0x1 << 9);
		}
		else if(keyCoded == KEY_NUM1)
		{
			keyState |= (0x1 << 10);
		}
		else if(keyCoded == KEY_NUM2)
		{
			keyState |= (0x1 << 11);
		}
		else if(keyCoded == KEY_NUM3)
		{
			keyState |= (0x1 << 12);
		}
		else if(keyCoded == KEY_NUM4)
		{
			keyState |= (0x1 << 13);
		}
		else if(keyCoded == KEY_NUM5)
		{
			keyState |= (0x1 << 14);
		}
		else if(keyCoded == KEY_NUM6)
		{
			keyState |= (0x1 << 15);
		}
		else if(keyCoded == KEY_NUM7)
		{
			keyState |= (0x1 << 16);
		}
		else if(keyCoded == KEY_NUM8)
		{
			keyState |= (0x1 << 17);
		}
		else if(keyCoded == KEY_NUM9)
		{
			keyState |= (0x1 << 18);
		}

		else if(keyCoded == -6)
		{
			keyState |= (0x1 << 5);
		}
		else if(keyCoded == -7)
		{
			keyState |= (0x1 << 6);
		}

		else if(keyCoded == KEY_POUND)
		{
			keyState |= (0x1 << 7);
		}
		else if(keyCoded == KEY_STAR)
		{
			keyState |= (0x1 << 8);
		}

		else if(gameAction == UP)
		{
			keyState |= (0x1 << 0);
		}
		else if(gameAction == DOWN)
		{
			keyState |= (0x1 << 1);
		}
		else if(gameAction == LEFT)
		{
			keyState |= (0x1 << 2);
		}
		else if(gameAction == RIGHT)
		{
			keyState |= (0x1 << 3);
		}
		else if(gameAction == FIRE)
		{
			keyState |= (0x1 << 4);
		}
	}

	public final void keyReleased(int keyCoded)
	{
		int gameAction;

		try
		{
			gameAction = getGameAction(keyCoded);
		}
		catch(Exception e)
		{
			gameAction = 0;
		}
		// Follows the same order and bits as keyPressed, so a release clears exactly the bit its
		// press set.
		if(keyCoded == KEY_NUM0)
		{
			keyState &= ~(0x1 << 9);
		}
		else if(keyCoded == KEY_NUM1)
		{
			keyState &= ~(0x1 << 10);
		}
		else if(keyCoded == KEY_NUM2)
		{
			keyState &= ~(0x1 << 11);
		}
		else if(keyCoded == KEY_NUM3)
		{
			keyState &= ~(0x1 << 12);
		}
		else if(keyCoded == KEY_NUM4)
		{
			keyState &= ~(0x1 << 13);
		}
		else if(keyCoded == KEY_NUM5)
		{
			keyState &= ~(0x1 << 14);
		}
		else if(keyCoded == KEY_NUM6)
		{
			keyState &= ~(0x1 << 15);
		}
		else if(keyCoded == KEY_NUM7)
		{
			keyState &= ~(0x1 << 16);
		}
		else if(keyCoded == KEY_NUM8)
		{
			keyState &= ~(0x1 << 17);
		}
		else if(keyCoded == KEY_NUM9)
		{
			keyState &= ~(0x1 << 18);
		}

		else if(keyCoded == -6)
		{
			keyState &= ~(0x1 << 5);
		}
		else if(keyCoded == -7)
		{
			keyState &= ~(0x1 << 6);
		}

		else if(keyCoded == KEY_POUND)
		{
			keyState &= ~(0x1 << 7);
		}
		else if(keyCoded == KEY_STAR)
		{
			keyState &= ~(0x1 << 8);
		}

		else if(gameAction == UP)
		{
			keyState &= ~(0x1 << 0);
		}
		else if(gameAction == DOWN)
		{
			keyState &= ~(0x1 << 1);
		}
		else if(gameAction == LEFT)
		{
			keyState &= ~(0x1 << 2);
		}
		else if(gameAction == RIGHT)
		{
			keyState &= ~(0x1 << 3);
		}
		else if(gameAction == FIRE)
		{
			keyState &= ~(0x1 << 4);
		}
	}

	//Check the next queued key press (repeats allowed), optional deletion of the queued state
	public static final boolean takeKeyPress(byte index, boolean delete)
	{
		final boolean keyDown = ((keyState & (0x1 << index)) != 0);
		if(keyDown)
		{
			// The bit is known to be set here, so the XOR clears it and the press reads as taken
			// until the key is pressed again.
			if(delete) keyState ^= (0x1 << index);
		}
		return keyDown;
	}

	public final void hideNotify()
	{
		GameMidlet.suspend();
	}

	public final void showNotify()
	{
		GameMidlet.initDisplay();
		// Drops bits still set from before the canvas was hidden, so no key stays held after
		// showing.
		clearKeys();
	}

	public static final void testVibration()
	{
		if(!vibraReady)
		{
			try
			{
				vibraReady = false;
				DeviceControl.startVibra(1,1L);
				// Set only if startVibra did not throw; once true, later calls skip the test.
				vibraReady = true;
				DeviceControl.stopVibra();

			}
			catch(Exception e){}
		}
	}

	public static final void vibrate(int duration)
	{
		try
		{
			// Does nothing unless testVibration has succeeded and the user setting allows it.
			if(vibraReady && vibrationEnabled)
			{
				DeviceControl.startVibra(50, duration);
			}
		}
		catch(Exception e){}
	}

	public static final boolean isPaused()
	{
		// Always reports not paused.
		return false;
	}

	//Any screen width other than 240 shows the no-entry image instead of the game
	public static final void updateNoEntryState()
	{
		// A width of exactly 240 lets the game draw; a width of 0 before the first paint also
		// shows the picture.
		if(screenWidth == 240)
		{
			showNoEntry = false;
		}
		else
		{
			showNoEntry = true;
		}
	}
}
