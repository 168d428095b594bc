// Per-frame state updates for the menu and game screens: menu handling, input handling,
// and round and stage progression.
// Members used here but declared elsewhere in this class:
//   public static int[] counts
//   public static boolean[] hasResult
//   public static int[] bonusScores
//   public static int[] levels
//   public static long[] deadlines
//   public static String[] labels
//   public static byte textIndex
//   public static boolean[] keyHeld
//   public static int flashTimer
//   public static int slotCount
//   public static int bottomSelectedIndex
//   public static int lastSelection
//   public static boolean topSelected
//   public static int[] shakeOffsets
//   public static int[] cumulativeScores
//   public static final byte[][][] screenLayouts
//   private static void updateState2()
//   setSelectedIndex, showMessage, checkMenuPrompts, finishRoulette, progressValue, animOffsets,
//   rouletteIndex, overflowCount, currentColumn, lowTime, yOffsets, messageDone, fastMode,
//   levelUsed, liveSlots, roundsTotal, killCounts, shownLen, targetLen, barHeight, paused,
//   roundEnded, flashPhase, topSelectedIndex, lastSlot, labels2, initialTimeRemaining,
//   roundTimeout, running
public final class MenuScreen {

    /**
     * Runs once per frame to advance the game's screen state machine, with every value kept in
     * static fields shared with the drawing and other screen code. When `paused` is set, the next
     * call builds the settings or exit reel chosen by `flashPhase`, and input then goes to that
     * reel until `flashTimer` is 0. Otherwise a switch on `GameMidlet.screenId` handles each
     * screen's input and timers and moves to the next screen through `GameMidlet.goToScreen`.
     * After the switch, stage-specific gauges and the per-slot score animation run on every frame.
     * `advanceReady` decides whether a confirm on the final results screen first opens phase 6; it
     * is cleared once used.
     */
    public static boolean advanceReady;
    /**
     * Rows of the settings reel, copied into `BoardScreen.menuItems`; row 2 is included only when
     * vibration is available, so later rows shift down by one when it is missing.
     */
    public static final byte[][] categoryIds = {
        {
            22
        }, {
            11, 12, 13, 14
        }, {
            15, 16
        }, {
            21
        }
    };
    /**
     * Two-row reel used for the confirm dialog when `flashTimer` is 2; column 0 returns through
     * `setSelectedIndex(1)` and column 1 leaves to screen 65.
     */
    public static final byte[][] altOptionIds = {
        { 8 }, { 7 }
    };
    public static final byte[][] altPairFrames = {
        { 7 }, { 8 }
    };
    /**
     * Three-row reel shown on screen 26; the chosen column c gives `maxCount` = c + 2, so the
     * values run from 2 to 4, which matches the top index of `penaltyByLevel`.
     */
    public static final byte[][] finalStageIds = {
        { 45 }, { 46 }, { 47 }
    };
    /**
     * Each row of `stageLayouts` is indexed as [gameMode][cursorCol]; its length is how many
     * choices screen 18 cycles through with `cursorCol2`.
     */
    public static int lastInputKey;
    public static int[] itemLevels = new int[4];
    public static int gameMode;
    public static byte currentStage;
    public static final byte[][][] stageLayouts = {
        {
            {
                1, 2, 4
            }, {
                0
            }, {
                3, 5
            }, {
                0
            }, {
                6, 7
            }
        }, {
            {
                0, 1, 2, 3, 4, 5, 6, 7
            }
        }, {
            {
                8, 9, 13, 11, 10, 14, 15
            }
        }
    };
    public static int animFrame;
    public static int animPhase;
    public static int tintA;
    public static int bottomColor;
    public static int baseY2;
    public static int highScoreRank;
    public static int[] rankFlags2 = new int[4];
    /**
     * Like the other 16-entry tables below, this one is indexed by `currentStage`; entry 0 of each
     * row is combined with `isTimed` to pick the second argument of the round message on screen 1.
     */
    public static final byte[][] stageFlags = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1},
            {1}, {0}};
    public static final byte[][] stageSprites = {{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41},
            {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final byte[] stageIcons = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    /**
     * Text ids into `GameMidlet.textTableA` that screen 21 shows in order for each stage; the last
     * id of a row sets `messageDone`.
     */
    public static final int[][] menuTextIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70},
            {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86},
            {87, 88, 89, 90}};
    /**
     * Number of rounds for each stage: once `roundNumber` reaches this value, the round loop stops
     * and the game moves to the result screen 23.
     */
    public static final short[] itemThresholds = {32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    /**
     * Round time limit in milliseconds for stages that use the default timer branch on screen 11;
     * it also scales the decaying display value of stage kinds 2 and 5.
     */
    public static final int[] itemDurations = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000,
            15000, 20000, 30000, 30000, 15000, 30000};
    /**
     * How many times game mode 1 may return to `nextStepIds` before it leaves to screen 65;
     * `finalScore` is compared against this value.
     */
    public static final byte[] maxRetries = {1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1};
    /**
     * Screen to go to after the intro text of a stage or after its result; only stages 2 and 8 use
     * 17, and the value 22 also ends the retry loop in mode 1.
     */
    public static final int[] nextStepIds = {22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22};
    /**
     * Picks how `currentDisplayValue` is computed on screen 11: kind 0 gives a fixed value, kind 3
     * a value by level, kinds 2 and 5 a value that falls with time. Kinds 1 and 5 also move
     * `progressValue` into the deadline on screen 13.
     */
    public static final byte[] stageKind = {0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4};
    public static final byte[] isTimed = {1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    /**
     * Point values for each stage. Kind 3 stages index their row by `levelUsed`, clamped to the
     * last entry, so for stage 1 a level of 3 gives 500 and any level of 6 or more gives 2500.
     */
    public static final int[][] itemLevelValues = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0},
            {0}, {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};
    /**
     * Gauge phase for stages 5 and 11: 0 means still armed, and 1 means the falling animation
     * driven by `gaugeOffset`, `gaugeStep` and `gaugeY` is running.
     */
    public static int lastStep;
    public static int gaugeCounter;
    public static int gaugeY;
    public static int gaugeOffset;
    public static int gaugeStep;
    /**
     * Remaining gauge height on stage 5, scaled from `gaugeTop` - `gaugeBottom` by the share of
     * fuse time left.
     */
    public static int rate;
    public static int gaugeTop;
    public static int gaugeBottom;
    public static int maxCount;
    /**
     * Fuse length in milliseconds set on screen 26; `totalTimeMs` keeps the same value as the
     * divisor, so the gauge starts full.
     */
    public static long fuseTime;
    public static long totalTimeMs;
    /**
     * Bonus applied when the kill count reaches `maxCount`, indexed by `maxCount` (2 to 4 from the
     * screen 26 reel).
     */
    public static final short[] penaltyByLevel = {0, 0, 250, 500, 700};
    public static int[] bonusTable;
    public static int[] hitCounts;
    public static long countdownStart;
    public static int animCounter;
    public static int cursorIndex4;
    public static boolean animating;
    public static int[] hitLevels;
    public static short[] orderArray;
    public static boolean[] clearedFlags;
    public static short[] queueOrder;
    /**
     * Number of lanes picked so far on stages 7 and 13; it indexes both `orderArray` and
     * `queueOrder`, and picking ends when it reaches `orderArray.length`.
     */
    public static int pressCount;
    public static int introState;
    /**
     * Set when the wager on screen 25 is confirmed with a nonzero `penalty`; it is reset together
     * with `penalty` at the end of every turn on screens 5 and 13.
     */
    public static boolean hasBonus;
    public static int penalty;
    /**
     * Counts the frames a left or right key has been reported on screen 25; a step is applied on
     * the first frame and on every frame after `holdLimit`, which gives auto-repeat.
     */
    public static int holdCounter;
    public static int holdLimit;
    public static int alertCount;
    public static int delta;
    public static int cursorSlot;
    public static int barStep;
    public static boolean[] slotLocked;
    public static long[] targetTimes;
    public static int bestIndex;
    public static int maxWeight;
    public static int waitCounterUnused;
    public static int revealLength;
    public static final int[][] rouletteSlots;
    public static boolean rouletteSpinning;
    public static byte[] rouletteTaken;
    public static int charIndex;
    public static int chainLength;
    public static int doneCount;
    public static boolean confirmed;
    public static final short[] introMessageIds;
    public static int revealStep;
    public static int consecutiveHits;
    public static int cursorIndex;
    public static int pickedCountA;
    public static int panelHeight;
    public static int pickedSlot;
    public static int stageIndex;
    public static int fieldIndex;
    public static int nextStateCode;
    public static boolean[][] slotOccupied;
    public static int healthValue;
    public static int menuLock;
    public static final short[] gameOverMessageIds;
    public static final short[] clearMessageIds;
    public static final short[] endingSequence;
    public static final short[] altEndingSequence;
    public static final short[] creditSequence;
    public static boolean bonusFlag;
    public static int cursorCol;
    public static int cursorCol2;
    public static int finalScore;
    public static int animIndex;
    public static int maxRow;
    public static int cycleLength;
    public static byte[] laneHasItem;
    public static short roundNumber;
    public static byte activeLane;
    public static boolean selectionConfirmed;
    public static long startTime;
    /**
     * Milliseconds spent paused; the resume branch adds each pause length to it, and the timers
     * subtract it so that a pause does not use up round time.
     */
    public static long elapsedOffset;
    /**
     * Time the pause menu opened on screens 11 and 26; it is set back to -1 when the game resumes.
     */
    public static long pauseStart;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
    public static int waitCounter;

    /**
     * Must be called once per frame. Several screens count frames rather than milliseconds, so
     * their timing depends on the call rate.
     */
    public static void updateState() {
        // The `paused` flag is consumed once: the reel for the chosen overlay is built only on
        // this first call, and later calls only update it.
        if (paused) {
            paused = false;
            flashTimer = flashPhase;
            if (flashTimer == 1) {
                BoardScreen.menuItems = new byte[categoryIds.length][];
                int optionCount = 0;
                // `optionCount` grows only for the rows actually added, so without vibration the
                // reel has three rows and the last row is at column 2 instead of 3.
                BoardScreen.menuItems[optionCount++] = categoryIds[0];
                BoardScreen.menuItems[optionCount++] = categoryIds[1];
                if (GameScreen.vibraReady) {
                    BoardScreen.menuItems[optionCount++] = categoryIds[2];
                }
                BoardScreen.menuItems[optionCount++] = categoryIds[3];
                SlotReel.initFixed(
                        BoardScreen.menuItems, (short) 120, (short) 212, 0, optionCount, 3, 1, 1, 0, 0,
                        BoardScreen.menuStyle);
                SlotReel.wrapAround = true;
                int column = 0;
                // Seeds the sound column with the stored sound setting so the reel opens on the
                // current choice.
                SlotReel.columnOffsets[1] = (byte) Storage.soundIndex;
                if (GameScreen.vibraReady) {
                    // The vibration column opens at row 0 when vibration is on and at row 1 when
                    // it is off, the reverse of the boolean.
                    SlotReel.setSelection(
                            2, GameScreen.vibrationEnabled ? 0 : 1);
                }
            } else if (flashTimer == 2) {
                SlotReel.initFixed(altOptionIds, (short) 120, (short) 212,
                        0, altOptionIds.length, 3, 1, 1, 0, 0, BoardScreen.menuStyle);
                SlotReel.wrapAround = false;
            } else if (flashTimer == 0) {
                // Resuming adds the length of the pause to `elapsedOffset`; the screen timers
                // subtract it, so time spent in the menu is not charged to the round.
                elapsedOffset += System.currentTimeMillis() - pauseStart;
                pauseStart = -1L;
            }
        }

        if (flashTimer != 0) {
            SlotReel.update();
            // A confirm is acted on only in the first column and the last column; the sound and
            // vibration columns react through `SlotReel.changed` below.
            if (SlotReel.selectPending) {
                switch (flashTimer) {
                case 1: {
                    if (SlotReel.selectedColumn == 0) {
                        setSelectedIndex(0);
                        // On screen 26 the pause overlay must give back the fuse-length reel, so
                        // it is rebuilt here before returning.
                        if (GameMidlet.screenId == 26) {
                            SlotReel.initFixed(
                                    finalStageIds, (short) 120, (short) 80, 0, finalStageIds.length, 3, 1, 1, 0, 0,
                                    BoardScreen.menuStyle);
                            return;
                        }
                        if (GameMidlet.screenId == 18) {
                            Storage.save();
                            Storage.playSound((byte) 1, 0);
                            return;
                        }
                        Storage.save();
                        if (Storage.soundOn) {
                            checkMenuPrompts();
                            return;
                        }
                        break;
                    }
                    // The last column sits at index 2, or at 3 when the vibration row is present,
                    // which matches the layout built above.
                    if (SlotReel.selectedColumn == 2
                            + (GameScreen.vibraReady ? 1 : 0)) {
                        setSelectedIndex(2);
                        return;
                    }
                    // A confirm on a value column is discarded, so it does not count again on the
                    // next frame.
                    SlotReel.selectPending = false;
                    return;
                }
                case 2: {
                    switch (SlotReel.selectedColumn) {
                    case 0: {
                        setSelectedIndex(1);
                        return;
                    }
                    case 1: {
                        GameMidlet.goToScreen(65);
                        return;
                    }
                    default:
                        return;
                    }
                }
                default:
                    break;
                }
                return;
            }
            if (SlotReel.changed) {
                if (SlotReel.selectedColumn == 1) {
                    // Row 0 of the sound column means sound off and any other row means on; the
                    // row index itself is stored as `soundIndex`.
                    Storage.soundOn = SlotReel.columnOffsets[SlotReel.selectedColumn]
                                        != 0;
                    Storage.soundIndex
                           = SlotReel.columnOffsets[SlotReel.selectedColumn];
                    Storage.save();
                    if (Storage.soundOn) {
                        checkMenuPrompts();
                    }
                }
                if (GameScreen.vibraReady && SlotReel.selectedColumn == 2) {
                    // Any change in the vibration column toggles the setting; the short vibration
                    // on enabling gives immediate feedback.
                    GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                    if (GameScreen.vibrationEnabled) {
                        GameScreen.vibrate(150);
                    }
                    Resources.playMusic(2);
                }
            }
            return;
        }

        switch (GameMidlet.screenId) {
        case 1: {
            // Leaving the round intro waits until the slide-in is complete (`shakeOffsets[3]` at
            // -240 or below). The deadline is shortened by any time already counted and
            // `elapsedTime` is then cleared, so the next screen starts timing from zero.
            if ((GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true))
                    && shakeOffsets[3] <= -240) {
                GameMidlet.goToScreen(2);
                deadlines[bottomSelectedIndex] -= elapsedTime;
                elapsedTime = 0L;
            }
            if (shakeOffsets[3] <= -240) {
                // Game mode 2 shows the current player's label with the round number; other modes
                // show a generic prefix. The round number is shown counted from 1, so
                // `roundNumber` 0 appears as 1.
                showMessage(gameMode == 2
                        ? labels2[bottomSelectedIndex]
                                + GameMidlet.textTableA[7] + (roundNumber + 1)
                        : GameMidlet.textTableA[0] + (roundNumber + 1),
                        isTimed[currentStage] == 1
                                && stageFlags[currentStage][0] == 1);
            }
            break;
        }
        case 2: {
            if (shakeOffsets[3] == 0) {
                GameMidlet.goToScreen(11);
            }
            break;
        }
        case 5: /* no break */
        case 13: {
            // In fast mode on stage kinds 1 and 5, a tenth of `progressValue` is moved into the
            // deadline on each frame, and the rest is moved at once when under 10. For example,
            // 500 moves 50 and leaves 450, then 45 and leaves 405, and so on.
            if (GameMidlet.screenId == 13 && fastMode
                    && (stageKind[currentStage] == 1
                            || stageKind[currentStage] == 5)) {
                if (progressValue < 10L) {
                    deadlines[bottomSelectedIndex] += progressValue;
                    progressValue = 0L;
                } else {
                    deadlines[bottomSelectedIndex] += progressValue / 10L;
                    progressValue -= progressValue / 10L;
                }
            }
            // The result stays on screen for 4000 ms unless a confirm key (4, 5 or 14) ends it
            // early.
            if (System.currentTimeMillis() - startTime + elapsedOffset <= 4000L
                    && !GameScreen.takeKeyPress((byte) 4, true)
                    && !GameScreen.takeKeyPress((byte) 5, true)
                    && !GameScreen.takeKeyPress((byte) 14, true)) {
                break;
            }
            boolean hit = true;
            boolean advance2 = false;
            // The player whose turn just ended is stored as `topSelectedIndex` before the index
            // moves on.
            topSelectedIndex = bottomSelectedIndex;
            // Stage 11 ends a round on every turn; in fast mode the next slot also takes over the
            // deadline of the slot before it, counting back with wrap-around.
            if (currentStage == 11) {
                if (fastMode) {
                    bottomSelectedIndex = (bottomSelectedIndex + 1)
                            % slotCount;
                    deadlines[bottomSelectedIndex] =
                            deadlines[(bottomSelectedIndex + slotCount - 1) %
                            slotCount];
                }
                advance2 = true;
            } else if (currentStage == 15) {
                // On stage 15, turns pass between slots that are not done yet. When at most one is
                // left, the round is over: every unlocked slot gets its deadline reset to its
                // target time and its cumulative score cleared.
                int undoneSlots = 0;
                for (int i = 0; i < slotCount; i++) {
                    if (!columnDone[i]) {
                        undoneSlots++;
                    }
                }
                if (undoneSlots > 1) {
                    bottomSelectedIndex = (bottomSelectedIndex + 1) % slotCount;
                    if (bottomSelectedIndex == 0) {
                        advance2 = true;
                    }
                    // The skip loop only ends when it finds a slot with `columnDone` false, so at
                    // least one slot must still be live when this runs.
                    while (bottomSelectedIndex < slotCount
                            && columnDone[bottomSelectedIndex]) {
                        bottomSelectedIndex = (bottomSelectedIndex + 1)
                                % slotCount;
                    }
                } else {
                    hit = false;
                    advance2 = true;
                    for (int i = 0; i < slotCount; i++) {
                        if (!slotLocked[i]) {
                            deadlines[i] = targetTimes[i];
                            cumulativeScores[i] = 0;
                        }
                    }
                }
                elapsedTime = 0L;
            } else if (currentStage == 10) {
                // Stage 10 advances the round only when the next live slot lies at or before the
                // previous one, which means the rotation has wrapped. For example, with live slots
                // 1 and 3, going from 3 to 1 counts as a new round.
                currentColumn = bottomSelectedIndex;
                if (roundsTotal > 0) {
                    bottomSelectedIndex = (bottomSelectedIndex + 1) % slotCount;
                    while (bottomSelectedIndex < slotCount
                            && columnDone[bottomSelectedIndex]) {
                        bottomSelectedIndex = (bottomSelectedIndex + 1)
                                % slotCount;
                    }
                    if (bottomSelectedIndex <= currentColumn) {
                        advance2 = true;
                    }
                }
            } else {
                // Default rotation: the round count goes up when the index wraps to 0, and columns
                // that are done are then skipped. If slot 0 is done, the wrap still counts even
                // though play resumes at slot 1.
                currentColumn = bottomSelectedIndex;
                bottomSelectedIndex = (bottomSelectedIndex + 1) % slotCount;
                if (bottomSelectedIndex == 0) {
                    advance2 = true;
                }
                while (bottomSelectedIndex < slotCount
                        && columnDone[bottomSelectedIndex]) {
                    bottomSelectedIndex = (bottomSelectedIndex + 1)
                            % slotCount;
                }
            }
            if (advance2) {
                roundNumber++;
            }
            // Reaching the stage's round threshold turns the result into screen 23 instead of
            // another turn. For example, stage 2 ends after 2 rounds.
            if (roundNumber >= itemThresholds[currentStage]) {
                hit = false;
            }
            if (hit) {
                nextStateCode = 1;
                topSelected = false;
            } else {
                nextStateCode = 23;
                topSelected = true;
            }
            boolean checked = false;
            // On screen 13 there is a one-in-four chance of an event that picks an unused one of
            // four cells. Fast mode uses row 0 and counts with `stageIndex`; otherwise row 1 and
            // `fieldIndex`. Each counter stops after 4 events.
            if (GameScreen.randomIndexSigned(4) == 0
                && GameMidlet.screenId == 13) {
                if (fastMode) {
                    if (stageIndex < 4) {
                        stageIndex++;
                        pickedSlot = GameScreen.randomIndexSigned(4);
                        while (slotOccupied[0][pickedSlot]) {
                            pickedSlot = GameScreen.randomIndexSigned(4);
                        }
                        slotOccupied[0][pickedSlot] = true;
                        checked = true;
                        topSelected = true;
                    }
                } else if (fieldIndex < 4) {
                    fieldIndex++;
                    pickedSlot = GameScreen.randomIndexSigned(4);
                    while (slotOccupied[1][pickedSlot]) {
                        pickedSlot = GameScreen.randomIndexSigned(4);
                    }
                    slotOccupied[1][pickedSlot] = true;
                    checked = true;
                    topSelected = true;
                }
            }
            if (checked) {
                GameMidlet.goToScreen(29);
            } else {
                GameMidlet.goToScreen(nextStateCode);
            }
            // The stage checks below run after the generic `goToScreen` and call it again, so when
            // several apply, the last call made is the one that matters.
            if (currentStage == 6 && fastMode) {
                GameMidlet.goToScreen(24);
                topSelected = false;
            }
            if (currentStage == 4) {
                if (GameMidlet.screenId == 5 && roundEnded) {
                    GameMidlet.goToScreen(23);
                } else {
                    GameMidlet.goToScreen(35);
                }
            } else if (currentStage == 10) {
                if (roundsTotal > 0) {
                    GameMidlet.goToScreen(35);
                } else {
                    GameMidlet.goToScreen(23);
                }
                columnDone[currentColumn] = columnDone[currentColumn];
            }
            if (currentStage == 12 && bottomSelectedIndex == 0
                    && lastSelection != -1) {
                GameMidlet.goToScreen(24);
                topSelected = false;
            }
            if (currentStage == 14 && bottomSelectedIndex == 0
                    && lastSelection != -1) {
                GameMidlet.goToScreen(27);
                topSelected = false;
            }
            // Stage 2 opens the wager screen 25 once the current player's count plus pending bonus
            // reaches 200, and only when another turn follows.
            if (currentStage == 2
                    && counts[bottomSelectedIndex]
                            + bonusScores[bottomSelectedIndex] >= 200
                    && hit) {
                GameMidlet.goToScreen(25);
                topSelected = false;
            }
            // Each stage 15 slot visits screen 28 only once; `slotLocked` records that the visit
            // took place.
            if (currentStage == 15 && hit
                    && !slotLocked[bottomSelectedIndex]) {
                GameMidlet.goToScreen(28);
                slotLocked[bottomSelectedIndex] = true;
                topSelected = false;
            }
            // Once the kill count reaches `maxCount`, it is cleared, the bonus for that level is
            // queued through `hasResult`, and screen 26 opens to choose the next fuse.
            if (currentStage == 5
                    && killCounts[bottomSelectedIndex] == maxCount) {
                GameMidlet.goToScreen(26);
                killCounts[bottomSelectedIndex] = 0;
                bonusScores[bottomSelectedIndex] = penaltyByLevel[maxCount];
                hasResult[bottomSelectedIndex] = true;
                levels[bottomSelectedIndex] = 0;
            }
            // In game mode 2 the match ends as soon as no live slots remain, whatever the round
            // count.
            if (gameMode == 2 && liveSlots < 1) {
                GameMidlet.goToScreen(23);
                topSelected = true;
            }
            // The wager from screen 25 lasts only one turn, so it is cleared here.
            hasBonus = false;
            penalty = 0;
            break;
        }
        case 11: {
            if (!selectionConfirmed) {
                // Hands input to `GameScreen.isPaused()` for each lane index; a confirm counts
                // only when the active lane's `keyHeld` entry is set.
                for (int i = 0; i < itemLevels.length; i++) {
                    if (GameScreen.isPaused()) {
                        if (i == activeLane) {
                            if (keyHeld[activeLane]) {
                                selectionConfirmed = true;
                            }
                        } else {
                            activeLane = (byte) i;
                        }
                    }
                }
                // Keys 10 to 13 select lanes 0 to 3 directly, but only when that lane's `keyHeld`
                // entry is set.
                if (GameScreen.takeKeyPress((byte) 10, true)
                        && keyHeld[0]) {
                    activeLane = 0;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 11, true)
                        && keyHeld[1]) {
                    activeLane = 1;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 12, true)
                        && keyHeld[2]) {
                    activeLane = 2;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 13, true)
                        && keyHeld[3]) {
                    activeLane = 3;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 0, true)) {
                    // Lanes wrap with a mask of 3: stepping back from 0 gives (0 + 3) & 3 = 3, and
                    // stepping forward from 3 gives (3 + 1) & 3 = 0.
                    activeLane = (byte) ((activeLane + 3) & 3);
                } else if (GameScreen.takeKeyPress((byte) 1, true)) {
                    activeLane = (byte) ((activeLane + 1) & 3);
                } else if ((GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true))
                            && keyHeld[activeLane]) {
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 9, true)
                        || GameScreen.isPaused()) {
                    // Key 9 acts by stage. Stage 1 cashes out the reached level as a bonus, for
                    // example level 2 gives 250. Stage 5 ends the round once enough kills exist.
                    // Stages 7 and 13 undo the last lane picked.
                    if (currentStage == 1
                            && levelUsed[bottomSelectedIndex] > 0) {
                        hasResult[bottomSelectedIndex] = true;
                        bonusScores
                                [bottomSelectedIndex] = itemLevelValues
                                [currentStage][Math.min(
                                        levelUsed[bottomSelectedIndex],
                                        itemLevelValues[currentStage].length
                                                - 1)];
                        levels[bottomSelectedIndex] = 0;
                        levelUsed[bottomSelectedIndex] = 0;
                    } else {
                        if (currentStage == 5) {
                            if (killCounts[bottomSelectedIndex] >= maxCount) {
                                shakeOffsets[3] = -240;
                                GameMidlet.goToScreen(23);
                            }
                        } else if (currentStage == 7
                                    || currentStage == 13) {
                            // Undo works only while some picks exist and the sequence is not yet
                            // full; it reopens the lane recorded in `queueOrder`.
                            if (pressCount > 0
                                    && pressCount < orderArray.length) {
                                pressCount--;
                                clearedFlags[queueOrder[pressCount]]
                                        = false;
                            }
                        }
                    }
                }
            }
            if (currentStage == 7 || currentStage == 13) {
                if (selectionConfirmed) {
                    selectionConfirmed = false;
                    // A lane can be picked once per sequence; its item and its lane index are
                    // stored in pick order. Filling the last entry leaves `selectionConfirmed`
                    // set, which ends input.
                    if (!clearedFlags[activeLane]) {
                        clearedFlags[activeLane] = true;
                        orderArray[pressCount]
                                = (short) laneHasItem[activeLane];
                        queueOrder[pressCount]
                                = (short) activeLane;
                        pressCount++;
                        if (pressCount >= orderArray.length) {
                            selectionConfirmed = true;
                        }
                    }
                }
            }
            // After confirming, the game waits for the timer condition and then moves to screen
            // 12, skipping the timer updates below.
            if (selectionConfirmed) {
                waitCounter++;
                if (System.currentTimeMillis() - startTime + elapsedOffset
                        > 0L) {
                    GameMidlet.goToScreen(12);
                }
                break;
            }
            // Round time excludes paused time because `elapsedOffset` is subtracted.
            elapsedTime = System.currentTimeMillis() - startTime - elapsedOffset;
            switch (currentStage) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 11: {
                // Stages that run on a per-player deadline. Running out clamps the time, forces
                // the round count to the threshold so the stage ends, and on stage 4 also marks
                // `roundEnded`.
                if (elapsedTime >= deadlines[bottomSelectedIndex]) {
                    elapsedTime = deadlines[bottomSelectedIndex];
                    roundNumber = itemThresholds[currentStage];
                    if (currentStage == 4) {
                        roundEnded = true;
                    }
                    GameMidlet.goToScreen(14);
                }
                // The warning starts when less than a quarter of the deadline remains. For
                // example, a 20000 ms deadline warns once remaining time drops under 5000 ms, that
                // is, after 15000 ms.
                lowTime = deadlines[bottomSelectedIndex] - elapsedTime
                        < (deadlines[bottomSelectedIndex] >> 2);
                break;
            }
            case 10: {
                // On stage 10 a timeout eliminates only the current slot, and `roundsTotal` counts
                // down the slots still to play.
                if (elapsedTime >= deadlines[bottomSelectedIndex]) {
                    GameMidlet.goToScreen(14);
                    columnDone[bottomSelectedIndex] = true;
                    roundsTotal--;
                }
                lowTime = deadlines[bottomSelectedIndex] - elapsedTime
                        < (deadlines[bottomSelectedIndex] >> 2);
                break;
            }
            case 15: {
                // On stage 15 a timeout clamps the time and marks the slot as done, so the
                // rotation on screens 5 and 13 skips it.
                if (elapsedTime >= deadlines[bottomSelectedIndex]) {
                    elapsedTime = deadlines[bottomSelectedIndex];
                    columnDone[bottomSelectedIndex] = true;
                    GameMidlet.goToScreen(14);
                }
                lowTime = deadlines[bottomSelectedIndex] - elapsedTime
                        < (deadlines[bottomSelectedIndex] >> 2);
                break;
            }
            default: {
                if (elapsedTime >= itemDurations[currentStage]) {
                    elapsedTime = itemDurations[currentStage];
                    GameMidlet.goToScreen(14);
                }
                lowTime = itemDurations[currentStage] - elapsedTime
                        < (itemDurations[currentStage] >> 2);
                break;
            }
            }
            // While time is low, the warning sound plays once every 40 frames.
            if (GameMidlet.repaintCounter % 40 == 0 && lowTime) {
                Storage.playSound((byte) 9, 0);
            }
            currentDisplayValue = 0;
            if (stageKind[currentStage] == 0) {
                currentDisplayValue = itemLevelValues[currentStage][0];
            } else if (stageKind[currentStage] == 3) {
                currentDisplayValue = itemLevelValues[currentStage][Math.min(
                        levelUsed[bottomSelectedIndex],
                        itemLevelValues[currentStage].length - 1)];
            } else if (stageKind[currentStage] == 2
                    || stageKind[currentStage] == 5) {
                // The value falls linearly from the stage value to 0 over the stage duration and
                // is rounded down to a multiple of 10. For stage 3 (400 over 10000 ms), 3333 ms
                // gives 400 - 133 = 267, shown as 260. The long cast keeps the product from
                // overflowing an int.
                currentDisplayValue = (int) (itemLevelValues[currentStage][0]
                        - (long) itemLevelValues[currentStage][0]
                                * elapsedTime / itemDurations[currentStage]);
                currentDisplayValue /= 10;
                currentDisplayValue *= 10;
                if (currentDisplayValue < 0) {
                    currentDisplayValue = 0;
                }
            }
            // While a stage 2 wager is active, the wager amount is shown instead of the computed
            // value.
            if (currentStage == 2 && hasBonus) {
                currentDisplayValue = penalty;
            }
            break;
        }
        case 12: {
            if (System.currentTimeMillis() - startTime + elapsedOffset
                    > 1800L) {
                GameMidlet.goToScreen(13);
            }
            break;
        }
        case 14: {
            if (System.currentTimeMillis() - startTime + elapsedOffset > 1000L) {
                GameMidlet.goToScreen(5);
            }
            break;
        }
        case 17: {
            if (!GameMidlet.transitionActive) {
                if (rouletteSpinning) {
                    // the roulette steps faster on stage 2
                    int spinDelay = currentStage == 2 ? 100 : 1500;
                    if (System.currentTimeMillis() - startTime > spinDelay) {
                        // Moves the highlight one entry on and skips entries that are already
                        // taken, so at least one entry must still be free.
                        rouletteIndex[0] = (rouletteIndex[0] + 1) % rouletteSlots.length;
                        while (rouletteTaken[rouletteIndex[0]] == 1) {
                            rouletteIndex[0] = (rouletteIndex[0] + 1) % rouletteSlots.length;
                        }
                        startTime = System.currentTimeMillis();
                    }
                    if (!GameScreen.takeKeyPress((byte) 4, true)
                            && !GameScreen.takeKeyPress((byte) 5, true)
                            && !GameScreen.takeKeyPress((byte) 14, true)) {
                        break;
                    }
                    // Confirming marks the entry under the highlight as taken and stops the spin;
                    // `startTime` restarts so the 2000 ms wait before the fade counts from this
                    // point.
                    startTime = System.currentTimeMillis();
                    rouletteTaken[rouletteIndex[0]] = 1;
                    rouletteSpinning = false;
                    break;
                }
                if (System.currentTimeMillis() - startTime > 2000L) {
                    GameMidlet.fadeIn = true;
                }
                if (GameMidlet.fadeOut) {
                    // `finishRoulette` runs only once the fade-out is reported, before the switch
                    // to screen 22.
                    finishRoulette();
                    GameMidlet.goToScreen(22);
                }
            }
            break;
        }
        case 18: {
            // While the intro messages play, the first confirm finishes the current line and the
            // next confirm shows the following message. The reveal is complete when `charIndex`
            // reaches half the text length, and after the last message the menu takes over.
            if (confirmed) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true)) {
                    if (charIndex < GameMidlet.textTableA[
                                introMessageIds[doneCount]].length() >> 1) {
                        charIndex
                                = GameMidlet.textTableA
                                        [introMessageIds[doneCount]]
                                                .length()
                                        >> 1;
                    } else {
                        doneCount++;
                        charIndex = 0;
                        if (doneCount == introMessageIds.length) {
                            confirmed = false;
                            chainLength = 0;
                        } else {
                            showMessage(GameMidlet.textTableA
                                   [introMessageIds[doneCount]]);
                        }
                    }
                }
            } else {
                if (GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true)) {
                    GameMidlet.goToScreen(20);
                }
                // The number of choices depends on the column: for game mode 0, column 0 has
                // three, so moving left from choice 0 gives (0 + 3 - 1) % 3 = 2.
                int minIndexPerPage = stageLayouts[gameMode][cursorCol].length;
                if (minIndexPerPage > 1) {
                    if (GameScreen.takeKeyPress((byte) 0, true)
                            || GameScreen.takeKeyPress((byte) 11, true)) {
                        chainLength = 0;
                        cursorCol2 = (cursorCol2 + minIndexPerPage - 1)
                                % minIndexPerPage;
                    } else if (GameScreen.takeKeyPress((byte) 1, true)
                            || GameScreen.takeKeyPress((byte) 17, true)) {
                        chainLength = 0;
                        cursorCol2 = (cursorCol2 + 1) % minIndexPerPage;
                    }
                }
                // Columns wrap between 0 and `maxRow`. Changing column resets the choice to 0, or
                // to 1 when landing on column 0.
                if (maxRow > 0) {
                    if (GameScreen.takeKeyPress((byte) 2, true)
                            || GameScreen.takeKeyPress((byte) 13, true)) {
                        chainLength = 0;
                        cursorCol--;
                        if (cursorCol < 0) {
                            cursorCol = maxRow;
                        }
                        cursorCol2 = 0;
                        if (cursorCol == 0) {
                            cursorCol2 = 1;
                        }
                    } else if (GameScreen.takeKeyPress((byte) 3, true)
                            || GameScreen.takeKeyPress((byte) 15, true)) {
                        chainLength = 0;
                        cursorCol++;
                        if (cursorCol > maxRow) {
                            cursorCol = 0;
                        }
                        cursorCol2 = 0;
                        if (cursorCol == 0) {
                            cursorCol2 = 1;
                        }
                    }
                }
            }
            // Both counters advance on every frame; `chainLength` is reset by any navigation and
            // `charIndex` drives the text reveal.
            chainLength++;
            charIndex++;
            break;
        }
        case 20: {
            // Leaves on a confirm, or on its own once `healthValue` drops below -240.
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)
                    || healthValue < -240) {
                GameMidlet.goToScreen(21);
            }
            break;
        }
        case 21: {
            // Confirms are read only once `shownLen` has passed `targetLen`. The first confirm
            // completes the line, and later ones page through the stage's `menuTextIds` row until
            // the last page, where a confirm starts the fade.
            if (shownLen == targetLen) {
                charIndex = 0;
            }
            if (shownLen > targetLen) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true)) {
                    if (charIndex < labels[0].length()) {
                        charIndex = labels[0].length();
                    } else if (textIndex
                            < menuTextIds[currentStage].length - 1) {
                        charIndex = 0;
                        textIndex++;
                        if (textIndex
                                == menuTextIds[currentStage].length - 1) {
                            messageDone = true;
                        }
                        showMessage(GameMidlet.textTableA
                               [menuTextIds[currentStage][textIndex]]);
                    } else {
                        GameMidlet.fadeIn = true;
                    }
                }
            }
            if (GameMidlet.fadeOut) {
                GameMidlet.goToScreen(nextStepIds[currentStage]);
            }
            break;
        }
        case 22: {
            // Waits for the transition to finish, then starts the round; stages 5, 2 and 15 go on
            // to their own setup screens.
            if (!GameMidlet.transitionActive) {
                GameMidlet.goToScreen(1);
                if (currentStage == 5) {
                    GameMidlet.goToScreen(26);
                    break;
                }
                if (currentStage == 2) {
                    if (counts[bottomSelectedIndex] >= 200) {
                        GameMidlet.goToScreen(25);
                    }
                    break;
                }
                if (currentStage == 15) {
                    // Every score is first raised to at least 300, so `maxWeight` is at least 300
                    // and the division cannot be by zero. For example, scores 300, 600 and 1200
                    // give target times of 10000, 20000 and 40000 ms.
                    maxWeight = 0;
                    for (int i = 0; i < slotCount; i++) {
                        if (cumulativeScores[i] < 300) {
                            cumulativeScores[i] = 300;
                        }
                    }
                    for (int i = 0; i < slotCount; i++) {
                        deadlines[i] = 0L;
                    }
                    for (int i = 0; i < slotCount; i++) {
                        if (cumulativeScores[i] > maxWeight) {
                            maxWeight = cumulativeScores[i];
                            bestIndex = i;
                        }
                    }
                    for (int i = 0; i < slotCount; i++) {
                        targetTimes[i] = 40000 * cumulativeScores[i] / maxWeight;
                    }
                    // Slot 0 is marked locked here because it is sent straight to screen 28.
                    GameMidlet.goToScreen(28);
                    slotLocked[0] = true;
                }
            }
            break;
        }
        case 23: {
            // `finalScore` counts visits to this result screen; outside mode 1, once it reaches
            // `cycleLength` the ending text on screen 30 is shown instead of the fade.
            if (shakeOffsets[3] <= -240 && !GameMidlet.fadeIn) {
                finalScore++;
                if (gameMode != 1 && cycleLength <= finalScore) {
                    GameMidlet.goToScreen(30);
                } else {
                    GameMidlet.fadeIn = true;
                }
            }
            if (GameMidlet.fadeOut) {
                if (gameMode == 1) {
                    // Mode 1 replays the stage's next step while retries remain, for example stage
                    // 2 up to 5 times through screen 17; after that, or when the next step is 22,
                    // it leaves to screen 65.
                    if (nextStepIds[currentStage] != 22
                            && finalScore < maxRetries[currentStage]) {
                        GameMidlet.goToScreen(nextStepIds[currentStage]);
                        break;
                    }
                    GameMidlet.goToScreen(65);
                    break;
                }
                GameMidlet.goToScreen(nextStepIds[currentStage]);
            }
            break;
        }
        case 24: {
            // After the pick, the screen holds for 60 frames with a vibration at frame 5, then
            // either ends the stage or starts the next turn with the selection cleared.
            if (animating) {
                animCounter++;
                if (animCounter == 5) {
                    GameScreen.vibrate(120);
                }
                if (animCounter > 60) {
                    if (roundNumber >= itemThresholds[currentStage]) {
                        cycleLength = finalScore;
                        GameMidlet.goToScreen(23);
                    } else {
                        activeLane = -1;
                        lastSelection = -1;
                        lastSlot = 0;
                        GameMidlet.goToScreen(1);
                    }
                    // When at most one slot is left in mode 2, the match ends and every slot not
                    // done gets 2000 added to both of its scores.
                    if (gameMode == 2 && liveSlots <= 1) {
                        cycleLength = finalScore;
                        GameMidlet.goToScreen(23);
                        for (int i = 0; i < 4; i++) {
                            if (!columnDone[i]) {
                                counts[i] += 2000;
                                cumulativeScores[i] += 2000;
                            }
                        }
                    }
                }
                break;
            }
            // On stage 6 the pick is also taken on its own 5000 ms after `countdownStart`.
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)
                    || (System.currentTimeMillis() - countdownStart > 5000L
                            && currentStage == 6)) {
                // Stage 12 takes one hit off the chosen slot and eliminates it at zero. Other
                // stages add the chosen amount, which may be negative, to the current player's
                // scores, and both scores are clamped at 0.
                if (currentStage == 12) {
                    hitLevels[cursorIndex4]--;
                    if (hitLevels[cursorIndex4] == 0) {
                        columnDone[cursorIndex4] = true;
                        liveSlots--;
                    }
                } else {
                    counts[bottomSelectedIndex] += hitCounts[cursorIndex4];
                    if (counts[bottomSelectedIndex] < 0) {
                        counts[bottomSelectedIndex] = 0;
                    }
                    cumulativeScores[bottomSelectedIndex]
                            += hitCounts[cursorIndex4];
                    if (cumulativeScores[bottomSelectedIndex] < 0) {
                        cumulativeScores[bottomSelectedIndex] = 0;
                    }
                }
                animating = true;
            }
            break;
        }
        case 25: {
            // Phase 0 slides in four rows one after another, each starting 4 frames after the
            // previous one. An offset goes 0, -1, -2, -4 … -256, and the last row passing -240
            // ends the phase.
            if (introState == 0) {
                for (int i = 0; i < 4; i++) {
                    if (GameMidlet.frameCount > i * 4) {
                        if (shakeOffsets[i] == 0) {
                            shakeOffsets[i] = -1;
                        } else if (shakeOffsets[i] > -240) {
                            for (int j = 0; j < 1; j++) {
                                shakeOffsets[i] <<= 1;
                            }
                        }
                    }
                }
                if (shakeOffsets[3] <= -240) {
                    introState = 1;
                }
                break;
            }
            if (introState == 1) {
                // Phase 1 lets the player choose on the reel once the slide has stopped; column 1
                // opens the wager input and any other choice returns to the round.
                if (SlotReel.slideOffset == 0) {
                    SlotReel.update();
                    if (SlotReel.selectPending) {
                        if (SlotReel.selectedColumn == 1) {
                            introState = 2;
                            break;
                        }
                        GameMidlet.goToScreen(1);
                    }
                }
                break;
            }
            if (holdCounter == 0 || holdCounter > holdLimit) {
                // The wager goes up by 200 on the first step and by 100 after that, and once less
                // than 100 would remain it jumps to the whole count. For example, with a count of
                // 450 it goes 0, 200, 300, 400, 450. The ceiling is 9999.
                if (GameScreen.takeKeyPress((byte) 3, false)
                        || GameScreen.takeKeyPress((byte) 15, false)
                        || GameScreen.isPaused()) {
                    if (counts[bottomSelectedIndex] - penalty > 100) {
                        if (penalty == 0) {
                            penalty += 200;
                        } else {
                            penalty += 100;
                        }
                    } else {
                        penalty = counts[bottomSelectedIndex];
                    }
                    if (penalty > 9999) {
                        penalty = 9999;
                    }
                } else if (GameScreen.takeKeyPress((byte) 2, false)
                        || GameScreen.takeKeyPress((byte) 13, false)
                        || GameScreen.isPaused()) {
                    // Stepping down reverses this: 400 goes to 300, 200 goes straight to 0, and
                    // anything at 100 or less goes to 0.
                    if (penalty > 100) {
                        if (penalty == 200) {
                            penalty -= 200;
                        } else {
                            penalty -= 100;
                        }
                    } else {
                        penalty = 0;
                    }
                }
            }
            holdCounter++;
            // The hold counter restarts when none of the four direction keys are reported, so the
            // next press steps at once.
            if (!GameScreen.takeKeyPress((byte) 3, false)
                    && !GameScreen.takeKeyPress((byte) 15, false)
                    && !GameScreen.takeKeyPress((byte) 2, false)
                    && !GameScreen.takeKeyPress((byte) 13, false)) {
                holdCounter = 0;
            }
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                if (penalty > 0) {
                    hasBonus = true;
                }
                GameMidlet.goToScreen(1);
            }
            break;
        }
        case 26: {
            // Choosing fuse column c sets `maxCount` to c + 2 and the fuse to 8000 + 2000·c ms
            // beyond the current time. For example, column 1 gives 3 kills and elapsedTime +
            // 10000.
            if (SlotReel.slideOffset == 0) {
                SlotReel.update();
                if (SlotReel.selectPending) {
                    GameMidlet.goToScreen(1);
                    maxCount = SlotReel.selectedColumn + 2;
                    fuseTime = 8000 + 2000
                            * SlotReel.selectedColumn + elapsedTime;
                    totalTimeMs = fuseTime;
                }
            }
            elapsedTime = System.currentTimeMillis()
                    - startTime - elapsedOffset;
            // The player's own deadline keeps running behind the reel; when it runs out, the
            // result screen opens with the slide already finished.
            if (elapsedTime >= deadlines[bottomSelectedIndex]) {
                elapsedTime = deadlines[bottomSelectedIndex];
                shakeOffsets[3] = -240;
                GameMidlet.goToScreen(23);
            }
            break;
        }
        case 27: {
            delta++;
            if (alertCount == 0) {
                if (GameScreen.takeKeyPress((byte) 3, true)
                        || GameScreen.takeKeyPress((byte) 15, true)) {
                    // The cursor skips the current player's slot. This needs at least two slots,
                    // or the loop never ends.
                    do {
                        cursorSlot
                                = (cursorSlot + 1) % slotCount;
                    } while (cursorSlot == lastSelection);
                } else if (GameScreen.takeKeyPress((byte) 2, true)
                        || GameScreen.takeKeyPress((byte) 13, true)) {
                    do {
                        cursorSlot = (cursorSlot + slotCount - 1) % slotCount;
                    } while (cursorSlot == lastSelection);
                }
                if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)) {
                    revealLength = labels[0].length();
                    alertCount = 1;
                    delta = 0;
                    // Moves up to 500 points from the chosen slot to the current player. For
                    // example, a target holding 320 gives up all 320, and one holding 900 gives up
                    // 500.
                    if (cumulativeScores[cursorSlot] < 500) {
                        barStep
                                = cumulativeScores[cursorSlot];
                    } else {
                        barStep = 500;
                    }
                    cumulativeScores[lastSelection] += barStep;
                    counts[lastSelection] += barStep;
                    cumulativeScores[cursorSlot] -= barStep;
                    counts[cursorSlot] -= barStep;
                }
            } else if (alertCount == 1 && delta > 60) {
                if (roundNumber >= itemThresholds[currentStage]) {
                    GameMidlet.goToScreen(23);
                } else {
                    GameMidlet.goToScreen(1);
                    activeLane = -1;
                    lastSelection = -1;
                    roundTimeout = 60000L;
                }
            }
            break;
        }
        case 28: {
            for (int i = 0; i < 4; i++) {
                if (GameMidlet.frameCount > i * 4) {
                    if (shakeOffsets[i] == 0) {
                        shakeOffsets[i] = -1;
                    } else if (shakeOffsets[i] > -240) {
                        for (int j = 0; j < 1; j++) {
                            shakeOffsets[i] <<= 1;
                        }
                    }
                }
            }
            // State 0 waits for a confirm, or for `revealLength` to pass `labels.length` + 60,
            // before the conversion starts.
            if (waitCounterUnused == 0) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)
                            || revealLength > labels.length + 60) {
                    waitCounterUnused = 1;
                    revealLength = 0;
                }
            } else if (waitCounterUnused == 1) {
                // A slot with no score left gets a fixed 5000 ms deadline and returns to the
                // round.
                if (cumulativeScores[bottomSelectedIndex] == 0) {
                    deadlines[bottomSelectedIndex] = 5000L;
                    GameMidlet.goToScreen(1);
                }
                // On each frame the deadline moves a fifth of the way toward the slot's target
                // time and the score drops by a fifth. For example, 1000 becomes 800, 640, 512 and
                // so on. Below 5, integer division would no longer lower the score, so it is
                // zeroed and the deadline snapped to the target.
                deadlines[bottomSelectedIndex] += (targetTimes
                            [bottomSelectedIndex]
                        - deadlines
                                [bottomSelectedIndex]) / 5L;
                cumulativeScores[bottomSelectedIndex]
                        -= cumulativeScores[bottomSelectedIndex] / 5;
                if (cumulativeScores[bottomSelectedIndex] < 5) {
                    cumulativeScores[bottomSelectedIndex] = 0;
                    deadlines[bottomSelectedIndex]
                            = targetTimes
                                    [bottomSelectedIndex];
                    initialTimeRemaining[bottomSelectedIndex]
                            = deadlines
                                    [bottomSelectedIndex];
                    GameMidlet.goToScreen(1);
                }
            }
            break;
        }
        case 29: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                // The first confirm completes a text that is less than half shown, for example
                // revealLength 15 against a 40-character label; once it is half shown, a confirm
                // goes on to the screen stored in `nextStateCode`.
                if (revealLength * 2 < labels[0].length()) {
                    revealLength = labels[0].length();
                } else {
                    GameMidlet.goToScreen(nextStateCode);
                }
            }
            break;
        }
        case 30: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                // The ending text uses `frameCount` as its reveal counter. Confirms first complete
                // a page, then page through `endingSequence`; after the last page, screen 31 opens
                // only while `menuLock` is 0.
                if (GameMidlet.frameCount < labels[0].length()) {
                    GameMidlet.frameCount = labels[0].length();
                } else if (textIndex < endingSequence.length - 1) {
                    GameMidlet.frameCount = 0;
                    textIndex++;
                    if (textIndex == endingSequence.length - 1) {
                        messageDone = true;
                    }
                    showMessage(GameMidlet.textTableA
                           [endingSequence[textIndex]]);
                } else {
                    if (menuLock == 0) {
                        GameMidlet.goToScreen(31);
                    }
                }
            }
            break;
        }
        case 31: {
            animFrame++;
            tintA = animOffsets[animIndex][0];
            bottomColor = animOffsets[animIndex][1];
            // `check` is true in mode 2, or in mode 0 with a high score rank. It chooses which
            // pair of `Draw.blendColor` colours phase 3 uses; when it is false, the colours end at
            // the fixed value 3355443.
            boolean check = false;
            if (gameMode == 2) {
                check = true;
            } else if (gameMode == 0 && highScoreRank > -1) {
                check = true;
            }
            // Phases 0 and 2 slide the panel up 9 pixels a frame until it stops at y = 53. Phase 1
            // then waits 40 frames and restarts the slide from y = 280, and phase 3 blends the
            // colours over 40 frames.
            if (animPhase == 0 || animPhase == 2) {
                baseY2 -= 9;
                if (baseY2 < 120 - 67) {
                    baseY2 = 120 - 67;
                    animFrame = 0;
                    animPhase++;
                }
            } else if (animPhase == 1 || animPhase == 3) {
                if (animFrame < 40) {
                    if (animPhase == 3) {
                        if (!check) {
                            // The blend weight rises from 0 to 255 over 40 frames; frame 20 gives
                            // 255·20/40 = 127.
                            tintA = Draw.blendColor(
                                        animOffsets[animIndex][0], 3355443,
                                        255 * animFrame / 40);
                            bottomColor = Draw.blendColor(
                                        animOffsets[animIndex][1], 3355443,
                                        255 * animFrame / 40);
                        } else {
                            tintA = Draw.blendColor(
                                        16777215, animOffsets[animIndex][0],
                                        255 * animFrame / 40);
                            bottomColor = Draw.blendColor(
                                        16777215, animOffsets[animIndex][1],
                                        255 * animFrame / 40);
                        }
                    }
                } else {
                    if (animPhase == 1) {
                        baseY2 = 120 + 160;
                        animFrame = 0;
                        animPhase++;
                    }
                    if (animPhase == 3 && !check) {
                        tintA = 3355443;
                        bottomColor = 3355443;
                    }
                    if (animPhase == 3 && animFrame > 40) {
                        animFrame = 0;
                        if (BoardScreen.unlockCount > 0) {
                            animPhase = 4;
                            // Scanning down from the top leaves `unlockIndex` at the lowest locked
                            // slot above 0, which is then unlocked, and `unlockCount` drops by
                            // one; when none remain, phase 5 follows.
                            for (int i = BoardScreen.slotLocked.length - 1;
                                    i > 0; i--) {
                                if (BoardScreen
                                        .slotLocked[i]) {
                                    BoardScreen
                                            .unlockIndex
                                            = i;
                                }
                            }
                            BoardScreen
                                    .slotLocked[BoardScreen
                                                .unlockIndex]
                                    = false;
                            BoardScreen.unlockCount--;
                        } else {
                            animPhase = 5;
                        }
                    }
                }
            }
            if (animPhase > 3 && !check) {
                tintA = 3355443;
                bottomColor = 3355443;
            }
            // In phase 4 each confirm after 10 frames unlocks the next slot in the same way, until
            // the count reaches zero.
            if (animPhase == 4 && animFrame > 10 && (GameScreen.takeKeyPress(
                                    (byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true))) {
                animFrame = 0;
                if (BoardScreen.unlockCount > 0) {
                    animPhase = 4;
                    for (int i = BoardScreen.slotLocked.length - 1;
                            i > 0; i--) {
                        if (BoardScreen.slotLocked[i]) {
                            BoardScreen.unlockIndex
                                    = i;
                        }
                    }
                    BoardScreen.slotLocked[BoardScreen.unlockIndex]
                            = false;
                    BoardScreen.unlockCount--;
                } else {
                    animPhase = 5;
                }
            }
            if (!GameMidlet.fadeIn && animPhase == 5) {
                if (animFrame > 10) {
                    if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)) {
                        // In phase 5 a confirm opens the high score view once, when a rank exists
                        // and `advanceReady` is set; otherwise it starts the fade. The up and down
                        // keys cycle `cursorIndex` over the layouts of the current game mode.
                        if (highScoreRank > -1 && advanceReady) {
                            animFrame = 0;
                            animPhase = 6;
                            advanceReady = false;
                        } else {
                            GameMidlet.fadeIn = true;
                        }
                    }
                    if (GameScreen.takeKeyPress((byte) 2, true)
                            || GameScreen.takeKeyPress((byte) 13, true)
                            || GameScreen.isPaused()) {
                        cursorIndex
                                = (cursorIndex
                                                - 1
                                                + screenLayouts[gameMode]
                                                          .length)
                                % screenLayouts[gameMode].length;
                    } else {
                        if (GameScreen.takeKeyPress((byte) 3, true)
                                || GameScreen.takeKeyPress((byte) 15, true)
                                || GameScreen.isPaused()) {
                            cursorIndex
                                    = (cursorIndex
                                                + 1)
                                    % screenLayouts[gameMode]
                                              .length;
                        }
                    }
                }
                // The panel opens over 6 frames in equal steps. For example, frame 3 gives a width
                // of 180·3/6 = 90 and a height of 240·3/6 = 120. `consecutiveHits` counts the
                // frames after it is fully open.
                revealStep = Math.min(animFrame, 6);
                if (revealStep == 6) {
                    consecutiveHits++;
                }
                pickedCountA = 180 * revealStep / 6;
                panelHeight = 240 * revealStep / 6;
            }
            if (!GameMidlet.fadeIn && animPhase == 6 && animFrame > 10
                    && (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true))) {
                GameMidlet.fadeIn = true;
            }
            // After the fade, mode 1 leaves to screen 65; other modes go to screen 19, but only
            // while still on screen 31.
            if (GameMidlet.fadeOut) {
                if (gameMode == 1) {
                    GameMidlet.goToScreen(65);
                } else if (GameMidlet.screenId == 31) {
                    GameMidlet.goToScreen(19);
                }
            }
            break;
        }
        case 33:
        case 34: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                // Screen 33 pages through the game over texts and screen 34 through the clear
                // texts, using the same rules as the other message screens.
                short[] seq
                        = (GameMidlet.screenId
                                == 33)
                        ? gameOverMessageIds
                        : clearMessageIds;
                if (charIndex < labels[0].length()) {
                    charIndex = labels[0].length();
                } else if (textIndex < seq.length - 1) {
                    charIndex = 0;
                    textIndex++;
                    if (textIndex == seq.length - 1) {
                        messageDone = true;
                    }
                    showMessage(GameMidlet.textTableA[seq[textIndex]]);
                } else {
                    GameMidlet.fadeIn = true;
                }
            }
            if (GameMidlet.fadeOut) {
                GameMidlet.goToScreen(19);
            }
            break;
        }
        case 35: {
            updateState2();
            break;
        }
        case 50: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                // Credits are paged by `creditSequence.length`; `bonusFlag` decides whether each
                // page's text comes from `creditSequence` or from `altEndingSequence`. Once the
                // last page is shown, each further confirm adds 1 to `overflowCount`.
                if (GameMidlet.frameCount < labels[0].length()) {
                    GameMidlet.frameCount = labels[0].length();
                } else if (textIndex < creditSequence.length - 1) {
                    GameMidlet.frameCount = 0;
                    textIndex++;
                    if (textIndex == creditSequence.length - 1) {
                        messageDone = true;
                    }
                    showMessage(GameMidlet.textTableA
                           [bonusFlag
                                    ? creditSequence[textIndex]
                                    : altEndingSequence[textIndex]]);
                } else {
                    overflowCount++;
                }
            }
            // Past 120 the counter speeds up on its own: 121 adds 1, and 150 adds 30/3 + 1 = 11.
            // Once it passes 270, the screen leaves to 51 in mode 2 and to 65 otherwise.
            if (overflowCount > 120) {
                overflowCount += (overflowCount - 120) / 3 + 1;
                if (overflowCount > 120 + 150) {
                    if (gameMode == 2) {
                        GameMidlet.goToScreen(51);
                    } else {
                        GameMidlet.goToScreen(65);
                    }
                }
            }
            break;
        }
        case 51: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                GameMidlet.goToScreen(65);
            } else if (GameScreen.takeKeyPress((byte) 2, true)
                    || GameScreen.takeKeyPress((byte) 13, true)) {
                // Cursor movement wraps over the mode 1 layouts whatever the current mode: moving
                // back from 0 lands on the last entry.
                cursorIndex
                        = (cursorIndex - 1
                                        + screenLayouts
                                                  [1]
                                                  .length)
                        % screenLayouts[1]
                                  .length;
            } else if (GameScreen.takeKeyPress((byte) 3, true)
                    || GameScreen.takeKeyPress((byte) 15, true)) {
                cursorIndex
                        = (cursorIndex + 1)
                        % screenLayouts[1]
                                  .length;
            }
            break;
        }
        default:
            break;
        }

        // Stage 5 gauge: while armed on screen 11, the gauge shrinks in proportion to the fuse
        // time left. For example, a height of 100 with half the fuse left gives 50. At 0 it
        // triggers once: a 200 point loss, a vibration, a zeroed deadline, and the fall animation.
        if (currentStage == 5) {
            if (lastStep == 0) {
                if (GameMidlet.screenId == 11) {
                    rate = (int) ((long) (gaugeTop - gaugeBottom)
                            * (fuseTime - elapsedTime) / totalTimeMs);
                    if (rate <= 0) {
                        gaugeY = 0;
                        gaugeOffset = 20;
                        gaugeStep = 20;
                        lastStep = 1;
                        bonusScores[bottomSelectedIndex] = -200;
                        hasResult[bottomSelectedIndex] = true;
                        levels[bottomSelectedIndex] = 0;
                        GameScreen.vibrate(240);
                        deadlines[bottomSelectedIndex] = 0L;
                    }
                }
            } else if (lastStep == 1) {
                // The fall animation starts at 20 and loses 1 per frame from its step, so
                // `gaugeOffset` rises by 20, 19, 18 … and then turns back as the step goes
                // negative.
                gaugeOffset += gaugeStep;
                gaugeStep--;
                gaugeY++;
            }
        }
        // Stage 11 triggers the same fall, with a 500 point loss, as soon as a timeout reaches
        // screen 14.
        if (currentStage == 11) {
            if (lastStep == 0) {
                if (GameMidlet.screenId == 14) {
                    gaugeY = 0;
                    gaugeOffset = 20;
                    gaugeStep = 20;
                    lastStep = 1;
                    bonusScores[bottomSelectedIndex] = -500;
                    hasResult[bottomSelectedIndex] = true;
                    levels[bottomSelectedIndex] = 0;
                    GameScreen.vibrate(240);
                }
            } else if (lastStep == 1) {
                gaugeOffset += gaugeStep;
                gaugeStep--;
                gaugeY++;
            }
        }
        // Queued bonuses play out over 21 frames for each slot. Frame 1 resets the bar offset,
        // frame 20 applies the bonus to both scores with a floor of 0 and bumps the bar, and frame
        // 21 bumps it again and ends. The bar offset then falls by 1 each frame.
        for (int i = 0; i < slotCount; i++) {
            if (hasResult[i]) {
                levels[i]++;
                if (levels[i] == 1) {
                    yOffsets[i] = 0;
                }
                if (levels[i] == 20) {
                    counts[i] += bonusScores[i];
                    cumulativeScores[i] += bonusScores[i];
                    yOffsets[i] += barHeight >> 2;
                    bonusScores[i] = 0;
                    if (counts[i] < 0) {
                        counts[i] = 0;
                    }
                    if (cumulativeScores[i] < 0) {
                        cumulativeScores[i] = 0;
                    }
                } else if (levels[i] == 21) {
                    yOffsets[i] += barHeight >> 2;
                    hasResult[i] = false;
                }
            }
            if (yOffsets[i] > 0) {
                yOffsets[i]--;
            }
        }
        // Key 6 opens the pause menu only during play and while no transition or fade is running.
        // On the timed screens 11 and 26 it records when the pause began, which the resume branch
        // turns into `elapsedOffset`.
        if (GameScreen.takeKeyPress((byte) 6, true)
                && running
                && !GameMidlet.transitionActive
                && !GameMidlet.fadeIn
                && !GameMidlet.fadeOut) {
            Storage.save();
            setSelectedIndex(1);
            if (GameMidlet.screenId == 11
                    || GameMidlet.screenId == 26) {
                pauseStart = System.currentTimeMillis();
            }
        }
        // In game mode 2, with `BoardScreen.hasCheat` set, key 7 jumps straight to screen 19.
        if (gameMode == 2 && BoardScreen.hasCheat && GameScreen.takeKeyPress((byte) 7, true)) {
            GameMidlet.goToScreen(19);
        }
    }

}
