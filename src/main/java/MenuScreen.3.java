/*
 * Sets up the shared static state for whichever screen or round phase Game.state has just switched
 * to. The fixed tables are indexed by currentStage, and the many mutable statics carry per-slot
 * scores, timers and layout values from one state to the next. enterState reads Game.state and
 * Game.previousState, so the caller must update both before calling it. It always clears the
 * common command and key flags first, runs the case for the new state, then calls checkMenuPrompts
 * and restarts startTime.
 */
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	public static final byte[][] categoryIds = { { 22 }, { 11, 12, 13, 14 }, { 15, 16 }, { 21 } };
	/**
	 * Passed to OptionList.initFixed when state 25 is entered; its length is the item count given
	 * to that call.
	 */
	public static final byte[][] altOptionIds = { { 8 }, { 7 } };
	/**
	 * Passed to OptionList.initFixed the same way when state 26 is entered.
	 */
	public static final byte[][] finalStageIds = { { 45 }, { 46 }, { 47 } };
	public static int gameMode;
	/**
	 * Row index into every sixteen-entry per-stage table below, and into rankThresholds when
	 * gameMode is 0.
	 */
	public static byte currentStage;
	/**
	 * Indexed as [gameMode][column][row] to give a stage number. Mode 0 has five columns, mode 1
	 * one column holding stages 0 to 7, and mode 2 one column in the order 8, 9, 13, 11, 10, 14,
	 * 15.
	 */
	public static final byte[][][] stageLayouts = { { { 1, 2, 4 }, { 0 }, { 3, 5 }, { 0 }, { 6, 7 } },
			{ { 0, 1, 2, 3, 4, 5, 6, 7 } }, { { 8, 9, 13, 11, 10, 14, 15 } } };
	/**
	 * Same shape as stageLayouts[0], so both tables are indexed by the same column and row in
	 * state 19.
	 */
	public static byte[][] cellFlags = { { 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 } };
	public static int animFrame;
	public static int animPhase;
	public static int baseY2;
	public static int lastTickC;
	/**
	 * Per-slot rank of 2, 1 or 0 set in state 31 for gameMode 2, with -1 meaning the slot is
	 * unranked.
	 */
	public static int[] rankFlags = new int[4];
	/**
	 * A 1 here lets layoutCenteredText be called with true as its second argument; states 5, 12
	 * and 14 also require isTimed to be 1.
	 */
	public static final byte[][] enabledFlags = { { 1 }, { 1 }, { 1 }, { 0 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 0 },
			{ 1 }, { 0 }, { 1 }, { 1 }, { 1 }, { 0 } };
	/**
	 * Pairs of Game.texts indexes; the first gives titleText and the second subtitleText in state
	 * 20.
	 */
	public static final byte[][] frameRanges = { { 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 }, { 36, 37 },
			{ 38, 39 }, { 40, 41 }, { 42, 43 }, { 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 }, { 52, 53 }, { 42, 43 },
			{ 54, 55 }, { 56, 57 } };
	/**
	 * Media resource requested for the stage in state 20.
	 */
	public static final byte[] frameIndexes = { 30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39 };
	public static final byte[] textIds = { 64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73 };
	/**
	 * The first id is laid out on entering state 21, and a row with only one id sets singleOption.
	 */
	public static final int[][] menuTextIds = { { 59, 60 }, { 61, 62 }, { 63, 64 }, { 66, 67 },
			{ 68, 147, 157, 160 }, { 69, 70 }, { 71, 72, 73 }, { 74 }, { 75 }, { 76, 77 },
			{ 78, 79, 159, 161 }, { 80, 81 }, { 82, 83, 84 }, { 74 }, { 82, 85, 86 }, { 87, 88, 89, 90 } };
	/**
	 * Three ascending score steps per stage. With a count of 1600 on stage 1, the count passes 500
	 * and 1500 but not 3000, so lastTickC becomes 1. Only eight rows exist, and they cover stages
	 * 0 to 7, which are the only stages stageLayouts[0] can select.
	 */
	public static final short[][] rankThresholds = { { 5, 7, 9 }, { 500, 1500, 3000 }, { 600, 900, 1200 },
			{ 600, 1200, 2400 }, { 600, 1200, 2400 }, { 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 } };
	/**
	 * Multiplied by the stage duration for stage 0 in state 20; for example 36000 × 32 gives
	 * 1152000.
	 */
	public static final short[] itemThresholds = { 32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32 };
	/**
	 * Starting deadline per slot for stages 0, 1, 5 and 11. It is also the base from which
	 * timeLeft is computed after a correct answer.
	 */
	public static final int[] itemDurations = { 36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000, 30000, 30000, 15000, 30000 };
	/**
	 * Becomes cycleLength in state 22, except that mode 2 stages 11 and 12 use slotCount instead.
	 */
	public static final byte[] maxRetries = { 1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1 };
	/**
	 * Only kinds 1 and 5 are consulted here; they make a correct answer recompute timeLeft.
	 */
	public static final byte[] stageKind = { 0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4 };
	/**
	 * For a 1, each answer subtracts elapsedTime from the slot's deadline and then zeroes it. For
	 * a 0, entering state 1 zeroes elapsedTime instead.
	 */
	public static final byte[] isTimed = { 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1 };
	/**
	 * The first entry becomes currentDisplayValue on entering states 1 and 20, and a positive
	 * value is recorded as the bonus score of a correct answer.
	 */
	public static final int[][] itemLevelValues = { { 1 }, { 0, 100, 250, 500, 1000, 1500, 2500 }, { 100 }, { 400 }, { 0 }, { 0 }, { 0 },
			{ 100, 150, 200, 250, 350, 500 }, { 200 }, { 400 }, { 0 }, { 500 }, { 100 }, { 300 }, { 0 }, { 0 } };
	public static int bounceState;
	public static int bounceFrames;
	public static int bounceOffset;
	public static int bounceVelocity;
	public static int imageWidth;
	public static int barThickness;
	public static int spawnCount;
	public static long bonusTimer;
	public static int[] hitCounts;
	public static int[] pointLabels;
	public static final int[] baseIndexes;
	public static long countdownStart;
	public static int frameCount;
	public static int cursorIndex4;
	public static boolean animating;
	public static int[] hitLevels;
	/**
	 * On stages 7 and 13 an answer counts as correct only when orderArray[i] equals i for every
	 * index.
	 */
	public static short[] orderArray;
	public static boolean[] clearedFlags;
	public static int pressCount;
	public static int introState;
	public static boolean hasBonus;
	public static int penalty;
	public static int alertCount;
	public static int labelHeight;
	public static int cursorSlot;
	public static boolean[] slotLocked;
	/**
	 * Scales the stage 15 deadline into a count in state 30. For example, a maxWeight of 10 and a
	 * deadline of 80000 give 10 × 80000 / 40000 = 20.
	 */
	public static int maxWeight;
	public static int hitFlashTimer;
	public static int animCounter;
	/**
	 * Game.texts index laid out for the selected slot in state 28.
	 */
	public static final byte[] messageForSlot;
	public static final int[][] frameSequences;
	public static boolean awaitingPress;
	public static byte cursorIndex2;
	/**
	 * An entry of 1 is skipped when state 17 searches for the next kind; state 19 clears every
	 * entry.
	 */
	public static byte[] slotReady;
	public static int charIndex;
	public static int chainLength;
	public static int bestChain;
	public static boolean confirmed;
	public static final short[] introMessageIds;
	public static int doneCount;
	public static int consecutiveHits;
	public static int cursorIndex;
	public static int barWidth;
	public static int progressStep;
	public static short[] tileCodes;
	public static int pickedSlot;
	public static int pickedCountA;
	public static int fieldIndex;
	public static boolean[][] slotOccupied;
	public static int fadeState;
	public static int imageX;
	public static int imageY;
	public static int choiceIndex;
	public static int dragCounter;
	public static int alphaA;
	public static int alphaB;
	public static int panelHeight;
	public static int panelY;
	public static int slideOffset;
	public static final short[] gameOverMessageIds;
	public static final short[] clearMessageIds;
	public static final short[] endingSequence;
	public static final short[] altEndingSequence;
	public static final short[] creditSequence;
	public static boolean bonusFlag;
	public static int cursorCol;
	public static int cursorCol2;
	public static int animIndex;
	public static int animIndexTable;
	public static int maxRow;
	public static int cycleLength;
	public static byte[] laneHasItem;
	/**
	 * Column into Game.tileTexts, computed in state 2 as five times the low byte of the current
	 * tile code.
	 */
	public static short frameOffset;
	public static short hitsOnStage;

	// Sets up everything the state just entered in Game.state needs.
	public static void enterState() {
		// These defaults apply to every state; cases that need running or screenDirty set them
		// again below, and states without a case get only these defaults.
		elapsedOffset = 0L;
		running = false;
		singleOption = false;

		Game.leftCommand = -1;
		Game.rightCommand = 13;
		Game.screenDirty = false;
		Game.keyHeld = false;
		Game.keyRepeated = false;
		switch (Game.state) {
		case 1:
			topSelected = false;
			running = true;
			activeLane = -1;
			answered = false;
			// Every entry into state 1 resets the display value, but elapsedTime is cleared here
			// only for untimed stages, so timed stages keep counting across it.
			currentDisplayValue = itemLevelValues[currentStage][0];
			if (isTimed[currentStage] == 0)
				elapsedTime = 0L;
			// Coming back from state 25 keeps the current shake offsets. Otherwise all four lanes
			// go to -240 when hitsOnStage is 0 or the previous state was 35, and to 0 in every
			// other case.
			if (Game.previousState != 25) {
				for (int i1 = 0; i1 < 4; i1++)
					if (hitsOnStage == 0 || Game.previousState == 35)
						shakeOffsets[i1] = -240;
					else
						shakeOffsets[i1] = 0;
			}
			// Stages 7 and 13 clear their press count and cleared flags on every entry, as state
			// 20 also does for them.
			if (currentStage == 7 || currentStage == 13) {
				pressCount = 0;
				for (int i1 = 0; i1 < clearedFlags.length; i1++)
					clearedFlags[i1] = false;
			}
			layoutCenteredText("", false);
			break;
		case 2:
			running = true;
			activeLane = -1;
			// The tile code is masked to 0..255 before scaling. A code of 3 gives frameOffset 15.
			frameOffset = (short) ((tileCodes[hitsOnStage] & 0xff) * 5);
			// This runs before currentTile is read from tileOrder.
			shufflePermutation();
			currentTile = tileOrder[hitsOnStage];
			layoutCenteredText(Game.tileTexts[tileKinds[currentTile]][frameOffset],
					enabledFlags[currentStage][0] == 1);
			for (int i1 = 0; i1 < 4; i1++) {
				columnEnabled[i1] = true;
				shakeOffsets[i1] = -240;
			}
			break;
		case 5:
			running = true;
			layoutCenteredText(Game.texts[21], isTimed[currentStage] == 1 && enabledFlags[currentStage][0] == 1);
			// activeLane ends as the highest lane whose laneHasItem is 0. For {1, 0, 1, 0} that is
			// 3; if no lane qualifies, activeLane keeps its earlier value.
			for (int i1 = 0; i1 < 4; i1++)
				if (laneHasItem[i1] == 0)
					activeLane = (byte) i1;
			cellCounters[bottomSelectedIndex] = 0;
			break;
		case 11:
			pauseStart = -1L;
			running = true;
			activeLane = 0;
			waitCounter = 0;
			selectionConfirmed = false;
			currentTile = tileOrder[hitsOnStage];
			layoutCenteredText(Game.tileTexts[tileKinds[currentTile]][frameOffset],
					enabledFlags[currentStage][0] == 1);
			break;
		case 12:
			running = true;
			layoutCenteredText(new StringBuffer().append(Game.texts[17]).append(labels2[bottomSelectedIndex]).append(Game.texts[18])
					.toString(), isTimed[currentStage] == 1 && enabledFlags[currentStage][0] == 1);
			Sound.play((byte) 6, 0);
			break;
		case 13:
			running = true;
			layoutCenteredText("", false);
			boolean bool;
			// Outside stages 7 and 13, the answer is correct when the active lane holds no item.
			// activeLane must already be between 0 and 3 here.
			if (currentStage != 7 && currentStage != 13) {
				if (laneHasItem[activeLane] == 0)
					bool = true;
				else
					bool = false;
			} else {
				// correct only when every entry is back at its own index
				fastMode = true;
				int i1 = 0;
				for (;;) {
					if (i1 >= orderArray.length) {
						bool = true;
						break;
					}
					if (orderArray[i1] != i1) {
						bool = false;
						break;
					}
					i1++;
				}
			}
			fastMode = bool;
			// On a correct answer the miss run resets and the streak grows. The best time treats 0
			// as unset and otherwise keeps the minimum.
			if (fastMode) {
				misses[bottomSelectedIndex] = 0;
				hitStreak[bottomSelectedIndex]++;
				killCounts[bottomSelectedIndex]++;
				if (hitStreak[bottomSelectedIndex] > bestCombos[bottomSelectedIndex])
					bestCombos[bottomSelectedIndex] = hitStreak[bottomSelectedIndex];
				if (times[bottomSelectedIndex] == 0L)
					times[bottomSelectedIndex] = elapsedTime;
				else if (elapsedTime < times[bottomSelectedIndex])
					times[bottomSelectedIndex] = elapsedTime;
				// The running average halves toward each new time. An average of 4000 followed by
				// a time of 2000 gives 3000, so the latest answer always weighs half.
				if (averageTimes[bottomSelectedIndex] == 0L)
					averageTimes[bottomSelectedIndex] = elapsedTime;
				else
					averageTimes[bottomSelectedIndex] = (averageTimes[bottomSelectedIndex] + elapsedTime) / 2L;
				Media.showPopup(2, Game.texts[2], 4);
				cellRevealed[bottomSelectedIndex][hitsOnStage] = true;
				// On stage 5 a correct answer removes 5001 ms from the elapsed time, clamped at 0.
				if (currentStage == 5) {
					elapsedTime -= 5001L;
					if (elapsedTime < 0L)
						elapsedTime = 0L;
				}
				Sound.play((byte) 7, 0);
			} else {
				hitStreak[bottomSelectedIndex] = 0;
				misses[bottomSelectedIndex]++;
				itemCounts[bottomSelectedIndex]++;
				if (misses[bottomSelectedIndex] > lifeCounts[bottomSelectedIndex])
					lifeCounts[bottomSelectedIndex] = misses[bottomSelectedIndex];
				if (averageTimes[bottomSelectedIndex] == 0L)
					averageTimes[bottomSelectedIndex] = elapsedTime;
				else
					averageTimes[bottomSelectedIndex] = (averageTimes[bottomSelectedIndex] + elapsedTime) / 2L;
				Media.showPopup(2, Game.texts[3], 4);
				cellCounters[bottomSelectedIndex] = 0;
				// On stage 5 a miss adds 1001 ms, capped at the slot's deadline.
				if (currentStage == 5) {
					elapsedTime += 1001L;
					if (elapsedTime >= deadlines[bottomSelectedIndex])
						elapsedTime = deadlines[bottomSelectedIndex];
				}
				// On stage 0 a miss adds 4000 ms with no cap.
				if (currentStage == 0)
					elapsedTime += 4000L;
				// With a bonus active on stage 2, a miss records the negated penalty as the slot's
				// bonus score.
				if (currentStage == 2 && hasBonus) {
					hasResult[bottomSelectedIndex] = true;
					bonusScores[bottomSelectedIndex] = 0 - penalty;
					levels[bottomSelectedIndex] = 0;
				}
				Util.vibrate(120);
			}
			// Leadership goes to the higher displayed value, with ties broken by the lower elapsed
			// time. State 22 starts lastSlot at 0, so the first correct answer with a positive
			// value always takes the lead.
			if (fastMode) {
				if (currentDisplayValue > 0) {
					hasResult[bottomSelectedIndex] = true;
					bonusScores[bottomSelectedIndex] = currentDisplayValue;
					levels[bottomSelectedIndex] = 0;
				}
				if (currentDisplayValue > lastSlot) {
					lastSelection = bottomSelectedIndex;
					lastSlot = currentDisplayValue;
					bestElapsed = elapsedTime;
				} else if (currentDisplayValue == lastSlot && elapsedTime < bestElapsed) {
					lastSelection = bottomSelectedIndex;
					lastSlot = currentDisplayValue;
					bestElapsed = elapsedTime;
				}
				if (stageKind[currentStage] == 1 || stageKind[currentStage] == 5) {
					timeLeft = itemDurations[currentStage] - elapsedTime;
					progressValue = timeLeft;
				}
			}
			// On stage 15, a correct answer adds 5000 to the deadline, capped at 80000. A miss
			// removes 5000, and if the result is below the elapsed time the slot is zeroed and
			// marked done. For example, 7000 becomes 2000, which is less than an elapsed 3000, so
			// the slot ends.
			if (currentStage == 15) {
				if (!fastMode) {
					deadlines[bottomSelectedIndex] -= 5000L;
					if (deadlines[bottomSelectedIndex] - elapsedTime < 0L) {
						deadlines[bottomSelectedIndex] = 0L;
						columnDone[bottomSelectedIndex] = true;
					}
				} else {
					deadlines[bottomSelectedIndex] += 5000L;
					if (deadlines[bottomSelectedIndex] > 80000L)
						deadlines[bottomSelectedIndex] = 80000L;
				}
			}
			if (currentStage == 5)
				bonusTimer -= elapsedTime;
			// This comes last, so the stage 15 check, timeLeft and bonusTimer above all see the
			// uncharged elapsed time before it is moved into the deadline.
			if (isTimed[currentStage] == 1) {
				deadlines[bottomSelectedIndex] -= elapsedTime;
				elapsedTime = 0L;
			}
			break;
		// Counts as a miss for the selected slot, with the same streak bookkeeping as a wrong
		// answer but without the average or time adjustments. Any pending penalty is also
		// consumed.
		case 14:
			running = true;
			layoutCenteredText(Game.texts[6], isTimed[currentStage] == 1 && enabledFlags[currentStage][0] == 1);
			cellCounters[bottomSelectedIndex] = 0;
			fastMode = false;
			misses[bottomSelectedIndex]++;
			itemCounts[bottomSelectedIndex]++;
			if (misses[bottomSelectedIndex] > lifeCounts[bottomSelectedIndex])
				lifeCounts[bottomSelectedIndex] = misses[bottomSelectedIndex];
			if (hasBonus) {
				hasResult[bottomSelectedIndex] = true;
				bonusScores[bottomSelectedIndex] = 0 - penalty;
				levels[bottomSelectedIndex] = 0;
				penalty = 0;
			}
			Sound.play((byte) 8, 0);
			break;
		case 17:
			running = true;
			Game.screenDirty = true;
			awaitingPress = true;
			tileKinds[0] = 0;
			elapsedOffset = 0L;
			// State 19 sets this to -1, so the first entry into state 17 selects slot 0 and later
			// entries cycle through the slots.
			cursorIndex2 = (byte) ((cursorIndex2 + 1) % slotCount);
			// The search starts at kind 0 and steps cyclically through the frameSequences indexes
			// until it reaches one whose slotReady is not 1.
			while (slotReady[tileKinds[0]] == 1)
				tileKinds[0] = (tileKinds[0] + 1) % frameSequences.length;
			break;
		case 18:
			running = true;
			chainLength = 0;
			bestChain = 0;
			charIndex = 0;
			if (confirmed)
				layoutSlotText(Game.texts[introMessageIds[0]]);
			break;
		case 19:
			// Clears every per-slot statistic and unlock before choosing the next stage for the
			// current mode. Game.setState is called before updateRecords and the two saves run.
			for (int i1 = 0; i1 < 4; i1++) {
				columnDone[i1] = false;
				counts[i1] = 0;
			}
			Profile.unlockedCount = 0;
			for (int i1 = 0; i1 < 10; i1++)
				Profile.unlocked[i1] = false;
			totalSlots = slotCount;
			fieldIndex = 0;
			pickedCountA = 0;
			for (int i1 = 0; i1 < 2; i1++)
				for (int i2 = 0; i2 < 4; i2++)
					slotOccupied[i1][i2] = false;
			cursorIndex2 = -1;
			for (int i1 = 0; i1 < frameSequences.length; i1++)
				slotReady[i1] = 0;
			for (int i1 = 0; i1 < 4; i1++) {
				hasResult[i1] = false;
				bonusScores[i1] = 0;
				levels[i1] = 0;
				bonusOffsets[i1] = 0;
				cellCounters[i1] = 0;
				misses[i1] = 0;
				itemCounts[i1] = 0;
				hitStreak[i1] = 0;
				killCounts[i1] = 0;
				bestCombos[i1] = 0;
				lifeCounts[i1] = 0;
				times[i1] = 0L;
				averageTimes[i1] = 0L;
			}
			switch (gameMode) {
			case 0: {
				// find the first unplayed stage of the current column
				int i1 = 0;
				// When the whole column has been played and it is also the furthest column
				// reached, play moves on to row 0 of the next column.
				while (i1 < cellFlags[cursorCol].length) {
					if (cellFlags[cursorCol][i1] == 0) {
						cursorCol2 = i1;
						break;
					}
					if (i1 != stageLayouts[gameMode][cursorCol].length - 1) {
						i1++;
						continue;
					}
					if (cursorCol == maxRow) {
						cursorCol++;
						maxRow++;
						cursorCol2 = 0;
					}
					break;
				}
				// Completed columns override the scan. A played column 3 jumps to column 4, both
				// stages of column 2 jump to column 3, and column 1 jumps to column 2.
				if (cellFlags[3][0] > 0) {
					cursorCol = 4;
					maxRow = 4;
					cursorCol2 = 0;
				} else if (cellFlags[2][0] > 0 && cellFlags[2][1] > 0) {
					cursorCol = 3;
					maxRow = 3;
					cursorCol2 = 0;
				} else if (cellFlags[1][0] > 0) {
					cursorCol = 2;
					maxRow = 2;
					cursorCol2 = 0;
				}
				Profile.repeatStage = false;
				// Moving past the last of the five columns steps back one column and goes to state
				// 50 instead of starting a stage.
				if (cursorCol > stageLayouts[gameMode].length - 1) {
					cursorCol--;
					maxRow--;
					Game.setState(50);
				} else {
					currentStage = stageLayouts[gameMode][cursorCol][cursorCol2];
					Game.setState(18);
				}
				break;
			}
			case 1:
				// Mode 1 plays the stage at row cursorCol2 of its single column.
				currentStage = stageLayouts[1][0][cursorCol2];
				Game.setState(20);
				break;
			case 2:
				// Unless the stage is to be repeated, row 1 jumps ahead by 1 plus a random step,
				// rows 2 to 4 go straight to row 5, and other rows advance by one. From row 3 this
				// reaches row 5, which is stage 14; going past row 6 leads to state 50.
				if (!Profile.repeatStage)
					if (cursorCol2 >= 1 && cursorCol2 <= 4) {
						if (cursorCol2 == 1)
							cursorCol2 += 1 + Util.randomIndexSigned(3);
						else
							cursorCol2 = 5;
					} else {
						cursorCol2++;
					}
				Profile.repeatStage = false;
				if (cursorCol2 > stageLayouts[gameMode][0].length - 1)
					Game.setState(50);
				else {
					currentStage = stageLayouts[gameMode][cursorCol][cursorCol2];
					Game.setState(20);
				}
				break;
			}
			updateRecords(true, false);
			Storage.save(0);
			Storage.save(1);
			break;
		case 20:
			running = true;
			animIndex = 0;
			if (gameMode == 0)
				animIndexTable = stageTable[cursorCol][cursorCol2];
			else
				animIndexTable = cursorCol2;
			Media.loading = true;
			// The shared images, two images per slot kind (41 and 47 plus the kind), the stage
			// image and the stage-specific extras are all queued before Media.loadRequested loads
			// them.
			Media.requestAll(new short[] { 5, 6, 7, 8, 9, 11, 2, 22, 56, 21, 24, 40, 14, 15, 18, 19, 20, 54 });
			for (int i1 = 0; i1 < slotCount; i1++) {
				Media.request(41 + kinds[i1]);
				Media.request(47 + kinds[i1]);
			}
			Media.request(frameIndexes[currentStage]);
			Media.request(55);
			if (currentStage == 2 || currentStage == 8)
				Media.request(25);
			else if (currentStage == 5)
				Media.request(26);
			else if (currentStage == 11)
				Media.request(27);
			else if (currentStage == 14)
				Media.request(53);
			else if (currentStage == 6) {
				Media.request(28);
				Media.request(53);
				Media.request(13);
			} else if (currentStage == 12) {
				Media.request(28);
				Media.request(53);
			} else if (currentStage == 15)
				Media.request(29);
			else if (currentStage == 4 || currentStage == 10)
				Media.request(61);
			Media.requestFrames(5, new byte[] { -1, 0, 1 });
			Media.requestFrames(6, new byte[] { -1, 4 });
			Media.loadRequested();
			Game.screenDirty = true;
			totalWidth = 360;
			titleText = Game.texts[frameRanges[currentStage][0]].trim();
			subtitleText = Game.texts[frameRanges[currentStage][1]].trim();
			panelHeight = 480;
			panelY = 0;
			imageX = 120;
			imageY = 160;
			// Variants 0 and 1 start both alphas at 0, and variant 2 starts them at 255. Variant 3
			// also starts at 255 and places the image at x 480, the panel height.
			choiceIndex = Util.randomIndex(3);
			switch (choiceIndex) {
			case 0:
			case 1:
				alphaB = 0;
				alphaA = 0;
				break;
			case 2:
				alphaB = 255;
				alphaA = 255;
				break;
			case 3:
				alphaB = 255;
				alphaA = 255;
				imageX = panelHeight;
				break;
			}
			switch (currentStage) {
			case 0:
				for (int i1 = 0; i1 < slotCount; i1++)
					initialTimeRemaining[i1] = itemDurations[currentStage] * itemThresholds[currentStage];
				break;
			case 7:
			case 13:
				pressCount = 0;
				for (int i1 = 0; i1 < clearedFlags.length; i1++)
					clearedFlags[i1] = false;
				break;
			case 12:
				for (int i1 = 0; i1 < slotCount; i1++) {
					// On stage 12, each slot starts at hit level 2 with a hit count equal to its
					// kind.
					hitLevels[i1] = 2;
					hitCounts[i1] = kinds[i1];
				}
				break;
			case 15:
				for (int i1 = 0; i1 < slotLocked.length; i1++)
					slotLocked[i1] = false;
				break;
			}
			spriteX = 240;
			spriteY = 320;
			spriteOffsetY = 0;
			spriteOffsetX = 0;
			bannerHeight = 80;
			spriteX = 360;
			spriteOffsetY = -60;
			fadeOffset = 0;
			fadeState = 0;
			dragCounter = 0;
			currentDisplayValue = itemLevelValues[currentStage][0];
			elapsedTime = 0L;
			break;
		case 21:
			running = true;
			layoutSlotText(Game.texts[menuTextIds[currentStage][0]]);
			if (menuTextIds[currentStage].length == 1)
				singleOption = true;
			// With a labelOffset of 40, the label sits at 240 − 40 + 24 = 224.
			labelY = 240 - labelOffset + 24;
			menuIndex = 0;
			charIndex = 0;
			break;
		case 22:
			buildTiles();
			Game.screenDirty = true;
			topSelected = false;
			activeLane = -1;
			lastSelection = -1;
			// The mode 2 exception gives stages 11 and 12 one cycle per slot.
			cycleLength = maxRetries[currentStage];
			if (gameMode == 2 && (currentStage == 12 || currentStage == 11))
				cycleLength = slotCount;
			layoutCenteredText("", false);
			topSelectedIndex = 0;
			bottomSelectedIndex = 0;
			lastSlot = 0;
			bestElapsed = 60000L;
			// All four lanes start offset at 280 for the new round.
			for (int i1 = 0; i1 < 4; i1++)
				shakeOffsets[i1] = 280;
			switch (currentStage) {
			case 0:
			case 1:
				for (int i1 = 0; i1 < slotCount; i1++) {
					deadlines[i1] = itemDurations[currentStage];
					initialTimeRemaining[i1] = deadlines[i1];
				}
				break;
			case 2:
				hasBonus = false;
				penalty = 0;
				break;
			case 4:
			case 10:
				resetRound(slotCount);
				break;
			case 5:
			case 11:
				bounceVelocity = 0;
				bounceOffset = 0;
				bounceFrames = 0;
				spawnCount = 0;
				bounceState = 0;
				for (int i1 = 0; i1 < slotCount; i1++) {
					deadlines[i1] = itemDurations[currentStage];
					initialTimeRemaining[i1] = deadlines[i1];
				}
				if (currentStage == 5) {
					// The bar size comes from the first frame of image 26 or 27, which state 20
					// requested for stages 5 and 11 respectively.
					imageWidth = ((Image) Media.images[26][0]).getWidth();
					barThickness = ((Image) Media.images[26][0]).getHeight();
				} else {
					imageWidth = ((Image) Media.images[27][0]).getWidth();
					barThickness = ((Image) Media.images[27][0]).getHeight();
					elapsedTime = 0L;
				}
				break;
			}
			for (int i1 = 0; i1 < slotCount; i1++) {
				// Each kind owns a block of seven sprite ids; kind 2 starts at 74 + 14 = 88.
				spriteIds[i1] = 74 + kinds[i1] * 7;
				prevSpriteIds[i1] = spriteIds[i1];
				fadeAlphas[i1] = 255;
			}
			Sound.stopAll();
			break;
		case 23:
			layoutCenteredText("", false);
			break;
		case 24:
			cursorIndex4 = 0;
			animating = false;
			frameCount = 0;
			countdownStart = System.currentTimeMillis();
			// The base table is copied starting at a random index and wrapping around. With four
			// entries and a start of 2, the order is 2, 3, 0, 1.
			if (gameMode != 2) {
				// rotate the base table from a random start
				int b1 = Util.randomIndexSigned(pointLabels.length);
				pointLabels[0] = baseIndexes[b1];
				if (pointLabels[0] < 0)
					hitCounts[0] = kinds[0];
				for (int i1 = 1; i1 < pointLabels.length; i1++) {
					b1 = (b1 + 1) % pointLabels.length;
					pointLabels[i1] = baseIndexes[b1];
				}
				// Negative labels take the first slot's kind. Every other label takes the
				// following kinds in turn, modulo 6, so a first kind of 5 gives 0, 1, 2 and so on.
				int i1 = (kinds[0] + 1) % 6;
				for (int i2 = 0; i2 < pointLabels.length; i2++)
					if (pointLabels[i2] < 0)
						hitCounts[i2] = kinds[0];
					else {
						hitCounts[i2] = i1;
						i1 = (i1 + 1) % 6;
					}
			}
			break;
		case 25:
			introState = 0;
			hasBonus = false;
			penalty = 0;
			OptionList.initFixed(altOptionIds, (short) 120, (short) 80, 0, altOptionIds.length, 3, 1, 1, 0, 0, Profile.menuStyle);
			for (int i1 = 0; i1 < 4; i1++)
				shakeOffsets[i1] = -240;
			layoutCenteredText("", false);
			break;
		case 26:
			pauseStart = -1L;
			running = true;
			// The elapsed time is charged to the selected slot's deadline before buildTiles runs.
			spawnCount++;
			OptionList.initFixed(finalStageIds, (short) 120, (short) 80, 0, finalStageIds.length, 3, 1, 1, 0, 0, Profile.menuStyle);
			deadlines[bottomSelectedIndex] -= elapsedTime;
			elapsedTime = 0L;
			buildTiles();
			break;
		case 27:
			alertCount = 0;
			labelHeight = 0;
			cursorSlot = 0;
			// Picks slot 0, or slot 1 when slot 0 is the current leader.
			if (cursorSlot == lastSelection)
				cursorSlot = 1;
			layoutNamedText(Game.texts[134], lastSelection);
			break;
		case 28:
			initialTimeRemaining[bottomSelectedIndex] = deadlines[bottomSelectedIndex];
			hitFlashTimer = 0;
			animCounter = 0;
			layoutNamedText(Game.texts[messageForSlot[bottomSelectedIndex]], bottomSelectedIndex);
			break;
		case 29:
			topSelected = true;
			hitFlashTimer = 0;
			animCounter = 0;
			// A correct answer shows text 130 plus pickedSlot, and a miss shows text 126 plus
			// pickedSlot.
			if (fastMode)
				layoutNamedText(Game.texts[130 + pickedSlot], topSelectedIndex);
			else
				layoutNamedText(Game.texts[126 + pickedSlot], topSelectedIndex);
			break;
		case 30: {
			int i1 = 0;
			// Finds the last slot that is not done, or slot 0 when every slot is done.
			for (int i2 = 0; i2 < slotCount; i2++)
				if (!columnDone[i2])
					i1 = i2;
			if (currentStage == 15) {
				// The deadline is capped at 80000, so this count is at most twice maxWeight.
				counts[i1] = (int) (maxWeight * deadlines[i1] / 40000L);
				cumulativeScores[i1] = counts[i1];
			}
			running = true;
			layoutSlotText(Game.texts[endingSequence[0]]);
			if (endingSequence.length == 1)
				singleOption = true;
			menuIndex = 0;
			slideOffset = 240;
			updateRecords(true, true);
			Storage.save(0);
			Storage.save(1);
			break;
		}
		case 31: {
			int i1 = 0;
			cursorIndex = 0;
			consecutiveHits = 0;
			doneCount = 0;
			progressStep = 0;
			barWidth = 0;
			running = true;
			scaledCursor = cursorCol2;
			if (gameMode != 2)
				scaledCursor *= 2;
			leaderIndex = 0;
			// The leader is the first slot holding the strictly highest count, and it stays slot 0
			// when every count is 0.
			for (int i2 = 0; i2 < slotCount; i2++)
				if (counts[i2] > i1) {
					i1 = counts[i2];
					leaderIndex = i2;
				}
			baseY2 = 280;
			animFrame = 0;
			animPhase = 0;
			slideOffset = 240;
			if (gameMode == 0) {
				lastTickC = -1;
				// lastTickC stays -1 below the first threshold and ends at the index of the
				// highest threshold reached.
				if (counts[bottomSelectedIndex] >= rankThresholds[currentStage][0])
					lastTickC = 0;
				if (counts[bottomSelectedIndex] >= rankThresholds[currentStage][1])
					lastTickC = 1;
				if (counts[bottomSelectedIndex] >= rankThresholds[currentStage][2])
					lastTickC = 2;
			} else if (gameMode == 2) {
				// Three passes each take the highest score among unranked slots. All slots tied at
				// that score receive the same rank, 2 on the first pass, then 1, then 0.
				for (int i2 = 0; i2 < rankFlags.length; i2++)
					rankFlags[i2] = -1;
				// give the three highest scores ranks 2, 1 and 0
				for (int i2 = 0; i2 < 3; i2++) {
					int i3 = -1;
					for (int i4 = 0; i4 < slotCount; i4++)
						if (cumulativeScores[i4] > i3 && rankFlags[i4] == -1)
							i3 = cumulativeScores[i4];
					for (int i4 = 0; i4 < slotCount; i4++)
						if (cumulativeScores[i4] == i3)
							rankFlags[i4] = 2 - i2;
				}
			}
			break;
		}
		case 33:
		case 34:
			if (Game.state == 33)
				layoutSlotText(Game.texts[gameOverMessageIds[0]]);
			else
				layoutSlotText(Game.texts[clearMessageIds[0]]);
			running = true;
			Game.screenDirty = true;
			menuIndex = 0;
			labelY = 120;
			labelX = 288;
			lineWidth = 256;
			charIndex = 0;
			break;
		case 35:
			// The next round is started with the result of the last answer.
			startRound(fastMode);
			break;
		case 50:
			menuIndex = 0;
			labelY = 120;
			// The ninth unlock flag chooses between the credit text sequence and the alternative
			// ending sequence.
			bonusFlag = Profile.unlocked[9];
			layoutSlotText(Game.texts[bonusFlag ? creditSequence[menuIndex] : altEndingSequence[menuIndex]]);
			Game.screenDirty = true;
			break;
		case 51:
			cursorIndex = 0;
			break;
		}
		// startTime is reset after all setup, so the new state's timing excludes the loading and
		// layout work done above.
		checkMenuPrompts();
		startTime = System.currentTimeMillis();
	}
}
