/*
 * Holds the static state for a tile-reveal round, and either starts a new level or resumes a saved
 * one. initLevel clears the reveal flags and resets or restores cursors, scores and labels
 * according to gameMode and BoardScreen.menuFlag. It then paints two gradient bar images and a
 * mirrored glow strip, and moves to the next screen. buildTiles picks the tile kinds for
 * currentStage and deals itemThresholds[currentStage] tiles, each with a string index not yet used
 * for its kind. It expands each tile into five frame indices in tileSequence and loads the
 * patterns. usedBits and usedCounts persist between calls, so index reuse is tracked across
 * levels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	
	public static final byte[][] altOptionIds = new byte[][] { new byte[] { 8 }, new byte[] { 7 } };
	public static int gameMode;


	public static byte currentStage;

	/**
	 * The first layout has five rows of lengths 3, 1, 2, 1 and 2, which match cellFlags. Its row
	 * count caps maxRow at 4.
	 */
	public static final byte[][][] stageLayouts = new byte[][][] {
			new byte[][] { new byte[] { 1, 2, 4 }, new byte[] { 0 }, new byte[] { 3, 5 }, new byte[] { 0 },
					new byte[] { 6, 7 } },
			new byte[][] { new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 } },
			new byte[][] { new byte[] { 8, 9, 13, 11, 10, 14, 15 } } };
	public static byte[][] cellFlags = new byte[][] { new byte[3], new byte[1], new byte[2], new byte[1],
			new byte[2] };

	/**
	 * Indexed by currentStage, so the stage must be 0..15. Each value is the number of tiles
	 * dealt; for example, stage 3 deals 10 tiles and fills 50 entries of tileSequence.
	 */
	public static final short[] itemThresholds = new short[] { 32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32 };

	public static boolean confirmed;
	public static short[] tileCodes;

	// Game state and timers
	public static int boardSize;
	/**
	 * buildTiles writes five entries per tile without allocating this array, so it must hold at
	 * least 160 entries for a 32-tile stage.
	 */
	public static short[] tileSequence;
	public static int cursorCol;
	public static int cursorCol2;
	public static int maxRow;

	public static short frameOffset;
	public static short hitsOnStage;

	/**
	 * initLevel clears every column of four rows, and buildTiles clears columns 0..9, so each row
	 * needs at least ten entries.
	 */
	public static boolean[][] cellRevealed;
	public static byte[] cellCounters;
	public static int[] counts;
	public static int flashTimer;
	public static int flashPhase;
	public static boolean paused;

	/**
	 * One bitset per tile kind, marking dealt string indexes at 16 bits per int: index c sits in
	 * word c/16, bit c%16.
	 */
	public static final int[][] usedBits;
	public static final int[] usedCounts;
	public static int slotCount;
	public static int topSelectedIndex;
	public static int bottomSelectedIndex;

	public static int bestScore;
	public static byte bestScoreIndex;
	public static long bestTime;
	public static byte bestTimeIndex;
	public static byte bestCombo;
	public static byte bestComboIndex;
	public static byte bestKill;
	public static byte bestKillIndex;
	public static String[] labels2;
	public static int[] kinds;

	public static int[] cumulativeScores;
	// Resources and UI objects
	public static Image[] barImages;
	public static Graphics[] barGraphics;
	public static Image glowImage;
	public static Graphics glowGraphics;
	public static int[] tileKinds;
	public static int currentTile;
	public static int[] tileOrder;
	public static int kindCount;
	public static final int gaugeWidth;
	public static final int gaugeHeight;

	public static int savedRow;
	public static int savedSelected;
	public static int savedScore;
	public static int savedPoints;
	public static String savedName;
	public static int savedRowAlt;
	public static int savedCount;

	public static int[] backupScores;
	public static int[] backupPoints;

	public static String[] backupNames;

	public static void initLevel() {
		paused = false;

		GameMidlet.loading = true;
		

		flashPhase = 0;
		flashTimer = 0;
		GameMidlet.setFrameRate(15);

		GameMidlet.loading = true;

		for (int opt9 = 0; opt9 < 4; opt9++) {
			for (int col2 = 0; col2 < cellRevealed[opt9].length; col2++) {
				cellRevealed[opt9][col2] = false;
			}
		}

		// A false menuFlag starts fresh from the entered or saved codes, while true resumes from
		// the saved* and backup* fields.
		if (!BoardScreen.menuFlag) {
			if (gameMode == 0) {
				cursorCol = 0;
				cursorCol2 = 0;
				maxRow = 0;
				labels2[0] = BoardScreen.enteredCodes[0];
				confirmed = true;
				for (int opt10 = 0; opt10 < cellFlags.length; opt10++) {
					for (int col3 = 0; col3 < cellFlags[opt10].length; col3++) {
						cellFlags[opt10][col3] = 0;
					}
				}
				if (BoardScreen.cheatEnabled) {
					// With the cheat on, every row of the first layout is open at once, since
					// maxRow becomes 4.
					maxRow = stageLayouts[0].length - 1;
				}
			} else if (gameMode == 2) {
				cursorCol = 0;
				cursorCol2 = -1;
				for (int i = 0; i < 4; i++) {
					labels2[i] = BoardScreen.enteredCodes[i];
				}
			} else if (gameMode == 1) {
				labels2[0] = BoardScreen.savedCodes[0];
			}
			// Scores are cleared only on a fresh start, so resumed games keep the restored
			// cumulativeScores.
			for (int i = 0; i < 4; i++) {
				counts[i] = 0;
				cumulativeScores[i] = 0;
			}
		} else if (gameMode == 0) {
			cursorCol2 = savedRow;
			maxRow = savedSelected;
			cursorCol = 0;
			slotCount = 1;
			confirmed = false;
			cumulativeScores[0] = savedScore;
			kinds[0] = savedPoints;
			labels2[0] = savedName;
		} else if (gameMode == 2) {
			cursorCol2 = savedRowAlt;
			cursorCol = 0;
			slotCount = savedCount;
			for (int i = 0; i < 4; i++) {
				cumulativeScores[i] = backupScores[i];
				kinds[i] = backupPoints[i];
				labels2[i] = backupNames[i];
			}
		}
		// Keeps restored or cheat values within the first layout's last row index.
		if (maxRow > stageLayouts[0].length - 1) {
			maxRow = stageLayouts[0].length - 1;
		}
		topSelectedIndex = 0;
		bottomSelectedIndex = 0;

		for (int i = 0; i < 4; i++) {
			counts[i] = 0;
		}
		for (int i = 0; i < 2; i++) {
			// The image is 148 by boardSize-2, so boardSize must exceed 2 or createImage fails.
			barImages[i] = Image.createImage(148, boardSize - 2);
			barGraphics[i] = barImages[i].getGraphics();

			int borderColor = i == 0 ? 13016832 : 16704860;
			int next = i == 0 ? 3492188 : 2372162;
			int prevli = i == 0 ? 2701900 : 1120031;
			barGraphics[i].setColor(borderColor);
			barGraphics[i].fillRect(0, 0, 148, boardSize - 2);
			barGraphics[i].setColor(prevli);
			barGraphics[i].fillRect(2, 2, 144, boardSize - 6);

			// Shades the upper half one row at a time. For boardSize 20, rows 2..9 get blend
			// ratios 255*y/10; row 5, for example, gets 127.
			for (int opt11 = 2; opt11 < boardSize >> 1; opt11++) {
				barGraphics[i].setColor(Draw.blendColor(prevli, next, 255 * opt11 / (boardSize >> 1)));
				barGraphics[i].fillRect(2, opt11, 144, 1);
			}

			barGraphics[i].setColor(borderColor);
			barGraphics[i].fillRect(145, 2, 1, 1);
			barGraphics[i].fillRect(145, boardSize - 5, 1, 1);

			barGraphics[i].fillRect(boardSize, 2, 1, 1);
			barGraphics[i].fillRect(boardSize, boardSize - 5, 1, 1);
			// The left x is boardSize - boardSize, which is 0, so this fills a boardSize-wide
			// square at the left edge with the border color.
			barGraphics[i].fillRect(boardSize - boardSize, 0, boardSize, boardSize - 2);

			// The XOR yields 0, which is black. This leaves a two-pixel border colored square
			// around the dark inner area.
			barGraphics[i].setColor(9799832 ^ 9799832);
			barGraphics[i].fillRect(2, 1, boardSize - 4, boardSize - 4);
		}

		glowImage = Image.createImage(gaugeWidth, gaugeHeight);
		glowGraphics = glowImage.getGraphics();
		// Each step paints two columns mirrored about the centre, with the ratio growing outward.
		// For gaugeWidth 10, step 0 paints columns 4 and 5, and step 4 paints columns 0 and 9.
		int opt12 = gaugeWidth >> 1;
		for (int i = 0; i < opt12; i++) {
			int color = Draw.blendColor(16704860, 13016832, 255 * i / opt12);
			glowGraphics.setColor(color);
			glowGraphics.fillRect((gaugeWidth >> 1) - 1 - i, 0, 1, gaugeHeight);
			glowGraphics.fillRect((gaugeWidth >> 1) + i, 0, 1, gaugeHeight);
		}
		// Reset best values in mode 2
		if (gameMode == 2) {
			bestScore = 0;
			bestTime = 60000L;
			bestCombo = 0;
			bestKill = 0;
			bestScoreIndex = 0;
			bestComboIndex = 0;
			bestTimeIndex = 0;
			bestKillIndex = 0;
		}

		// Transition to appropriate screen based on game mode
		if (gameMode == 1) {
			GameMidlet.goToScreen(19);
		} else if (gameMode == 2) {
			if (!BoardScreen.menuFlag) {
				GameMidlet.goToScreen(34);
			} else {
				GameMidlet.goToScreen(19);
			}
		} else if (!BoardScreen.menuFlag) {
			GameMidlet.goToScreen(33);
		} else {
			GameMidlet.goToScreen(19);
		}
	}

	private static void buildTiles() {
		// Determine how many kinds of items to use based on current stage
		switch (currentStage) {
		// These stages use one kind, but tileKinds[0] is not reassigned, so it keeps its previous
		// value. currentTile is overwritten at the end anyway.
		case 2:
		case 8:
			kindCount = 1;
			currentTile = 0;
			break;
		case 7:
		case 13:
			kindCount = 1;
			tileKinds[0] = 8;
			break;
		// Draws two kinds from 0..6 and rerolls entry i until it matches no earlier entry. The
		// loop ends when the flag named duplicate turns true, which means no clash was found.
		default:
			kindCount = 2;
			for (int i = 0; i < kindCount; i++) {
				tileKinds[i] = GameScreen.randomIndex(7);
				boolean duplicate = false;
				boolean verify = false;

				while (duplicate == false) {
					for (int j = i; j > 0; j--) {
						if (tileKinds[i] == tileKinds[j - 1]) {
							verify = true;
							break;
						}
					}
					if (verify) {
						tileKinds[i] = GameScreen.randomIndex(7);
						verify = false;
					} else {
						duplicate = true;
					}
				}
			}
			break;
		}
		// Prepare item count and selection progress
		hitsOnStage = 0;

		// Allocate arrays to hold item classes and their string indexes
		tileOrder = new int[itemThresholds[currentStage]];
		tileCodes = new short[itemThresholds[currentStage]];
		short[] itemStringNums = new short[itemThresholds[currentStage]];
		// Assign each item a class and a random unique string index
		for (int i = 0; i < itemThresholds[currentStage]; i++) {
			int choice = GameScreen.randomIndex(kindCount);
			tileOrder[i] = choice;
			int candidate;

			// Find a string index that has not been used yet for this item type
			do {

				// Each kind has stringCounts[3+kind]/5 indexes, and draws repeat until a clear bit
				// turns up. The reset below guarantees one exists.
				candidate = GameScreen.randomIndex(GameMidlet.stringCounts[3 + tileKinds[choice]] / 5);
			} while ((usedBits[tileKinds[choice]][candidate / 16] & 1 << candidate % 16) != 0);

			// Update usage counters for this item type and mark chosen string
			usedCounts[tileKinds[choice]]++;
			// Once every index of a kind has been dealt, the count and bitset are cleared and this
			// candidate stays unmarked. With 8 indexes, the eighth draw triggers the reset.
			if (usedCounts[tileKinds[choice]] >= GameMidlet.stringCounts[3 + tileKinds[choice]] / 5) {
				usedCounts[tileKinds[choice]] = 0;
				for (int j = 0; j < usedBits[tileKinds[choice]].length; j++) {
					usedBits[tileKinds[choice]][j] = 0;
				}

			} else {
				usedBits[tileKinds[choice]][candidate / 16] |= 1 << candidate % 16;
			}

			// Store the combined item ID (class + string index) for later display
			tileCodes[i] = (short) ((((short) tileKinds[choice]) << 9) | (short) candidate);
			itemStringNums[i] = (short) candidate;

		}

		// Prepare graphical patterns for rendering each selected item
		int index = 0;
		for (int i = 0; i < itemThresholds[currentStage]; i++) {
			// Calculate base pattern location for this item
			frameOffset = (short) ((tileCodes[i] & 255) * 5);

			// Copy pattern indices into the sequence array
			for (int j = 0; j < 5; j++) {
				tileSequence[index] = (short) (frameOffset + j);
				index++;
			}
		}

		// Load pattern resources for each item class used in this level
		for (int i = 0; i < kindCount; i++) {
			// Each kind gets the same full sequence, which holds the frames of tiles of both
			// kinds.
			Resources.loadPattern(3 + tileKinds[i], GameMidlet.screenStrings[tileKinds[i]], tileSequence);
		}

		// Reset progress counters and visibility flags
		for (int i = 0; i < 4; i++) {
			cellCounters[i] = 0;
			for (int j = 0; j < 10; j++) {
				cellRevealed[i][j] = false;
			}
		}

		// Choose the first item to start the level
		currentTile = tileOrder[hitsOnStage];

	}

}
