/*
 * Runs a pick-a-slot round. resetRound shuffles items into up to fifteen slots, startRound shows a
 * random prompt, and then updateState2 and paintState act on the shared state byte each tick. The
 * states run from 0 (prompt) to 1 (cursor) to 2 (pick animation) to 4 (reveal). finishColumn then
 * pays a time bonus, moves on, or opens the slot reel in state 5, whose outcome can lead to the
 * seconds-to-points count in state 6. All progress lives in public static fields, so resetRound
 * must run before startRound. Per-column arrays are indexed by currentColumn and per-stage tables
 * by currentStage.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

	public static final byte[][] categoryIds = {{22},{11, 12, 13, 14},{15, 16},{21}};
	public static final byte[][] altOptionIds = {{8}, {7}};
	public static final byte[][] altPairFrames = {{7}, {8}};
	public static byte currentStage;
	public static int animFrame;
	public static int bottomColor;
	public static int baseY2;
	public static int lastTickC;
	/**
	 * textIds, itemThresholds and itemDurations each hold sixteen entries, and the last two are
	 * looked up by currentStage.
	 */
	public static final byte[] textIds = {64,65,66,67,68,69,70,71,66,67,68,69,70,71,72,73};
	public static final short[] itemThresholds = {32,32,2,10,10,32,6,6,2,8,3,10,10,8,6,32};
	/**
	 * Stage durations share units with elapsedTime; finishColumn and updateResultScreen divide the
	 * difference by 1000 to get whole units for the bonus.
	 */
	public static final int[] itemDurations = {36000,50000,10000,10000,30000,20000,10000,20000,9000,50000,15000,20000,30000,30000,15000,30000};
	public static int bounceState;
	public static int bounceUnused;
	public static int bounceFrames;
	public static int animCounter;
	public static final int boardTop;
	public static final int boardHeight;
	public static final int faceSize;
	public static int baseY;
	public static int boardSize;
	public static int finalScore;
	public static int cycleLength;
	public static short hitsOnStage;
	public static byte activeLane;
	public static long elapsedTime;
	public static boolean[] columnDone;
	public static int[] counts;
	public static boolean[] hasResult;
	public static int[] bonusScores;
	public static int[] levels;
	public static long[] deadlines;
	public static long[] initialTimeRemaining;
	public static short[] displayCells;
	public static String[] labels;
	public static int labelX;
	public static int labelY;
	public static int maxWidth;
	public static int fontStyle;
	public static int flashTimer;
	public static int slotCount;
	public static int lastSelection;
	public static int lastSlot;
	public static boolean fastMode;
	public static int[] shakeOffsets;
	public static boolean running;
	public static int[] cumulativeScores;
	public static final int circleInset;
	public static final int gaugeWidth;
	public static final int gaugeHeight;
	public static final short[] cellValues;
	public static final int slotCount2;
	public static final short[] easySpawnTable;
	public static final short[] hardSpawnTable;
	public static byte state;
	/**
	 * Maps each slot to the item index it hides, or -1 once the slot has been emptied by a pick.
	 */
	public static byte[] slotOccupant;
	/**
	 * Indexed by item, not by slot: true until that item is picked, which switches its cell in
	 * drawCellGrid to the second colour set.
	 */
	public static boolean[] slotFilled;
	public static byte cursorIndex3;
	/**
	 * Copy of GameMidlet.repaintCounter taken every update; drawSlotGrid tests its bit 2 to
	 * alternate the cursor sprite.
	 */
	public static int inputFlags;
	// Current picked item's animation timers/frames
	public static int subTimer;
	public static byte frameIndex;
	/**
	 * Slot currently running the pick animation, or -1 when none is.
	 */
	public static byte selectedIndex;
	public static short lastPoints;
	/**
	 * Reset to 0 when a prompt starts and after a column is settled; updateHitCycle sets it to 1
	 * or 2 from the sign of the revealed points.
	 */
	public static byte difficulty;
	public static boolean roundEnded;
	public static short messageId;
	/**
	 * Tick countdown reused by several states: 150 for the prompt, 90 after a reveal, 60 after the
	 * bonus count.
	 */
	public static short timer;
	/**
	 * Index into GameMidlet.textTableA of the prompt on show, or -1 before the first prompt so no
	 * value counts as a repeat.
	 */
	public static short currentSpawn;
	public static int bonusRemaining;
	public static int currentColumn;
	public static int roundsLeft;
	public static int roundsTotal;
	public static short[] columnCounts;

	/** Writes the pending storage entry for the current screen if it is still missing. */
	private static void checkMenuPrompts() {
		// Screens 17, 22 and 24 to 29 write entry 6 whenever flashTimer is nonzero, without
		// checking the record. The other listed screens write entry 5 or 4 only while that record
		// is null. Every other screen writes nothing.
		switch (GameMidlet.screenId) {
			case 17:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				Storage.setStorageRegion();
				if (flashTimer != 0) {
					Storage.writeDiscoveryToStorage((byte) 6, 0);
				}
				break;
			case 20:
			case 21:
				if (Storage.records[5] == null) {
					Storage.setStorageRegion();
					Storage.writeDiscoveryToStorage((byte) 5, 0);
					return;
				}
				break;
			case 50:
			case 51:
				if (Storage.records[5] == null) {
					Storage.setStorageRegion();
					Storage.writeDiscoveryToStorage((byte) 5, 0);
					return;
				}
				break;
			case 30:
			case 31:
				if (Storage.records[4] == null) {
					Storage.setStorageRegion();
					Storage.writeDiscoveryToStorage((byte) 4, 0);
					return;
				}
				break;
			case 33:
			case 34:
				if (Storage.records[4] == null) {
					Storage.setStorageRegion();
					Storage.writeDiscoveryToStorage((byte) 4, 0);
					return;
				}
				break;
			default:
				return;
		}
	}

	/** Resets all round state and shuffles the slot occupants. */
	private static void resetRound(int rounds) {
		// Every slot must read -1 before the shuffle below, because that loop uses -1 to spot free
		// slots.
		for (int i = 0; i < slotCount2; ++i) {
			slotOccupant[i] = -1;
		}
		// Builds a random permutation: item i keeps drawing random slots until it hits an empty
		// one, so each slot ends with exactly one distinct item and every item starts unpicked.
		for (int i = 0; i < slotCount2; ++i) {
			int idx;
			do {
				idx = GameScreen.randomIndex(slotCount2);
			} while (slotOccupant[idx] != -1);
			slotOccupant[idx] = (byte) i;
			slotFilled[i] = true;
		}
		difficulty = 0;
		// Each of the first slotCount deadlines is reset to the stage duration, and the starting
		// value is kept in initialTimeRemaining.
		for (int i = 0; i < slotCount; ++i) {
			deadlines[i] = itemDurations[currentStage];
			initialTimeRemaining[i] = deadlines[i];
		}
		roundEnded = false;
		currentSpawn = -1;
		roundsLeft = rounds;
		roundsTotal = rounds;
		for (int i = 0; i < 4; ++i) {
			columnCounts[i] = 0;
		}
	}

	/** Starts the round and shows a randomly chosen prompt text. */
	private static void startRound(boolean easy) {
		// Once the round is flagged ended, no prompt is shown: the state becomes the idle wait and
		// control passes to screen 23.
		if (roundEnded) {
			state = 7;
			GameMidlet.goToScreen(23);
			return;
		}
		cursorIndex3 = 0;
		// Moves the cursor to the first occupied slot. At least one slot must still be occupied,
		// or this loop never ends.
		while (slotOccupant[cursorIndex3] == -1) {
			cursorIndex3 = (byte) ((cursorIndex3 + 1) % slotCount2);
		}
		state = 0;
		animCounter = 0;
		frameIndex = 0;
		subTimer = 0;
		selectedIndex = -1;
		difficulty = 0;
		short[] table = easySpawnTable;
		if (!easy) {
			table = hardSpawnTable;
		}
		int idx = GameScreen.randomIndex(table.length);
		// Avoid repeating the previous prompt
		if (table[idx] == currentSpawn) {
			idx = (idx + 1) % table.length;
		}
		currentSpawn = table[idx];
		layoutNamedText(GameMidlet.textTableA[currentSpawn], 0);
		animCounter = 0;
		timer = 150;
		// Counts prompts started on this column, which finishColumn compares against the stage
		// threshold.
		++columnCounts[currentColumn];
	}

	/** Paints the screen for the current state. */
	private static void paintState(Graphics g) {
		// The background layers and the framed board are drawn every frame before the
		// state-specific content. States 3 and 7 show little beyond that.
		drawLayers(g, 0, 34);
		drawShadowFrame(g, 7, boardTop, 225, boardHeight);
		switch (state) {
			case 1:
			case 2: {
				drawCellGrid(g, slotCount2);
				drawSlotGrid(cursorIndex3, slotCount2);
				drawGauge(g);
				return;
			}
			case 3: {
				drawSlotGrid(cursorIndex3, slotCount2);
				return;
			}
			case 4: {
				drawSlotGrid(-1, slotCount2);
				drawGauge(g);
				drawTimeUp(g, fastMode);
				return;
			}
			case 5: {
				drawBonus(g);
				return;
			}
			case 6: {
				drawTimeBonus(g);
				return;
			}
			case 7: {
				drawWait(g);
				return;
			}
			case 0: {
				drawSlotGrid(-1, slotCount2);
				drawLevelResult(g, fastMode);
				drawGauge(g);
				return;
			}
		}
	}

	/** Updates the logic for the current state. */
	private static void updateState2() {
		// Runs ahead of the state switch so every state, even ones with no logic, refreshes the
		// blink source and the running flag.
		inputFlags = GameMidlet.repaintCounter;
		running = true;
		GameMidlet.lastKeyA = 9;
		switch (state) {
			case 1: {
				moveCursor();
				return;
			}
			case 2: {
				updateHitCycle(fastMode);
				return;
			}
			case 3: {
				return;
			}
			case 4: {
				updateWaiting();
				return;
			}
			case 5: {
				// running is true for every state except the slot reel state.
				running = false;
				updateResultScreen();
				return;
			}
			case 6: {
				updateBonusTime();
				return;
			}
			case 0: {
				updateIntro();
				return;
			}
		}
	}

	/** Draws the selected grid of item cells, with the selected/cursor item highlighted. */
	private static void drawSlotGrid(int selection, int count) {
		int x = 27;
		int y = 144;
		int cell = 0;
		int selX = -1;
		int selY = -1;
		// Lays out at most three rows of five cells, 46 px apart horizontally and 41 px vertically
		// from (27,144). Empty slots are skipped, so they leave a gap.
		for (int row = 0; row < 3 && cell < count; ++row) {
			int col = 0;
			while (col < 5 && cell < count) {
				if (selectedIndex == cell) {
					Draw.drawSprite(201 + frameIndex, x, y, 0, 0);
				} else if (slotOccupant[cell] != -1) {
					Draw.drawSprite(201, x, y, 0, 0);
				}
				if (cell == selection) {
					selX = x;
					selY = y;
				}
				++cell;
				++col;
				x += 46;
			}
			y += 41;
			x = 27;
		}
		if (selX != -1) {
			// The cursor sprite base switches between 208 and 205 as bit 2 of inputFlags changes,
			// and frameIndex is added to either base.
			if ((inputFlags & 2) == 0) {
				Draw.drawSprite(208 + frameIndex, selX, selY, 0, 0);
			} else {
				Draw.drawSprite(205 + frameIndex, selX, selY, 0, 0);
			}
		}
	}

	/** Draws the gauge shared by most play screens. */
	private static void drawGauge(Graphics g) {
		drawUnit(g, 0, currentColumn, 80, 280, false);
		// The two 4 px bars sit just above and just below the gauge, which is centred on x 160 and
		// y 280. Their colours are swapped so one mirrors the other.
		drawGradientBar(g, 160 - (gaugeWidth >> 1), 280 - (gaugeHeight >> 1) - 4, gaugeWidth, 4, 16704860, 6902784, 0);
		drawGradientBar(g, 160 - (gaugeWidth >> 1), 280 - (gaugeHeight >> 1) + gaugeHeight, gaugeWidth, 4, 6902784, 16704860, 1);
		drawValueCard(g, currentColumn, 160, 280, true);
	}

	/** Draws the large match cell grid with filled and found state colours. */
	private static void drawCellGrid(Graphics g, int count) {
		int x = 12;
		int y = 20;
		int cell = 0;
		int foundVariant = 0;
		for (int row = 0; row < 3 && cell < count; ++row) {
			int col = 0;
			// Cells are 38 by 17, placed 44 px apart with rows 23 px apart. Picked items use the
			// second colour pair and text flag 256.
			while (col < 5 && cell < count) {
				if (slotFilled[cell]) {
					g.setColor(6902784);
				} else {
					g.setColor(1120031);
				}
				g.fillRect(x, y, 38, 17);
				int textFlags;
				if (slotFilled[cell]) {
					g.setColor(13016832);
					textFlags = 0;
				} else {
					g.setColor(7502212);
					textFlags = 256;
				}
				g.drawRect(x - 1, y + 1, 39, 16);
				g.drawRect(x, y, 37, 18);
				Draw.drawString(g, 0, "" + cellValues[cell], x + 19, y + 8 + 2, 1, 3 | textFlags, -1);
				++cell;
				++col;
				x += 44;
			}
			y += 23;
			x = 12;
		}
	}

	/** Draws the normal result screen after the category text has finished. */
	private static void drawLevelResult(Graphics g, boolean found) {
		// Slot 0 of the text block is pointed at the current prompt, so labels are drawn for that
		// text.
		displayCells[0] = currentSpawn;
		int footer;
		if (found) {
			footer = 184;
		} else {
			footer = 185;
		}
		Draw.drawSprite(footer, 203, 53, 0, 0);
		Draw.drawTextBlock(g, displayCells, labels, null, labelX, labelY, maxWidth, 0, fontStyle, faceSize, 3, animCounter * 2, false, false);
	}

	/** Draws the time-out overlay and the short time-up text. */
	private static void drawTimeUp(Graphics g, boolean showCategory) {
		Draw.drawTextBlock(g, displayCells, labels, null, 30, 40, maxWidth, 0, fontStyle, faceSize, 2, animCounter * 2, false, false);
		// Points text appears after a delay and blinks until it settles
		if (animCounter > 22 && (animCounter > 38 || (animCounter & 1) != 0)) {
			Draw.drawString(g, 1, "" + lastPoints + " " + GameMidlet.textTableA[146], 30, 60, 3, 16, -1);
		}
		Draw.drawSprite(203, 195, 70, 0, 0);
		if (!showCategory) {
			Draw.drawSprite(204, 195, 50, 0, 0);
		}
	}

	/** Draws the slot reel screen with the prompt text. */
	private static void drawBonus(Graphics g) {
		drawUnit(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
		SlotReel.paint(g);
		Draw.drawTextBlock(g, displayCells, labels, null, 23, 40, maxWidth, 0, fontStyle, faceSize, 2, animCounter * 2, false, false);
		Draw.drawSprite(184, 203, 53, 0, 0);
	}

	/** Draws the remaining-time bonus circle. */
	private static void drawTimeBonus(Graphics g) {
		drawUnit(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
		drawProgressCircle(g, "" + bonusRemaining, 203, 53, 1120031, 6902784, bonusRemaining, itemDurations[currentStage]);
		// The label's x moves left by one and a half times circleInset from 120, and its y is the
		// vertical middle of the board.
		Draw.drawString(g, 1, GameMidlet.textTableA[156], 120 - (circleInset * 3 >> 1), boardTop + (boardHeight >> 1), 4, 3, -1);
	}

	/** Draws the background for the ended state. */
	private static void drawWait(Graphics g) {
		drawUnit(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
	}

	/** Shows the prompt until it is skipped or times out. */
	private static void updateIntro() {
		++animCounter;
		// Either a select press or the 150-tick timer running out moves the cursor into play.
		if (isSelectPressed() || --timer <= 0) {
			state = 1;
		}
	}

	/** Moves the cursor with keys, wrapping through only populated cells. */
	private static void moveCursor() {
		if (isSelectPressed()) {
			selectedIndex = cursorIndex3;
			subTimer = 0;
			frameIndex = 0;
			state = 2;
		} else if (GameScreen.takeKeyPress((byte) 0, true) || GameScreen.takeKeyPress((byte) 11, true)) {
			// Up and down move by a row of five with wrap. For example, with 15 slots, up from
			// slot 2 gives (2+15-5)%15 = 12.
			cursorIndex3 = (byte) ((cursorIndex3 + slotCount2 - 5) % slotCount2);
		} else if (GameScreen.takeKeyPress((byte) 1, true) || GameScreen.takeKeyPress((byte) 17, true)) {
			cursorIndex3 = (byte) ((cursorIndex3 + 5) % slotCount2);
		} else if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) {
			cursorIndex3 = (byte) ((cursorIndex3 + 1) % slotCount2);
		} else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
			// Only left skips empty slots backwards. The other directions rely on the forward scan
			// below to leave an empty slot.
			do {
				cursorIndex3 = (byte) ((cursorIndex3 + slotCount2 - 1) % slotCount2);
			} while (slotOccupant[cursorIndex3] == -1);
		}
		while (slotOccupant[cursorIndex3] == -1) {
			cursorIndex3 = (byte) ((cursorIndex3 + 1) % slotCount2);
		}
	}

	/** Runs the brief selected-item animation before hit/miss is resolved. */
	private static void updateHitCycle(boolean allChoices) {
		// frameIndex advances every 8 ticks and the pick resolves when it wraps back to 0. That
		// happens on tick 24, after the three frames 0, 1 and 2 have each shown.
		subTimer = (subTimer + 1) % 8;
		if (subTimer == 0) {
			frameIndex = (byte) ((frameIndex + 1) % 3);
			if (frameIndex == 0) {
				state = 4;
				timer = 90;
				// The slot's occupant is the item index, so points are read from cellValues by
				// item. The item is then marked picked and the slot emptied.
				lastPoints = cellValues[slotOccupant[selectedIndex]];
				slotFilled[slotOccupant[selectedIndex]] = false;
				slotOccupant[selectedIndex] = -1;
				selectedIndex = -1;
				// Either way, a nonpositive result gives difficulty 2 in fast mode and 1
				// otherwise, while a positive result gives the reverse.
				if (allChoices) {
					layoutNamedText(GameMidlet.textTableA[144], 0);
					if (lastPoints <= 0) {
						difficulty = 2;
					} else {
						difficulty = 1;
					}
				} else {
					layoutNamedText(GameMidlet.textTableA[145], 0);
					if (lastPoints > 0) {
						difficulty = 2;
					} else {
						difficulty = 1;
					}
				}
				animCounter = 0;
			}
		}
	}

	/** Waits on the revealed result; a key press first skips the animation, then continues. */
	private static void updateWaiting() {
		++animCounter;
		if (isSelectPressed()) {
			// The first press jumps animCounter to 39, which ends the blink in drawTimeUp; a
			// second press then finishes the column.
			if (animCounter > 38) {
				finishColumn();
			} else {
				animCounter = 39;
			}
			return;
		}
		// The 90-tick timer only starts counting once the reveal animation has passed tick 38.
		if (animCounter > 38 && --timer <= 0) {
			finishColumn();
		}
	}

	/** Either keeps an existing answer, pays time bonus, or starts the miss prompt. */
	private static void finishColumn() {
		// A column that already has a result skips scoring and bonus and moves straight on. Stage
		// 10 also clears elapsedTime here.
		if (columnDone[currentColumn]) {
			nextRound();
			if (currentStage == 10) {
				elapsedTime = 0L;
			}
			return;
		}
		// Revealed points count toward the column's tally and the running total only in fast mode.
		if (fastMode) {
			final int[] columnScores = counts;
			final int column = currentColumn;
			columnScores[column] += lastPoints;
			cumulativeScores[currentColumn] += lastPoints;
		}
		if (columnCounts[currentColumn] >= itemThresholds[currentStage]) {
			// Pays 10 points per whole unit left before the deadline. For example, with a deadline
			// of 36000 and elapsedTime 12500, the result is 23500/1000 = 23, so 230 points.
			int timeBonus = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L) * 10;
			final int[] columnScores = counts;
			final int column = currentColumn;
			columnScores[column] += timeBonus;
			cumulativeScores[currentColumn] += timeBonus;
			difficulty = 0;
			nextRound();
			return;
		}
		// Otherwise the slot reel is set up from altPairFrames. The shake offsets are parked at
		// -240, and one of messages 148 or 149 is shown with the time score it could earn.
		SlotReel.initFixed(altPairFrames, (short) 120, (short) 80, 0, altPairFrames.length, 3, 1, 1, 0, 0, BoardScreen.panelStep);
		for (int i = 0; i < 4; ++i) {
			shakeOffsets[i] = -240;
		}
		messageId = (short) (148 + GameScreen.randomIndex(2));
		int timeScore = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L) * 10;
		layoutNamedText(GameMidlet.textTableA[messageId] + " (" + GameMidlet.textTableA[158] + timeScore + ")", 0);
		animCounter = 0;
		difficulty = 0;
		state = 5;
	}

	/** Runs the slot reel and applies its outcome once a choice is made. */
	private static void updateResultScreen() {
		SlotReel.update();
		++animCounter;
		if (SlotReel.selectPending) {
			// Column 0 of the reel declines the bonus. Any other column converts the remaining
			// time into a counted bonus and marks the column done, so a later finishColumn skips
			// it.
			if (SlotReel.selectedColumn == 0) {
				difficulty = 0;
				nextRound();
			} else {
				state = 6;
				bonusRemaining = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L);
				subTimer = 0;
				hasResult[currentColumn] = true;
				bonusScores[currentColumn] = 0;
				levels[currentColumn] = 0;
				columnDone[currentColumn] = true;
			}
		}
	}

	/** Counts the remaining time into points, then advances after a short pause. */
	private static void updateBonusTime() {
		if (bonusRemaining > 0) {
			if (isSelectPressed()) {
				final int[] scores = bonusScores;
				final int column = currentColumn;
				scores[column] += bonusRemaining * 10;
				bonusRemaining = 0;
			} else if (++subTimer > 2) {
				subTimer = 0;
				--bonusRemaining;
				final int[] scores = bonusScores;
				final int column = currentColumn;
				scores[column] += 10;
				levels[currentColumn] = 0;
			}
			// When the count reaches zero, a 60-tick pause begins. Because the test below is < 0,
			// the pause runs 61 ticks unless skipped.
			if (bonusRemaining <= 0) {
				timer = 60;
			}
			return;
		}
		if (isSelectPressed() || --timer < 0) {
			// Each finished bonus uses up one of the rounds set in resetRound. When none remain,
			// control goes to screen 30.
			--roundsLeft;
			if (roundsLeft > 0) {
				difficulty = 0;
				nextRound();
			} else {
				GameMidlet.goToScreen(30);
			}
		}
	}

	/** Ends the stage once enough hits are reached, otherwise returns to screen 1. */
	private static void nextRound() {
		// Once hits on the stage reach the stage threshold, finalScore is copied into cycleLength
		// and screen 23 takes over. Otherwise the lane and selection trackers are cleared before
		// returning to screen 1.
		if (hitsOnStage >= itemThresholds[currentStage]) {
			cycleLength = finalScore;
			GameMidlet.goToScreen(23);
			return;
		}
		activeLane = -1;
		lastSelection = -1;
		lastSlot = 0;
		for (int i = 0; i < 4; ++i) {
			shakeOffsets[i] = -240;
		}
		GameMidlet.goToScreen(1);
	}

	/** Whether one of the select keys was pressed. */
	private static boolean isSelectPressed() {
		// The || short-circuits, so at most one of keys 4, 5 and 14 is consumed per call.
		return GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true);
	}

}
