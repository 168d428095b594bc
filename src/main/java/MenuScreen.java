/*
 * Holds the shared state and constant lookup tables for a set of menu and mini-game screens, all
 * as static fields, so every caller reads and writes one common copy. The static initializer fills
 * the tables and sizes the working arrays. It also derives layout metrics such as board, lane,
 * gauge and bar geometry from the font heights and frame rectangles in Draw. Some arrays are sized
 * from other tables here, such as the largest itemThresholds entry or the scoreTable length. The
 * only method, requestOverlay, records which pause overlay to open and raises the paused flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Final and made only of static members, so no per-instance state exists; every value lives for as
 * long as the class stays loaded.
 */
public final class MenuScreen {
    /**
     * Runs once per frame to advance the game's screen state machine, with every value kept in
     * static fields shared with the drawing and other screen code. When `paused` is set, the next
     * call builds the settings or exit reel chosen by `requestedOverlay`, and input then goes to that
     * reel until `pauseOverlay` is 0. Otherwise a switch on `GameMidlet.screenId` handles each
     * screen's input and timers and moves to the next screen through `GameMidlet.goToScreen`.
     * After the switch, stage-specific gauges and the per-slot score animation run on every frame.
     * `advanceReady` decides whether a confirm on the final results screen first opens phase 6; it
     * is cleared once used.
     */
    public static boolean advanceReady;
    /**
     * Four groups of ids of different lengths (1, 4, 2 and 1 entries), so the inner length must be
     * read per group rather than assumed.
     */
    /**
     * Rows of the settings reel, copied into `BoardScreen.activeLabels`; row 2 is included only when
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
     * Holds the same two values as bonusChoiceIds, in swapped order: row 0 here is 8 where
     * bonusChoiceIds row 0 is 7.
     */
	/**
	 * Passed to SlotReel.initFixed when state 25 is entered; its length is the item count given
	 * to that call.
	 */
    /**
     * Two-row reel used for the confirm dialog when `pauseOverlay` is 2; column 0 returns through
     * `requestOverlay(1)` and column 1 leaves to screen 65.
     */
    public static final byte[][] altOptionIds = new byte[][]{
            new byte[]{8},
            new byte[]{7}
    };
    public static final byte[][] bonusChoiceIds = {
        { 7 }, { 8 }
    };

	/**
	 * Passed to SlotReel.initFixed the same way when state 26 is entered.
	 */
    /**
     * Three-row reel shown on screen 26; the chosen column c gives `maxCount` = c + 2, so the
     * values run from 2 to 4, which matches the top index of `fuseBonuses`.
     */
    public static final byte[][] fuseChoiceIds = {
        { 45 }, { 46 }, { 47 }
    };
    /**
     * Each row of `stageLayouts` is indexed as [gameMode][cursorCol]; its length is how many
     * choices screen 18 cycles through with `cursorRow`.
     */
    /**
     * With leftArrowY, rightArrowX and rightArrowY, this holds where drawStatPanel last drew the left and
     * right page arrows, and leftArrowX holds the left arrow's x. They are only written on
     * frames where the arrows are visible.
     */
    public static int leftArrowX;
    public static int leftArrowY;
    public static int rightArrowX;
    public static int rightArrowY;
    /**
     * These four arrays together store one rectangle per lane as left, top, right and bottom, each
     * indexed 0 to 3.
     */
    /**
     * Screen rectangles of the four lanes. The board branch of paintScreen rewrites them on every
     * paint, including the lanes it skips drawing in states 25 and 26, so code that reads them
     * gets positions from the latest frame.
     */
    public static int[] laneLeft = new int[4];
    public static int[] laneTop = new int[4];
    public static int[] laneRight = new int[4];
    public static int[] laneBottom = new int[4];
    /**
     * Selects the row of stageLayouts that the stage grid in state 18 lays out.
     */
    /**
     * Chooses the slot layout: 0 draws one large type-2 sprite centred at x 120. Any other value
     * draws slotCount icon tiles. Mode 2 also adds the gauge and shows cumulativeScores instead of
     * counts.
     */
    /**
     * In updateRecords, 0 updates stage progress and cell tiers and 2 keeps backups and best-of
     * records. It is also used directly as the first index into stageLayouts.
     */
    public static int gameMode;
	/**
	 * Row index into every sixteen-entry per-stage table below, and into rankThresholds when
	 * gameMode is 0.
	 */
    /**
     * Row index into rankThresholds, itemThresholds, stageTitleIds and BoardScreen's per-stage
     * tables. rankThresholds has only eight rows, so the tier and advance checks need it below 8.
     */
    public static byte currentStage;


    /**
     * Three layouts. The first has five rows whose lengths are 3, 1, 2, 1 and 2, which is the same
     * shape as cellTiers and mapThemes, so a row and column valid in one is valid in the others.
     * The second and third layouts are single rows of 8 and 7 ids.
     */
	/**
	 * The first layout has five rows of lengths 3, 1, 2, 1 and 2, which match cellTiers. Its row
	 * count caps maxColumn at 4.
	 */
	/**
	 * Indexed as [gameMode][column][row] to give a stage number. Mode 0 has five columns, mode 1
	 * one column holding stages 0 to 7, and mode 2 one column in the order 8, 9, 13, 11, 10, 14,
	 * 15.
	 */
    /**
     * One entry per game mode, holding the columns of stage ids shown in the stage grid. Mode 0
     * has five columns of 3, 1, 2, 1 and 2 stages. Modes 1 and 2 each have a single column of 8 or
     * 7 stages.
     */
    /**
     * Indexed as [gameMode][row][col]. Layout 0 has row lengths 3, 1, 2, 1 and 2, which is exactly
     * the shape of cellTiers, so cursorCol and cursorRow address both.
     */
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
    /**
     * Mutable, unlike stageLayouts. Each row starts at zero and has as many cells as the matching
     * row of stageLayouts[0].
     */
	/**
	 * Same shape as stageLayouts[0], so both tables are indexed by the same column and row in
	 * state 19.
	 */
    /**
     * Has the same column shape as mode 0 of stageLayouts. A positive value puts badge sprite 168
     * plus that value on the matching grid cell.
     */
    /**
     * Best tier reached per cell: 0 means none and 1 to 3 means the highest rankThresholds tier
     * met. It is only raised through Math.max, so it never drops. Achievements 8 and 9 scan every
     * cell for a nonzero value and for 3.
     */
    public static byte[][] cellTiers = new byte[][]{
            new byte[]{0, 0, 0},
            new byte[]{0},
            new byte[]{0, 0},
            new byte[]{0},
            new byte[]{0, 0}
    };
    public static int animFrame;
    public static int animPhase;
    public static int burstLineColor;
    public static int burstBackColor;
    public static int resultY;
    /**
     * -1 draws a dash in the panel; any other value draws sprite 169 plus this value.
     */
    public static int resultTier;
	/**
	 * Per-slot rank of 2, 1 or 0 set in state 31 for gameMode 2, with -1 meaning the slot is
	 * unranked.
	 */
    /**
     * In mode 2 on screen 31 after animPhase 2, a value of 2 selects the kind's +2/+3 sprite pair;
     * any other value selects the +4/+5 pair.
     */
    public static int[] slotRanks = new int[4];

    /**
     * hasTimerCircle, stageTitleIds, stageImageIds, stageSpriteIds, rulesTextIds, itemThresholds,
     * itemDurations, stageCycles, nextStepIds, stageKind, isTimed and itemLevelValues all have
     * exactly 16 entries. Each index from 0 to 15 is valid in every one of them.
     */
	/**
	 * A 1 here lets layoutCenteredText be called with true as its second argument; states 5, 12
	 * and 14 also require isTimed to be 1.
	 */
    /**
     * Like the other 16-entry tables below, this one is indexed by `currentStage`; entry 0 of each
     * row is combined with `isTimed` to pick the second argument of the round message on screen 1.
     */
    /**
     * One value per stage. A 1 lets the board draw its timer circle in the top-right corner.
     */
	public static final byte[][] hasTimerCircle = { { 1 }, { 1 }, { 1 }, { 0 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 0 },
			{ 1 }, { 0 }, { 1 }, { 1 }, { 1 }, { 0 } };

    /**
     * Each row is a pair of consecutive text ids. Rows 7 and 13 both hold {42, 43}.
     */
	/**
	 * Pairs of GameMidlet.gameTexts indexes; the first gives titleText, the second subtitleText in state
	 * 20.
	 */
    /**
     * Sixteen pairs of gameTexts indices, picked by currentStage. The "(top)" placeholder expands
     * to both entries joined by a space, so currentStage must stay within 0..15.
     */
    /**
     * Two text ids per stage, joined with a space to make the stage name shown under the grid.
     */
    /**
     * Per-stage pair of GameMidlet.gameTexts indices, joined with a space to form the panel heading.
     * Stages 7 and 13 share the same pair.
     */
    public static final byte[][] stageTitleIds = new byte[][]{
            new byte[]{28, 29},
            new byte[]{30, 31},
            new byte[]{32, 33},
            new byte[]{34, 35},
            new byte[]{36, 37},
            new byte[]{38, 39},
            new byte[]{40, 41},
            new byte[]{42, 43},
            new byte[]{44, 45},
            new byte[]{46, 47},
            new byte[]{48, 49},
            new byte[]{50, 51},
            new byte[]{52, 53},
            new byte[]{42, 43},
            new byte[]{54, 55},
            new byte[]{56, 57}
    };

	/**
	 * Image selected through Draw.selectImage for the stage in state 20.
	 */
    public static final byte[] stageImageIds = new byte[]{30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39};
    /**
     * Sprite id of each stage's picture, drawn scaled and faded in states 20 and 21 and indexed by
     * currentStage.
     */
	/**
	 * stageSpriteIds, itemThresholds and itemDurations each hold sixteen entries, and the last two are
	 * looked up by currentStage.
	 */
    public static final byte[] stageSpriteIds = new byte[]{64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};

    /**
     * Rows vary from one to four ids, so a row's length must be read rather than assumed to be
     * two.
     */
	/**
	 * The first id is laid out on entering state 21, and a row with only one id sets messageDone.
	 */
    /**
     * Text ids into `GameMidlet.gameTexts` that screen 21 shows in order for each stage; the last
     * id of a row sets `messageDone`.
     */
	public static final int[][] rulesTextIds = { { 59, 60 }, { 61, 62 }, { 63, 64 }, { 66, 67 },
			{ 68, 147, 157, 160 }, { 69, 70 }, { 71, 72, 73 }, { 74 }, { 75 }, { 76, 77 },
			{ 78, 79, 159, 161 }, { 80, 81 }, { 82, 83, 84 }, { 74 }, { 82, 85, 86 }, { 87, 88, 89, 90 } };

    /**
     * Eight rows of three ascending thresholds. Row 0 works on a much smaller scale (5, 7, 9) than
     * the others, which run into the hundreds and thousands.
     */
	/**
	 * Three ascending score steps per stage. With a count of 1600 on stage 1, the count passes 500
	 * and 1500 but not 3000, so resultTier becomes 1. Only eight rows exist, and they cover stages
	 * 0 to 7, which are the only stages stageLayouts[0] can select.
	 */
    /**
     * Three values per row. State 18 prints them next to rank sprites 169 to 171. Stage 0 also
     * uses them as cell positions for its three markers, where value v is drawn at x = 1 + v * 13.
     */
    /**
     * Three ascending score limits per stage for tiers 1 to 3, and the first column also gates
     * advanceReady. For example, stage 1 with score 1600 meets 500 and 1500 but not 3000, so it
     * reaches tier 2.
     */
    public static final short[][] rankThresholds = new short[][]{
            new short[]{5, 7, 9},
            new short[]{500, 1500, 3000},
            new short[]{600, 900, 1200},
            new short[]{600, 1200, 2400},
            new short[]{600, 1200, 2400},
            new short[]{400, 800, 1200},
            new short[]{400, 800, 1200},
            new short[]{400, 800, 1200},
    };

    /**
     * Its largest value, 32, sets the length of tileCodes and the rows of cellRevealed, and a
     * quarter-fifth of tileSequence, in the static initializer. Raising any entry above 32
     * enlarges all of those arrays.
     */
	/**
	 * Indexed by currentStage, so the stage must be 0..15. Each value is the number of tiles
	 * dealt; for example, stage 3 deals 10 tiles and fills 50 entries of tileSequence.
	 */
	/**
	 * Multiplied by the stage duration for stage 0 in state 20; for example 36000 × 32 gives
	 * 1152000.
	 */
    /**
     * Number of rounds for each stage: once `roundNumber` reaches this value, the round loop stops
     * and the game moves to the result screen 23.
     */
    /**
     * Per-stage limit for roundNumber. Once reached, the board, the timer and the bottom row shift
     * by laneOffsets[0].
     */
    /**
     * Achievements 6 and 7 require rightCounts to equal this value exactly for stages 4 or 10 and 7
     * or 13. For example, stage 4 needs exactly 10.
     */
    public static final short[] itemThresholds = new short[]{32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};

	/**
	 * Starting deadline per slot for stages 0, 1, 5 and 11. It is also the base from which
	 * timeLeft is computed after a correct answer.
	 */
    /**
     * Round time limit in milliseconds for stages that use the default timer branch on screen 11;
     * it also scales the decaying display value of stage kinds 2 and 5.
     */
    /**
     * Per-stage length in milliseconds, measured against elapsedTime. Dividing the difference by
     * 1000 gives whole seconds, so 36000 with 12500 elapsed shows 23.
     */
	/**
	 * Stage durations share units with elapsedTime; finishColumn and updateBonusOffer divide the
	 * difference by 1000 to get whole units for the bonus.
	 */
    public static final int[] itemDurations = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000,
            15000, 20000, 30000, 30000, 15000, 30000};

    /**
     * Every entry is 1 except at indices 2, 8 and 11.
     */
	/**
	 * Becomes cycleLength in state 22, except that mode 2 stages 11 and 12 use slotCount instead.
	 */
    /**
     * How many times game mode 1 may return to `nextStepIds` before it leaves to screen 65;
     * `cycleCount` is compared against this value.
     */
    public static final byte[] stageCycles = new byte[]{1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1};

    /**
     * Only indices 2 and 8 hold 17; these are also the two indices whose itemThresholds entry is
     * 2.
     */
    /**
     * Screen to go to after the intro text of a stage or after its result; only stages 2 and 8 use
     * 17, and the value 22 also ends the retry loop in mode 1.
     */
    public static final int[] nextStepIds = new int[]{22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22};

	/**
	 * Only kinds 1 and 5 are consulted here; they make a correct answer recompute timeLeft.
	 */
    /**
     * Picks how `currentDisplayValue` is computed on screen 11: kind 0 gives a fixed value, kind 3
     * a value by level, kinds 2 and 5 a value that falls with time. Kinds 1 and 5 also move
     * `progressValue` into the deadline on screen 13.
     */
    public static final byte[] stageKind = new byte[]{0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4};

	/**
	 * For a 1, each answer subtracts elapsedTime from the slot's deadline and then zeroes it. For
	 * a 0, entering state 1 zeroes elapsedTime instead.
	 */
    /**
     * Per-stage switch: 1 drives the timer circle from the slot's own deadline, 0 from
     * itemDurations in states 2 and 11 only.
     */
    public static final byte[] isTimed = new byte[]{1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    /**
     * Most rows hold one value. Row 1 is an ascending ladder of seven values and row 7 one of six,
     * so an index into a row must stay within that row's own length.
     */
	/**
	 * The first entry becomes currentDisplayValue on entering states 1 and 20, and a positive
	 * value is recorded as the bonus score of a correct answer.
	 */
    /**
     * Point values for each stage. Kind 3 stages index their row by `ladderSteps`, clamped to the
     * last entry, so for stage 1 a level of 3 gives 500 and any level of 6 or more gives 2500.
     */
    /**
     * Values printed along the bottom row. Only stage 1's seven entries are laid out with
     * levelLabelOffsets.
     */
	public static final int[][] itemLevelValues = { { 1 }, { 0, 100, 250, 500, 1000, 1500, 2500 }, { 100 }, { 400 }, { 0 }, { 0 }, { 0 },
			{ 100, 150, 200, 250, 350, 500 }, { 200 }, { 400 }, { 0 }, { 500 }, { 100 }, { 300 }, { 0 }, { 0 } };

    /**
     * Seven offsets spaced evenly by 29, from 31 to 205. This is the same count as the ladder in
     * itemLevelValues[1].
     */
    /**
     * Seven x offsets, 29 pixels apart from 31, one per entry of itemLevelValues[1].
     */
    public static final short[] levelLabelOffsets = new short[]{31, 60, 89, 118, 147, 176, 205};
    /**
     * Gauge phase for stages 5 and 11: 0 means still armed, and 1 means the falling animation
     * driven by `bounceOffset`, `bounceVelocity` and `bounceFrames` is running.
     */
    public static int bounceState;
    public static int blinkInterval;
    public static int bounceFrames;
    public static int bounceOffset;
    public static int bounceVelocity;
    /**
     * Remaining gauge height on stage 5, scaled from `imageWidth` - `barThickness` by the share of
     * fuse time left.
     */
    public static int progress;
    public static int imageWidth;
    public static int barThickness;
    public static int maxCount;
    public static int fuseCount;
    /**
     * Fuse length in milliseconds set on screen 26; `totalTimeMs` keeps the same value as the
     * divisor, so the gauge starts full.
     */
    public static long fuseDeadline;
    public static long totalTimeMs;

    /**
     * Five bonuses for indices 0 to 4, never decreasing from one index to the next. Indices 0
     * and 1 both give 0.
     */
    /**
     * Bonus applied when the right-answer count reaches `maxCount`, indexed by `maxCount` (2 to 4 from the
     * screen 26 reel).
     */
    public static final short[] fuseBonuses = new short[]{0, 0, 250, 500, 700};

    public static final int[][] fuseCurve;
    public static int[] targetKinds;
    public static int[] targetPoints;

    /**
     * Six coordinate pairs, matching the six entries of basePoints and the length-6 arrays
     * targetKinds and targetPoints created in the static initializer.
     */
    public static final int[][] targetPositions = new int[][]{{80, 80}, {160, 80}, {200, 160}, {160, 240}, {80, 240}, {40, 160}};

    public static final int[] basePoints = new int[]{-100, 100, -100, 300, -100, 200};
    public static long countdownStart;
    public static int frameCount;
    public static int pickIndex;
    public static boolean animating;
    public static int[] hitLevels;
	/**
	 * On stages 7 and 13 an answer counts as correct only when pickedItems[i] equals i for every
	 * index.
	 */
    public static short[] pickedItems;
    public static boolean[] lanePicked;
    public static short[] pickedLanes;
    /**
     * Number of lanes picked so far on stages 7 and 13; it indexes both `pickedItems` and
     * `pickedLanes`, and picking ends when it reaches `pickedItems.length`.
     */
    public static int pressCount;
    public static int wagerPhase;
    /**
     * Set when the wager on screen 25 is accepted with a nonzero `wagerAmount`; it is reset together
     * with `wagerAmount` at the end of every turn on screens 5 and 13.
     */
    public static boolean wagerPlaced;
    public static int wagerAmount;
    /**
     * Counts the frames a left or right key has been reported on screen 25; a step is applied on
     * the first frame and on every frame after `holdLimit`, which gives auto-repeat.
     */
    public static int holdCounter;
    public static int holdLimit;
    public static int stealPhase;
    public static int stealFrames;
    public static int cursorSlot;
    public static int delta;
    public static boolean[] slotLocked;
    public static long[] targetTimes;
    public static int bestIndex;
	/**
	 * Scales the stage 15 deadline into a count in state 30. For example, a maxWeight of 10 and a
	 * deadline of 80000 give 10 × 80000 / 40000 = 20.
	 */
    public static int maxWeight;
    public static int convertPhase;
    public static int animCounter;

    /**
     * Alternates between two text ids over four slots.
     */
	/**
	 * GameMidlet.gameTexts index laid out for the selected slot in state 28.
	 */
    public static final byte[] slotMessageIds = new byte[]{124, 125, 124, 125};
    public static final int[] wheelHub = new int[]{112, 67};

    /**
     * Declared final but assigned in the static initializer, like every final field here that has
     * no value on its own line.
     */
    public static final int[][] wheelRim;
    public static boolean awaitingPress;

    public static final int[][] wheelColors;
    public static byte spinSlot;
	/**
	 * An entry of 1 is skipped when state 17 searches for the next kind; state 19 clears every
	 * entry.
	 */
    public static byte[] segmentTaken;
    public static int charIndex;
    public static int nameReveal;
    public static int introIndex;
    public static boolean introShowing;

    public static final short[] introMessageIds = new short[]{135, 136, 137};
    public static int statPanelStep;
    public static int statRowsShown;
    /**
     * Current page of the panel, shown one-based in the page indicator.
     */
    public static int statPage;
    public static int statPanelWidth;
    public static int statPanelHeight;
    public static short[] tileCodes;
    public static int remarkIndex;
    public static int rightRemarkCount;
    public static int wrongRemarkCount;
    public static int nextStateCode;
    public static boolean[][] remarksUsed;
    public static int slidePhase;
    public static int imageX;
    public static int imageY;
    public static int choiceIndex;
    public static int titleFrame;
    public static int imageScaleX;
    public static int imageScaleY;
    public static int titleOffset;
    public static int titleSpeed;
    /**
     * Slide distance for states 30 and 31. It starts near 240 and is reduced each paint until it
     * reaches 0.
     */
    public static int screenSlide;


    public static final short[][] panelRects;

    public static int paletteA;
    public static int paletteB;
    public static int paletteC;
    public static int paletteD;
    public static int paletteE;
    public static int paletteF;
    public static int paletteG;
    public static int paletteH;
    public static int paletteI;

    public static final int[][] paletteCycles;

    /**
     * halfSize, boardTop, boardHeight and lineStep are computed once at class load from
     * Draw.fontHeights[0] and cannot change afterward.
     */
    public static final int halfSize;

    public static final int boardTop;

    public static final int boardHeight;

    public static final int lineStep;
    /**
     * Top of the first lane. Each drawn lane is placed boardSize + laneGap below the one before
     * it.
     */
    public static int baseY;
    public static int laneGap;
    public static int boardBottom;
	// Game state and timers
    public static int boardSize;

    public static final short[] soloWelcomeIds;

    public static final short[] partyWelcomeIds;

    public static final short[] endingSequence;

    public static final short[] bonusIndexes;

    public static final short[] altEndingSequence;

    public static final short[] creditSequence;
    public static boolean bonusFlag;
	/**
	 * buildTiles writes five entries per tile without allocating this array, so it must hold at
	 * least 160 entries for a 32-tile stage.
	 */
    public static short[] tileSequence;
    /**
     * Column into cellTiers; cursorRow is the row and is also saved as savedRow or savedRowAlt.
     */
    public static int cursorCol;
    public static int cursorRow;
    public static int cycleCount;
    /**
     * Row of bannerTable whose column 0 is the starburst background colour and column 1 its line
     * colour.
     */
    public static int themeIndex;
    public static int maxColumn;
    public static int cycleLength;
    public static byte[] laneAnswers;
	/**
	 * Column into GameMidlet.questionTexts, computed in state 2 as five times the low byte of the current
	 * tile code.
	 */
    public static short questionOffset;
    public static short roundNumber;
    public static byte activeLane;
    public static boolean selectionConfirmed;
    /**
     * Together with elapsedOffset, gives the elapsed milliseconds that drive the badge fade in
     * drawValueCard on screen 13.
     */
    public static long startTime;
    /**
     * Milliseconds spent paused; the resume branch adds each pause length to it, and the timers
     * subtract it so that a pause does not use up round time.
     */
    public static long elapsedOffset;
    /**
     * Time the pause menu opened; it is set back to -1 when the game resumes.
     */
    public static long pauseStart;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
	/**
	 * initLevel clears every column of four rows, and buildTiles clears columns 0..9, so each row
	 * needs at least ten entries.
	 */
    public static boolean[][] cellRevealed;
    public static byte[] ladderSteps;
    /**
     * Per-slot values. counts plus bonusScores is the score that gets ranked, tiered and checked
     * for achievements 4 and 5.
     */
    public static int[] counts;
    public static boolean[] bonusPending;
    public static int[] bonusScores;
    public static int[] bonusFrames;
    /**
     * Per-slot vertical shift applied to both bars and both texts of a value card.
     */
    public static int[] yOffsets;
    public static long[] deadlines;
    public static long[] initialTimeRemaining;
    public static long progressValue;
    public static long timeLeft;

    public static short[] displayCells;

    public static String[] labels;
    public static byte lineCount;
    public static int labelX;
    public static int labelY;
    public static int textHeight;
    public static int maxWidth;
    public static int charSpacing;
    public static int lineHeight;
    public static int lineSpacing;
    public static int gapX;
    public static int gapY;
    public static final int hostWidth;
    public static byte textIndex;
    public static boolean messageDone;
    public static int waitCounter;
    public static boolean[] rowActive;
    public static int pauseOverlay;
    public static int requestedOverlay;
    public static boolean paused;

	/**
	 * One bitset per tile kind, marking dealt string indexes at 16 bits per int: index c sits in
	 * word c/16, bit c%16.
	 */
    public static final int[][] categoryMasks;

    public static final int[] categoryCounts;
    public static int liveSlots;
    /**
     * Number of slots processed by the ranking and best-of loops, so every per-slot array needs at
     * least this many entries.
     */
    public static int slotCount;

    /**
     * Indexed by GameMidlet.repaintCounter modulo its length; a nonzero entry switches drawSpriteFrame
     * to its alternate blink sprite on that frame.
     */
    public static final byte[] blinkTable;
    public static int lastTurnSlot;
    /**
     * Slot whose result alone decides advanceReady and the cell tier in mode 0.
     */
    public static int turnSlot;
    public static int roundWinner;
    public static int winnerValue;
    public static long winnerTime;
    public static boolean showLastTurn;
    public static boolean answerRight;
    public static byte[] rightCounts;
    public static byte[] wrongCounts;
    public static byte[] rightStreaks;
    public static byte[] wrongStreaks;
    public static byte[] bestCombos;
    public static byte[] worstStreaks;
    /**
     * Per-slot time where lower is better. Zero is excluded from achievements 2 and 3, which need
     * a positive value of at most 1000 or 500.
     */
    public static long[] fastestTimes;
    public static long[] averageTimes;
    /**
     * The best-of fields are only replaced by a strictly better slot, so the earliest slot wins a
     * tie. bestTime must start above any real time for an improvement to register.
     */
    public static int bestScore;
    public static byte bestScoreIndex;
    public static long bestTime;
    public static byte bestTimeIndex;
    public static byte bestCombo;
    public static byte bestComboIndex;
    public static byte mostRight;
    public static byte mostRightIndex;
    public static String[] playerNames;
    /**
     * Per-slot value stored into BoardScreen.rowStates alongside the ranked score.
     */
    public static int[] kinds;
    public static int[] spriteIds;
    /**
     * Sprite each type-2 slot fades away from; it is set to spriteIds only once a fade completes.
     */
    public static int[] prevSpriteIds;
    /**
     * 255 means the slot is settled and a change may start a fade; lower values mean a fade is in
     * progress.
     */
    public static int[] fadeAlphas;

    public static final short[] promptBlinkTints;
    public static final short[] laneBlinkTints;
    public static int[] laneOffsets;

    public static boolean drawPending;
    public static String titleText;
    public static String subtitleText;
    /**
     * Slot whose stats drawStatPanel shows and whose results are tested for achievements.
     */
    public static int currentIndex;
    /**
     * Insertion point in the top-three table, from 0 to 2; 3 means the score did not rank.
     */
    public static int insertPos;
    public static boolean running;
    public static int[] cumulativeScores;
    public static int bannerIndex;
	// Resources and UI objects
    public static Image[] barImages;
    public static Graphics[] barGraphics;
    public static Image glowImage;
    public static Graphics glowGraphics;
    public static int[] tileKinds;
    public static int currentTile;

    public static int[] tileOrder;

    public static int kindCount;

    public static final int circleSize;

    public static final int circleInset;

    /**
     * Each row holds two angles in the 512-step sine table, giving one spoke triangle of the
     * starburst; the angles must be non-negative so the modulo index stays in range.
     */
    public static final short[][] spokeAngles;

    /**
     * Row layout: [0] active flag, [1] age in frames, [2] star radius, [3] and [4] position, [5]
     * and [6] velocity per frame.
     */
    public static int[][] particles;

    /**
     * Sign pair given to the next launched particle, rotated through the four diagonals by
     * drawStarburst.
     */
    public static int particleDirX;

    public static int particleDirY;

    public static int spawnX;

    public static int spawnY;

    public static int spawnDelay;

    public static int spawnLimit;

    public static int spawnCounter;

    public static int spawnTotal;
    public static final int[][] accentColors;
    public static final int[][] bannerTable;
    public static final byte[][] mapThemes;

    public static int slotCapacity;

    public static final int iconSize;

    public static final int iconOffsetY;

    public static final int iconRowY;

    public static final int halfFontDelta;

    public static final int gaugeWidth;

    public static final int gaugeHeight;

    public static final int cardBarWidth;

    public static final int barHeight;

    public static final int barInsetX;

    public static final int barTopY;

    public static final int barBottomY;
    /**
     * The saved fields are a snapshot written by updateRecords when start is true: savedRow to
     * savedName come from mode 0 and slot 0, and savedRowAlt to savedCount come from mode 2.
     */
    public static int savedRow;
    public static int savedMaxColumn;
    public static int savedPage;
    public static int savedScore;
    public static int savedKind;
    public static int savedRowAlt;
    public static int savedPageIndex;
    public static int savedCount;
    public static String savedName;
    /**
     * Mode 2 always copies four slots regardless of slotCount, so these arrays and the source
     * arrays need at least four entries.
     */
    public static int[] backupScores;
    public static int[] backupKinds;
    public static String[] backupNames;

    /**
     * Indexed as [layout][page][row]. Each entry is a row kind from 1 to 11 that drawStatPanel
     * renders, and a page whose first entry is 32 shows the stage's top-three table instead.
     */
    public static final byte[][][] screenLayouts;

    public static final short[] scoreTable;

    public static final int scoreCount;

    public static final short[] rightPromptIds;
    public static final short[] wrongPromptIds;

    public static byte state;
	/**
	 * Maps each slot to the item index it hides, or -1 once the slot has been emptied by a pick.
	 */
    public static byte[] slotOccupant;
	/**
	 * Indexed by item, not by slot: true until that item is picked, which switches its cell in
	 * drawCellGrid to the second colour set.
	 */
    public static boolean[] itemUnpicked;
    public static byte boxCursor;
	/**
	 * Copy of GameMidlet.repaintCounter taken every update; drawSlotGrid tests its bit 2 to
	 * alternate the cursor sprite.
	 */
    public static int cursorTick;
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
    public static byte reaction;
    public static boolean roundEnded;
    public static short messageId;
	/**
	 * Tick countdown reused by several states: 150 for the prompt, 90 after a reveal, 60 after the
	 * bonus count.
	 */
    public static short timer;
	/**
	 * Index into GameMidlet.gameTexts of the prompt on show, or -1 before the first prompt so no
	 * value counts as a repeat.
	 */
    public static short promptId;
    public static int bonusRemaining;
    public static int currentColumn;
    public static int roundsLeft;
    public static int roundsTotal;
    public static short[] promptCounts;
    public static int[] bonusTable;
    /**
     * Two rows with a single value each; pairTableB holds the same two values as pairTableA in
     * reverse order.
     */
    public static final byte[][] pairTableA = {{8}, {7}};
    public static final byte[][] pairTableB = {{7}, {8}};
    public static final byte[] stageFrames = {30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39};
    public static final int[][] stageTextIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70},
            {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86},
            {87, 88, 89, 90}};
    public static long savedTime;
    public static final byte[][] byteRows = {{8}, {7}};
    public static int stateIndex;
    public static final byte[] spriteSequence = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static int menuValue;
    public static int frameX, frameY, frameWidth, frameHeight, fadeCounter, fadeLength, shrinkTimer, hostSlide, hostX, speakerY, hostScale;
    public static int spriteOffsetY, scaledCursor, menuState;
    public static boolean lowTime, answered;


    /*
     * The pieces this class was merged from (MenuScreen.java and MenuScreen.2 to .9) each
     * declared their own copy of the fields they used, some under another name for a field
     * above. Those copies, kept as they stood, record which name each piece gave a field:
     *
     * MenuScreen.java:
    public static final byte[][] categoryIds = new byte[][]{{22}, {11, 12, 13, 14}, {15, 16}, {21}};
    public static final byte[][] altOptionIds = new byte[][]{{8}, {7}};
    public static final byte[][] bonusChoiceIds = new byte[][]{{7}, {8}};
    public static final byte[][] fuseChoiceIds = new byte[][]{{45}, {46}, {47}};
    public static final byte[][][] stageLayouts = new byte[][][]{{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}}, {{8, 9, 13, 11, 10, 14, 15}}};
    public static byte[][] cellTiers = new byte[][]{{0, 0, 0}, {0}, {0, 0}, {0}, {0, 0}};
    public static final byte[][] hasTimerCircle = new byte[][]{{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1}, {1}, {0}};
    public static final byte[][] stageTitleIds = new byte[][]{{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41}, {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final int[][] rulesTextIds = new int[][]{{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70}, {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86}, {87, 88, 89, 90}};
    public static final short[][] rankThresholds = new short[][]{{5, 7, 9}, {500, 1500, 3000}, {600, 900, 1200}, {600, 1200, 2400}, {600, 1200, 2400}, {400, 800, 1200}, {400, 800, 1200}, {400, 800, 1200}};
    public static final int[] itemDurations = new int[]{36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000, 30000, 30000, 15000, 30000};
    public static final int[][] itemLevelValues = new int[][]{{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0}, {0}, {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};
     *
     * MenuScreen.2.java:
	public static final byte[][] altOptionIds = new byte[][] { new byte[] { 8 }, new byte[] { 7 } };
	public static int gameMode;
	public static byte currentStage;
	public static final byte[][][] stageLayouts = new byte[][][] {
			new byte[][] { new byte[] { 1, 2, 4 }, new byte[] { 0 }, new byte[] { 3, 5 }, new byte[] { 0 },
					new byte[] { 6, 7 } },
			new byte[][] { new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 } },
			new byte[][] { new byte[] { 8, 9, 13, 11, 10, 14, 15 } } };
	public static byte[][] cellTiers = new byte[][] { new byte[3], new byte[1], new byte[2], new byte[1],
			new byte[2] };
	public static final short[] itemThresholds = new short[] { 32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32 };
	public static boolean introShowing;
	public static short[] tileCodes;
	public static int boardSize;
	public static short[] tileSequence;
	public static int cursorCol;
	public static int cursorRow;
	public static int maxColumn;
	public static short questionOffset;
	public static short roundNumber;
	public static boolean[][] cellRevealed;
	public static byte[] ladderSteps;
	public static int[] counts;
	public static int pauseOverlay;
	public static int requestedOverlay;
	public static boolean paused;
	public static final int[][] usedBits;
	public static final int[] usedCounts;
	public static int slotCount;
	public static int lastTurnSlot;
	public static int turnSlot;
	public static int bestScore;
	public static byte bestScoreIndex;
	public static long bestTime;
	public static byte bestTimeIndex;
	public static byte bestCombo;
	public static byte bestComboIndex;
	public static byte mostRight;
	public static byte mostRightIndex;
	public static String[] playerNames;
	public static int[] kinds;
	public static int[] cumulativeScores;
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
	public static int savedMaxColumn;
	public static int savedScore;
	public static int savedKind;
	public static String savedName;
	public static int savedRowAlt;
	public static int savedCount;
	public static int[] backupScores;
	public static int[] backupPoints;
	public static String[] backupNames;
     *
     * MenuScreen.3.java:
	public static final byte[][] categoryIds = { { 22 }, { 11, 12, 13, 14 }, { 15, 16 }, { 21 } };
	public static final byte[][] altOptionIds = { { 8 }, { 7 } };
	public static final byte[][] fuseChoiceIds = { { 45 }, { 46 }, { 47 } };
	public static int gameMode;
	public static byte currentStage;
	public static final byte[][][] stageLayouts = { { { 1, 2, 4 }, { 0 }, { 3, 5 }, { 0 }, { 6, 7 } },
			{ { 0, 1, 2, 3, 4, 5, 6, 7 } }, { { 8, 9, 13, 11, 10, 14, 15 } } };
	public static byte[][] cellTiers = { { 0, 0, 0 }, { 0 }, { 0, 0 }, { 0 }, { 0, 0 } };
	public static int animFrame;
	public static int animPhase;
	public static int resultY;
	public static int resultTier;
	public static int[] slotRanks = new int[4];
	public static final byte[][] stageTitleIds = { { 28, 29 }, { 30, 31 }, { 32, 33 }, { 34, 35 }, { 36, 37 },
			{ 38, 39 }, { 40, 41 }, { 42, 43 }, { 44, 45 }, { 46, 47 }, { 48, 49 }, { 50, 51 }, { 52, 53 }, { 42, 43 },
			{ 54, 55 }, { 56, 57 } };
	public static final byte[] stageImageIds = { 30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39 };
	public static final byte[] stageSpriteIds = { 64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73 };
	public static final short[][] rankThresholds = { { 5, 7, 9 }, { 500, 1500, 3000 }, { 600, 900, 1200 },
			{ 600, 1200, 2400 }, { 600, 1200, 2400 }, { 400, 800, 1200 }, { 400, 800, 1200 }, { 400, 800, 1200 } };
	public static final short[] itemThresholds = { 32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32 };
	public static final int[] itemDurations = { 36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000, 30000, 30000, 15000, 30000 };
	public static final byte[] maxRetries = { 1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1 };
	public static final byte[] stageKind = { 0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4 };
	public static final byte[] isTimed = { 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1 };
	public static int bounceState;
	public static int bounceFrames;
	public static int bounceOffset;
	public static int bounceVelocity;
	public static int imageWidth;
	public static int barThickness;
	public static int fuseCount;
	public static long bonusTimer;
	public static int[] targetKinds;
	public static int[] targetPoints;
	public static final int[] basePoints;
	public static long countdownStart;
	public static int frameCount;
	public static int pickIndex;
	public static boolean animating;
	public static int[] hitLevels;
	public static short[] pickedItems;
	public static boolean[] lanePicked;
	public static int pressCount;
	public static int wagerPhase;
	public static boolean wagerPlaced;
	public static int wagerAmount;
	public static int stealPhase;
	public static int stealFrames;
	public static int cursorSlot;
	public static boolean[] slotLocked;
	public static int maxWeight;
	public static int convertPhase;
	public static int animCounter;
	public static final byte[] messageForSlot;
	public static final int[][] fuseCurve;
	public static boolean awaitingPress;
	public static byte spinSlot;
	public static byte[] segmentTaken;
	public static int charIndex;
	public static int nameReveal;
	public static int introIndex;
	public static boolean introShowing;
	public static final short[] introMessageIds;
	public static int statPanelStep;
	public static int statRowsShown;
	public static int statPage;
	public static int statPanelWidth;
	public static int progressStep;
	public static short[] tileCodes;
	public static int remarkIndex;
	public static int rightRemarkCount;
	public static int wrongRemarkCount;
	public static boolean[][] remarksUsed;
	public static int slidePhase;
	public static int imageX;
	public static int imageY;
	public static int choiceIndex;
	public static int titleFrame;
	public static int imageScaleX;
	public static int imageScaleY;
	public static int panelHeight;
	public static int panelY;
	public static int slideOffset;
	public static final short[] soloWelcomeIds;
	public static final short[] partyWelcomeIds;
	public static final short[] endingSequence;
	public static final short[] altEndingSequence;
	public static final short[] creditSequence;
	public static boolean bonusFlag;
	public static int cursorCol;
	public static int cursorRow;
	public static int themeIndex;
	public static int animIndexTable;
	public static int maxColumn;
	public static int cycleLength;
	public static byte[] laneAnswers;
	public static short questionOffset;
	public static short roundNumber;
     *
     * MenuScreen.4.java:
    public static final byte[][] altOptionIds = {{8}, {7}};
    public static byte currentStage;
    public static final byte[][] stageTitleIds = {
        {28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39},
        {40, 41}, {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51},
        {52, 53}, {42, 43}, {54, 55}, {56, 57}
    };
    public static final int boardTop;
    public static final int boardHeight;
    public static final int lineStep;
    public static byte[] laneAnswers;
    public static short[] displayCells;
    public static String[] labels;
    public static byte lineCount;
    public static int labelX;
    public static int labelY;
    public static int textHeight;
    public static int maxWidth;
    public static int charSpacing;
    public static String[] playerNames;
    public static final int circleInset;
     *
     * MenuScreen.5.java:
    public static boolean advanceReady;
    public static final byte[][] altOptionIds = {
        { 8 }, { 7 }
    };
    public static int leftArrowX;
    public static int[] itemLevels = new int[4];
    public static int gameMode;
    public static byte currentStage;
    public static int animFrame;
    public static int animPhase;
    public static int burstLineColor;
    public static int burstBackColor;
    public static int resultY;
    public static int highScoreRank;
    public static int[] rankFlags2 = new int[4];
    public static final byte[][] stageFlags = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1},
            {1}, {0}};
    public static final byte[][] stageSprites = {{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41},
            {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final byte[] stageIcons = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static final int[][] rulesTextIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70},
            {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86},
            {87, 88, 89, 90}};
    public static final short[] itemThresholds = {32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    public static final byte[] maxRetries = {1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1};
    public static final int[] nextStepIds = {22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22};
    public static final byte[] stageKind = {0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4};
    public static final byte[] isTimed = {1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    public static final int[][] itemLevelValues = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0},
            {0}, {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};
    public static int lastStep;
    public static int gaugeCounter;
    public static int gaugeY;
    public static int gaugeOffset;
    public static int gaugeStep;
    public static int rate;
    public static int gaugeTop;
    public static int gaugeBottom;
    public static int maxCount;
    public static long fuseTime;
    public static long totalTimeMs;
    public static final short[] fuseBonuses = {0, 0, 250, 500, 700};
    public static int[] targetKinds;
    public static long countdownStart;
    public static int animCounter;
    public static int pickIndex;
    public static boolean animating;
    public static int[] hitLevels;
    public static short[] pickedItems;
    public static boolean[] lanePicked;
    public static short[] pickedLanes;
    public static int pressCount;
    public static int wagerPhase;
    public static boolean wagerPlaced;
    public static int wagerAmount;
    public static int holdCounter;
    public static int holdLimit;
    public static int stealPhase;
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
    public static int nameReveal;
    public static int statPanelStep;
    public static boolean introShowing;
    public static final short[] introMessageIds;
    public static int revealStep;
    public static int statRowsShown;
    public static int statPage;
    public static int rightRemarkCount;
    public static int panelHeight;
    public static int remarkIndex;
    public static int rightRemarkCount;
    public static int wrongRemarkCount;
    public static int nextStateCode;
    public static boolean[][] remarksUsed;
    public static int titleOffset;
    public static int screenSlide;
    public static final short[] soloWelcomeIds;
    public static final short[] partyWelcomeIds;
    public static final short[] endingSequence;
    public static final short[] altEndingSequence;
    public static final short[] creditSequence;
    public static boolean bonusFlag;
    public static int cursorCol;
    public static int cursorRow;
    public static int cycleCount;
    public static int themeIndex;
    public static int maxColumn;
    public static int cycleLength;
    public static byte[] laneAnswers;
    public static short roundNumber;
    public static byte activeLane;
    public static boolean selectionConfirmed;
    public static long startTime;
    public static long elapsedOffset;
    public static long pauseStart;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
    public static int waitCounter;
     *
     * MenuScreen.6.java:
    public static int leftArrowX;
    public static int leftArrowY;
    public static int labelX3;
    public static int labelY3;
    public static int[] laneLeft = new int[4];
    public static int[] laneTop = new int[4];
    public static int[] laneRight = new int[4];
    public static int[] laneBottom = new int[4];
    public static int gameMode;
    public static byte currentStage;
    public static final byte[][][] stageLayouts = {{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}},
            {{8, 9, 13, 11, 10, 14, 15}}};
    public static byte[][] cellTiers = {{0, 0, 0}, {0}, {0, 0}, {0}, {0, 0}};
    public static int animFrame;
    public static int animPhase;
    public static int burstBackColor;
    public static int burstLineColor;
    public static int resultY;
    public static int resultTier;
    public static int[] slotRanks = new int[4];
    public static final byte[][] hasTimerCircle = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1}, {1}, {0}};
    public static final byte[][] stageNameIds = {{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41}, {42, 43},
            {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final byte[] stageSprites = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static final short[][] rankThresholds = {{5, 7, 9}, {500, 1500, 3000}, {600, 900, 1200}, {600, 1200, 2400},
            {600, 1200, 2400}, {400, 800, 1200}, {400, 800, 1200}, {400, 800, 1200}};
    public static final short[] itemThresholds = {32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    public static final int[] itemDurations = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000,
            30000, 30000, 15000, 30000};
    public static final byte[] isTimed = {1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    public static final int[][] itemLevelValues = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0}, {0},
            {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};
    public static final short[] levelLabelOffsets = {31, 60, 89, 118, 147, 176, 205};
    public static int progress;
    public static int blinkInterval;
    public static int bounceFrames;
    public static int barHeight2;
    public static int progress;
    public static int barThickness;
    public static int maxCount;
    public static final int[][] progressCurve;
    public static int[] targetKinds;
    public static int[] targetPoints;
    public static final int[][] targetPositions;
    public static long countdownStart;
    public static int frameCount;
    public static int pickIndex;
    public static boolean animating;
    public static int[] hitLevels;
    public static short[] pickedItems;
    public static short[] pickedLanes;
    public static int pressCount;
    public static int wagerPhase;
    public static boolean wagerPlaced;
    public static int wagerAmount;
    public static int penaltyFlag;
    public static int stealFrames;
    public static int cursorSlot;
    public static int delta;
    public static long[] targetTimes;
    public static int bestIndex;
    public static int convertPhase;
    public static int animCounter;
    public static final int[] wheelHub;
    public static final int[][] fuseCurve;
    public static final int[][] wheelRim;
    public static boolean awaitingPress;
    public static byte[] segmentTaken;
    public static int charIndex;
    public static int nameReveal;
    public static int messageIndex;
    public static boolean introShowing;
    public static final short[] introMessageIds;
    public static int statPanelStep;
    public static int statRowsShown;
    public static int statPage;
    public static int statPanelWidth;
    public static int barHeight;
    public static int slidePhase;
    public static int imageX;
    public static int imageY;
    public static int choiceIndex;
    public static int titleFrame;
    public static int imageScaleX;
    public static int imageScaleY;
    public static int titleOffset;
    public static int titleSpeed;
    public static int screenSlide;
    public static final int boardTop;
    public static final int boardHeight;
    public static final int textLineGap;
    public static int baseY;
    public static int laneGap;
    public static int boardSize;
    public static final short[] bonusIndexes;
    public static int selectedColumn;
    public static int selectedRow;
    public static int themeIndex;
    public static int maxColumn;
    public static byte[] laneAnswers;
    public static short questionOffset;
    public static short bonusTimer;
    public static byte activeLane;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
    public static int[] counts;
    public static long[] deadlines;
    public static long progressValue;
     *
     * MenuScreen.7.java:
    public static int[] laneLeft = new int[4];
    public static int gameMode;
    public static byte layoutKind;
    public static int animFrame;
    public static int animPhase;
    public static int resultTier;
    public static int[] slotRanks = new int[4];
    public static int animCounter;
    public static final short[][] panelRects;
    public static final int[][] wheelColors;
    public static int baseY;
    public static int boardSize;
    public static int themeIndex;
    public static long startTime;
    public static long elapsedOffset;
    public static int[] counts;
    public static boolean[] bonusPending;
    public static int[] bonusScores;
    public static int[] bonusFrames;
    public static int[] yOffsets;
    public static int slotCount;
    public static int lastTurnSlot;
    public static int turnSlot;
    public static boolean showLastTurn;
    public static boolean answerRight;
    public static String[] playerNames;
    public static int[] kinds;
    public static int[] spriteIds;
    public static int[] prevSpriteIds;
    public static int[] fadeAlphas;
    public static int currentIndex;
    public static int[] cumulativeScores;
    public static Image[] barImages;
    public static Image glowImage;
    public static final int circleSize;
    public static final int circleInset;
    public static final short[][] spokeAngles;
    public static int[][] particles;
    public static int particleDirX;
    public static int particleDirY;
    public static final int[][] bannerTable;
    public static final int iconSize;
    public static final int iconOffsetY;
    public static final int iconRowY;
    public static final int gaugeWidth;
    public static final int gaugeHeight;
    public static final int cardBarWidth;
    public static final int barHeight;
    public static final int barInsetX;
    public static final int barTopY;
    public static final int barBottomY;
    public static byte reaction;
     *
     * MenuScreen.8.java:
    public static boolean advanceReady;
    public static int leftArrowX;
    public static int leftArrowY;
    public static int rightArrowX;
    public static int rightArrowY;
    public static int[] laneLeft = new int[4];
    public static int gameMode;
    public static byte currentStage;
    public static final byte[][][] stageLayouts = new byte[][][]{
            new byte[][]{
                    new byte[]{1, 2, 4},
                    new byte[]{0},
                    new byte[]{3, 5},
                    new byte[]{0},
                    new byte[]{6, 7}
            },
            new byte[][]{
                    new byte[]{0, 1, 2, 3, 4, 5, 6, 7}
            },
            new byte[][]{
                    new byte[]{8, 9, 13, 11, 10, 14, 15}
            }
    };
    public static int resultTier;
    public static final byte[][][] screenLayouts;
    public static final short[] itemThresholds = new short[]{32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    public static int statPage;
    public static int cursorCol;
    public static int cursorRow;
    public static int maxColumn;
    public static int[] counts;
    public static int[] bonusScores;
    public static int slotCount;
    public static int turnSlot;
    public static byte[] rightCounts;
    public static byte[] wrongCounts;
    public static byte[] bestCombos;
    public static byte[] worstStreaks;
    public static long[] times;
    public static int bestScore;
    public static byte bestScoreIndex;
    public static long bestTime;
    public static byte bestTimeIndex;
    public static byte bestCombo;
    public static byte bestComboIndex;
    public static byte mostRight;
    public static byte mostRightIndex;
    public static String[] playerNames;
    public static int[] kinds;
    public static int currentIndex;
    public static int insertPos;
    public static int[] cumulativeScores;
    public static int savedRow;
    public static int savedMaxColumn;
    public static int savedPage;
    public static int savedScore;
    public static int savedKind;
    public static String savedName;
    public static int savedRowAlt;
    public static int savedPageIndex;
    public static int savedCount;
    public static int[] backupScores;
    public static int[] backupPoints;
    public static String[] backupNames;
    public static final byte[] blinkTable;
     *
     * MenuScreen.9.java:
	public static final byte[][] categoryIds = {{22},{11, 12, 13, 14},{15, 16},{21}};
	public static final byte[][] altOptionIds = {{8}, {7}};
	public static final byte[][] bonusChoiceIds = {{7}, {8}};
	public static byte currentStage;
	public static int animFrame;
	public static int burstBackColor;
	public static int resultY;
	public static int resultTier;
	public static final byte[] stageSpriteIds = {64,65,66,67,68,69,70,71,66,67,68,69,70,71,72,73};
	public static final short[] itemThresholds = {32,32,2,10,10,32,6,6,2,8,3,10,10,8,6,32};
	public static final int[] itemDurations = {36000,50000,10000,10000,30000,20000,10000,20000,9000,50000,15000,20000,30000,30000,15000,30000};
	public static int bounceState;
	public static int blinkInterval;
	public static int bounceFrames;
	public static int animCounter;
	public static final int boardTop;
	public static final int boardHeight;
	public static final int lineStep;
	public static int baseY;
	public static int boardSize;
	public static int cycleCount;
	public static int cycleLength;
	public static short roundNumber;
	public static byte activeLane;
	public static long elapsedTime;
	public static boolean[] columnDone;
	public static int[] counts;
	public static boolean[] bonusPending;
	public static int[] bonusScores;
	public static int[] bonusFrames;
	public static long[] deadlines;
	public static long[] initialTimeRemaining;
	public static short[] displayCells;
	public static String[] labels;
	public static int labelX;
	public static int labelY;
	public static int maxWidth;
	public static int charSpacing;
	public static int pauseOverlay;
	public static int slotCount;
	public static int roundWinner;
	public static int winnerValue;
	public static boolean answerRight;
	public static int[] laneOffsets;
	public static boolean running;
	public static int[] cumulativeScores;
	public static final int circleInset;
	public static final int gaugeWidth;
	public static final int gaugeHeight;
	public static final short[] cellValues;
	public static final int slotCount2;
	public static final short[] rightPromptIds;
	public static final short[] wrongPromptIds;
	public static byte state;
	public static byte[] slotOccupant;
	public static boolean[] itemUnpicked;
	public static byte boxCursor;
	public static int cursorTick;
	public static int subTimer;
	public static byte frameIndex;
	public static byte selectedIndex;
	public static short lastPoints;
	public static byte reaction;
	public static boolean roundEnded;
	public static short messageId;
	public static short timer;
	public static short promptId;
	public static int bonusRemaining;
	public static int currentColumn;
	public static int roundsLeft;
	public static int roundsTotal;
	public static short[] columnCounts;
     */
    static {
        // Seven pairs whose first elements strictly increase from 43 to 206.
        fuseCurve = new int[][]{{43, 10}, {74, 2}, {98, 6}, {133, 19}, {155, 22}, {183, 17}, {206, 18}};
        targetKinds = new int[6];
        targetPoints = new int[6];
        hitLevels = new int[4];
        pickedItems = new short[4];
        lanePicked = new boolean[4];
        pickedLanes = new short[4];
        holdLimit = 5;
        slotLocked = new boolean[4];
        targetTimes = new long[4];
        // Eight coordinate-sized pairs. Its length, 8, sizes segmentTaken just below, so adding a row
        // here also lengthens segmentTaken.
        wheelRim = new int[][]{{112, 7}, {165, 20}, {203, 67}, {191, 139}, {112, 175}, {30, 141}, {22, 67}, {60, 20}};
        wheelColors = new int[][]{{8882135, 5724087}, {9474272, 6316208}, {9671651, 6513587}, {9869030, 6710966}, {10066409, 6908345}, {9869030, 6710966}, {9671651, 6513587}, {9474272, 6316208}, {8882135, 5724071}, {8684756, 5526692}};
        segmentTaken = new byte[wheelRim.length];
        remarksUsed = new boolean[2][4];
        // Eighteen rectangles in three runs of six. Within each run the last two columns shrink
        // from 8, 4 down to 4, 1.
        panelRects = new short[][]{{39, 246, 8, 4}, {47, 230, 7, 3}, {52, 215, 6, 3}, {59, 202, 5, 2}, {66, 191, 4, 1}, {72, 180, 4, 1}, {115, 253, 8, 4}, {113, 234, 7, 3}, {111, 218, 6, 3}, {110, 205, 5, 2}, {108, 192, 4, 1}, {108, 181, 4, 1}, {188, 243, 8, 4}, {175, 229, 7, 3}, {163, 214, 6, 3}, {155, 202, 5, 2}, {150, 191, 4, 1}, {144, 180, 4, 1}};
        paletteA = 13876799;
        paletteB = 12824634;
        paletteC = 11377715;
        paletteD = 9338921;
        paletteE = 7628577;
        paletteF = 6181658;
        paletteG = 5063701;
        paletteH = 3616782;
        paletteI = 2432520;
        // The rows copy the palette ints as they are at this moment. Assigning a new value to
        // paletteA and the other palette fields later does not change paletteCycles, because Java
        // stores int values, not references to the fields.
        paletteCycles = new int[][]{{paletteA, paletteC, paletteD, paletteF, paletteG, paletteI}, {paletteB, paletteD, paletteE, paletteC, paletteH, paletteA}, {paletteC, paletteE, paletteF, paletteC, paletteI, paletteB}, {paletteD, paletteF, paletteG, paletteC, paletteA, paletteC}, {paletteE, paletteG, paletteH, paletteC, paletteB, paletteD}, {paletteF, paletteH, paletteI, paletteC, paletteC, paletteE}, {paletteG, paletteI, paletteA, paletteC, paletteD, paletteF}, {paletteH, paletteA, paletteB, paletteC, paletteE, paletteG}, {paletteI, paletteB, paletteC, paletteC, paletteF, paletteH}};
        // Reading Draw's static tables here runs Draw's class initialization first if it has not
        // happened yet. For a font height of 12: halfSize is 6, boardTop 6, boardHeight 106 - 12 =
        // 94, and lineStep 13.
        halfSize = Draw.fontHeights[0] >> 1;
        boardTop = halfSize;
        boardHeight = 106 - halfSize * 2;
        lineStep = Draw.fontHeights[0] + 1;
        // Example with a small font height of 10: baseY = 116, laneGap = 10 >> 2 = 2, boardBottom
        // = 106 - 20 = 86, and boardSize = (86 - 2) / 3 = 28, with integer division dropping any
        // remainder.
        baseY = 106 + Draw.smallFontHeights[0];
        laneGap = Draw.smallFontHeights[0] >> 2;
        boardBottom = 106 - Draw.smallFontHeights[0] * 2;
        boardSize = (boardBottom - laneGap) / 3;
        // Grow the board so each row is at least as tall as the font plus a margin.
        if (boardSize < Draw.fontHeights[0] + 2) {
            // The shortfall is multiplied by 3 before the shift, because * binds tighter than >>.
            // Example: small font 30 and font 16 give laneGap 7, boardBottom 46 and boardSize 13,
            // against a required 18. The shortfall of 5 times 3 is 15, so baseY moves up by 7 and
            // boardBottom grows to 61, and then (61 - 7) / 3 is exactly 18. Enlarging boardBottom
            // by three shortfalls keeps the three rows consistent with the new boardSize.
            baseY -= (Draw.fontHeights[0] + 2 - boardSize) * 3 >> 1;
            boardBottom += (Draw.fontHeights[0] + 2 - boardSize) * 3;
            boardSize = Draw.fontHeights[0] + 2;
        }
        soloWelcomeIds = new short[]{22, 23, 24, 25};
        partyWelcomeIds = new short[]{22, 24, 102, 103};
        endingSequence = new short[]{8};
        bonusIndexes = new short[]{93};
        altEndingSequence = new short[]{138, 139, 141};
        creditSequence = new short[]{138, 140, 141};
        laneAnswers = new byte[4];
        columnDone = new boolean[4];
        cellRevealed = new boolean[4][];
        ladderSteps = new byte[4];
        counts = new int[4];
        bonusPending = new boolean[4];
        bonusScores = new int[4];
        bonusFrames = new int[4];
        yOffsets = new int[4];
        deadlines = new long[4];
        initialTimeRemaining = new long[4];
        // The maximum starts at 0 and takes the largest itemThresholds value, which is 32 with the
        // table as written.
        short maxLength = 0;
        for (int index = 0; index < itemThresholds.length; index++) {
            if (itemThresholds[index] > maxLength) {
                maxLength = itemThresholds[index];
            }
        }
        tileCodes = new short[maxLength];
        // 4 * 32 * 5 gives 640 entries, enough for four groups of five runs of the longest
        // threshold.
        tileSequence = new short[4 * maxLength * 5];
        for (int index = 0; index < 4; index++) {
            // Every row gets the maximum length, 32, whatever the smaller threshold of a given
            // entry, so an index below 32 is always in range for any row.
            cellRevealed[index] = new boolean[maxLength];
        }
        displayCells = new short[1];
        labels = new String[1];
        // Takes the fourth column of row 172 of Draw.layouts, so that table must have at least
        // 173 rows of four or more columns.
        hostWidth = Draw.layouts[172][3];
        rowActive = new boolean[4];
        categoryMasks = new int[9][];
        categoryCounts = new int[9];
        for (int index = 0; index < 9; index++) {
            // The word count comes from integer division plus one. For a string count of 170: 170
            // / 5 = 34, 34 / 16 = 2, plus 1 gives 3 ints. A count below 80 still gets one int, so
            // no row is ever empty.
            categoryMasks[index] = new int[GameMidlet.stringCounts[3 + index] / 5 / 16 + 1];
        }
        rightCounts = new byte[4];
        wrongCounts = new byte[4];
        rightStreaks = new byte[4];
        wrongStreaks = new byte[4];
        bestCombos = new byte[4];
        worstStreaks = new byte[4];
        fastestTimes = new long[4];
        averageTimes = new long[4];
        playerNames = new String[4];
        kinds = new int[4];
        spriteIds = new int[4];
        prevSpriteIds = new int[4];
        fadeAlphas = new int[4];
        // The two tables share their first two entries and their last, and differ only in indices
        // 2 to 4 (0 against 512).
        promptBlinkTints = new short[]{-1, 256, 0, 0, 0, 256};
        laneBlinkTints = new short[]{-1, 256, 512, 512, 512, 256};
        laneOffsets = new int[4];
        insertPos = 3;
        cumulativeScores = new int[4];
        barImages = new Image[2];
        barGraphics = new Graphics[2];
        tileKinds = new int[2];
        // The inset is half the size rounded down. A frame value of 30 gives circleSize 28 and
        // circleInset 14.
        circleSize = Draw.layouts[50][4] - 2;
        circleInset = circleSize >> 1;
        spokeAngles = new short[][]{{10, 20}, {70, 75}, {130, 155}, {210, 220}, {230, 245}, {270, 280}, {310, 320}, {330, 350}, {370, 380}, {410, 420}, {430, 450}, {470, 480}, {500, 502}};
        particles = new int[10][7];
        particleDirX = 1;
        particleDirY = 1;
        spawnTotal = 0;
        accentColors = new int[][]{{2237132, 3355647}, {2260172, 3383295}, {8135372, 10433535}, {2276130, 4513092}, {9620514, 12189491}, {13356066, 16711475}, {13405730, 16757811}, {13391138, 16740403}, {13382434, 16730163}, {13378110, 16724820}};
        bannerTable = new int[][]{{5987261, 7237348}, {6000573, 7253220}, {9395133, 11300580}, {5878105, 7720309}, {10206557, 12313710}, {12369243, 14935150}, {12425563, 14989678}, {12417115, 14979438}, {12412251, 14973550}, {12409707, 14970497}};
        mapThemes = new byte[][]{{0, 1, 2}, {3}, {4, 5}, {6}, {7, 8}};
        slotCapacity = 20;
        iconSize = Draw.layouts[116][3];
        iconOffsetY = Draw.layouts[116][3];
        // Uses baseY after any board adjustment above, so moving this line before that block would
        // give a different value.
        iconRowY = baseY + (iconOffsetY >> 1);
        // Subtraction binds tighter than >>, so this is half the difference between the two font
        // heights. Fonts of 12 and 10 give 1.
        halfFontDelta = Draw.fontHeights[0] - Draw.smallFontHeights[0] >> 1;
        gaugeWidth = iconSize;
        gaugeHeight = iconOffsetY;
        // The bar is inset by two halfFontDelta steps on each side of a gauge centered at zero.
        // With gaugeWidth 40 and delta 1, cardBarWidth is 36 and barInsetX is -18, so the bar spans
        // -18 to 18 inside the gauge's -20 to 20.
        cardBarWidth = gaugeWidth - (halfFontDelta << 2);
        barHeight = Draw.fontHeights[0];
        barInsetX = -(gaugeWidth >> 1) + (halfFontDelta << 1);
        // The height left over after two bars is split into thirds. With gaugeHeight 40 and
        // barHeight 12: (40 - 24) / 3 + 1 gives barTopY 6, and barBottomY is 12 + 12 - 2 = 22. The
        // second bar then spans 22 to 34.
        barTopY = (gaugeHeight - barHeight * 2) / 3 + 1;
        barBottomY = barHeight + barTopY * 2 - 2;
        // Copies the reference held in BoardScreen.savedNames[0] at class load. A later change to
        // that array slot is not seen here.
        savedName = BoardScreen.savedNames[0];
        backupScores = new int[4];
        backupKinds = new int[4];
        backupNames = new String[]{"PYR1", "PYR2", "PYR3", "PYR4"};
        blinkTable = new byte[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1};
        screenLayouts = new byte[][][]{{{1, 2, 4, 5, 6, 7}, {32}}, {{8, 9, 11, 10}}, {{32}}};
        // Fifteen entries, ordered from negative through zero to positive. scoreCount takes its
        // length, and slotOccupant and itemUnpicked are sized to match, so the three arrays share
        // the indices 0 to 14.
        scoreTable = new short[]{-500, -200, -100, -100, 0, 100, 100, 100, 200, 200, 300, 400, 500, 500, 1000};
        scoreCount = scoreTable.length;
        rightPromptIds = new short[]{142, 150, 151, 152};
        wrongPromptIds = new short[]{143, 153, 154, 155};
        slotOccupant = new byte[scoreCount];
        itemUnpicked = new boolean[scoreCount];
        boxCursor = 0;
        promptCounts = new short[4];
    }

    /**
     * Stores the given phase and always sets paused to true. The next updateState call then
     * opens that overlay (0 closes it) and sets paused back to false; initLevel clears it too.
     */
    public static void requestOverlay(final int value) {
        requestedOverlay = value;
        paused = true;
    }

/*
 * Holds the static state for a tile-reveal round, and either starts a new level or resumes a saved
 * one. initLevel clears the reveal flags and resets or restores cursors, scores and labels
 * according to gameMode and BoardScreen.resumeSaved. It then paints two gradient bar images and a
 * mirrored glow strip, and moves to the next screen. buildTiles picks the tile kinds for
 * currentStage and deals itemThresholds[currentStage] tiles, each with a string index not yet used
 * for its kind. It expands each tile into five frame indices in tileSequence and loads the
 * patterns. usedBits and usedCounts persist between calls, so index reuse is tracked across
 * stages.
 */

	public static void initLevel() {
		paused = false;

		GameMidlet.loading = true;
		

		requestedOverlay = 0;
		pauseOverlay = 0;
		GameMidlet.setFrameRate(15);

		GameMidlet.loading = true;

		for (int slot = 0; slot < 4; slot++) {
			for (int tile = 0; tile < cellRevealed[slot].length; tile++) {
				cellRevealed[slot][tile] = false;
			}
		}

		// A false resumeSaved starts fresh from the entered or saved names, while true resumes from
		// the saved* and backup* fields.
		if (!BoardScreen.resumeSaved) {
			if (gameMode == 0) {
				cursorCol = 0;
				cursorRow = 0;
				maxColumn = 0;
				playerNames[0] = BoardScreen.enteredNames[0];
				introShowing = true;
				for (int column = 0; column < cellTiers.length; column++) {
					for (int cell = 0; cell < cellTiers[column].length; cell++) {
						cellTiers[column][cell] = 0;
					}
				}
				if (BoardScreen.cheatEnabled) {
					// With the cheat on, every row of the first layout is open at once, since
					// maxColumn becomes 4.
					maxColumn = stageLayouts[0].length - 1;
				}
			} else if (gameMode == 2) {
				cursorCol = 0;
				cursorRow = -1;
				for (int i = 0; i < 4; i++) {
					playerNames[i] = BoardScreen.enteredNames[i];
				}
			} else if (gameMode == 1) {
				playerNames[0] = BoardScreen.savedNames[0];
			}
			// Scores are cleared only on a fresh start, so resumed games keep the restored
			// cumulativeScores.
			for (int i = 0; i < 4; i++) {
				counts[i] = 0;
				cumulativeScores[i] = 0;
			}
		} else if (gameMode == 0) {
			cursorRow = savedRow;
			maxColumn = savedMaxColumn;
			cursorCol = 0;
			slotCount = 1;
			introShowing = false;
			cumulativeScores[0] = savedScore;
			kinds[0] = savedKind;
			playerNames[0] = savedName;
		} else if (gameMode == 2) {
			cursorRow = savedRowAlt;
			cursorCol = 0;
			slotCount = savedCount;
			for (int i = 0; i < 4; i++) {
				cumulativeScores[i] = backupScores[i];
				kinds[i] = backupKinds[i];
				playerNames[i] = backupNames[i];
			}
		}
		// Keeps restored or cheat values within the first layout's last row index.
		if (maxColumn > stageLayouts[0].length - 1) {
			maxColumn = stageLayouts[0].length - 1;
		}
		lastTurnSlot = 0;
		turnSlot = 0;

		for (int i = 0; i < 4; i++) {
			counts[i] = 0;
		}
		for (int i = 0; i < 2; i++) {
			// The image is 148 by boardSize-2, so boardSize must exceed 2 or createImage fails.
			barImages[i] = Image.createImage(148, boardSize - 2);
			barGraphics[i] = barImages[i].getGraphics();

			int borderColor = i == 0 ? 13016832 : 16704860;
			int next = i == 0 ? 3492188 : 2372162;
			int fillColor = i == 0 ? 2701900 : 1120031;
			barGraphics[i].setColor(borderColor);
			barGraphics[i].fillRect(0, 0, 148, boardSize - 2);
			barGraphics[i].setColor(fillColor);
			barGraphics[i].fillRect(2, 2, 144, boardSize - 6);

			// Shades the upper half one row at a time. For boardSize 20, rows 2..9 get blend
			// ratios 255*y/10; row 5, for example, gets 127.
			for (int y = 2; y < boardSize >> 1; y++) {
				barGraphics[i].setColor(Draw.blendColor(fillColor, next, 255 * y / (boardSize >> 1)));
				barGraphics[i].fillRect(2, y, 144, 1);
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
		int halfWidth = gaugeWidth >> 1;
		for (int i = 0; i < halfWidth; i++) {
			int color = Draw.blendColor(16704860, 13016832, 255 * i / halfWidth);
			glowGraphics.setColor(color);
			glowGraphics.fillRect((gaugeWidth >> 1) - 1 - i, 0, 1, gaugeHeight);
			glowGraphics.fillRect((gaugeWidth >> 1) + i, 0, 1, gaugeHeight);
		}
		// Reset best values in mode 2
		if (gameMode == 2) {
			bestScore = 0;
			bestTime = 60000L;
			bestCombo = 0;
			mostRight = 0;
			bestScoreIndex = 0;
			bestComboIndex = 0;
			bestTimeIndex = 0;
			mostRightIndex = 0;
		}

		// Transition to appropriate screen based on game mode
		if (gameMode == 1) {
			GameMidlet.goToScreen(19);
		} else if (gameMode == 2) {
			if (!BoardScreen.resumeSaved) {
				GameMidlet.goToScreen(34);
			} else {
				GameMidlet.goToScreen(19);
			}
		} else if (!BoardScreen.resumeSaved) {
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
		// loop ends when the flag named unique turns true, which means no clash was found.
		default:
			kindCount = 2;
			for (int i = 0; i < kindCount; i++) {
				tileKinds[i] = GameScreen.randomIndex(7);
				boolean unique = false;
				boolean clash = false;

				while (unique == false) {
					for (int j = i; j > 0; j--) {
						if (tileKinds[i] == tileKinds[j - 1]) {
							clash = true;
							break;
						}
					}
					if (clash) {
						tileKinds[i] = GameScreen.randomIndex(7);
						clash = false;
					} else {
						unique = true;
					}
				}
			}
			break;
		}
		// Prepare item count and selection progress
		roundNumber = 0;

		// Allocate arrays to hold item classes and their string indexes
		tileOrder = new int[itemThresholds[currentStage]];
		tileCodes = new short[itemThresholds[currentStage]];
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
			} while ((categoryMasks[tileKinds[choice]][candidate / 16] & 1 << candidate % 16) != 0);

			// Update usage counters for this item type and mark chosen string
			categoryCounts[tileKinds[choice]]++;
			// Once every index of a kind has been dealt, the count and bitset are cleared and this
			// candidate stays unmarked. With 8 indexes, the eighth draw triggers the reset.
			if (categoryCounts[tileKinds[choice]] >= GameMidlet.stringCounts[3 + tileKinds[choice]] / 5) {
				categoryCounts[tileKinds[choice]] = 0;
				for (int j = 0; j < categoryMasks[tileKinds[choice]].length; j++) {
					categoryMasks[tileKinds[choice]][j] = 0;
				}

			} else {
				categoryMasks[tileKinds[choice]][candidate / 16] |= 1 << candidate % 16;
			}

			// Store the combined item ID (class + string index) for later display
			tileCodes[i] = (short) ((((short) tileKinds[choice]) << 9) | (short) candidate);

		}

		// Prepare graphical patterns for rendering each selected item
		int index = 0;
		for (int i = 0; i < itemThresholds[currentStage]; i++) {
			// Calculate base pattern location for this item
			questionOffset = (short) ((tileCodes[i] & 255) * 5);

			// Copy pattern indices into the sequence array
			for (int j = 0; j < 5; j++) {
				tileSequence[index] = (short) (questionOffset + j);
				index++;
			}
		}

		// Load pattern resources for each item class used in this level
		for (int i = 0; i < kindCount; i++) {
			// Each kind gets the same full sequence, which holds the frames of tiles of both
			// kinds.
			Resources.loadQuestions(3 + tileKinds[i], GameMidlet.questionTexts[tileKinds[i]], tileSequence);
		}

		// Reset progress counters and visibility flags
		for (int i = 0; i < 4; i++) {
			ladderSteps[i] = 0;
			for (int j = 0; j < 10; j++) {
				cellRevealed[i][j] = false;
			}
		}

		// Choose the first item to start the level
		currentTile = tileOrder[roundNumber];

	}


/*
 * Sets up the shared static state for whichever screen GameMidlet.screenId has just switched
 * to. The fixed tables are indexed by currentStage, and the many mutable statics carry per-slot
 * scores, timers and layout values from one state to the next. enterState reads screenId and
 * previousScreenId, so the caller must update both before calling it. It always clears the
 * common command and key flags first, runs the case for the new state, then calls playScreenMusic
 * and restarts startTime.
 */

	// Sets up everything the screen just entered in GameMidlet.screenId needs.
	public static void enterState() {
		// These defaults apply to every state; cases that need running or transitionActive set them
		// again below, and states without a case get only these defaults.
		elapsedOffset = 0L;
		running = false;
		messageDone = false;

		GameMidlet.leftSoftKey = -1;
		GameMidlet.rightSoftKey = 13;
		GameMidlet.transitionActive = false;
		GameMidlet.fadingOut = false;
		GameMidlet.fadedOut = false;
		switch (GameMidlet.screenId) {
		case 1:
			showLastTurn = false;
			running = true;
			activeLane = -1;
			answered = false;
			// Every entry into state 1 resets the display value, but elapsedTime is cleared here
			// only for untimed stages, so timed stages keep counting across it.
			currentDisplayValue = itemLevelValues[currentStage][0];
			if (isTimed[currentStage] == 0)
				elapsedTime = 0L;
			// Coming back from state 25 keeps the current shake offsets. Otherwise all four lanes
			// go to -240 when roundNumber is 0 or the previous state was 35, and to 0 in every
			// other case.
			if (GameMidlet.previousScreenId != 25) {
				for (int i1 = 0; i1 < 4; i1++)
					if (roundNumber == 0 || GameMidlet.previousScreenId == 35)
						laneOffsets[i1] = -240;
					else
						laneOffsets[i1] = 0;
			}
			// Stages 7 and 13 clear their press count and cleared flags on every entry, as state
			// 20 also does for them.
			if (currentStage == 7 || currentStage == 13) {
				pressCount = 0;
				for (int i1 = 0; i1 < lanePicked.length; i1++)
					lanePicked[i1] = false;
			}
			layoutCenteredText("", false);
			break;
		case 2:
			running = true;
			activeLane = -1;
			// The tile code is masked to 0..255 before scaling. A code of 3 gives questionOffset 15.
			questionOffset = (short) ((tileCodes[roundNumber] & 0xff) * 5);
			// This runs before currentTile is read from tileOrder.
			shufflePermutation();
			currentTile = tileOrder[roundNumber];
			layoutCenteredText(GameMidlet.questionTexts[tileKinds[currentTile]][questionOffset],
					hasTimerCircle[currentStage][0] == 1);
			for (int i1 = 0; i1 < 4; i1++) {
				rowActive[i1] = true;
				laneOffsets[i1] = -240;
			}
			break;
		case 5:
			running = true;
			layoutCenteredText(GameMidlet.gameTexts[21], isTimed[currentStage] == 1 && hasTimerCircle[currentStage][0] == 1);
			// activeLane ends as the highest lane whose laneAnswers is 0. For {1, 0, 1, 0} that is
			// 3; if no lane qualifies, activeLane keeps its earlier value.
			for (int i1 = 0; i1 < 4; i1++)
				if (laneAnswers[i1] == 0)
					activeLane = (byte) i1;
			ladderSteps[turnSlot] = 0;
			break;
		case 11:
			pauseStart = -1L;
			running = true;
			activeLane = 0;
			waitCounter = 0;
			selectionConfirmed = false;
			currentTile = tileOrder[roundNumber];
			layoutCenteredText(GameMidlet.questionTexts[tileKinds[currentTile]][questionOffset],
					hasTimerCircle[currentStage][0] == 1);
			break;
		case 12:
			running = true;
			layoutCenteredText(new StringBuffer().append(GameMidlet.gameTexts[17]).append(playerNames[turnSlot]).append(GameMidlet.gameTexts[18])
					.toString(), isTimed[currentStage] == 1 && hasTimerCircle[currentStage][0] == 1);
			Storage.startTrack((byte) 6, 0);
			break;
		case 13:
			running = true;
			layoutCenteredText("", false);
			boolean correct;
			// Outside stages 7 and 13, the answer is correct when the active lane holds no item.
			// activeLane must already be between 0 and 3 here.
			if (currentStage != 7 && currentStage != 13) {
				if (laneAnswers[activeLane] == 0)
					correct = true;
				else
					correct = false;
			} else {
				// correct only when every entry is back at its own index
				answerRight = true;
				int i1 = 0;
				for (;;) {
					if (i1 >= pickedItems.length) {
						correct = true;
						break;
					}
					if (pickedItems[i1] != i1) {
						correct = false;
						break;
					}
					i1++;
				}
			}
			answerRight = correct;
			// On a correct answer the miss run resets and the streak grows. The best time treats 0
			// as unset and otherwise keeps the minimum.
			if (answerRight) {
				wrongStreaks[turnSlot] = 0;
				rightStreaks[turnSlot]++;
				ladderSteps[turnSlot]++;
				rightCounts[turnSlot]++;
				if (rightStreaks[turnSlot] > bestCombos[turnSlot])
					bestCombos[turnSlot] = rightStreaks[turnSlot];
				if (fastestTimes[turnSlot] == 0L)
					fastestTimes[turnSlot] = elapsedTime;
				else if (elapsedTime < fastestTimes[turnSlot])
					fastestTimes[turnSlot] = elapsedTime;
				// The running average halves toward each new time. An average of 4000 followed by
				// a time of 2000 gives 3000, so the latest answer always weighs half.
				if (averageTimes[turnSlot] == 0L)
					averageTimes[turnSlot] = elapsedTime;
				else
					averageTimes[turnSlot] = (averageTimes[turnSlot] + elapsedTime) / 2L;
				cellRevealed[turnSlot][roundNumber] = true;
				// On stage 5 a correct answer removes 5001 ms from the elapsed time, clamped at 0.
				if (currentStage == 5) {
					elapsedTime -= 5001L;
					if (elapsedTime < 0L)
						elapsedTime = 0L;
				}
				Storage.startTrack((byte) 7, 0);
			} else {
				rightStreaks[turnSlot] = 0;
				wrongStreaks[turnSlot]++;
				wrongCounts[turnSlot]++;
				if (wrongStreaks[turnSlot] > worstStreaks[turnSlot])
					worstStreaks[turnSlot] = wrongStreaks[turnSlot];
				if (averageTimes[turnSlot] == 0L)
					averageTimes[turnSlot] = elapsedTime;
				else
					averageTimes[turnSlot] = (averageTimes[turnSlot] + elapsedTime) / 2L;
				ladderSteps[turnSlot] = 0;
				// On stage 5 a miss adds 1001 ms, capped at the slot's deadline.
				if (currentStage == 5) {
					elapsedTime += 1001L;
					if (elapsedTime >= deadlines[turnSlot])
						elapsedTime = deadlines[turnSlot];
				}
				// On stage 0 a miss adds 4000 ms with no cap.
				if (currentStage == 0)
					elapsedTime += 4000L;
				// With a bonus active on stage 2, a miss records the negated wagerAmount as the slot's
				// bonus score.
				if (currentStage == 2 && wagerPlaced) {
					bonusPending[turnSlot] = true;
					bonusScores[turnSlot] = 0 - wagerAmount;
					bonusFrames[turnSlot] = 0;
				}
				GameScreen.vibrate(120);
			}
			// Leadership goes to the higher displayed value, with ties broken by the lower elapsed
			// time. State 22 starts winnerValue at 0, so the first correct answer with a positive
			// value always takes the lead.
			if (answerRight) {
				if (currentDisplayValue > 0) {
					bonusPending[turnSlot] = true;
					bonusScores[turnSlot] = currentDisplayValue;
					bonusFrames[turnSlot] = 0;
				}
				if (currentDisplayValue > winnerValue) {
					roundWinner = turnSlot;
					winnerValue = currentDisplayValue;
					winnerTime = elapsedTime;
				} else if (currentDisplayValue == winnerValue && elapsedTime < winnerTime) {
					roundWinner = turnSlot;
					winnerValue = currentDisplayValue;
					winnerTime = elapsedTime;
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
				if (!answerRight) {
					deadlines[turnSlot] -= 5000L;
					if (deadlines[turnSlot] - elapsedTime < 0L) {
						deadlines[turnSlot] = 0L;
						columnDone[turnSlot] = true;
					}
				} else {
					deadlines[turnSlot] += 5000L;
					if (deadlines[turnSlot] > 80000L)
						deadlines[turnSlot] = 80000L;
				}
			}
			if (currentStage == 5)
				fuseDeadline -= elapsedTime;
			// This comes last, so the stage 15 check, timeLeft and progressValue above see the
			// uncharged elapsed time before it is moved into the deadline.
			if (isTimed[currentStage] == 1) {
				deadlines[turnSlot] -= elapsedTime;
				elapsedTime = 0L;
			}
			break;
		// Counts as a miss for the selected slot, with the same streak bookkeeping as a wrong
		// answer but without the average or time adjustments. Any pending wagerAmount is also
		// consumed.
		case 14:
			running = true;
			layoutCenteredText(GameMidlet.gameTexts[6], isTimed[currentStage] == 1 && hasTimerCircle[currentStage][0] == 1);
			ladderSteps[turnSlot] = 0;
			answerRight = false;
			wrongStreaks[turnSlot]++;
			wrongCounts[turnSlot]++;
			if (wrongStreaks[turnSlot] > worstStreaks[turnSlot])
				worstStreaks[turnSlot] = wrongStreaks[turnSlot];
			if (wagerPlaced) {
				bonusPending[turnSlot] = true;
				bonusScores[turnSlot] = 0 - wagerAmount;
				bonusFrames[turnSlot] = 0;
				wagerAmount = 0;
			}
			Storage.startTrack((byte) 8, 0);
			break;
		case 17:
			running = true;
			GameMidlet.transitionActive = true;
			awaitingPress = true;
			tileKinds[0] = 0;
			elapsedOffset = 0L;
			// State 19 sets this to -1, so the first entry into state 17 selects slot 0 and later
			// entries cycle through the slots.
			spinSlot = (byte) ((spinSlot + 1) % slotCount);
			// The search starts at kind 0 and steps cyclically through the wheelRim indexes
			// until it reaches one whose segmentTaken is not 1.
			while (segmentTaken[tileKinds[0]] == 1)
				tileKinds[0] = (tileKinds[0] + 1) % wheelRim.length;
			break;
		case 18:
			running = true;
			nameReveal = 0;
			introIndex = 0;
			charIndex = 0;
			if (introShowing)
				layoutSpeechText(GameMidlet.gameTexts[introMessageIds[0]]);
			break;
		case 19:
			// Clears every per-slot statistic and unlock before choosing the next stage for the
			// current mode. GameMidlet.goToScreen comes before updateRecords and both saves run.
			for (int i1 = 0; i1 < 4; i1++) {
				columnDone[i1] = false;
				counts[i1] = 0;
			}
			BoardScreen.unlockCount = 0;
			for (int i1 = 0; i1 < 10; i1++)
				BoardScreen.slotLocked[i1] = false;
			liveSlots = slotCount;
			wrongRemarkCount = 0;
			rightRemarkCount = 0;
			for (int i1 = 0; i1 < 2; i1++)
				for (int i2 = 0; i2 < 4; i2++)
					remarksUsed[i1][i2] = false;
			spinSlot = -1;
			for (int i1 = 0; i1 < wheelRim.length; i1++)
				segmentTaken[i1] = 0;
			for (int i1 = 0; i1 < 4; i1++) {
				bonusPending[i1] = false;
				bonusScores[i1] = 0;
				bonusFrames[i1] = 0;
				yOffsets[i1] = 0;
				ladderSteps[i1] = 0;
				wrongStreaks[i1] = 0;
				wrongCounts[i1] = 0;
				rightStreaks[i1] = 0;
				rightCounts[i1] = 0;
				bestCombos[i1] = 0;
				worstStreaks[i1] = 0;
				fastestTimes[i1] = 0L;
				averageTimes[i1] = 0L;
			}
			switch (gameMode) {
			case 0: {
				// find the first unplayed stage of the current column
				int i1 = 0;
				// When the whole column has been played and it is also the furthest column
				// reached, play moves on to row 0 of the next column.
				while (i1 < cellTiers[cursorCol].length) {
					if (cellTiers[cursorCol][i1] == 0) {
						cursorRow = i1;
						break;
					}
					if (i1 != stageLayouts[gameMode][cursorCol].length - 1) {
						i1++;
						continue;
					}
					if (cursorCol == maxColumn) {
						cursorCol++;
						maxColumn++;
						cursorRow = 0;
					}
					break;
				}
				// Completed columns override the scan. A played column 3 jumps to column 4, both
				// stages of column 2 jump to column 3, and column 1 jumps to column 2.
				if (cellTiers[3][0] > 0) {
					cursorCol = 4;
					maxColumn = 4;
					cursorRow = 0;
				} else if (cellTiers[2][0] > 0 && cellTiers[2][1] > 0) {
					cursorCol = 3;
					maxColumn = 3;
					cursorRow = 0;
				} else if (cellTiers[1][0] > 0) {
					cursorCol = 2;
					maxColumn = 2;
					cursorRow = 0;
				}
				BoardScreen.resumeSaved = false;
				// Moving past the last of the five columns steps back one column and goes to state
				// 50 instead of starting a stage.
				if (cursorCol > stageLayouts[gameMode].length - 1) {
					cursorCol--;
					maxColumn--;
					GameMidlet.goToScreen(50);
				} else {
					currentStage = stageLayouts[gameMode][cursorCol][cursorRow];
					GameMidlet.goToScreen(18);
				}
				break;
			}
			case 1:
				// Mode 1 plays the stage at row cursorRow of its single column.
				currentStage = stageLayouts[1][0][cursorRow];
				GameMidlet.goToScreen(20);
				break;
			case 2:
				// Unless the stage is to be repeated, row 1 jumps ahead by 1 plus a random step,
				// rows 2 to 4 go straight to row 5, and other rows advance by one. From row 3 this
				// reaches row 5, which is stage 14; going past row 6 leads to state 50.
				if (!BoardScreen.resumeSaved)
					if (cursorRow >= 1 && cursorRow <= 4) {
						if (cursorRow == 1)
							cursorRow += 1 + GameScreen.randomIndexSigned(3);
						else
							cursorRow = 5;
					} else {
						cursorRow++;
					}
				BoardScreen.resumeSaved = false;
				if (cursorRow > stageLayouts[gameMode][0].length - 1)
					GameMidlet.goToScreen(50);
				else {
					currentStage = stageLayouts[gameMode][cursorCol][cursorRow];
					GameMidlet.goToScreen(20);
				}
				break;
			}
			updateRecords(true, false);
			Resources.save(0);
			Resources.save(1);
			break;
		case 20:
			running = true;
			cycleCount = 0;
			if (gameMode == 0)
				themeIndex = mapThemes[cursorCol][cursorRow];
			else
				themeIndex = cursorRow;
			Draw.loadingOverlay = true;
			// The shared images, two images per slot kind (41 and 47 plus the kind), the stage
			// image and the stage-specific extras are all queued before Draw.loadImages loads
			// them.
			Draw.deselectImages();
			final short[] sharedImages = new short[] { 5, 6, 7, 8, 9, 11, 2, 22, 56, 21, 24, 40, 14, 15, 18, 19, 20, 54 };
			for (int i1 = 0; i1 < sharedImages.length; i1++)
				Draw.selectImage(sharedImages[i1]);
			for (int i1 = 0; i1 < slotCount; i1++) {
				Draw.selectImage(41 + kinds[i1]);
				Draw.selectImage(47 + kinds[i1]);
			}
			Draw.selectImage(stageImageIds[currentStage]);
			Draw.selectImage(55);
			if (currentStage == 2 || currentStage == 8)
				Draw.selectImage(25);
			else if (currentStage == 5)
				Draw.selectImage(26);
			else if (currentStage == 11)
				Draw.selectImage(27);
			else if (currentStage == 14)
				Draw.selectImage(53);
			else if (currentStage == 6) {
				Draw.selectImage(28);
				Draw.selectImage(53);
				Draw.selectImage(13);
			} else if (currentStage == 12) {
				Draw.selectImage(28);
				Draw.selectImage(53);
			} else if (currentStage == 15)
				Draw.selectImage(29);
			else if (currentStage == 4 || currentStage == 10)
				Draw.selectImage(61);
			Draw.setImageVariants(5, new byte[] { -1, 0, 1 });
			Draw.setImageVariants(6, new byte[] { -1, 4 });
			Draw.loadImages();
			GameMidlet.transitionActive = true;
			fadeLength = 360;
			titleText = GameMidlet.gameTexts[stageTitleIds[currentStage][0]].trim();
			subtitleText = GameMidlet.gameTexts[stageTitleIds[currentStage][1]].trim();
			titleOffset = 480;
			titleSpeed = 0;
			imageX = 120;
			imageY = 160;
			// Variants 0 and 1 start both alphas at 0, and variant 2 starts them at 255. Variant 3
			// also starts at 255 and places the image at x 480, the panel height.
			choiceIndex = GameScreen.randomIndex(3);
			switch (choiceIndex) {
			case 0:
			case 1:
				imageScaleY = 0;
				imageScaleX = 0;
				break;
			case 2:
				imageScaleY = 255;
				imageScaleX = 255;
				break;
			case 3:
				imageScaleY = 255;
				imageScaleX = 255;
				imageX = titleOffset;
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
				for (int i1 = 0; i1 < lanePicked.length; i1++)
					lanePicked[i1] = false;
				break;
			case 12:
				for (int i1 = 0; i1 < slotCount; i1++) {
					// On stage 12, each slot starts at hit level 2 with a hit count equal to its
					// kind.
					hitLevels[i1] = 2;
					targetKinds[i1] = kinds[i1];
				}
				break;
			case 15:
				for (int i1 = 0; i1 < slotLocked.length; i1++)
					slotLocked[i1] = false;
				break;
			}
			hostSlide = 240;
			frameHeight = 320;
			spriteOffsetY = 0;
			frameY = 0;
			shrinkTimer = 80;
			frameWidth = 360;
			frameX = -60;
			fadeCounter = 0;
			slidePhase = 0;
			titleFrame = 0;
			currentDisplayValue = itemLevelValues[currentStage][0];
			elapsedTime = 0L;
			break;
		case 21:
			running = true;
			layoutSpeechText(GameMidlet.gameTexts[rulesTextIds[currentStage][0]]);
			if (rulesTextIds[currentStage].length == 1)
				messageDone = true;
			// With a host sprite 40 wide, the host stands at x 240 − 40 + 24 = 224.
			hostX = 240 - hostWidth + 24;
			textIndex = 0;
			charIndex = 0;
			break;
		case 22:
			buildTiles();
			GameMidlet.transitionActive = true;
			showLastTurn = false;
			activeLane = -1;
			roundWinner = -1;
			// The mode 2 exception gives stages 11 and 12 one cycle per slot.
			cycleLength = stageCycles[currentStage];
			if (gameMode == 2 && (currentStage == 12 || currentStage == 11))
				cycleLength = slotCount;
			layoutCenteredText("", false);
			lastTurnSlot = 0;
			turnSlot = 0;
			winnerValue = 0;
			winnerTime = 60000L;
			// All four lanes start offset at 280 for the new round.
			for (int i1 = 0; i1 < 4; i1++)
				laneOffsets[i1] = 280;
			switch (currentStage) {
			case 0:
			case 1:
				for (int i1 = 0; i1 < slotCount; i1++) {
					deadlines[i1] = itemDurations[currentStage];
					initialTimeRemaining[i1] = deadlines[i1];
				}
				break;
			case 2:
				wagerPlaced = false;
				wagerAmount = 0;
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
				fuseCount = 0;
				bounceState = 0;
				for (int i1 = 0; i1 < slotCount; i1++) {
					deadlines[i1] = itemDurations[currentStage];
					initialTimeRemaining[i1] = deadlines[i1];
				}
				if (currentStage == 5) {
					// The bar size comes from the first frame of image 26 or 27, which state 20
					// requested for stages 5 and 11 respectively.
					imageWidth = ((Image) Draw.images[26][0]).getWidth();
					barThickness = ((Image) Draw.images[26][0]).getHeight();
				} else {
					imageWidth = ((Image) Draw.images[27][0]).getWidth();
					barThickness = ((Image) Draw.images[27][0]).getHeight();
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
			Storage.closeAll();
			break;
		case 23:
			layoutCenteredText("", false);
			break;
		case 24:
			pickIndex = 0;
			animating = false;
			frameCount = 0;
			countdownStart = System.currentTimeMillis();
			// The base table is copied starting at a random index and wrapping around. With four
			// entries and a start of 2, the order is 2, 3, 0, 1.
			if (gameMode != 2) {
				// rotate the base table from a random start
				int b1 = GameScreen.randomIndexSigned(targetPoints.length);
				targetPoints[0] = basePoints[b1];
				if (targetPoints[0] < 0)
					targetKinds[0] = kinds[0];
				for (int i1 = 1; i1 < targetPoints.length; i1++) {
					b1 = (b1 + 1) % targetPoints.length;
					targetPoints[i1] = basePoints[b1];
				}
				// Negative labels take the first slot's kind. Every other label takes the
				// following kinds in turn, modulo 6, so a first kind of 5 gives 0, 1, 2 and so on.
				int i1 = (kinds[0] + 1) % 6;
				for (int i2 = 0; i2 < targetPoints.length; i2++)
					if (targetPoints[i2] < 0)
						targetKinds[i2] = kinds[0];
					else {
						targetKinds[i2] = i1;
						i1 = (i1 + 1) % 6;
					}
			}
			break;
		case 25:
			wagerPhase = 0;
			wagerPlaced = false;
			wagerAmount = 0;
			SlotReel.initFixed(altOptionIds, (short) 120, (short) 80, 0, altOptionIds.length, 3, 1, 1, 0, 0, BoardScreen.panelStep);
			for (int i1 = 0; i1 < 4; i1++)
				laneOffsets[i1] = -240;
			layoutCenteredText("", false);
			break;
		case 26:
			pauseStart = -1L;
			running = true;
			// The elapsed time is charged to the selected slot's deadline before buildTiles runs.
			fuseCount++;
			SlotReel.initFixed(fuseChoiceIds, (short) 120, (short) 80, 0, fuseChoiceIds.length, 3, 1, 1, 0, 0, BoardScreen.panelStep);
			deadlines[turnSlot] -= elapsedTime;
			elapsedTime = 0L;
			buildTiles();
			break;
		case 27:
			stealPhase = 0;
			stealFrames = 0;
			cursorSlot = 0;
			// Picks slot 0, or slot 1 when slot 0 is the current leader.
			if (cursorSlot == roundWinner)
				cursorSlot = 1;
			layoutNamedText(GameMidlet.gameTexts[134], roundWinner);
			break;
		case 28:
			initialTimeRemaining[turnSlot] = deadlines[turnSlot];
			convertPhase = 0;
			animCounter = 0;
			layoutNamedText(GameMidlet.gameTexts[slotMessageIds[turnSlot]], turnSlot);
			break;
		case 29:
			showLastTurn = true;
			convertPhase = 0;
			animCounter = 0;
			// A correct answer shows text 130 plus remarkIndex, and a miss shows text 126 plus
			// remarkIndex.
			if (answerRight)
				layoutNamedText(GameMidlet.gameTexts[130 + remarkIndex], lastTurnSlot);
			else
				layoutNamedText(GameMidlet.gameTexts[126 + remarkIndex], lastTurnSlot);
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
			layoutSpeechText(GameMidlet.gameTexts[endingSequence[0]]);
			if (endingSequence.length == 1)
				messageDone = true;
			textIndex = 0;
			screenSlide = 240;
			updateRecords(true, true);
			Resources.save(0);
			Resources.save(1);
			break;
		}
		case 31: {
			int i1 = 0;
			statPage = 0;
			statRowsShown = 0;
			statPanelStep = 0;
			statPanelHeight = 0;
			statPanelWidth = 0;
			running = true;
			scaledCursor = cursorRow;
			if (gameMode != 2)
				scaledCursor *= 2;
			currentIndex = 0;
			// The leader is the first slot holding the strictly highest count, and it stays slot 0
			// when every count is 0.
			for (int i2 = 0; i2 < slotCount; i2++)
				if (counts[i2] > i1) {
					i1 = counts[i2];
					currentIndex = i2;
				}
			resultY = 280;
			animFrame = 0;
			animPhase = 0;
			screenSlide = 240;
			if (gameMode == 0) {
				resultTier = -1;
				// resultTier stays -1 below the first threshold and ends at the index of the
				// highest threshold reached.
				if (counts[turnSlot] >= rankThresholds[currentStage][0])
					resultTier = 0;
				if (counts[turnSlot] >= rankThresholds[currentStage][1])
					resultTier = 1;
				if (counts[turnSlot] >= rankThresholds[currentStage][2])
					resultTier = 2;
			} else if (gameMode == 2) {
				// Three passes each take the highest score among unranked slots. All slots tied at
				// that score receive the same rank, 2 on the first pass, then 1, then 0.
				for (int i2 = 0; i2 < slotRanks.length; i2++)
					slotRanks[i2] = -1;
				// give the three highest scores ranks 2, 1 and 0
				for (int i2 = 0; i2 < 3; i2++) {
					int i3 = -1;
					for (int i4 = 0; i4 < slotCount; i4++)
						if (cumulativeScores[i4] > i3 && slotRanks[i4] == -1)
							i3 = cumulativeScores[i4];
					for (int i4 = 0; i4 < slotCount; i4++)
						if (cumulativeScores[i4] == i3)
							slotRanks[i4] = 2 - i2;
				}
			}
			break;
		}
		case 33:
		case 34:
			if (GameMidlet.screenId == 33)
				layoutSpeechText(GameMidlet.gameTexts[soloWelcomeIds[0]]);
			else
				layoutSpeechText(GameMidlet.gameTexts[partyWelcomeIds[0]]);
			running = true;
			GameMidlet.transitionActive = true;
			textIndex = 0;
			hostX = 120;
			speakerY = 288;
			hostScale = 256;
			charIndex = 0;
			break;
		case 35:
			// The next round is started with the result of the last answer.
			startRound(answerRight);
			break;
		case 50:
			textIndex = 0;
			hostX = 120;
			// The ninth unlock flag chooses between the credit text sequence and the alternative
			// ending sequence.
			bonusFlag = BoardScreen.slotLocked[9];
			layoutSpeechText(GameMidlet.gameTexts[bonusFlag ? creditSequence[textIndex] : altEndingSequence[textIndex]]);
			GameMidlet.transitionActive = true;
			break;
		case 51:
			statPage = 0;
			break;
		}
		// startTime is reset after all setup, so the new state's timing excludes the loading and
		// layout work done above.
		playScreenMusic();
		startTime = System.currentTimeMillis();
	}

/**
 * Lays out short message text for a menu screen, keeping all results in shared static fields. Each
 * layout method resets displayCells, places one string in labels[0] and lets Draw.layoutText split
 * it within maxWidth. It then derives lineCount, textHeight, labelX and labelY so the text block
 * sits vertically centered between boardTop and boardTop+boardHeight. Two of the methods first
 * replace "(nik)" with an entry of playerNames, and "(top)" with a pair of gameTexts entries that
 * currentStage picks through stageTitleIds. shufflePermutation separately fills laneAnswers with an
 * ordering of 0..3.
 */

    // Fills laneAnswers with a random permutation of 0..3, or the identity order when the cheat is on.
    private static void shufflePermutation() {
        boolean[] taken = new boolean[4];
        // Reset every slot and flag first, so that when the cheat is on the identity order 0,1,2,3
        // is what remains.
        for (byte slot = 0; slot < 4; slot++) {
            laneAnswers[slot] = slot;
            taken[slot] = false;
        }
        if (!BoardScreen.cheatEnabled) {
            for (byte slot = 0; slot < 4; slot++) {
                byte pick;
                // Redraws until an unused position comes up; this always ends, because by this
                // slot only slot of the 4 positions are taken.
                do {
                    pick = (byte) GameScreen.randomIndex(4);
                } while (taken[pick]);
                taken[pick] = true;
                // Writes slot at the drawn position, so each value 0..3 appears exactly once.
                laneAnswers[pick] = slot;
            }
        }
    }

    private static void layoutCenteredText(String text, boolean timerShown) {
        displayCells[0] = 0;
        labels[0] = text;
        maxWidth = 212;
        charSpacing = 2;
        if (timerShown) {
            // Narrows the wrap width by three circleInset steps.
            maxWidth = 212 - circleInset * 3;
        }
        lineCount = Draw.layoutText(displayCells, labels, null, maxWidth, 0, charSpacing);
        // This is the vertical span: the distance from the first to the last
        // line, with lines lineStep apart.
        textHeight = (lineCount - 1) * lineStep;
        // Moves the anchor left by half the narrowing; for example, maxWidth 182 gives 120 - 15 =
        // 105, while the full 212 keeps it at 120.
        labelX = 120 - ((212 - maxWidth) >> 1);
        // Centers the block vertically; for example, boardHeight 100 and textHeight 40 put labelY
        // 30 below boardTop.
        labelY = boardTop + ((boardHeight - textHeight) >> 1);
    }

    // Replaces the "(nik)" and "(top)" placeholders before wrapping the text.
    private static void layoutSpeechText(String text) {
        displayCells[0] = 0;
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '(') {
                // Only the two characters after '(' are compared, so "(ni" by itself is taken as
                // the whole placeholder.
                if (text.charAt(i + 1) == "(nik)".charAt(1) && text.charAt(i + 2) == "(nik)".charAt(2)) {
                    // Skips four characters of the five-character placeholder; the loop increment
                    // then moves past the closing parenthesis.
                    i += "(nik)".length() - 1;
                    result = new StringBuffer().append(result).append(playerNames[0]).toString();
                } else if (text.charAt(i + 1) == "(top)".charAt(1) && text.charAt(i + 2) == "(top)".charAt(2)) {
                    i += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(GameMidlet.gameTexts[stageTitleIds[currentStage][0]]).append(" ").append(GameMidlet.gameTexts[stageTitleIds[currentStage][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
            }
        }
        labels[0] = result;
        maxWidth = 180;
        charSpacing = 2;
        lineCount = Draw.layoutText(displayCells, labels, null, maxWidth, 0, charSpacing);
        // Height here counts every line at a fixed 15 each, unlike the lineStep spacing used by
        // the other layouts.
        textHeight = lineCount * 15;
        labelX = 120;
        labelY = boardTop + ((boardHeight - textHeight) >> 1);
    }

    // Same placeholder substitution, using the name at the given index for "(nik)".
    private static void layoutNamedText(String text, int index) {
        displayCells[0] = 0;
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '(') {
                if (text.charAt(i + 1) == "(nik)".charAt(1) && text.charAt(i + 2) == "(nik)".charAt(2)) {
                    i += "(nik)".length() - 1;
                    // index picks which playerNames entry replaces "(nik)" and must lie within
                    // playerNames.
                    result = new StringBuffer().append(result).append(playerNames[index]).toString();
                } else if (text.charAt(i + 1) == "(top)".charAt(1) && text.charAt(i + 2) == "(top)".charAt(2)) {
                    i += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(GameMidlet.gameTexts[stageTitleIds[currentStage][0]]).append(" ").append(GameMidlet.gameTexts[stageTitleIds[currentStage][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
            }
        }
        labels[0] = result;
        maxWidth = 212 - circleInset * 3;
        charSpacing = 2;
        lineCount = Draw.layoutText(displayCells, labels, null, maxWidth, 0, charSpacing);
        textHeight = (lineCount - 1) * lineStep;
        labelX = 120 - ((212 - maxWidth) >> 1);
        labelY = boardTop + ((boardHeight - textHeight) >> 1);
    }


// Per-frame state updates for the menu and game screens: menu handling, input handling,
// and round and stage progression.
// Members used here but declared elsewhere in this class:
//   public static int[] counts
//   public static boolean[] bonusPending
//   public static int[] bonusScores
//   public static int[] bonusFrames
//   public static long[] deadlines
//   public static String[] labels
//   public static byte textIndex
//   public static boolean[] keyHeld
//   public static int pauseOverlay
//   public static int slotCount
//   public static int turnSlot
//   public static int roundWinner
//   public static boolean showLastTurn
//   public static int[] laneOffsets
//   public static int[] cumulativeScores
//   public static final byte[][][] screenLayouts
//   private static void updateRoundState()
//   setSelectedIndex, showMessage, playScreenMusic, finishRoulette, progressValue, animOffsets,
//   rouletteIndex, currentColumn, lowTime, yOffsets, messageDone, answerRight,
//   levelUsed, liveSlots, roundsTotal, rightCounts, shownLen, targetLen, barHeight, paused,
//   roundEnded, requestedOverlay, lastTurnSlot, winnerValue, playerNames, initialTimeRemaining,
//   roundTimeout, running

    /**
     * Must be called once per frame. Several screens count frames rather than milliseconds, so
     * their timing depends on the call rate.
     */
    public static void updateState() {
        // The `paused` flag is consumed once: the reel for the chosen overlay is built only on
        // this first call, and later calls only update it.
        if (paused) {
            paused = false;
            pauseOverlay = requestedOverlay;
            if (pauseOverlay == 1) {
                BoardScreen.activeLabels = new byte[categoryIds.length][];
                int optionCount = 0;
                // `optionCount` grows only for the rows actually added, so without vibration the
                // reel has three rows and the last row is at column 2 instead of 3.
                BoardScreen.activeLabels[optionCount++] = categoryIds[0];
                BoardScreen.activeLabels[optionCount++] = categoryIds[1];
                if (GameScreen.vibraReady) {
                    BoardScreen.activeLabels[optionCount++] = categoryIds[2];
                }
                BoardScreen.activeLabels[optionCount++] = categoryIds[3];
                SlotReel.initFixed(
                        BoardScreen.activeLabels, (short) 120, (short) 212, 0, optionCount, 3, 1, 1, 0, 0,
                        BoardScreen.panelStep);
                SlotReel.wrapAround = true;
                // Seeds the sound column with the stored sound setting so the reel opens on the
                // current choice.
                SlotReel.columnOffsets[1] = (byte) Storage.soundVolume;
                if (GameScreen.vibraReady) {
                    // The vibration column opens at row 0 when vibration is on and at row 1 when
                    // it is off, the reverse of the boolean.
                    SlotReel.setSelection(
                            2, GameScreen.vibrationEnabled ? 0 : 1);
                }
            } else if (pauseOverlay == 2) {
                SlotReel.initFixed(altOptionIds, (short) 120, (short) 212,
                        0, altOptionIds.length, 3, 1, 1, 0, 0, BoardScreen.panelStep);
                SlotReel.wrapAround = false;
            } else if (pauseOverlay == 0) {
                // Resuming adds the length of the pause to `elapsedOffset`; the screen timers
                // subtract it, so time spent in the menu is not charged to the round.
                elapsedOffset += System.currentTimeMillis() - pauseStart;
                pauseStart = -1L;
            }
        }

        if (pauseOverlay != 0) {
            SlotReel.update();
            // A confirm is acted on only in the first column and the last column; the sound and
            // vibration columns react through `SlotReel.changed` below.
            if (SlotReel.selectPending) {
                switch (pauseOverlay) {
                case 1: {
                    if (SlotReel.selectedColumn == 0) {
                        requestOverlay(0);
                        // On screen 26 the pause overlay must give back the fuse-length reel, so
                        // it is rebuilt here before returning.
                        if (GameMidlet.screenId == 26) {
                            SlotReel.initFixed(
                                    fuseChoiceIds, (short) 120, (short) 80, 0, fuseChoiceIds.length, 3, 1, 1, 0, 0,
                                    BoardScreen.panelStep);
                            return;
                        }
                        if (GameMidlet.screenId == 18) {
                            Storage.closeAll();
                            Storage.startTrack((byte) 1, 0);
                            return;
                        }
                        Storage.closeAll();
                        if (Storage.soundOn) {
                            playScreenMusic();
                            return;
                        }
                        break;
                    }
                    // The last column sits at index 2, or at 3 when the vibration row is present,
                    // which matches the layout built above.
                    if (SlotReel.selectedColumn == 2
                            + (GameScreen.vibraReady ? 1 : 0)) {
                        requestOverlay(2);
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
                        requestOverlay(1);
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
                    // row index itself is stored as `Storage.soundVolume`.
                    Storage.soundOn = SlotReel.columnOffsets[SlotReel.selectedColumn]
                                        != 0;
                    Storage.soundVolume
                           = SlotReel.columnOffsets[SlotReel.selectedColumn];
                    Storage.closeAll();
                    if (Storage.soundOn) {
                        playScreenMusic();
                    }
                }
                if (GameScreen.vibraReady && SlotReel.selectedColumn == 2) {
                    // Any change in the vibration column toggles the setting; the short vibration
                    // on enabling gives immediate feedback.
                    GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                    if (GameScreen.vibrationEnabled) {
                        GameScreen.vibrate(150);
                    }
                    Resources.save(2);
                }
            }
            return;
        }

        switch (GameMidlet.screenId) {
        case 1: {
            // Leaving the round intro waits until the slide-in is complete (`laneOffsets[3]` at
            // -240 or below). The deadline is shortened by any time already counted and
            // `elapsedTime` is then cleared, so the next screen starts timing from zero.
            if ((GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true))
                    && laneOffsets[3] <= -240) {
                GameMidlet.goToScreen(2);
                deadlines[turnSlot] -= elapsedTime;
                elapsedTime = 0L;
            }
            if (laneOffsets[3] <= -240) {
                // Game mode 2 shows the current player's label with the round number; other modes
                // show a generic prefix. The round number is shown counted from 1, so
                // `roundNumber` 0 appears as 1.
                layoutCenteredText(gameMode == 2
                        ? playerNames[turnSlot]
                                + GameMidlet.gameTexts[7] + (roundNumber + 1)
                        : GameMidlet.gameTexts[0] + (roundNumber + 1),
                        isTimed[currentStage] == 1
                                && hasTimerCircle[currentStage][0] == 1);
            }
            break;
        }
        case 2: {
            if (laneOffsets[3] == 0) {
                GameMidlet.goToScreen(11);
            }
            break;
        }
        case 5: /* no break */
        case 13: {
            // After a right answer on stage kinds 1 and 5, a tenth of `progressValue` is moved into the
            // deadline on each frame, and the rest is moved at once when under 10. For example,
            // 500 moves 50 and leaves 450, then 45 and leaves 405, and so on.
            if (GameMidlet.screenId == 13 && answerRight
                    && (stageKind[currentStage] == 1
                            || stageKind[currentStage] == 5)) {
                if (progressValue < 10L) {
                    deadlines[turnSlot] += progressValue;
                    progressValue = 0L;
                } else {
                    deadlines[turnSlot] += progressValue / 10L;
                    progressValue -= progressValue / 10L;
                }
            }
            // The result stays on screen for 4000 ms unless a confirm key (4, 5 or 14) ends it
            // early.
            if (System.currentTimeMillis() - startTime - elapsedOffset <= 4000L
                    && !GameScreen.takeKeyPress((byte) 4, true)
                    && !GameScreen.takeKeyPress((byte) 5, true)
                    && !GameScreen.takeKeyPress((byte) 14, true)) {
                break;
            }
            boolean anotherTurn = true;
            boolean newRound = false;
            // The player whose turn just ended is stored as `lastTurnSlot` before the index
            // moves on.
            lastTurnSlot = turnSlot;
            // Stage 11 ends a round on every turn; after a right answer the next slot also takes over the
            // deadline of the slot before it, counting back with wrap-around.
            if (currentStage == 11) {
                if (answerRight) {
                    turnSlot = (turnSlot + 1)
                            % slotCount;
                    deadlines[turnSlot] =
                            deadlines[(turnSlot + slotCount - 1) %
                            slotCount];
                }
                newRound = true;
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
                    turnSlot = (turnSlot + 1) % slotCount;
                    if (turnSlot == 0) {
                        newRound = true;
                    }
                    // The skip loop only ends when it finds a slot with `columnDone` false, so at
                    // least one slot must still be live when this runs.
                    while (turnSlot < slotCount
                            && columnDone[turnSlot]) {
                        turnSlot = (turnSlot + 1)
                                % slotCount;
                    }
                } else {
                    anotherTurn = false;
                    newRound = true;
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
                currentColumn = turnSlot;
                if (roundsTotal > 0) {
                    turnSlot = (turnSlot + 1) % slotCount;
                    while (turnSlot < slotCount
                            && columnDone[turnSlot]) {
                        turnSlot = (turnSlot + 1)
                                % slotCount;
                    }
                    if (turnSlot <= currentColumn) {
                        newRound = true;
                    }
                }
            } else {
                // Default rotation: the round count goes up when the index wraps to 0, and columns
                // that are done are then skipped. If slot 0 is done, the wrap still counts even
                // though play resumes at slot 1.
                currentColumn = turnSlot;
                turnSlot = (turnSlot + 1) % slotCount;
                if (turnSlot == 0) {
                    newRound = true;
                }
                while (turnSlot < slotCount
                        && columnDone[turnSlot]) {
                    turnSlot = (turnSlot + 1)
                            % slotCount;
                }
            }
            if (newRound) {
                roundNumber++;
            }
            // Reaching the stage's round threshold turns the result into screen 23 instead of
            // another turn. For example, stage 2 ends after 2 rounds.
            if (roundNumber >= itemThresholds[currentStage]) {
                anotherTurn = false;
            }
            if (anotherTurn) {
                nextStateCode = 1;
                showLastTurn = false;
            } else {
                nextStateCode = 23;
                showLastTurn = true;
            }
            boolean remarkPicked = false;
            // On screen 13 there is a one-in-four chance of an event that picks an unused one of
            // four cells. A right answer uses row 0 and counts with `rightRemarkCount`; otherwise row 1 and
            // `wrongRemarkCount`. Each counter stops after 4 events.
            if (GameScreen.randomIndexSigned(4) == 0
                && GameMidlet.screenId == 13) {
                if (answerRight) {
                    if (rightRemarkCount < 4) {
                        rightRemarkCount++;
                        remarkIndex = GameScreen.randomIndexSigned(4);
                        while (remarksUsed[0][remarkIndex]) {
                            remarkIndex = GameScreen.randomIndexSigned(4);
                        }
                        remarksUsed[0][remarkIndex] = true;
                        remarkPicked = true;
                        showLastTurn = true;
                    }
                } else if (wrongRemarkCount < 4) {
                    wrongRemarkCount++;
                    remarkIndex = GameScreen.randomIndexSigned(4);
                    while (remarksUsed[1][remarkIndex]) {
                        remarkIndex = GameScreen.randomIndexSigned(4);
                    }
                    remarksUsed[1][remarkIndex] = true;
                    remarkPicked = true;
                    showLastTurn = true;
                }
            }
            if (remarkPicked) {
                GameMidlet.goToScreen(29);
            } else {
                GameMidlet.goToScreen(nextStateCode);
            }
            // The stage checks below run after the generic `goToScreen` and call it again, so when
            // several apply, the last call made is the one that matters.
            if (currentStage == 6 && answerRight) {
                GameMidlet.goToScreen(24);
                showLastTurn = false;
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
            if (currentStage == 12 && turnSlot == 0
                    && roundWinner != -1) {
                GameMidlet.goToScreen(24);
                showLastTurn = false;
            }
            if (currentStage == 14 && turnSlot == 0
                    && roundWinner != -1) {
                GameMidlet.goToScreen(27);
                showLastTurn = false;
            }
            // Stage 2 opens the wager screen 25 once the current player's count plus pending bonus
            // reaches 200, and only when another turn follows.
            if (currentStage == 2
                    && counts[turnSlot]
                            + bonusScores[turnSlot] >= 200
                    && anotherTurn) {
                GameMidlet.goToScreen(25);
                showLastTurn = false;
            }
            // Each stage 15 slot visits screen 28 only once; `slotLocked` records that the visit
            // took place.
            if (currentStage == 15 && anotherTurn
                    && !slotLocked[turnSlot]) {
                GameMidlet.goToScreen(28);
                slotLocked[turnSlot] = true;
                showLastTurn = false;
            }
            // Once the right-answer count reaches `maxCount`, it is cleared, the bonus for that level is
            // queued through `bonusPending`, and screen 26 opens to choose the next fuse.
            if (currentStage == 5
                    && rightCounts[turnSlot] == maxCount) {
                GameMidlet.goToScreen(26);
                rightCounts[turnSlot] = 0;
                bonusScores[turnSlot] = fuseBonuses[maxCount];
                bonusPending[turnSlot] = true;
                bonusFrames[turnSlot] = 0;
            }
            // In game mode 2 the match ends as soon as no live slots remain, whatever the round
            // count.
            if (gameMode == 2 && liveSlots < 1) {
                GameMidlet.goToScreen(23);
                showLastTurn = true;
            }
            // The wager from screen 25 lasts only one turn, so it is cleared here.
            wagerPlaced = false;
            wagerAmount = 0;
            break;
        }
        case 11: {
            if (!selectionConfirmed) {
                // Hands input to `GameScreen.isPaused()` for each lane index; a confirm counts
                // only when the active lane's `rowActive` entry is set.
                for (int i = 0; i < laneLeft.length; i++) {
                    if (GameScreen.isPaused()) {
                        if (i == activeLane) {
                            if (rowActive[activeLane]) {
                                selectionConfirmed = true;
                            }
                        } else {
                            activeLane = (byte) i;
                        }
                    }
                }
                // Keys 10 to 13 select lanes 0 to 3 directly, but only when that lane's `rowActive`
                // entry is set.
                if (GameScreen.takeKeyPress((byte) 10, true)
                        && rowActive[0]) {
                    activeLane = 0;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 11, true)
                        && rowActive[1]) {
                    activeLane = 1;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 12, true)
                        && rowActive[2]) {
                    activeLane = 2;
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 13, true)
                        && rowActive[3]) {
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
                            && rowActive[activeLane]) {
                    selectionConfirmed = true;
                } else if (GameScreen.takeKeyPress((byte) 9, true)
                        || GameScreen.isPaused()) {
                    // Key 9 acts by stage. Stage 1 cashes out the reached level as a bonus, for
                    // example level 2 gives 250. Stage 5 ends the round once enough right answers exist.
                    // Stages 7 and 13 undo the last lane picked.
                    if (currentStage == 1
                            && ladderSteps[turnSlot] > 0) {
                        bonusPending[turnSlot] = true;
                        bonusScores
                                [turnSlot] = itemLevelValues
                                [currentStage][Math.min(
                                        ladderSteps[turnSlot],
                                        itemLevelValues[currentStage].length
                                                - 1)];
                        bonusFrames[turnSlot] = 0;
                        ladderSteps[turnSlot] = 0;
                    } else {
                        if (currentStage == 5) {
                            if (rightCounts[turnSlot] >= maxCount) {
                                laneOffsets[3] = -240;
                                GameMidlet.goToScreen(23);
                            }
                        } else if (currentStage == 7
                                    || currentStage == 13) {
                            // Undo works only while some picks exist and the sequence is not yet
                            // full; it reopens the lane recorded in `pickedLanes`.
                            if (pressCount > 0
                                    && pressCount < pickedItems.length) {
                                pressCount--;
                                lanePicked[pickedLanes[pressCount]]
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
                    if (!lanePicked[activeLane]) {
                        lanePicked[activeLane] = true;
                        pickedItems[pressCount]
                                = laneAnswers[activeLane];
                        pickedLanes[pressCount]
                                = activeLane;
                        pressCount++;
                        if (pressCount >= pickedItems.length) {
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
                if (elapsedTime >= deadlines[turnSlot]) {
                    elapsedTime = deadlines[turnSlot];
                    roundNumber = itemThresholds[currentStage];
                    if (currentStage == 4) {
                        roundEnded = true;
                    }
                    GameMidlet.goToScreen(14);
                }
                // The warning starts when less than a quarter of the deadline remains. For
                // example, a 20000 ms deadline warns once remaining time drops under 5000 ms, that
                // is, after 15000 ms.
                lowTime = deadlines[turnSlot] - elapsedTime
                        < (deadlines[turnSlot] >> 2);
                break;
            }
            case 10: {
                // On stage 10 a timeout eliminates only the current slot, and `roundsTotal` counts
                // down the slots still to play.
                if (elapsedTime >= deadlines[turnSlot]) {
                    GameMidlet.goToScreen(14);
                    columnDone[turnSlot] = true;
                    roundsTotal--;
                }
                lowTime = deadlines[turnSlot] - elapsedTime
                        < (deadlines[turnSlot] >> 2);
                break;
            }
            case 15: {
                // On stage 15 a timeout clamps the time and marks the slot as done, so the
                // rotation on screens 5 and 13 skips it.
                if (elapsedTime >= deadlines[turnSlot]) {
                    elapsedTime = deadlines[turnSlot];
                    columnDone[turnSlot] = true;
                    GameMidlet.goToScreen(14);
                }
                lowTime = deadlines[turnSlot] - elapsedTime
                        < (deadlines[turnSlot] >> 2);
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
                Storage.startTrack((byte) 9, 0);
            }
            currentDisplayValue = 0;
            if (stageKind[currentStage] == 0) {
                currentDisplayValue = itemLevelValues[currentStage][0];
            } else if (stageKind[currentStage] == 3) {
                currentDisplayValue = itemLevelValues[currentStage][Math.min(
                        ladderSteps[turnSlot],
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
            if (currentStage == 2 && wagerPlaced) {
                currentDisplayValue = wagerAmount;
            }
            break;
        }
        case 12: {
            if (System.currentTimeMillis() - startTime - elapsedOffset
                    > 1800L) {
                GameMidlet.goToScreen(13);
            }
            break;
        }
        case 14: {
            if (System.currentTimeMillis() - startTime - elapsedOffset > 1000L) {
                GameMidlet.goToScreen(5);
            }
            break;
        }
        case 17: {
            if (!GameMidlet.transitionActive) {
                if (awaitingPress) {
                    // the roulette steps faster on stage 2
                    int spinDelay = currentStage == 2 ? 100 : 1500;
                    if (System.currentTimeMillis() - startTime > spinDelay) {
                        // Moves the highlight one entry on and skips entries that are already
                        // taken, so at least one entry must still be free.
                        tileKinds[0] = (tileKinds[0] + 1) % wheelRim.length;
                        while (segmentTaken[tileKinds[0]] == 1) {
                            tileKinds[0] = (tileKinds[0] + 1) % wheelRim.length;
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
                    segmentTaken[tileKinds[0]] = 1;
                    awaitingPress = false;
                    break;
                }
                if (System.currentTimeMillis() - startTime > 2000L) {
                    GameMidlet.fadingOut = true;
                }
                if (GameMidlet.fadedOut) {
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
            if (introShowing) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true)) {
                    if (charIndex < GameMidlet.gameTexts[
                                introMessageIds[introIndex]].length() >> 1) {
                        charIndex
                                = GameMidlet.gameTexts
                                        [introMessageIds[introIndex]]
                                                .length()
                                        >> 1;
                    } else {
                        introIndex++;
                        charIndex = 0;
                        if (introIndex == introMessageIds.length) {
                            introShowing = false;
                            nameReveal = 0;
                        } else {
                            layoutSpeechText(GameMidlet.gameTexts
                                   [introMessageIds[introIndex]]);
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
                int rowCount = stageLayouts[gameMode][cursorCol].length;
                if (rowCount > 1) {
                    if (GameScreen.takeKeyPress((byte) 0, true)
                            || GameScreen.takeKeyPress((byte) 11, true)) {
                        nameReveal = 0;
                        cursorRow = (cursorRow + rowCount - 1)
                                % rowCount;
                    } else if (GameScreen.takeKeyPress((byte) 1, true)
                            || GameScreen.takeKeyPress((byte) 17, true)) {
                        nameReveal = 0;
                        cursorRow = (cursorRow + 1) % rowCount;
                    }
                }
                // Columns wrap between 0 and `maxColumn`. Changing column resets the choice to 0, or
                // to 1 when landing on column 0.
                if (maxColumn > 0) {
                    if (GameScreen.takeKeyPress((byte) 2, true)
                            || GameScreen.takeKeyPress((byte) 13, true)) {
                        nameReveal = 0;
                        cursorCol--;
                        if (cursorCol < 0) {
                            cursorCol = maxColumn;
                        }
                        cursorRow = 0;
                        if (cursorCol == 0) {
                            cursorRow = 1;
                        }
                    } else if (GameScreen.takeKeyPress((byte) 3, true)
                            || GameScreen.takeKeyPress((byte) 15, true)) {
                        nameReveal = 0;
                        cursorCol++;
                        if (cursorCol > maxColumn) {
                            cursorCol = 0;
                        }
                        cursorRow = 0;
                        if (cursorCol == 0) {
                            cursorRow = 1;
                        }
                    }
                }
            }
            // Both counters advance on every frame; `nameReveal` is reset by any navigation and
            // `charIndex` drives the text reveal.
            nameReveal++;
            charIndex++;
            break;
        }
        case 20: {
            // Leaves on a confirm, or on its own once `titleOffset` drops below -240.
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)
                    || titleOffset < -240) {
                GameMidlet.goToScreen(21);
            }
            break;
        }
        case 21: {
            // Confirms are read only once `fadeCounter` has passed `fadeLength`. The first confirm
            // completes the line, and later ones page through the stage's `rulesTextIds` row until
            // the last page, where a confirm starts the fade.
            if (fadeCounter == fadeLength) {
                charIndex = 0;
            }
            if (fadeCounter > fadeLength) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                        || GameScreen.takeKeyPress((byte) 5, true)
                        || GameScreen.takeKeyPress((byte) 14, true)) {
                    if (charIndex < labels[0].length()) {
                        charIndex = labels[0].length();
                    } else if (textIndex
                            < rulesTextIds[currentStage].length - 1) {
                        charIndex = 0;
                        textIndex++;
                        if (textIndex
                                == rulesTextIds[currentStage].length - 1) {
                            messageDone = true;
                        }
                        layoutSpeechText(GameMidlet.gameTexts
                               [rulesTextIds[currentStage][textIndex]]);
                    } else {
                        GameMidlet.fadingOut = true;
                    }
                }
            }
            if (GameMidlet.fadedOut) {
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
                    if (counts[turnSlot] >= 200) {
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
            // `cycleCount` counts visits to this result screen; outside mode 1, once it reaches
            // `cycleLength` the ending text on screen 30 is shown instead of the fade.
            if (laneOffsets[3] <= -240 && !GameMidlet.fadingOut) {
                cycleCount++;
                if (gameMode != 1 && cycleLength <= cycleCount) {
                    GameMidlet.goToScreen(30);
                } else {
                    GameMidlet.fadingOut = true;
                }
            }
            if (GameMidlet.fadedOut) {
                if (gameMode == 1) {
                    // Mode 1 replays the stage's next step while retries remain, for example stage
                    // 2 up to 5 times through screen 17; after that, or when the next step is 22,
                    // it leaves to screen 65.
                    if (nextStepIds[currentStage] != 22
                            && cycleCount < stageCycles[currentStage]) {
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
                frameCount++;
                if (frameCount == 5) {
                    GameScreen.vibrate(120);
                }
                if (frameCount > 60) {
                    if (roundNumber >= itemThresholds[currentStage]) {
                        cycleLength = cycleCount;
                        GameMidlet.goToScreen(23);
                    } else {
                        activeLane = -1;
                        roundWinner = -1;
                        winnerValue = 0;
                        GameMidlet.goToScreen(1);
                    }
                    // When at most one slot is left in mode 2, the match ends and every slot not
                    // done gets 2000 added to both of its scores.
                    if (gameMode == 2 && liveSlots <= 1) {
                        cycleLength = cycleCount;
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
                    hitLevels[pickIndex]--;
                    if (hitLevels[pickIndex] == 0) {
                        columnDone[pickIndex] = true;
                        liveSlots--;
                    }
                } else {
                    counts[turnSlot] += targetPoints[pickIndex];
                    if (counts[turnSlot] < 0) {
                        counts[turnSlot] = 0;
                    }
                    cumulativeScores[turnSlot]
                            += targetPoints[pickIndex];
                    if (cumulativeScores[turnSlot] < 0) {
                        cumulativeScores[turnSlot] = 0;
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
            if (wagerPhase == 0) {
                for (int i = 0; i < 4; i++) {
                    if (GameMidlet.frameCount > i * 4) {
                        if (laneOffsets[i] == 0) {
                            laneOffsets[i] = -1;
                        } else if (laneOffsets[i] > -240) {
                            for (int j = 0; j < 1; j++) {
                                laneOffsets[i] <<= 1;
                            }
                        }
                    }
                }
                if (laneOffsets[3] <= -240) {
                    wagerPhase = 1;
                }
                break;
            }
            if (wagerPhase == 1) {
                // Phase 1 lets the player choose on the reel once the slide has stopped; column 1
                // opens the wager input and any other choice returns to the round.
                if (SlotReel.slideOffset == 0) {
                    SlotReel.update();
                    if (SlotReel.selectPending) {
                        if (SlotReel.selectedColumn == 1) {
                            wagerPhase = 2;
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
                    if (counts[turnSlot] - wagerAmount > 100) {
                        if (wagerAmount == 0) {
                            wagerAmount += 200;
                        } else {
                            wagerAmount += 100;
                        }
                    } else {
                        wagerAmount = counts[turnSlot];
                    }
                    if (wagerAmount > 9999) {
                        wagerAmount = 9999;
                    }
                } else if (GameScreen.takeKeyPress((byte) 2, false)
                        || GameScreen.takeKeyPress((byte) 13, false)
                        || GameScreen.isPaused()) {
                    // Stepping down reverses this: 400 goes to 300, 200 goes straight to 0, and
                    // anything at 100 or less goes to 0.
                    if (wagerAmount > 100) {
                        if (wagerAmount == 200) {
                            wagerAmount -= 200;
                        } else {
                            wagerAmount -= 100;
                        }
                    } else {
                        wagerAmount = 0;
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
                if (wagerAmount > 0) {
                    wagerPlaced = true;
                }
                GameMidlet.goToScreen(1);
            }
            break;
        }
        case 26: {
            // Choosing fuse column c sets `maxCount` to c + 2 and the fuse to 8000 + 2000·c ms
            // beyond the current time. For example, column 1 gives 3 right answers and elapsedTime +
            // 10000.
            if (SlotReel.slideOffset == 0) {
                SlotReel.update();
                if (SlotReel.selectPending) {
                    GameMidlet.goToScreen(1);
                    maxCount = SlotReel.selectedColumn + 2;
                    fuseDeadline = 8000 + 2000
                            * SlotReel.selectedColumn + elapsedTime;
                    totalTimeMs = fuseDeadline;
                }
            }
            elapsedTime = System.currentTimeMillis()
                    - startTime - elapsedOffset;
            // The player's own deadline keeps running behind the reel; when it runs out, the
            // result screen opens with the slide already finished.
            if (elapsedTime >= deadlines[turnSlot]) {
                elapsedTime = deadlines[turnSlot];
                laneOffsets[3] = -240;
                GameMidlet.goToScreen(23);
            }
            break;
        }
        case 27: {
            stealFrames++;
            if (stealPhase == 0) {
                if (GameScreen.takeKeyPress((byte) 3, true)
                        || GameScreen.takeKeyPress((byte) 15, true)) {
                    // The cursor skips the current player's slot. This needs at least two slots,
                    // or the loop never ends.
                    do {
                        cursorSlot
                                = (cursorSlot + 1) % slotCount;
                    } while (cursorSlot == roundWinner);
                } else if (GameScreen.takeKeyPress((byte) 2, true)
                        || GameScreen.takeKeyPress((byte) 13, true)) {
                    do {
                        cursorSlot = (cursorSlot + slotCount - 1) % slotCount;
                    } while (cursorSlot == roundWinner);
                }
                if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)) {
                    animCounter = labels[0].length();
                    stealPhase = 1;
                    stealFrames = 0;
                    // Moves up to 500 points from the chosen slot to the current player. For
                    // example, a target holding 320 gives up all 320, and one holding 900 gives up
                    // 500.
                    if (cumulativeScores[cursorSlot] < 500) {
                        delta
                                = cumulativeScores[cursorSlot];
                    } else {
                        delta = 500;
                    }
                    cumulativeScores[roundWinner] += delta;
                    counts[roundWinner] += delta;
                    cumulativeScores[cursorSlot] -= delta;
                    counts[cursorSlot] -= delta;
                }
            } else if (stealPhase == 1 && stealFrames > 60) {
                if (roundNumber >= itemThresholds[currentStage]) {
                    GameMidlet.goToScreen(23);
                } else {
                    GameMidlet.goToScreen(1);
                    activeLane = -1;
                    roundWinner = -1;
                    winnerTime = 60000L;
                }
            }
            break;
        }
        case 28: {
            for (int i = 0; i < 4; i++) {
                if (GameMidlet.frameCount > i * 4) {
                    if (laneOffsets[i] == 0) {
                        laneOffsets[i] = -1;
                    } else if (laneOffsets[i] > -240) {
                        for (int j = 0; j < 1; j++) {
                            laneOffsets[i] <<= 1;
                        }
                    }
                }
            }
            // State 0 waits for a confirm, or for `animCounter` to pass `labels.length` + 60,
            // before the conversion starts.
            if (convertPhase == 0) {
                if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)
                            || animCounter > labels.length + 60) {
                    convertPhase = 1;
                    animCounter = 0;
                }
            } else if (convertPhase == 1) {
                // A slot with no score left gets a fixed 5000 ms deadline and returns to the
                // round.
                if (cumulativeScores[turnSlot] == 0) {
                    deadlines[turnSlot] = 5000L;
                    GameMidlet.goToScreen(1);
                }
                // On each frame the deadline moves a fifth of the way toward the slot's target
                // time and the score drops by a fifth. For example, 1000 becomes 800, 640, 512 and
                // so on. Below 5, integer division would no longer lower the score, so it is
                // zeroed and the deadline snapped to the target.
                deadlines[turnSlot] += (targetTimes
                            [turnSlot]
                        - deadlines
                                [turnSlot]) / 5L;
                cumulativeScores[turnSlot]
                        -= cumulativeScores[turnSlot] / 5;
                if (cumulativeScores[turnSlot] < 5) {
                    cumulativeScores[turnSlot] = 0;
                    deadlines[turnSlot]
                            = targetTimes
                                    [turnSlot];
                    initialTimeRemaining[turnSlot]
                            = deadlines
                                    [turnSlot];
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
                // animCounter 15 against a 40-character label; once it is half shown, a confirm
                // goes on to the screen stored in `nextStateCode`.
                if (animCounter * 2 < labels[0].length()) {
                    animCounter = labels[0].length();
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
                // only while `screenSlide` is 0.
                if (GameMidlet.frameCount < labels[0].length()) {
                    GameMidlet.frameCount = labels[0].length();
                } else if (textIndex < endingSequence.length - 1) {
                    GameMidlet.frameCount = 0;
                    textIndex++;
                    if (textIndex == endingSequence.length - 1) {
                        messageDone = true;
                    }
                    layoutSpeechText(GameMidlet.gameTexts
                           [endingSequence[textIndex]]);
                } else {
                    if (screenSlide == 0) {
                        GameMidlet.goToScreen(31);
                    }
                }
            }
            break;
        }
        case 31: {
            animFrame++;
            burstLineColor = accentColors[themeIndex][0];
            burstBackColor = accentColors[themeIndex][1];
            // `keepColors` is true in mode 2, or in mode 0 with a high score rank. It chooses which
            // pair of `Draw.blendColor` colours phase 3 uses; when it is false, the colours end at
            // the fixed value 3355443.
            boolean keepColors = false;
            if (gameMode == 2) {
                keepColors = true;
            } else if (gameMode == 0 && resultTier > -1) {
                keepColors = true;
            }
            // Phases 0 and 2 slide the panel up 9 pixels a frame until it stops at y = 53. Phase 1
            // then waits 40 frames and restarts the slide from y = 280, and phase 3 blends the
            // colours over 40 frames.
            if (animPhase == 0 || animPhase == 2) {
                resultY -= 9;
                if (resultY < 120 - 67) {
                    resultY = 120 - 67;
                    animFrame = 0;
                    animPhase++;
                }
            } else if (animPhase == 1 || animPhase == 3) {
                if (animFrame < 40) {
                    if (animPhase == 3) {
                        if (!keepColors) {
                            // The blend weight rises from 0 to 255 over 40 frames; frame 20 gives
                            // 255·20/40 = 127.
                            burstLineColor = Draw.blendColor(
                                        accentColors[themeIndex][0], 3355443,
                                        255 * animFrame / 40);
                            burstBackColor = Draw.blendColor(
                                        accentColors[themeIndex][1], 3355443,
                                        255 * animFrame / 40);
                        } else {
                            burstLineColor = Draw.blendColor(
                                        16777215, accentColors[themeIndex][0],
                                        255 * animFrame / 40);
                            burstBackColor = Draw.blendColor(
                                        16777215, accentColors[themeIndex][1],
                                        255 * animFrame / 40);
                        }
                    }
                } else {
                    if (animPhase == 1) {
                        resultY = 120 + 160;
                        animFrame = 0;
                        animPhase++;
                    }
                    if (animPhase == 3 && !keepColors) {
                        burstLineColor = 3355443;
                        burstBackColor = 3355443;
                    }
                    if (animPhase == 3 && animFrame > 40) {
                        animFrame = 0;
                        if (BoardScreen.unlockCount > 0) {
                            animPhase = 4;
                            // Scanning down from the top leaves `unlockIndex` at the lowest locked
                            // slot, which is then unlocked, and `unlockCount` drops by
                            // one; when none remain, phase 5 follows.
                            for (int i = BoardScreen.slotLocked.length - 1;
                                    i >= 0; i--) {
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
            if (animPhase > 3 && !keepColors) {
                burstLineColor = 3355443;
                burstBackColor = 3355443;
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
                            i >= 0; i--) {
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
            if (!GameMidlet.fadingOut && animPhase == 5) {
                if (animFrame > 10) {
                    if (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true)) {
                        // In phase 5 a confirm opens the high score view once, when a rank exists
                        // and `advanceReady` is set; otherwise it starts the fade. The up and down
                        // keys cycle `statPage` over the layouts of the current game mode.
                        if (resultTier > -1 && advanceReady) {
                            animFrame = 0;
                            animPhase = 6;
                            advanceReady = false;
                        } else {
                            GameMidlet.fadingOut = true;
                        }
                    }
                    if (GameScreen.takeKeyPress((byte) 2, true)
                            || GameScreen.takeKeyPress((byte) 13, true)
                            || GameScreen.isPaused()) {
                        statPage
                                = (statPage
                                                - 1
                                                + screenLayouts[gameMode]
                                                          .length)
                                % screenLayouts[gameMode].length;
                    } else {
                        if (GameScreen.takeKeyPress((byte) 3, true)
                                || GameScreen.takeKeyPress((byte) 15, true)
                                || GameScreen.isPaused()) {
                            statPage
                                    = (statPage
                                                + 1)
                                    % screenLayouts[gameMode]
                                              .length;
                        }
                    }
                }
                // The panel opens over 6 frames in equal steps. For example, frame 3 gives a width
                // of 180·3/6 = 90 and a height of 240·3/6 = 120. `statRowsShown` counts the
                // frames after it is fully open.
                statPanelStep = Math.min(animFrame, 6);
                if (statPanelStep == 6) {
                    statRowsShown++;
                }
                statPanelWidth = 180 * statPanelStep / 6;
                statPanelHeight = 240 * statPanelStep / 6;
            }
            if (!GameMidlet.fadingOut && animPhase == 6 && animFrame > 10
                    && (GameScreen.takeKeyPress((byte) 4, true)
                            || GameScreen.takeKeyPress((byte) 5, true)
                            || GameScreen.takeKeyPress((byte) 14, true))) {
                GameMidlet.fadingOut = true;
            }
            // After the fade, mode 1 leaves to screen 65; other modes go to screen 19, but only
            // while still on screen 31.
            if (GameMidlet.fadedOut) {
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
                // Screen 33 pages through the single-player welcome and screen 34 through the party
                // welcome, using the same rules as the other message screens.
                short[] seq
                        = (GameMidlet.screenId
                                == 33)
                        ? soloWelcomeIds
                        : partyWelcomeIds;
                if (charIndex < labels[0].length()) {
                    charIndex = labels[0].length();
                } else if (textIndex < seq.length - 1) {
                    charIndex = 0;
                    textIndex++;
                    if (textIndex == seq.length - 1) {
                        messageDone = true;
                    }
                    layoutSpeechText(GameMidlet.gameTexts[seq[textIndex]]);
                } else {
                    GameMidlet.fadingOut = true;
                }
            }
            if (GameMidlet.fadedOut) {
                GameMidlet.goToScreen(19);
            }
            break;
        }
        case 35: {
            updateRoundState();
            break;
        }
        case 50: {
            if (GameScreen.takeKeyPress((byte) 4, true)
                    || GameScreen.takeKeyPress((byte) 5, true)
                    || GameScreen.takeKeyPress((byte) 14, true)) {
                // Credits are paged by `creditSequence.length`; `bonusFlag` decides whether each
                // page's text comes from `creditSequence` or from `altEndingSequence`. Once the
                // last page is shown, each further confirm moves the host (`hostX`) 1 to the right.
                if (GameMidlet.frameCount < labels[0].length()) {
                    GameMidlet.frameCount = labels[0].length();
                } else if (textIndex < creditSequence.length - 1) {
                    GameMidlet.frameCount = 0;
                    textIndex++;
                    if (textIndex == creditSequence.length - 1) {
                        messageDone = true;
                    }
                    layoutSpeechText(GameMidlet.gameTexts
                           [bonusFlag
                                    ? creditSequence[textIndex]
                                    : altEndingSequence[textIndex]]);
                } else {
                    hostX++;
                }
            }
            // Past 120 the host speeds off to the right on its own: 121 adds 1, and 150 adds
            // 30/3 + 1 = 11. Once it passes 270, the screen leaves to 51 in mode 2 and to 65 otherwise.
            if (hostX > 120) {
                hostX += (hostX - 120) / 3 + 1;
                if (hostX > 120 + 150) {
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
                statPage
                        = (statPage - 1
                                        + screenLayouts
                                                  [1]
                                                  .length)
                        % screenLayouts[1]
                                  .length;
            } else if (GameScreen.takeKeyPress((byte) 3, true)
                    || GameScreen.takeKeyPress((byte) 15, true)) {
                statPage
                        = (statPage + 1)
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
            if (bounceState == 0) {
                if (GameMidlet.screenId == 11) {
                    progress = (int) ((long) (imageWidth - barThickness)
                            * (fuseDeadline - elapsedTime) / totalTimeMs);
                    if (progress <= 0) {
                        bounceFrames = 0;
                        bounceOffset = 20;
                        bounceVelocity = 20;
                        bounceState = 1;
                        bonusScores[turnSlot] = -200;
                        bonusPending[turnSlot] = true;
                        bonusFrames[turnSlot] = 0;
                        GameScreen.vibrate(240);
                        deadlines[turnSlot] = 0L;
                    }
                }
            } else if (bounceState == 1) {
                // The fall animation starts at 20 and loses 1 per frame from its step, so
                // `bounceOffset` rises by 20, 19, 18 … and then turns back as the step goes
                // negative.
                bounceOffset += bounceVelocity;
                bounceVelocity--;
                bounceFrames++;
            }
        }
        // Stage 11 triggers the same fall, with a 500 point loss, as soon as a timeout reaches
        // screen 14.
        if (currentStage == 11) {
            if (bounceState == 0) {
                if (GameMidlet.screenId == 14) {
                    bounceFrames = 0;
                    bounceOffset = 20;
                    bounceVelocity = 20;
                    bounceState = 1;
                    bonusScores[turnSlot] = -500;
                    bonusPending[turnSlot] = true;
                    bonusFrames[turnSlot] = 0;
                    GameScreen.vibrate(240);
                }
            } else if (bounceState == 1) {
                bounceOffset += bounceVelocity;
                bounceVelocity--;
                bounceFrames++;
            }
        }
        // Queued bonuses play out over 21 frames for each slot. Frame 1 resets the bar offset,
        // frame 20 applies the bonus to both scores with a floor of 0 and bumps the bar, and frame
        // 21 bumps it again and ends. The bar offset then falls by 1 each frame.
        for (int i = 0; i < slotCount; i++) {
            if (bonusPending[i]) {
                bonusFrames[i]++;
                if (bonusFrames[i] == 1) {
                    yOffsets[i] = 0;
                }
                if (bonusFrames[i] == 20) {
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
                } else if (bonusFrames[i] == 21) {
                    yOffsets[i] += barHeight >> 2;
                    bonusPending[i] = false;
                }
            }
            if (yOffsets[i] > 0) {
                yOffsets[i]--;
            }
        }
        // Key 6 opens the pause menu only during play and while no transition or fade is running.
        // It also records when the pause began, which the resume branch
        // turns into `elapsedOffset`.
        if (GameScreen.takeKeyPress((byte) 6, true)
                && running
                && !GameMidlet.transitionActive
                && !GameMidlet.fadingOut
                && !GameMidlet.fadedOut) {
            Storage.closeAll();
            requestOverlay(1);
            pauseStart = System.currentTimeMillis();
        }
        // In game mode 2, with `BoardScreen.cheatEnabled` set, key 7 jumps straight to screen 19.
        if (gameMode == 2 && BoardScreen.cheatEnabled && GameScreen.takeKeyPress((byte) 7, true)) {
            GameMidlet.goToScreen(19);
        }
    }


/*
 * Draws one frame of the screen that GameMidlet.screenId selects, and sets the two soft keys that belong to
 * it. paintScreen is the only method. It reads and advances many shared static fields, such as
 * counters, slide offsets and fade values, so each call both paints and moves that screen's
 * animation forward by one step. A nonzero pauseOverlay takes priority over every state. After the
 * state branch has chosen GameMidlet.leftSoftKey and GameMidlet.rightSoftKey, the method always finishes by
 * handing them to GameMidlet.drawSoftKeys.
 */

// Paints the current screen and sets the soft keys that go with it.

    /**
     * Has one branch per screen. Every branch except state 19 must end with both soft keys chosen,
     * because the last step passes them to GameMidlet.drawSoftKeys; when pauseOverlay is nonzero that step
     * uses its own fixed pair instead.
     */
    public static void paintScreen(Graphics graphics) {
        // A nonzero pauseOverlay replaces whatever the state would draw: layer 45 and a message
        // chosen by value 1 or 2, under the overlay.
        if (pauseOverlay != 0) {
            BoardScreen.drawLayers(graphics, 45);
            if (pauseOverlay == 1) {
                Draw.drawText(graphics, 1, GameMidlet.gameTexts[105], 120, 159, 0, 3, -1);
            } else if (pauseOverlay == 2) {
                Draw.drawText(graphics, 1, GameMidlet.menuTexts[50], 120, 159, 0, 3, -1);
            }
            SlotReel.paint(graphics);
        } else if (GameMidlet.screenId == 35) {
            paintState(graphics);
        } else if (GameMidlet.screenId == 18) {
            // Stage-select grid. The columns are centred horizontally and each column's cells are
            // centred on a band three cells tall.
            drawBackground(graphics, 0, 1);
            drawPanel(graphics, 10, 10, 220, 32);
            Draw.drawText(graphics, 1, GameMidlet.gameTexts[20], 20, 26, 0, 6, -1);
            // Cell pitch is entry 4 of sprite 152's size row plus a 2 pixel gap.
            int cellPitch = 2 + Draw.layouts[152][4];
            int gridTop = 10 + cellPitch + 10;
            // With five columns, colStep is 240 / 6 = 40 and gridLeft is 120 - 40 * 4 / 2 = 40, so
            // the columns sit at x = 40, 80, 120, 160 and 200, symmetric about 120.
            int colStep = 240 / (stageLayouts[gameMode].length + 1);
            int gridLeft = 120 - (colStep * (stageLayouts[gameMode].length - 1)) / 2;
            // Prints the column count to standard output on every paint of this state.
            System.out.println(new StringBuffer().append("GAMEMODE_CHALLENGE[ms_iGameMode].length = ").append(stageLayouts[gameMode].length).toString());
            int i;
            // First pass draws only the columns past maxColumn. The frame drawn next paints over
            // them, so those stages appear behind it.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                // Centres a column of n cells on the middle of the three-cell band. With a pitch
                // of 30 and two cells, cellY = gridTop + 45 - 15, and the cells start at gridTop +
                // 30.
                int cellY = (gridTop + ((cellPitch >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * cellPitch) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (i > maxColumn) {
                        Draw.drawSprite(152 + stageLayouts[gameMode][i][j], gridLeft + (i * colStep), cellY + (j * cellPitch), 0, 0);
                    }
                }
            }
            Draw.drawFrame(graphics, 10, gridTop, 220, 2 + (cellPitch * 3));
            // Second pass draws the columns up to maxColumn on top of the frame, and adds the cursor
            // sprite over the selected cell.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                int cellY = (gridTop + ((cellPitch >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * cellPitch) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (i <= maxColumn) {
                        Draw.drawSprite(152 + stageLayouts[gameMode][i][j], gridLeft + (i * colStep), cellY + (j * cellPitch), 0, 0);
                        if (cursorRow == j && cursorCol == i) {
                            // Cursor shows on 3 of every 5 ticks, and is hidden while the intro
                            // messages play.
                            if ((GameMidlet.repaintCounter % 5) < 3 && !introShowing) {
                                Draw.drawSprite(162, gridLeft + (i * colStep), cellY + (j * cellPitch), 0, 0);
                            }
                        }
                    }
                }
            }
            // Third pass puts each cell's badge 11 pixels right of and 11 above the cell centre,
            // so it stays above both earlier passes.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                int cellY = (gridTop + ((cellPitch >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * cellPitch) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (cellTiers[i][j] > 0) {
                        Draw.drawSprite((168 + cellTiers[i][j]), (gridLeft + (i * colStep)) + 11, (cellY + (j * cellPitch)) - 11, 0, 0);
                    }
                }
            }
            // currentStage is refreshed from the selected column and row on every paint, so code
            // that reads it always sees the highlighted stage.
            currentStage = stageLayouts[gameMode][cursorCol][cursorRow];
            int infoY = gridTop + (cellPitch * 3) + 20;
            drawPanel(graphics, 10, infoY, 220, 45);
            if (!introShowing) {
                Draw.drawText(graphics, 0, new StringBuffer().append(GameMidlet.gameTexts[stageTitleIds[currentStage][0]]).append(" ").append(GameMidlet.gameTexts[stageTitleIds[currentStage][1]]).toString(), 20, infoY + 11 + 1, 2, 6, nameReveal);
                Draw.drawText(graphics, 0, new StringBuffer().append(GameMidlet.gameTexts[58]).append(BoardScreen.rowValues[currentStage][0]).toString(), 20, (infoY + 45) - 11 - 1, 1, 6, -1);
            }
            boolean talking = false;
            // The speaker sprite animates while charIndex is below half of the current intro
            // message's length. The text below is revealed at charIndex * 2 characters, so that is
            // the point where the reveal ends.
            if (introShowing && charIndex < (GameMidlet.gameTexts[introMessageIds[introIndex]].length() >> 1)) {
                talking = true;
            }
            drawSpriteFrame(210, 320, 2, 256, talking);
            if (!introShowing) {
                int rowY = infoY + 45 + Draw.lineHeights[0];
                byte lineHeight = Draw.lineHeights[0];
                // One row per threshold, each lineHeight below the last and starting one line
                // under the info box.
                for (i = 0; i < rankThresholds[currentStage].length; i++) {
                    Draw.drawSprite(169 + i, 25, rowY - 1, 0, 0);
                    Draw.drawText(graphics, 0, String.valueOf(rankThresholds[currentStage][i]), 10 + Draw.textWidth(0, "00", 2) + 15, rowY + 1, 1, 6, -1);
                    rowY += lineHeight;
                }
                GameMidlet.leftSoftKey = 9;
            } else {
                // After confirmation the intro message replaces the stage details, revealing
                // charIndex * 2 characters. This branch does not advance charIndex.
                Draw.drawWrappedText(graphics, displayCells, labels, (String) null, 120, 40, 180, 0, 2, 15, 3, charIndex * 2, true, false);
                GameMidlet.leftSoftKey = 12;
            }
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 20) {
            // Stage intro: titleText and subtitleText slide together and part again while the
            // stage picture grows in. choiceIndex picks how the picture's two size values imageScaleX
            // and imageScaleY change.
            drawStarburst(graphics, frameX, frameY, frameWidth, frameHeight, 2, bannerTable[themeIndex][0], bannerTable[themeIndex][1]);
            switch (choiceIndex) {
                case 0:
                    // Paints 16 to 20 set imageScaleX to 86, 172, 258, 344, then 430, against a fixed
                    // imageScaleY of 82.
                    if (titleFrame > 15 && titleFrame <= 20) {
                        imageScaleX = (titleFrame - 15) * 86;
                        imageScaleY = 82;
                    } else if (titleFrame > 20) {
                        // From paint 21 the two values trade places while closing in by a fifth of
                        // their gap. From 430 and 82 the step is 69, giving imageScaleX 151 and imageScaleY
                        // 361. At paint 32 both are set to 255 if they still differ.
                        int oldAlphaA = imageScaleX;
                        int oldAlphaB = imageScaleY;
                        if (imageScaleX != imageScaleY) {
                            int step = (imageScaleX - imageScaleY) / 5;
                            imageScaleX = oldAlphaB + step;
                            imageScaleY = oldAlphaA - step;
                            if (titleFrame == 32) {
                                imageScaleX = 255;
                                imageScaleY = 255;
                            }
                        }
                    }
                    break;
                case 1:
                    // After paint 10 imageScaleX moves a quarter of its gap to 255 plus one each paint.
                    // The step never exceeds the gap, so it stops exactly at 255; from 0 it goes
                    // 64, 112, 149 and on.
                    if (titleFrame > 10) {
                        if (imageScaleX < 255) {
                            imageScaleX += ((255 - imageScaleX) / 4) + 1;
                        }
                    }
                    imageScaleY = imageScaleX;
                    break;
                case 2:
                    // Pulses over 40 ticks: up from 215 to 253 in steps of 2, then down from 255
                    // to 217.
                    if ((GameMidlet.repaintCounter % 40) < 20) {
                        imageScaleX = 215 + ((GameMidlet.repaintCounter % 20) * 2);
                    } else {
                        imageScaleX = 255 - ((GameMidlet.repaintCounter % 20) * 2);
                    }
                    imageScaleY = imageScaleX;
                    break;
                case 3:
                    imageX = titleSpeed;
                    break;
            }
            // titleSpeed grows by 2 each paint and is subtracted from titleOffset, so the titles'
            // slide speeds up the longer it runs.
            titleSpeed += 2;
            if (slidePhase == 0 || slidePhase == 2) {
                titleOffset -= titleSpeed;
            }
            // The first time titleOffset drops below 0 it is clamped to 0, which centres both
            // titles at x = 120, and the slide pauses in slidePhase 1.
            if (slidePhase == 0 && titleOffset < 0) {
                titleOffset = 0;
                slidePhase = 1;
            }
            // After paint 42 the slide resumes from a standstill. Now titleOffset goes negative,
            // so each title carries on past the centre and out on the opposite side.
            if (slidePhase == 1 && titleFrame > 42) {
                slidePhase = 2;
                titleSpeed = 0;
            }
            // Both positions at exactly 256 use the plain sprite call. Any other position draws
            // through the scaled call with imageScaleX and imageScaleY.
            if (imageX == 256 && imageY == 256) {
                Draw.drawSprite(stageSpriteIds[currentStage], imageX, imageY, 0, 0);
            } else {
                Draw.drawSpriteScaled(stageSpriteIds[currentStage], imageX, imageY, imageScaleX, imageScaleY, 255, 0);
            }
            // The two lines move in opposite directions: the title at 120 + titleOffset and the
            // subtitle at 120 - titleOffset.
            Draw.drawText(graphics, 3, titleText, 120 + titleOffset, 32, 0, 3, -1);
            Draw.drawText(graphics, 3, subtitleText, 120 - titleOffset, 288, 0, 3, -1);
            titleFrame++;
            GameMidlet.leftSoftKey = 9;
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 21) {
            drawBackground(graphics, 0, 13);
            int gap;
            // Gap above and below the frame scales with its height, 15 pixels per 320; a 320 high
            // frame gets 15.
            gap = (frameHeight * 15) / 320;
            drawShadowFrame(graphics, frameX, frameY, frameWidth, frameHeight, gap);
            int spriteX;
            int spriteY;
            int spriteMode;
            int spriteScale;
            boolean talking;
            // The post-increment compares the old count, so the fade runs for fadeLength paints.
            // It leaves fadeCounter at fadeLength + 1 on the first paint after, which is the paint
            // where the left soft key appears.
            if (fadeCounter++ < fadeLength) {
                // Both backdrop colours blend toward the same fixed colour as the fade advances.
                // The fraction is 255 * fadeCounter / fadeLength, so halfway gives about 127.
                int c1 = Draw.blendColor(bannerTable[themeIndex][0], 3355443, (255 * fadeCounter) / fadeLength);
                int c2 = Draw.blendColor(bannerTable[themeIndex][1], 3355443, (255 * fadeCounter) / fadeLength);
                drawStarburst(graphics, frameX, frameY, frameWidth, frameHeight, 2, c1, c2);
                // The stage picture is sized to the frame (256 at a height of 320). Its last
                // argument falls from 256 toward 0 as the fade ends.
                spriteScale = (frameHeight * 256) / 320;
                Draw.drawSpriteScaled(stageSpriteIds[currentStage], frameX + (frameWidth >> 1), frameY + (frameHeight >> 1), spriteScale, spriteScale, 256 - ((256 * fadeCounter) / fadeLength), 0);
                // The sprites above and below the frame use twice that size ratio, 256 per 160
                // pixels of height.
                spriteScale = (frameHeight * 256) / 160;
                Draw.drawSpriteScaled(44, frameX + (frameWidth >> 1), frameY - gap, spriteScale, spriteScale, 256, 0);
                Draw.drawSpriteScaled(45, frameX + (frameWidth >> 1), frameY + frameHeight + gap, spriteScale, spriteScale, 256, 0);
                talking = false;
                spriteX = hostX - hostSlide;
                spriteY = 326;
                spriteMode = 0;
            } else {
                graphics.setColor(3355443);
                graphics.fillRect(frameX, frameY, frameWidth, frameHeight);
                // Once the fade is done the frame turns solid, and the text reveals one more
                // character on each paint via charIndex++.
                Draw.drawWrappedText(graphics, displayCells, labels, (String) null, frameX + 12, frameY + 12, frameWidth - 24, 0, 2, 15, 20, charIndex++, false, true);
                Draw.drawSprite(44, frameX + (frameWidth >> 1), frameY - gap, 0, 0);
                Draw.drawSprite(45, frameX + (frameWidth >> 1), frameY + frameHeight + gap, 0, 0);
                talking = false;
                spriteX = hostX;
                spriteY = 326;
                spriteMode = 0;
                spriteScale = 256;
                // The speaker sprite animates only while characters remain to reveal and the text
                // is not held.
                if (charIndex < labels[0].length() && !GameMidlet.fadingOut) {
                    talking = true;
                }
            }
            drawSpriteFrame(spriteX, spriteY, spriteMode, spriteScale, talking);
            // hostSlide shrinks by a quarter plus one each paint, so the panel eases in to
            // hostX. From 20 it goes 14, 10, 7, 5, 3, 2, 1, 0.
            if (hostSlide > 0) {
                hostSlide -= (hostSlide / 4) + 1;
            }
            // The frame closes in by step on every side. The step is never larger than the timer,
            // so the timer ends at 0: from 30 it goes 24, 19, 15, 12, 9, 7, 5, 4, 3, 2, 1, 0.
            if (shrinkTimer > 0) {
                int step = 1 + (shrinkTimer / 6);
                frameX += step;
                frameY += step;
                frameWidth -= step * 2;
                frameHeight -= step * 2;
                shrinkTimer -= step;
            }
            GameMidlet.leftSoftKey = -1;
            // No left soft key until the fade has finished. It then offers 12 or 9 depending on
            // messageDone.
            if (fadeCounter > fadeLength) {
                if (!messageDone) {
                    GameMidlet.leftSoftKey = 12;
                } else {
                    GameMidlet.leftSoftKey = 9;
                }
            }
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 33 || GameMidlet.screenId == 34) {
            drawBackground(graphics, 0, 16);
            // The speaker animates while GameMidlet.frameCount is short of the first label's length.
            // This branch reveals text with its own charIndex counter.
            drawSpriteFrame(hostX, speakerY, 1, hostScale, GameMidlet.frameCount < labels[0].length());
            Draw.drawWrappedText(graphics, displayCells, labels, (String) null, 120, 53, 180, 0, 2, 15, 3, charIndex++, true, false);
            if (messageDone) {
                GameMidlet.leftSoftKey = 9;
                GameMidlet.rightSoftKey = 13;
            } else {
                GameMidlet.leftSoftKey = 12;
                GameMidlet.rightSoftKey = 13;
            }
        } else if (GameMidlet.screenId == 30) {
            // Above 120 the slide speeds up as it leaves 240. At or below 120 it slows by a third
            // of what is left plus one, which always lands on 0 without going negative. For
            // example, 121 drops by 40 to 81.
            if (screenSlide > 0) {
                if (screenSlide > 120) {
                    screenSlide -= ((240 - screenSlide) / 3) + 1;
                } else {
                    screenSlide -= (screenSlide / 3) + 1;
                }
                // Layer 162 enters from the right edge while layer 16 leaves to the left by the
                // same distance. The two-pixel bars mark the seam between them.
                drawBackground(graphics, 240 - screenSlide, 162);
            } else {
                screenSlide = 0;
            }
            drawBackground(graphics, -screenSlide, 16);
            graphics.setColor(0);
            graphics.fillRect(240 - screenSlide - 1, 0, 2, 298);
            graphics.setColor(5308431);
            graphics.fillRect(240 - screenSlide - 1, 298, 2, 22);
            drawSpriteFrame(120 - screenSlide, 288, 1, 256, GameMidlet.frameCount < labels[0].length());
            Draw.drawWrappedText(graphics, displayCells, labels, (String) null, 120, 40, 180, 0, 2, 15, 3, GameMidlet.frameCount, true, false);
            if (messageDone) {
                GameMidlet.leftSoftKey = 9;
                GameMidlet.rightSoftKey = 13;
            } else {
                GameMidlet.leftSoftKey = 12;
                GameMidlet.rightSoftKey = 13;
            }
        } else if (GameMidlet.screenId == 31) {
            // Same easing as state 30, but layer 16 and its speaker leave to the left at screenSlide
            // - 240 while the results panel comes in from the right at offset screenSlide.
            if (screenSlide > 0) {
                if (screenSlide > 120) {
                    screenSlide -= ((240 - screenSlide) / 3) + 1;
                } else {
                    screenSlide -= (screenSlide / 3) + 1;
                }
                drawBackground(graphics, screenSlide - 240, 16);
                drawSpriteFrame((screenSlide - 240) + 120, 288, 1, 256, false);
            } else {
                screenSlide = 0;
            }
            graphics.setColor(153);
            graphics.fillRect(screenSlide - 4, 0, 4 + 1, 300);
            graphics.setColor(5308431);
            graphics.fillRect(screenSlide - 4, 300, 4 + 1, 18 + 2);
            drawStarburst(graphics, screenSlide, 0, 240, 320, 2, burstBackColor, burstLineColor);
            // Game mode 0 shows the count during the first two phases. After that it shows result
            // sprite 163 + resultTier, or text 5 when resultTier is -1.
            if (gameMode == 0) {
                if ((animPhase == 0) || (animPhase == 1)) {
                    Draw.drawText(graphics, 1, GameMidlet.gameTexts[9], screenSlide + 120, resultY - 1, 0, 65, -1);
                    Draw.drawText(graphics, 1, String.valueOf(counts[currentIndex]), screenSlide + 120, resultY + 1, 0, 17, -1);
                } else if (resultTier > -1) {
                    Draw.drawSprite(163 + resultTier, screenSlide + 120, resultY, 0, 0);
                } else {
                    Draw.drawText(graphics, 2, GameMidlet.gameTexts[5], screenSlide + 120, resultY, 0, 3, -1);
                }
            } else if (animPhase > 1) {
                // Other modes space their slots evenly across 240 pixels. Slot i sits at 240 /
                // (slotCount + 1) * (i + 1), so three slots fall at 60, 120 and 180.
                for (int i = 0; i < slotCount; i++) {
                    Draw.drawSprite(166 + slotRanks[i], screenSlide + (240 / (slotCount + 1)) * (i + 1), resultY, 0, 0);
                }
            }
            drawBackground(graphics, screenSlide, 96);
            // The stats panel appears only when statPanelStep reaches 6.
            if (GameMidlet.screenId == 31 && statPanelStep > 0) {
                drawPanel(graphics, 30, 40, statPanelWidth, statPanelHeight);
                if (statPanelStep == 6) {
                    drawStatPanel(graphics, 45, 40 + (Draw.barHeights[0] << 1), 195, 280 - (Draw.barHeights[0] << 1), gameMode, statPage, statRowsShown);
                }
            }
            if (animPhase == 4) {
                int panelH = 106 + (Draw.barHeights[1] << 1);
                int panelY = 160 - (panelH >> 1);
                // The panel grows over six paints, from the top-left corner at x 3 and panelY. At
                // animFrame 3 it is 117 wide and half of panelH high.
                if (animFrame < 6) {
                    drawPanel(graphics, 3, panelY, ((234 * animFrame) / 6), ((panelH * animFrame) / 6));
                } else {
                    drawPanel(graphics, 3, panelY, 234, panelH);
                    // Result indexes 0 to 7 each have a sprite from 186. Indexes 8 and 9 use
                    // sprites 163 and 165, both raised by half the height of sprite 163.
                    if (BoardScreen.unlockIndex < 8) {
                        Draw.drawSprite(186 + BoardScreen.unlockIndex, 120, 160 + Draw.lineHeights[0], 0, 0);
                    } else if (BoardScreen.unlockIndex == 8) {
                        Draw.drawSprite(163, 120, (160 + Draw.lineHeights[0]) - (Draw.layouts[163][4] >> 1), 0, 0);
                    } else if (BoardScreen.unlockIndex == 9) {
                        Draw.drawSprite(165, 120, (160 + Draw.lineHeights[0]) - (Draw.layouts[163][4] >> 1), 0, 0);
                    }
                    Draw.drawText(graphics, 1, GameMidlet.gameTexts[122], 120, 106 + (Draw.lineHeights[0] / 2), 0, 3, -1);
                    Draw.drawText(graphics, 0, GameMidlet.gameTexts[123], 120, 160 + ((Draw.lineHeights[0] / 2) * 3), 2, 3, -1);
                    Draw.drawText(graphics, 0, GameMidlet.menuTexts[51 + BoardScreen.unlockIndex], 120, 160 + ((Draw.lineHeights[0] / 2) * 5), 2, 3, -1);
                }
            }
            if (animPhase == 6) {
                if (animFrame < 6) {
                    drawPanel(graphics, 3, 80, ((234 * animFrame) / 6), ((160 * animFrame) / 6));
                } else {
                    drawPanel(graphics, 3, 80, 234, 160);
                    Draw.drawText(graphics, 1, GameMidlet.gameTexts[122], 120, 106 + (Draw.lineHeights[0] / 2), 0, 3, -1);
                    Draw.drawWrappedText(graphics, bonusIndexes, GameMidlet.gameTexts, (String) null, 120, 160, 180, 0, 2, 15, 3, -1, false, true);
                }
            }
            // The left soft key is offered only after phase 4, 5 or 6 has grown its panel to full
            // size.
            if (((animPhase == 5) || (animPhase == 4) || (animPhase == 6)) && animFrame >= 6) {
                GameMidlet.leftSoftKey = 9;
            }
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 50 || GameMidlet.screenId == 51) {
            drawBackground(graphics, 0, 13);
            Draw.drawText(graphics, 1, GameMidlet.gameTexts[92], 120, 20, 0, 3, -1);
            graphics.setColor(3355443);
            graphics.fillRect(23, 80, 194, 160);
            drawShadowFrame(graphics, 23, 80, 194, 160, 7);
            // State 51 adds the stats panel. State 50 shows the speaker, whose text appears only
            // once hostX has reached 120.
            if (GameMidlet.screenId == 51) {
                drawStatPanel(graphics, 37, 87 + Draw.barHeights[0], 203, 233 - Draw.barHeights[0], 1, statPage, GameMidlet.frameCount);
            }
            Draw.drawSprite(44, 120, 73, 0, 0);
            Draw.drawSprite(45, 120, 247, 0, 0);
            GameMidlet.leftSoftKey = 9;
            GameMidlet.rightSoftKey = -1;
            if (GameMidlet.screenId == 50) {
                drawSpriteFrame(hostX, 320, 0, 256, GameMidlet.frameCount < labels[0].length() && !GameMidlet.fadingOut);
                if (hostX == 120) {
                    Draw.drawWrappedText(graphics, displayCells, labels, (String) null, 120, 53, 180, 0, 2, 15, 3, GameMidlet.frameCount, true, false);
                }
            }
        } else if (GameMidlet.screenId == 17) {
            BoardScreen.drawLayers(graphics, 17);
            // Wheel centre is 120, 150 shifted by entries 5 and 6 of sprite 55's size row, so the
            // spokes line up with the sprite drawn over them.
            int centerX = 120 - Draw.layouts[55][5];
            int centerY = 150 - Draw.layouts[55][6];
            // Each segment is a triangle from the hub to two neighbouring rim points. The modulo
            // joins the last rim point back to the first. Colour comes from the segment's
            // segmentTaken value.
            for (int i = 0; i < wheelRim.length; i++) {
                graphics.setColor(wheelColors[i][segmentTaken[i]]);
                // The chosen segment stays highlighted while awaitingPress is set, and flashes on
                // every other tick when it is not.
                if (i == tileKinds[0] && (awaitingPress || (!awaitingPress && (GameMidlet.repaintCounter % 2) == 0))) {
                    graphics.setColor(15396420);
                }
                graphics.fillTriangle(centerX + wheelHub[0], centerY + wheelHub[1], centerX + wheelRim[i][0], centerY + wheelRim[i][1], centerX + wheelRim[(i + 1) % wheelRim.length][0], centerY + wheelRim[(i + 1) % wheelRim.length][1]);
            }
            Draw.drawSprite(55, 120, 150, 0, 0);
            drawPanel(graphics, 10, 10, 220, 32);
            Draw.drawText(graphics, 0, GameMidlet.gameTexts[16], 20, 26, 2, 6, -1);
            drawPanel(graphics, 10, 260, 220, 32);
            Draw.drawText(graphics, 1, GameMidlet.gameTexts[94 + tileKinds[0]], 20, 277, 0, 6, -1);
            drawSpriteFrame(240 - Draw.layouts[172][3] + 15, 320, 0, 256, false);
            GameMidlet.leftSoftKey = 9;
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 24) {
            drawStarburst(graphics, 0, 0, 240, 320, 2, bannerTable[themeIndex][0], bannerTable[themeIndex][1]);
            if (currentStage == 6) {
                // Stage 6 draws a unit at each target. It writes that target's kind into
                // kinds[1] just before the drawSlot call that reads it.
                for (int idx = 0; idx < targetPositions.length; idx++) {
                    kinds[1] = targetKinds[idx];
                    drawSlot(graphics, 1, 1, targetPositions[idx][0], targetPositions[idx][1], false);
                    if (!animating) {
                        drawPanel(graphics, targetPositions[idx][0] - (BoardScreen.cellSize >> 1), ((targetPositions[idx][1] + 26) - (Draw.barHeights[1] >> 1)), BoardScreen.cellSize, Draw.barHeights[1]);
                        Draw.drawText(graphics, 1, String.valueOf(targetPoints[idx]), targetPositions[idx][0], targetPositions[idx][1] + 26, 0, 3, -1);
                    }
                }
                if (!animating) {
                    // Five second countdown, shown as seconds and hundredths.
                    long remaining;
                    // With 3456 ms left this builds "03", hundredths 45, and so "03:45". At the
                    // start it shows "05:00". Once time is up both parts show 00, never a negative
                    // value.
                    remaining = 5000L - (System.currentTimeMillis() - countdownStart);
                    String sec = remaining > 0
                        ? new StringBuffer().append("0").append(remaining / 1000L).toString()
                        : "00";
                    String hundredthsText;
                    int hundredths;
                    hundredths = (remaining > 0) ? (int)((remaining % 1000) / 10) : 0;
                    hundredthsText = hundredths < 10 ? new StringBuffer().append("0").append(hundredths).toString()
                        : String.valueOf(hundredths);
                    String countdown = new StringBuffer().append(sec).append(":").append(hundredthsText).toString();
                    int digitW = Draw.textWidth(1, "0", 0);
                    drawPanel(graphics, 60, 294, 120, Draw.lineHeights[1]);
                    // Each character is drawn in its own cell of a single digit's width, starting
                    // 2 digits left of centre, so the digits do not shift as their values change.
                    for (int ch = 0; ch < countdown.length(); ch++) {
                        Draw.drawText(graphics, 1, countdown.substring(ch, ch + 1), (120 - (digitW * 2)) + (digitW * ch), 294 + (Draw.lineHeights[1] >> 1), 0, 3, -1);
                    }
                }
            } else {
                for (int slot = 0; slot < slotCount; slot++) {
                    drawSlot(graphics, 0, slot, (240 / (slotCount + 1)) * (slot + 1), 160, false);
                    graphics.setColor(16711680);
                    // One dot per hit level, 15 pixels apart, starting 15 left of the slot centre
                    // and iconOffsetY below it.
                    for (int hit = 0; hit < hitLevels[slot]; hit++) {
                        graphics.fillRoundRect(((240 / (slotCount + 1)) * (slot + 1)) + (15 * hit) - 15, 160 + iconOffsetY, 10, 10, 10, 10);
                    }
                }
                if (!animating) {
                    drawPanel(graphics, 10, 13, 220, Draw.lineHeights[0]);
                    Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[roundWinner]).append(" ").append(GameMidlet.gameTexts[106]).toString(), 120, 13 + (Draw.lineHeights[0] >> 1), 2, 3, -1);
                }
                // With at most one slot pending, a fresh box covers the previous line and names
                // the first slot whose column is not done. If every column is done, it names slot
                // 0.
                if (liveSlots <= 1) {
                    drawPanel(graphics, 10, 13, 220, Draw.lineHeights[0]);
                    int firstOpen = 0;
                    for (int slot = 0; slot < slotCount; slot++) {
                        if (!columnDone[slot]) {
                            firstOpen = slot;
                            break;
                        }
                    }
                    Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[firstOpen]).append(GameMidlet.gameTexts[91]).toString(), 120, 13 + (Draw.lineHeights[0] >> 1), 2, 3, -1);
                }
            }
            if (!animating) {
                if (currentStage == 6) {
                    // The cursor moves to the next target every third tick.
                    if ((GameMidlet.repaintCounter % 3) == 0) {
                        pickIndex = (pickIndex + 1) % targetPositions.length;
                    }
                    Draw.drawSprite(61, targetPositions[pickIndex][0], targetPositions[pickIndex][1], 0, 0);
                } else {
                    // Every fourth tick the cursor steps to the next slot, skipping done columns.
                    // The while loop relies on at least one slot having columnDone false,
                    // otherwise it never ends.
                    if ((GameMidlet.repaintCounter % 4) == 0) {
                        pickIndex = (pickIndex + 1) % slotCount;
                        while (columnDone[pickIndex]) {
                            pickIndex = (pickIndex + 1) % slotCount;
                        }
                    }
                    Draw.drawSprite(61, (240 / (slotCount + 1)) * (pickIndex + 1), 160, 0, 0);
                }
                GameMidlet.leftSoftKey = 9;
                GameMidlet.rightSoftKey = 13;
            } else {
                int tx;
                int ty;
                if (currentStage == 6) {
                    tx = targetPositions[pickIndex][0];
                    ty = targetPositions[pickIndex][1];
                } else {
                    tx = (240 / (slotCount + 1)) * (pickIndex + 1);
                    ty = 160;
                }
                int dy;
                if (frameCount < 5) {
                    // The marker shrinks onto the target over four paints. frameCount 1 gives size
                    // 1256, then 756, 589 and 506. frameCount must be at least 1 here, since 1000
                    // is divided by it.
                    Draw.drawSpriteScaled(59, tx, ty, 256 + (1000 / frameCount), 256 + (1000 / frameCount), 255, 0);
                } else if (frameCount == 5) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, 240, 320);
                } else {
                    Draw.drawSprite(57, tx, ty, 0, 0);
                    if ((GameMidlet.repaintCounter % 30) < 20) {
                        Draw.drawSprite(60, tx, ty, 0, 0);
                    }
                    // From frame 6 sprite 58 drops half a pixel per paint. At frameCount 10 it is
                    // 4 pixels down. In stage 6 the points text rises by frameCount / 2.
                    dy = (frameCount > 2) ? (frameCount - 2) >> 1 : 0;
                    Draw.drawSprite(58, tx, ty + dy, 0, 0);
                    if (currentStage == 6) {
                        Draw.drawText(graphics, 2, String.valueOf(targetPoints[pickIndex]), tx, (ty - 20) - (frameCount >> 1), 0, 3, -1);
                    }
                }
                GameMidlet.leftSoftKey = -1;
                GameMidlet.rightSoftKey = 13;
            }
        } else if (GameMidlet.screenId == 27) {
            drawStarburst(graphics, 0, 0, 240, 320, 2, bannerTable[themeIndex][0], bannerTable[themeIndex][1]);
            drawPanel(graphics, 7, boardTop, 225, boardHeight);
            Draw.drawSprite(184, 203, 53, 0, 0);
            animCounter++;
            // Text is revealed two characters per paint as animCounter climbs.
            Draw.drawWrappedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, charSpacing, lineStep, 3, animCounter * 2, false, false);
            for (int slot = 0; slot < slotCount; slot++) {
                drawSlot(graphics, 0, slot, (240 / (slotCount + 1)) * (slot + 1), iconRowY, true);
            }
            if (stealPhase == 0) {
                Draw.drawSprite(61, (240 / (slotCount + 1)) * (cursorSlot + 1), 134, 0, 0);
            } else {
                // While stealPhase is set, the amount is shown as lost over cursorSlot and gained
                // over roundWinner, and the left soft key is withheld.
                Draw.drawText(graphics, 1, new StringBuffer().append("-").append(delta).toString(), (240 / (slotCount + 1)) * (cursorSlot + 1), 140 - (stealFrames >> 1), 0, 3, -1);
                Draw.drawText(graphics, 1, new StringBuffer().append("+").append(delta).toString(), (240 / (slotCount + 1)) * (roundWinner + 1), 140 - (stealFrames >> 1), 0, 3, -1);
            }
            GameMidlet.leftSoftKey = (stealPhase == 0) ? 9 : -1;
            GameMidlet.rightSoftKey = 13;
        } else if (GameMidlet.screenId == 19) {
            // Nothing is drawn in this state.
        } else {
            // Playing board: lanes, timers and the stage's own bottom bar.
            int reached = 0;
            // reached turns on the shake: the board box, the timer circle and the bottom row all
            // move by laneOffsets[0].
            if (roundNumber >= itemThresholds[currentStage]) {
                reached = 1;
            }
            boolean talking = false;
            drawBackground(graphics, 0, 162);
            drawPanel(graphics, 7, boardTop + (reached != 0 ? laneOffsets[0] : 0), 225, boardHeight);
            if (Draw.images[0] != null) {
                // labelColor is ORed onto the anchor 3 passed to Draw.drawWrappedText, so its bits carry
                // the colour choice. State 1 cycles promptBlinkTints. A value of -1 hides the label for
                // that state.
                short labelColor;
                if (GameMidlet.screenId == 1) {
                    labelColor = promptBlinkTints[GameMidlet.repaintCounter % promptBlinkTints.length];
                } else if (GameMidlet.screenId != 2 && GameMidlet.screenId != 11) {
                    if (GameMidlet.frameCount > 1 && GameMidlet.screenId != 28 && GameMidlet.screenId != 29) {
                        if (GameMidlet.frameCount != 2 && (GameMidlet.screenId == GameMidlet.nextScreenId || GameMidlet.screenId == 2)) {
                            if (GameMidlet.screenId != 3 && GameMidlet.screenId != 2) {
                                labelColor = 0;
                            } else {
                                labelColor = 512;
                            }
                        } else {
                            labelColor = 256;
                        }
                    } else {
                        labelColor = -1;
                    }
                } else {
                    labelColor = 0;
                }
                if (labelColor >= 0) {
                    Draw.drawWrappedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, charSpacing, lineStep, 3 | labelColor, -1, false, false);
                }
            }
            if (hasTimerCircle[currentStage][0] == 1) {
                String timerText = "";
                // Only stages 4 and 10 print the remaining seconds inside the circle.
                if ((currentStage == 4) || (currentStage == 10)) {
                    timerText = new StringBuffer().append("").append((deadlines[turnSlot] - elapsedTime) / 1000L).toString();
                }
                // Timed stages measure the selected slot's deadline against that slot's own
                // starting time. Other stages count down itemDurations, and only in states 2 and
                // 11.
                if (isTimed[currentStage] == 1) {
                    drawProgressCircle(graphics, timerText, 203, 53 + (reached != 0 ? laneOffsets[0] : 0), 1120031, 6902784, (int) (deadlines[turnSlot] - elapsedTime), (int) initialTimeRemaining[turnSlot]);
                } else if (GameMidlet.screenId == 2 || GameMidlet.screenId == 11) {
                    drawProgressCircle(graphics, String.valueOf((itemDurations[currentStage] - elapsedTime) / 1000L), 203, 53, 1120031, 6902784, (int) (itemDurations[currentStage] - elapsedTime), itemDurations[currentStage]);
                }
            }
            if (GameMidlet.screenId == 13) {
                // The success or failure text blinks after tick 4, showing on 4 of every 6 ticks.
                // When a timer circle is present it is moved left by 1.5 times circleInset.
                if ((GameMidlet.repaintCounter > 4) && ((GameMidlet.repaintCounter % 6) > 1)) {
                    if ((hasTimerCircle[currentStage][0] == 1) && (isTimed[currentStage] == 1)) {
                        Draw.drawText(graphics, 1, GameMidlet.gameTexts[(answerRight) ? 2 : 3], 120 - ((circleInset * 3) >> 1), boardTop + (boardHeight >> 1), 4, 3, -1);
                    } else {
                        Draw.drawText(graphics, 2, GameMidlet.gameTexts[(answerRight) ? 2 : 3], 120, boardTop + (boardHeight >> 1), 4, 3, -1);
                    }
                }
            } else if (GameMidlet.screenId == 28 || GameMidlet.screenId == 29) {
                animCounter++;
                // Once convertPhase is set, the icon flattens vertically by 26 each paint,
                // reaching 126 after five paints.
                if (convertPhase == 0) {
                    Draw.drawSprite(184, 203, 53, 0, 0);
                    Draw.drawWrappedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, charSpacing, lineStep, 3, animCounter * 2, false, false);
                } else {
                    Draw.drawSpriteScaled(184, 203, 53, 256, 256 - (animCounter * 26), 255, 0);
                }
            }
            if (GameMidlet.screenId == 22) {
            } else {
                // laneCursor advances only for lanes that are drawn, so each lane stacks boardSize
                // + laneGap below the last.
                int laneCursor = baseY;
                for (int lane = 0; lane < 4; lane++) {
                    short tint;
                    boolean lit;
                    if (GameMidlet.screenId == 2 || GameMidlet.screenId == 1 || GameMidlet.screenId == 23) {
                        // The lanes start moving one after another as GameMidlet.frameCount passes 0, 4, 8
                        // and 12.
                        if ((GameMidlet.frameCount > (lane << 2))) {
                            if (GameMidlet.screenId == 2) {
                                // In state 2 each offset halves once per paint, easing the
                                // lane toward x 0.
                                laneOffsets[lane] /= 2;
                            } else if ((roundNumber > 0) || (turnSlot > 0)) {
                                // Otherwise, once a bonus or selection exists, the offset leaves 0
                                // at -1 and doubles each paint: -2, -4 and on to -256. Doubling
                                // stops at -240 or beyond, where the lane is off the left edge.
                                if (laneOffsets[lane] == 0) {
                                    laneOffsets[lane] = -1;
                                } else if (laneOffsets[lane] > -240) {
                                    laneOffsets[lane] <<= 1;
                                }
                            }
                        }
                    }
                    tint = 256;
                    lit = false;
                    // Tint rules: 512 marks the active lane, 0 the rest and 256 is the default.
                    // State 12 pulses the active lane. State 13 dims empty lanes and blinks the
                    // active one.
                    if ((currentStage == 7) || (currentStage == 13)) {
                        if (activeLane == lane) {
                            tint = 512;
                        } else {
                            tint = 0;
                        }
                        lit = (activeLane == lane);
                    } else if (GameMidlet.screenId == 12) {
                        if (activeLane == lane) {
                            tint = laneBlinkTints[GameMidlet.repaintCounter % laneBlinkTints.length];
                        }
                        lit = true;
                    } else if (GameMidlet.screenId == 13) {
                        if (laneAnswers[lane] == 0) {
                            tint = 0;
                            lit = true;
                        }
                        if (activeLane == lane && (!lit || (GameMidlet.repaintCounter % 2) == 0)) {
                            tint = 512;
                        }
                    } else {
                        tint = (activeLane == lane) ? (short)(512) : (short)(0);
                        lit = (activeLane == lane);
                    }
                    int laneY = laneCursor;
                    // In stages 7 and 13, during result and replay states, each lane moves to the
                    // row given by its laneAnswers value instead of its stacking position.
                    if (((currentStage == 7) || (currentStage == 13)) && ((GameMidlet.screenId == 13) || (GameMidlet.screenId == 5) || (GameMidlet.screenId == 1) || (GameMidlet.screenId == 29))) {
                        laneY = baseY + (laneAnswers[lane] * (boardSize + laneGap));
                        tint = 0;
                    }
                    // The rectangle kept for each lane is 148 wide and boardSize tall, taken from
                    // the same offsets used to draw it.
                    laneLeft[lane] = laneOffsets[lane];
                    laneTop[lane] = laneY;
                    laneRight[lane] = laneOffsets[lane] + 148;
                    laneBottom[lane] = laneY + boardSize;
                    if ((GameMidlet.screenId == 26) || (GameMidlet.screenId == 25)) {
                    } else {
                        drawNumberTile(graphics, laneOffsets[lane], laneY, lane, lit);
                        if (tint >= 0) {
                            // The lane label comes from the current tile's strings, at questionOffset
                            // plus the lane's item value plus one, and is placed to the right of
                            // the lane box.
                            Draw.drawText(graphics, 0, GameMidlet.questionTexts[tileKinds[currentTile]][questionOffset + laneAnswers[lane] + 1], boardSize + laneOffsets[lane] + 2, laneY + ((boardSize + laneGap) >> 1), 1, 6 | tint, -1);
                        }
                        laneCursor += boardSize + laneGap;
                    }
                }
            }
            // The bottom row rises by the same shake offset the board uses.
            int rowBottom = 280 - (reached != 0 ? laneOffsets[0] : 0);
            if (currentStage == 0) {
                rowBottom -= 20;
                int i;
                int j;
                i = j = 0;
                graphics.setColor(16704860);
                graphics.fillRect(6, rowBottom, 132, 20);
                // Ten cells 13 pixels wide. Cells below the selected slot's right-answer count use the
                // filled colour. The rank markers then sit at 1 + threshold * 13, which is 66, 92
                // and 118 for 5, 7 and 9.
                for (i = 0; i < 10; i++) {
                    graphics.setColor(16704860);
                    graphics.fillRect(7 + (i * 13), rowBottom, 13, 20);
                    graphics.setColor((i < rightCounts[turnSlot]) ? 6724095 : 3492188);
                    graphics.fillRect(8 + (i * 13), rowBottom + 2, 11, 16);
                }
                drawGradientBar(graphics, 6, rowBottom - 2, 132, 2, 16704860, 3492188, 0);
                drawGradientBar(graphics, 6, rowBottom + 20, 132, 2, 3492188, 16704860, 1);
                Draw.drawSprite(169, 1 + (rankThresholds[currentStage][0] * 13), rowBottom - 3, 0, 0);
                Draw.drawSprite(170, 1 + (rankThresholds[currentStage][1] * 13), rowBottom - 3, 0, 0);
                Draw.drawSprite(171, 1 + (rankThresholds[currentStage][2] * 13), rowBottom - 3, 0, 0);
            } else if ((currentStage == 3) || (currentStage == 9)) {
                int barX0 = 30 + (Draw.lineHeights[0] >> 2);
                short barH = Draw.layouts[52][4];
                final int track = 104;
                // The marker moves left across a 104 pixel track as time passes. Halfway through
                // itemDurations it sits 52 pixels from barX0, plus 2.
                int markerX = (int)(barX0 + track - ((track * elapsedTime) / itemDurations[currentStage]) + 2);
                Draw.drawSprite(52, barX0, rowBottom, 0, 0);
                if ((GameMidlet.screenId == 13) && answerRight) {
                    // On success the fill covers the part of the track up to the marker, in
                    // proportion to progressValue over timeLeft.
                    int fillW = (int)(((markerX - barX0) * progressValue) / timeLeft);
                    graphics.setColor(13421823);
                    graphics.fillRect(barX0, (rowBottom - (barH >> 1)) + 3, fillW, barH - 5);
                    for (int stripe = 0; stripe < 3; stripe++) {
                        graphics.setColor(136 - (40 * stripe), 136 - (40 * stripe), 187 - (40 * stripe));
                        graphics.fillRect(barX0, ((rowBottom - (barH >> 1)) + 2) - stripe, fillW, 1);
                        graphics.fillRect(barX0, ((rowBottom + (barH >> 1)) - 3) + stripe, fillW, 1);
                    }
                }
                drawProgressCircle(graphics, String.valueOf(currentDisplayValue), 30, rowBottom, 1120031, 6902784, (int) (itemDurations[currentStage] - elapsedTime), itemDurations[currentStage]);
                Draw.drawSprite(50, 30, rowBottom, 0, 0);
                // The pointer is a triangle 30 wide and 15 tall with its tip on the marker. It is
                // drawn only once time has started in states 11, 12 and 13.
                if (((GameMidlet.screenId == 11) || (GameMidlet.screenId == 12) || (GameMidlet.screenId == 13)) && (elapsedTime != 0)) {
                    int tcx = markerX;
                    int tcy = rowBottom - (barH >> 2);
                    int tw = 15;
                    int th = 15;
                    int ax = tcx - tw;
                    int ay = tcy - th;
                    int bx = tcx + tw;
                    int by = tcy - th;
                    int cx = tcx;
                    int cy = tcy;
                    graphics.setColor(3568599);
                    graphics.fillTriangle(ax, ay, bx, by, cx, cy);
                    graphics.setColor(3492188);
                    graphics.drawLine(ax, ay, bx, by);
                    graphics.drawLine(ax + 1, ay + 1, bx - 2, by + 1);
                    graphics.drawLine(ax, ay, cx, cy);
                    graphics.drawLine(ax - 1, ay, cx - 1, cy);
                    graphics.drawLine(bx, by, cx, cy);
                    graphics.drawLine(bx + 1, by, cx + 1, cy);
                }
            } else if (currentStage == 8) {
                int i;
                int j;
                j = i = 0;
                drawPanel(graphics, 10, 260, 140, 32);
                Draw.drawText(graphics, 0, GameMidlet.gameTexts[94 + tileKinds[0]], 20, 277, 2, 6, -1);
            } else if (currentStage == 1) {
                int j;
                j = 0;
                int textX = (240 - Draw.layouts[51][3]) >> 1;
                Draw.drawSprite(51, textX, rowBottom, 0, 0);
                int j2 = 0;
                // j2 is reset to 0 for every level up to the selected slot's level count, and set
                // to 256 after each label. Levels already reached get colour bits 0 and the rest
                // get 256.
                for (int i = 0; i < itemLevelValues[currentStage].length; i++) {
                    if ((turnSlot > -1) && (i <= ladderSteps[turnSlot])) {
                        j2 = 0;
                    }
                    Draw.drawText(graphics, 0, String.valueOf(itemLevelValues[currentStage][i]), textX + levelLabelOffsets[i], rowBottom, 1, 3 | j2, -1);
                    j2 = 256;
                }
                if ((GameMidlet.screenId == 11) && (ladderSteps[turnSlot] > 0)) {
                    Draw.drawText(graphics, 1, new StringBuffer().append("0 - ").append(GameMidlet.gameTexts[107]).toString(), 120, 319, 0, 65, -1);
                }
            } else if (currentStage == 2) {
                int i;
                int j;
                i = j = 0;
                drawPanel(graphics, 10, 260, 140, 32);
                Draw.drawText(graphics, 0, GameMidlet.gameTexts[94 + tileKinds[0]], 20, 277, 2, 6, -1);
                if (wagerPlaced) {
                    Draw.drawText(graphics, 1, new StringBuffer().append(GameMidlet.gameTexts[108]).append(" - ").append(wagerAmount).toString(), 120, 319, 0, 65, -1);
                }
                if (GameMidlet.screenId == 25) {
                    if (wagerPhase == 1) {
                        SlotReel.paint(graphics);
                        Draw.drawText(graphics, 1, GameMidlet.gameTexts[109], 120, boardTop + (boardHeight >> 1), 0, 3, -1);
                    } else if (wagerPhase == 2) {
                        drawPanel(graphics, -12, 120, 260, 80);
                        Draw.drawText(graphics, 0, new StringBuffer().append(GameMidlet.gameTexts[110]).append(" ").toString(), 12, 120 + 26, 2, 6, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(GameMidlet.gameTexts[111]).append(" ").toString(), 12, 120 + 26 + 26, 2, 6, -1);
                        Draw.drawText(graphics, 1, String.valueOf(counts[turnSlot]), 228, 120 + 26, 2, 10, -1);
                        Draw.drawText(graphics, 1, String.valueOf(wagerAmount), 228, 120 + 26 + 26, 2, 10, -1);
                        // The adjust arrows show on 3 of every 4 ticks. The left one needs wagerAmount
                        // above 0. The right one needs wagerAmount below both the slot's count and
                        // 9999. Their positions are kept in leftArrowX, leftArrowY, rightArrowX and rightArrowY.
                        if ((GameMidlet.repaintCounter & 3) >= 1) {
                            leftArrowX = 223 - Draw.textWidth(1, String.valueOf(wagerAmount), 2);
                            leftArrowY = 120 + 26 + 26;
                            rightArrowX = 233;
                            rightArrowY = 120 + 26 + 26;
                            if (wagerAmount > 0) {
                                Draw.drawSprite(16, leftArrowX, leftArrowY, 0, 0);
                            }
                            if ((counts[turnSlot] > wagerAmount) && (wagerAmount < 9999)) {
                                Draw.drawSprite(17, rightArrowX, rightArrowY, 0, 0);
                            }
                        }
                    }
                }
            } else if ((currentStage == 5) || (currentStage == 11)) {
                if (GameMidlet.screenId == 26) {
                    SlotReel.paint(graphics);
                    Draw.drawText(graphics, 1, GameMidlet.gameTexts[112], 120 - ((circleInset * 3) >> 1), boardTop + (boardHeight >> 1), 0, 3, -1);
                } else {
                    int markerLeft = 15 + barThickness;
                    int markerTop = 267;
                    if (bounceState == 0) {
                        if (currentStage == 11) {
                            int frame = 195;
                            // Stage 11 shows frame 196 for one paint, then waits about as many
                            // paints as whole seconds remain plus one. The blink therefore
                            // quickens as time runs out: with 4.5 s left it comes every sixth
                            // paint.
                            blinkInterval = (int)(1L + ((itemDurations[currentStage] - elapsedTime) / 1000L));
                            if (bounceFrames++ >= blinkInterval) {
                                bounceFrames = 0;
                                frame += 1;
                            }
                            if (GameMidlet.screenId != 22) {
                                Draw.drawSprite(frame, 15, 267, 0, 0);
                            }
                        } else {
                            int i;
                            if (GameMidlet.screenId != 22) {
                                // Stage 5 clips sprite 194 to progress plus barThickness pixels wide,
                                // so the bar reveals more as it grows, and the marker moves right
                                // by progress.
                                graphics.setClip(15, 267, progress + barThickness, barThickness);
                                Draw.drawSprite(194, 15, 267, 0, 0);
                                graphics.setClip(0, 0, 240, 320);
                            }
                            markerLeft += progress;
                            // Finds the stretch of the curve under progress (the first or the last
                            // stretch beyond the curve's ends); its two points give the marker's
                            // height, along the line between them.
                            for (i = 0; i < fuseCurve.length - 2; i++) {
                                if (fuseCurve[i + 1][0] > progress) {
                                    break;
                                }
                            }
                            markerTop = 267 + fuseCurve[i][1];
                            markerTop += ((fuseCurve[i + 1][1] - fuseCurve[i][1]) * (progress - fuseCurve[i][0])) / (fuseCurve[i + 1][0] - fuseCurve[i][0]);
                        }
                        // In state 11 two particle bursts sit on the marker, sized from a height
                        // that cycles from 20 to 29. Their two colours swap every three ticks.
                        if (GameMidlet.screenId == 11) {
                            bounceOffset = 20 + (GameMidlet.repaintCounter % 10);
                            Draw.drawStar(graphics, markerLeft, markerTop, bounceOffset >> 1, bounceOffset >> 2, 5, GameMidlet.repaintCounter * 10, ((GameMidlet.repaintCounter % 6) < 3) ? 16776960 : 16711680);
                            Draw.drawStar(graphics, markerLeft, markerTop, bounceOffset >> 2, bounceOffset >> 3, 5, GameMidlet.repaintCounter * 10, ((GameMidlet.repaintCounter % 6) < 3) ? 16711680 : 16776960);
                        }
                    } else if ((bounceState == 1) && (bounceOffset > 0)) {
                        Draw.drawStar(graphics, 15 + (barThickness / 2), 267 + (barThickness / 2), bounceOffset >> 1, bounceOffset >> 2, 5, GameMidlet.repaintCounter << 4, ((GameMidlet.repaintCounter % 6) < 3) ? 16776960 : 16711680);
                        Draw.drawStar(graphics, 15 + (barThickness / 2), 267 + (barThickness / 2), bounceOffset >> 2, bounceOffset >> 3, 5, GameMidlet.repaintCounter << 4, ((GameMidlet.repaintCounter % 6) < 3) ? 16711680 : 16776960);
                        graphics.setColor(16777215);
                        // On bounceFrames 1 a circle twice the face size covers the face. Values 2
                        // and 4 fill the whole screen.
                        if (bounceFrames == 1) {
                            graphics.fillRoundRect(15 - (barThickness >> 1), 267 - (barThickness >> 1), barThickness << 1, barThickness << 1, barThickness << 1, barThickness << 1);
                        }
                        if (bounceFrames == 2 || bounceFrames == 4) {
                            graphics.fillRect(0, 0, 240, 320);
                        }
                    }
                    if (currentStage == 5) {
                        drawPanel(graphics, 96, 317 - Draw.lineHeights[0], 48, Draw.lineHeights[0]);
                        Draw.drawText(graphics, 0, new StringBuffer().append(rightCounts[turnSlot]).append("/").append(maxCount).toString(), 120, (320 - (Draw.lineHeights[0] >> 1)) - 3, 2, 3, -1);
                    }
                }
            } else if ((currentStage == 7) || (currentStage == 13)) {
                int i;
                int j;
                j = i = 0;
                drawPanel(graphics, 40, 240, 80, 4 * (1 + Draw.barHeights[0]) + 10);
                int rowTop = 245;
                byte rowH = Draw.barHeights[0];
                // Entries already pressed show their number, pickedLanes + 1, in their pair colour.
                // The next entry blinks 5 of every 10 ticks. Later entries show "?".
                for (i = 0; i < pickedItems.length; i++) {
                    final int textTint;
                    final int boxColor;
                    if (i < pressCount) {
                        textTint = 0;
                        boxColor = SlotReel.colorPairs[pickedLanes[i]][0];
                    } else {
                        textTint = 512;
                        if (i == pressCount && (GameMidlet.repaintCounter % 10) < 5) {
                            boxColor = 6710886;
                        } else {
                            boxColor = 4473924;
                        }
                    }
                    graphics.setColor(0);
                    graphics.fillRect(62, rowTop, 36, 1 + rowH);
                    graphics.setColor(boxColor);
                    graphics.drawRect(63, rowTop + 2, 33, rowH - 4);
                    graphics.drawRect(64, rowTop + 1, 31, rowH - 2);
                    Draw.drawText(graphics, 0, (i < pressCount) ? String.valueOf(pickedLanes[i] + 1) : "?", 55, rowTop, 0, 17 | textTint, -1);
                    Draw.drawText(graphics, 0, (i < pressCount) ? String.valueOf(pickedLanes[i] + 1) : "?", 105, rowTop, 0, 17 | textTint, -1);
                    rowTop += 1 + rowH;
                }
                if ((pressCount > 0) && (pressCount < pickedItems.length)) {
                    Draw.drawText(graphics, 1, new StringBuffer().append("0 - ").append(GameMidlet.gameTexts[104]).toString(), 120, 319, 0, 65, -1);
                }
            } else if (currentStage == 15) {
                int i;
                short maxSegH;
                int barStart;
                int barEnd;
                int barEndX;
                int minSegH;
                int barX;
                // After a passed turn the bar shows the previous slot, wrapping so that slot 0 of
                // 4 shows slot 3.
                i = (showLastTurn) ? (turnSlot - 1 + slotCount) % slotCount : turnSlot;
                Draw.drawSprite(62, 20, 280, 0, 0);
                Draw.drawSprite(63, 220, 280, 0, 0);
                if (targetTimes[i] > 0) {
                    maxSegH = Draw.layouts[62][4];
                    minSegH = Draw.layouts[62][4] >> 2;
                    barStart = 20 + Draw.layouts[62][3];
                    barEnd = 240 - (20 + Draw.layouts[63][3]);
                    barX = barStart;
                    // The bar fills the whole track when the time left equals twice the best
                    // target time; a time left equal to the best target fills half. Segments are 5
                    // wide every 7 pixels. Their height ramps from a quarter of the sprite edge up
                    // to the full edge, and their colour blends along the track.
                    barEndX = (int)(barStart + ((barEnd - barStart) * (deadlines[i] - elapsedTime)) / (targetTimes[bestIndex] << 1));
                    while (barX < barEndX) {
                        int segH = minSegH + ((maxSegH - minSegH) * (barX - barStart)) / (barEnd - barStart);
                        graphics.setColor(Draw.blendColor(16759552, 4521728, (255 * (barX - barStart)) / (barEnd - barStart)));
                        graphics.fillRect(barX, 280 - (segH >> 1), 5, segH);
                        graphics.setColor(16777215);
                        graphics.drawRect(barX, 280 - (segH >> 1), 4, segH - 1);
                        barX += 7;
                    }
                }
            }
            // In state 25 the left soft key waits until the overlay has finished sliding, and the
            // right one stays hidden.
            if (GameMidlet.screenId == 25) {
                if (SlotReel.slideOffset == 0) {
                    GameMidlet.leftSoftKey = 9;
                } else {
                    GameMidlet.leftSoftKey = -1;
                }
                GameMidlet.rightSoftKey = -1;
            } else if (GameMidlet.screenId == 11 || GameMidlet.screenId == 13 || GameMidlet.screenId == 29 || GameMidlet.screenId == 26 || (GameMidlet.screenId == 1 && laneOffsets[3] <= -240) || (GameMidlet.screenId == 28 && convertPhase == 0)) {
                GameMidlet.leftSoftKey = 9;
                GameMidlet.rightSoftKey = 13;
            } else {
                GameMidlet.leftSoftKey = -1;
                GameMidlet.rightSoftKey = 13;
            }
        }
        // The right soft key is hidden unless running is set. While a pause overlay shows, the soft keys are
        // fixed to 9 and none.
        if (pauseOverlay == 0) {
            GameMidlet.drawSoftKeys(GameMidlet.leftSoftKey, running ? GameMidlet.rightSoftKey : -1);
        } else {
            GameMidlet.drawSoftKeys(9, -1);
        }
    }


/*
 * Draws the animated menu and result visuals on a 240 by 320 canvas from static state shared
 * across frames. drawBackground composes a frame: each set bit of its depth mask adds one layer in
 * a fixed order. Two of those layers call drawSlot for one or several slots, and drawSlot finishes
 * with drawValueCard. Per-slot arrays such as kinds, spriteIds, prevSpriteIds, fadeAlphas, counts,
 * playerNames, yOffsets, bonusPending, bonusFrames, bonusScores and cumulativeScores are all indexed by the
 * same slot number. Motion is driven by GameMidlet.repaintCounter, and the particle pool, particle
 * direction and fade progress carry over from one frame to the next.
 */

    // Fills a circle and covers it with a pie slice for progress / max.
    private static void drawProgressCircle(Graphics graphics, String label, int cx, int cy, int fillColor, int bgColor, int progress, int max) {
        // Integer degrees, for example progress 1 and max 3 give 120. A max of 0 throws
        // ArithmeticException, and progress above max gives a sweep over 360, which fills with
        // fillColor and draws no arc.
        int sweep = 360 * progress / max;
        graphics.setColor(sweep == 360 ? bgColor : fillColor);
        graphics.fillRoundRect(cx - circleInset + 1, cy - circleInset + 1, circleSize - 2, circleSize - 2,
                circleSize - 2, circleSize - 2);
        // The arc starts at 90 degrees, the top, and MIDP sweeps positive angles
        // counter-clockwise; at 0 or 360 the base fill alone already shows the result.
        if (sweep > 0 && sweep < 360) {
            graphics.setColor(bgColor);
            graphics.fillArc(cx - circleInset + 1, cy - circleInset + 1, circleSize - 2, circleSize - 2, 90, sweep);
        }
        Draw.drawSprite(50, cx, cy, 0, 0);
        if (label != null) {
            Draw.drawText(graphics, 0, label, cx, cy, 1, 3, -1);
        }
    }

    /**
     * Clips to the rectangle, fills it, then draws a growing ring, drifting star particles and two
     * sets of spokes turning in opposite directions, and restores the full-screen clip.
     */
    private static void drawStarburst(Graphics graphics, int x, int y, int width, int height, int speed, int bgColor, int lineColor) {
        int midX = width / 2;
        int midY = height / 2;
        int combined = midX + midY;

        graphics.setClip(x, y, width, height);
        graphics.setColor(bgColor);
        graphics.fillRect(x, y, width, height);

        // progress cycles 0 to 63. The ring is kept centred because sx subtracts half its size:
        // for height 320 and progress 32, size is 160 and sx is x + midX - 80. The blend weight
        // rises from 0 to 251.
        int progress = GameMidlet.repaintCounter % 64;
        int sx = x + midX - midY * progress / 64;
        int sy = y + midY - midY * progress / 64;
        int size = midY * progress / 64 * 2;
        graphics.setColor(Draw.blendColor(lineColor, bgColor, 255 * progress / 64));
        graphics.drawRoundRect(sx, sy, size, size, size, size);

        int cx = x + midX;
        int cy = y + midY;

        // Every ninth frame a free particle is launched, each one in the next diagonal direction.
        if (GameMidlet.repaintCounter % 9 == 0) {
            for (int i = 0; i < particles.length; i++) {
                if (particles[i][0] == 0) {
                    particles[i][0] = 1;
                    particles[i][1] = 0;
                    particles[i][3] = cx;
                    particles[i][4] = cy;
                    // nextInt may be negative, so the modulo adds a jitter of either sign. For
                    // width 240 the speed is 2 plus a value from -1 to 1, so 1 to 3 pixels per
                    // frame; for height 320 it is 3 plus -1 to 1.
                    particles[i][5] = (midX / 50 + GameScreen.random.nextInt() % (1 + midX / 100)) * particleDirX;
                    particles[i][6] = (midY / 50 + GameScreen.random.nextInt() % (1 + midY / 100)) * particleDirY;
                    // For width 240 the radius is 12 plus -5 to 5. A width under 40 makes midX /
                    // 20 zero, and the modulo then throws.
                    particles[i][2] = midX / 10 + GameScreen.random.nextInt() % (midX / 20);
                    // Directions rotate (1,1), (1,-1), (-1,-1), (-1,1) and back, so successive
                    // particles fly into different quadrants.
                    if (particleDirX == 1 && particleDirY == 1) {
                        particleDirY = -1;
                    } else if (particleDirX == 1 && particleDirY == -1) {
                        particleDirX = -1;
                    } else if (particleDirX == -1 && particleDirY == -1) {
                        particleDirY = 1;
                    } else if (particleDirX == -1 && particleDirY == 1) {
                        particleDirX = 1;
                    }
                    // Only one particle launches per spawn frame; if every slot is active, nothing
                    // launches.
                    break;
                }
            }
        }
        // Each active particle ages one frame, moves by its velocity and is drawn as a five-point
        // star turning 10 degrees per frame. The blend weight 255 * age / 50 reaches 255 at age
        // 50, where the particle is freed. With a launch every 9 frames and a 50-frame life,
        // at most 6 are alive at once.
        for (int i = 0; i < particles.length; i++) {
            if (particles[i][0] == 1) {
                particles[i][1]++;
                particles[i][3] += particles[i][5];
                particles[i][4] += particles[i][6];
                Draw.drawStar(graphics, particles[i][3], particles[i][4], particles[i][2], particles[i][2] / 2, 5,
                        particles[i][1] * 10, Draw.blendColor(lineColor, bgColor, 255 * particles[i][1] / 50));
                if (particles[i][1] >= 50) {
                    particles[i][0] = 0;
                }
            }
        }

        // shiftA counts down while shiftB counts up, so the two spoke sets turn opposite ways at
        // speed steps per frame. The +127 index offset reads the table about a quarter turn ahead
        // to get the x component. The radius midX + midY reaches past the corners, and >> 16
        // removes the table's fixed-point scale.
        int shiftA = 512 - GameMidlet.repaintCounter * speed % 512;

        for (int i = 0; i < spokeAngles.length; i++) {
            Draw.fillTriangle(graphics, cx, cy,
                    cx + (combined * Draw.sineTable[(spokeAngles[i][0] + shiftA + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(spokeAngles[i][0] + shiftA) % 512] >> 16),
                    cx + (combined * Draw.sineTable[(spokeAngles[i][1] + shiftA + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(spokeAngles[i][1] + shiftA) % 512] >> 16), lineColor);
        }
        int shiftB = GameMidlet.repaintCounter * speed % 512;
        for (int i = 0; i < spokeAngles.length; i++) {
            Draw.fillTriangle(graphics, cx, cy,
                    cx + (combined * Draw.sineTable[(spokeAngles[i][0] + shiftB + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(spokeAngles[i][0] + shiftB) % 512] >> 16),
                    cx + (combined * Draw.sineTable[(spokeAngles[i][1] + shiftB + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(spokeAngles[i][1] + shiftB) % 512] >> 16), lineColor);
        }
        // Later drawing expects the full 240 by 320 clip.
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Draws a border 3 pixels larger on every side, then the top and bottom halves in two colours
     * by clipping the same rounded rectangle. Last, a 16-pixel band in the bottom colour, with arc
     * width equal to its width, is drawn across the middle to cover the seam.
     */
    public static void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(16704860);
        graphics.fillRoundRect(x - 3, y - 3, width + 6, height + 6, 15, 15);

        graphics.setClip(x, y, width, height >> 1);
        graphics.setColor(3492188);
        graphics.fillRoundRect(x, y, width, height, 15, 15);

        graphics.setClip(x, y + (height >> 1), width, height >> 1);
        graphics.setColor(2701900);
        graphics.fillRoundRect(x, y, width, height, 15, 15);

        graphics.setClip(0, 0, 240, 320);
        graphics.fillRoundRect(x, y + (height >> 1) - 8, width, 16, width, 16);
    }

    private static void drawNumberTile(Graphics graphics, int x, int y, int index, boolean selected) {
        // Selection picks both the tile image and which column of SlotReel.colorPairs colours the
        // two offset rectangles that form a thick outline; the number shown is 1-based.
        graphics.drawImage(barImages[selected ? 1 : 0], x, y + 1, 0);
        graphics.setColor(SlotReel.colorPairs[index][!selected ? 1 : 0]);
        graphics.drawRect(x + 3, y + 4, boardSize - 7, boardSize - 9);
        graphics.drawRect(x + 4, y + 3, boardSize - 9, boardSize - 7);
        Draw.drawText(graphics, 1, String.valueOf(index + 1), x + (boardSize >> 1) + 1, y + (boardSize >> 1) + 1,
                0, 3, -1);
    }

    // Each bit of depth selects one background layer to draw.
    private static void drawBackground(Graphics graphics, int offset, int layerMask) {
        if ((layerMask & 0x01) != 0) {
            // Scrolls one pixel per frame and wraps at the sprite width, Draw.layouts[41][3]; copies
            // at minus and plus one width cover the gaps left by the wrap.
            int offsetX = GameMidlet.repaintCounter % Draw.layouts[41][3];
            Draw.drawSprite(41, offsetX, 0, 0, 0);
            Draw.drawSprite(41, offsetX - Draw.layouts[41][3], 0, 0, 0);
            Draw.drawSprite(41, offsetX + Draw.layouts[41][3], 0, 0, 0);

            graphics.setColor(69153);
            // Fills from the sprite height, Draw.layouts[41][4], down to the bottom of the screen.
            graphics.fillRect(0, 320 - (320 - Draw.layouts[41][4]),
                    240, 320 - Draw.layouts[41][4]);
        }
        if ((layerMask & 0x02) != 0) {
            drawStarburst(graphics, offset, 0, 240, 320, 2, bannerTable[themeIndex][0], bannerTable[themeIndex][1]);
        }
        if ((layerMask & 0x04) != 0) {
            // Four tiles drift diagonally one pixel per frame and wrap over a span of 240 plus the
            // sprite size; row and column offsets of half a span, plus 30 pixels for odd columns,
            // keep the tiles apart.
            int spanX = 240 + Draw.layouts[46][3];
            int spanY = 240 + Draw.layouts[46][4];
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 2; column++) {
                    Draw.drawSprite(46, (
                        spanX / 2 * row + 
                        30 * (column % 2) + 
                        GameMidlet.repaintCounter) % spanX, 
                    (
                        spanY / 2 * column + 
                        GameMidlet.repaintCounter) % spanY, 
                        0, 0
                    );
                }
            }
        }
        if ((layerMask & 0x08) != 0) {
            graphics.setColor(8947746);
            // Triangle wave over 60 frames: 2c mod 120 below 60 is used as is, otherwise it equals
            // 120 minus that value. For c = 40, 80 mod 120 is 80, so shift = 60 - 20 = 40.
            int shift = GameMidlet.repaintCounter * 2 % 120 < 60 
                ? GameMidlet.repaintCounter * 2 % 120 
                : 60 - GameMidlet.repaintCounter * 2 % 60;

            graphics.fillTriangle(60, -80, 60 + shift, 160, 60 + shift + 24, 160);
            // Same wave with a 90-pixel peak over 90 frames, shared by the two outer beams, which
            // move in mirror image.
            shift = GameMidlet.repaintCounter * 2 % 180 < 90 
                ? GameMidlet.repaintCounter * 2 % 180 
                : 90 - GameMidlet.repaintCounter * 2 % 90;

            graphics.fillTriangle(-30, -80, 30 + shift, 240, 30 + shift + 17, 240);
            graphics.fillTriangle(210, -80, 210 - shift, 240, 210 - shift + 17, 240);
            graphics.setColor(264746);
            graphics.fillRect(0, 240, 240, 80);
        }
        // Tested before 0x10, so when both bits are set, this grid is drawn under that layer.
        if ((layerMask & 0x20) != 0) {
            graphics.setColor(0x222222);
            graphics.fillRect(offset + 80, 0, 3, 320);
            graphics.fillRect(offset + 160, 0, 3, 320);
            graphics.fillRect(offset, 93, 240, 3);
            graphics.fillRect(offset, 186, 240, 3);
            graphics.fillRect(offset, 0, 240, 20);
            Draw.drawSprite(40, offset, 360, 0, 0);
        }
        if ((layerMask & 0x10) != 0) {
            Draw.drawSprite(48, offset, 0, 0, 0);
            // Rows i, i + 6 and i + 12 share colour i, so the indexing expects panelRects to hold
            // three groups of six rows. The colour row changes every frame, cycling through
            // paletteCycles.
            for (int i = 0; i < MenuScreen.panelRects.length / 3; i++) {
                graphics.setColor(MenuScreen.paletteCycles[GameMidlet.repaintCounter % MenuScreen.paletteCycles.length][i]);
                graphics.fillRoundRect(offset + MenuScreen.panelRects[i][0],
                        MenuScreen.panelRects[i][1],
                        offset + MenuScreen.panelRects[i][2],
                        MenuScreen.panelRects[i][3],
                        offset + MenuScreen.panelRects[i][2],
                        MenuScreen.panelRects[i][3]);
                graphics.fillRoundRect(offset + MenuScreen.panelRects[i + 6][0],
                        MenuScreen.panelRects[i + 6][1],
                        offset + MenuScreen.panelRects[i + 6][2],
                        MenuScreen.panelRects[i + 6][3],
                        offset + MenuScreen.panelRects[i + 6][2],
                        MenuScreen.panelRects[i + 6][3]);
                graphics.fillRoundRect(offset + MenuScreen.panelRects[i + 12][0],
                        MenuScreen.panelRects[i + 12][1],
                        offset + MenuScreen.panelRects[i + 12][2],
                        MenuScreen.panelRects[i + 12][3],
                        offset + MenuScreen.panelRects[i + 12][2],
                        MenuScreen.panelRects[i + 12][3]);
            }
        }
        if ((layerMask & 0x40) != 0) {
            if (gameMode == 0) {
                drawSlot(graphics, 2, currentIndex, offset + 120,
                        baseY + boardSize * 2, true);
            } else {
                for (int i = 0; i < slotCount; i++) {
                    // Spaces icons evenly across the width: with slotCount 3 the centres are 60,
                    // 120 and 180.
                    int cx = offset + 240 / (slotCount + 1) * (i + 1);
                    drawSlot(graphics, 0, i, cx, baseY + boardSize * 2, true);
                }
            }
        }
        if ((layerMask & 0x80) != 0) {
            // Shows the last or the current turn's slot in a fixed spot at x 194 + offset; mode 2 uses
            // iconRowY as the y of an icon tile.
            int idx = showLastTurn ? lastTurnSlot : turnSlot;
            int cx = 194 + offset;
            if (gameMode == 2) {
                drawSlot(graphics, 0, idx, cx, iconRowY, true);
            } else {
                drawSlot(graphics, 2, idx, cx, baseY + boardSize * 2, true);
            }
        }
    }

    /**
     * Type 0 draws a kind-based icon tile and type 1 draws sprite 21 + kind at board cell size,
     * both on a gradient. Type 2 draws a large bottom-anchored sprite that cross-fades on change.
     * All three may then add the value card below.
     */
    private static void drawSlot(Graphics graphics, int type, int index, int cx, int cy, boolean drawLabel) {
        int labelX = 0;
        int labelY = 0;

        if (type == 0 || type == 1) {
            int size = iconSize;
            if (type == 1) {
                size = BoardScreen.cellSize;
            }

            graphics.setClip(cx - (size >> 1), cy - (size >> 1), size, size);
            // Ten bands step the blend weight from 0 to 229. Each band is one pixel taller than
            // size / 10 so integer rounding leaves no gaps.
            for (int i = 0; i < 10; i++) {
                graphics.setColor(Draw.blendColor(16704860, 6902784, 255 * i / 10));
                graphics.fillRect(cx - (size >> 1), cy - (size >> 1) + (size * i / 10), size, (size / 10) + 1);
            }

            if (type == 0) {
                // Each kind owns six sprites from 116: +0 base, +1 blink frame, and the pairs
                // +2/+3 and +4/+5, each switching frame at frameCount 5. For kind 2 on screen 13
                // after a right answer at frameCount 3, the sprite is 128 + 2 = 130.
                spriteIds[index] = 116 + kinds[index] * 6;

                if (GameMidlet.screenId == 13) {
                    if (answerRight) {
                        spriteIds[index] += GameMidlet.frameCount < 5 ? 2 : 3;
                    } else {
                        spriteIds[index] += GameMidlet.frameCount < 5 ? 4 : 5;
                    }
                } else if (GameMidlet.screenId == 35) {
                    if (animCounter > 22) {
                        if (reaction == 1) {
                            spriteIds[index] += animCounter - 22 < 5 ? 2 : 3;
                        } else if (reaction == 2) {
                            spriteIds[index] += animCounter - 22 < 5 ? 4 : 5;
                        } else if (GameMidlet.repaintCounter % 100 < 20) {
                            // Blinks for 20 of every 100 frames.
                            spriteIds[index]++;
                        }
                    }
                } else if (GameMidlet.screenId == 29) {
                    spriteIds[index] += answerRight ? 3 : 5;
                } else if (GameMidlet.repaintCounter % 100 < 20) {
                    spriteIds[index]++;
                }

                // Overrides every choice above, so ranking results win on screen 31.
                if (gameMode == 2 && GameMidlet.screenId == 31 && animPhase > 2) {
                    if (slotRanks[index] == 2) {
                        spriteIds[index] = 116 + kinds[index] * 6 + (animFrame < 5 ? 2 : 3);
                    } else {
                        spriteIds[index] = 116 + kinds[index] * 6 + (animFrame < 5 ? 4 : 5);
                    }
                }
                Draw.drawSprite(spriteIds[index], cx - (size >> 1), cy - (size >> 1), 0, 0);
            } else {
                Draw.drawSprite(21 + kinds[index], cx, cy, 0, 0);
            }

            graphics.setColor(16704860);
            graphics.drawRect(cx - (size >> 1), cy - (size >> 1), size - 1, size - 1);
            graphics.setClip(0, 0, 240, 320);

            labelX = cx;
            labelY = cy + iconOffsetY;
        } else if (type == 2) {
            // Type-2 sprites come in blocks of seven per kind from 74: +3 is drawn behind, +6 is
            // an extra layer for kind 3 only, and +4 is a flashing overlay.
            spriteIds[index] = 74 + kinds[index] * 7;
            Draw.drawSprite(spriteIds[index] + 3, cx, 320, 0, 0);

            if (kinds[index] == 3) {
                Draw.drawSprite(spriteIds[index] + 6, cx, 320, 0, 0);
            }
            if (GameMidlet.screenId == 13 || GameMidlet.screenId == 29) {
                spriteIds[index] += answerRight ? 1 : 2;
            }

            if (gameMode == 0 && GameMidlet.screenId == 31 && animPhase > 2) {
                spriteIds[index] += resultTier > -1 ? 1 : 2;
            }

            // A changed sprite cross-fades from the previous one over four steps.
            if (spriteIds[index] != prevSpriteIds[index] && fadeAlphas[index] == 255) {
                fadeAlphas[index] = 3;
            }

            if (fadeAlphas[index] < 255) {
                // From 3 the alpha reaches 66, 129, 192 and exactly 255 in four frames. The start
                // value must keep 255 reachable in steps of 63, or the fade would never end.
                fadeAlphas[index] += 63;
                if (fadeAlphas[index] == 255) {
                    prevSpriteIds[index] = spriteIds[index];
                }
            }

            if (fadeAlphas[index] == 255) {
                Draw.drawSprite(spriteIds[index], cx, 320, 0, 0);
                if (spriteIds[index] != 97
                        && GameMidlet.repaintCounter % 60 < 15) {
                    Draw.drawSprite(spriteIds[index] + 4, cx, 320, 0, 0);
                }
            } else {
                Draw.drawSpriteScaled(spriteIds[index], cx + 1, 321, 256, 256, fadeAlphas[index],
                        0);
                // The outgoing alpha is 318 minus the incoming, for example 252 against 66, so the
                // old sprite fades as the new one appears.
                Draw.drawSpriteScaled(prevSpriteIds[index], cx + 1, 321, 256, 256,
                        318 - fadeAlphas[index], 0);
            }

            Draw.drawSprite(47, cx, 320, 0, 0);

            labelX = cx;
            // Places the label from entry 6 of sprite 47's info and three font heights.
            labelY = 320 - Draw.layouts[47][6] + Draw.fontMetrics[0] * 3;
        }

        if (drawLabel) {
            boolean withGauge = false;
            if (gameMode == 2) {
                withGauge = true;
            }

            // Layouts 1 and 5 move the label to a fixed height near y 280, except on screen 31.
            if ((currentStage == 1 || currentStage == 5) && GameMidlet.screenId != 31) {
                labelY = 280 - (MenuScreen.gaugeHeight >> 1) - (MenuScreen.barBottomY + MenuScreen.barHeight >> 1);
            }

            if (withGauge) {
                // In mode 2, draws a 4-pixel bar at the card's bottom edge before the card, just
                // below its glow.
                drawGradientBar(graphics, cx - (MenuScreen.gaugeWidth >> 1), labelY + (MenuScreen.gaugeHeight >> 1),
                        MenuScreen.gaugeWidth, 4, 3492188, 16704860, 1);
            }

            drawValueCard(graphics, index, labelX, labelY, withGauge);
        }
    }

    private static void drawValueCard(Graphics graphics, int index, int x, int y, boolean withGlow) {
        // Moves y from the card's centre to its top edge.
        y -= MenuScreen.gaugeHeight >> 1;

        if (withGlow) {
            graphics.drawImage(glowImage, x - (MenuScreen.gaugeWidth >> 1), y, 0);
        }

        graphics.setColor(3492188);
        graphics.fillRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barTopY + yOffsets[index],
                MenuScreen.cardBarWidth, MenuScreen.barHeight);
        graphics.fillRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barBottomY + yOffsets[index],
                MenuScreen.cardBarWidth, MenuScreen.barHeight);
        graphics.setColor(0x00ffffff);
        graphics.drawRect(x + MenuScreen.barInsetX - 1,
                y + MenuScreen.barTopY + 1 + yOffsets[index],
                MenuScreen.cardBarWidth + 1, MenuScreen.barHeight - 2);
        graphics.drawRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barTopY + yOffsets[index],
                MenuScreen.cardBarWidth - 1, MenuScreen.barHeight);
        graphics.drawRect(x + MenuScreen.barInsetX - 1,
                y + MenuScreen.barBottomY + 1 + yOffsets[index],
                MenuScreen.cardBarWidth + 1, MenuScreen.barHeight - 2);
        graphics.drawRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barBottomY + yOffsets[index],
                MenuScreen.cardBarWidth - 1, MenuScreen.barHeight);

        // The top bar shows cumulativeScores in mode 2 and counts otherwise; the bottom bar shows
        // playerNames.
        Draw.drawText(graphics, 0,
                gameMode == 2 ? String.valueOf(cumulativeScores[index]) : String.valueOf(counts[index]),
                x + 1, y + MenuScreen.barTopY + (MenuScreen.barHeight >> 1) + 1 + yOffsets[index], 
                1, 3, -1);
        Draw.drawText(graphics, 0, playerNames[index], x + 1,
                y + MenuScreen.barBottomY + (MenuScreen.barHeight >> 1) + 1 + yOffsets[index],
                1, 3, -1);

        if (GameMidlet.screenId == 13) {
            int alpha = 255;
            int scale = 256;
            long elapsed;
            // The badge stays opaque for 2000 ms, then fades linearly: at 3000 ms the alpha is 255
            // - 127 = 128.
            if ((elapsed = System.currentTimeMillis() - startTime - elapsedOffset) > 2000L) {
                alpha = (int) (255L - 255L * (elapsed - 2000L) / 2000L);
            }
            if (GameMidlet.frameCount < 6) {
                // Zoom starts at 555 on frame 0 and drops 50 per frame to 305 on frame 5; from
                // frame 6 the default 256 is used.
                scale = 255 + (6 - GameMidlet.frameCount) * 50;
            }
            Draw.drawSpriteScaled(answerRight ? 53 : 54, x + (iconSize >> 1), y + Draw.fontMetrics[0], scale, scale, alpha, 0);
        }

        if (bonusPending[index]) {
            // Adding 0x200 to the text flags on two of every four frames makes the bonus text
            // flash.
            int flag = GameMidlet.repaintCounter % 4 < 2 ? 0 : 0x200;
            int rowH = MenuScreen.barBottomY - MenuScreen.barTopY + 1;
            // Places the bonus row one row pitch above the top bar. Each bonus frame above 18 moves it
            // half a pitch down: frame 20 moves it down a full pitch.
            int rowY = y + MenuScreen.barTopY - rowH + 2;

            if (bonusFrames[index] > 18) {
                rowY += rowH * (bonusFrames[index] - 18) / 2;
            }

            graphics.setColor(3492188);
            graphics.fillRect(x + MenuScreen.barInsetX, rowY, MenuScreen.cardBarWidth, MenuScreen.barHeight);
            graphics.setColor(0x00ffffff);
            graphics.drawRect(x + MenuScreen.barInsetX - 1, rowY + 1,
                    MenuScreen.cardBarWidth + 1, MenuScreen.barHeight - 2);
            graphics.drawRect(x + MenuScreen.barInsetX, rowY, MenuScreen.cardBarWidth - 1, MenuScreen.barHeight);

            Draw.drawText(graphics, 0,
                (bonusScores[index] > 0 ? "+" : "") + bonusScores[index],
                x, rowY + (MenuScreen.barHeight >> 1) + 1,
                1,
                0x0003 | flag, -1);
        }
    }

/*
 * Draws the results panels shown after a round and records that round's outcome in shared state.
 * updateRecords takes per-slot results (counts, bonusScores, kinds, playerNames and the per-slot byte
 * and time arrays) and writes them into saved fields, BoardScreen's top-three tables and
 * achievement slots. drawStatPanel and drawSpriteFrame render from that same static state, and
 * drawGradientBar and drawShadowFrame are plain shape helpers. Everything is static: currentStage,
 * gameMode, cursorCol, cursorRow and currentIndex choose which tables, cells and slot a call
 * reads, so they must be set before either the update or the drawing runs.
 */

    /**
     * Fills eight vertical stripes whose color steps from colorA toward colorB, then draws tapered
     * solid ends in the pure colors. The ends shrink by one pixel per row.
     */
    private static void drawGradientBar(Graphics graphics, int x, int y, int width, int height, int colorA, int colorB, int direction) {
        // For example, width 100 gives step 10, and stripe n starts at x + 10n. The first and last
        // tenths are covered only by the tapered ends.
        int step = width / 10;
        for (int n = 1; n < 9; n++) {
            // Blend weight out of 255 grows by a tenth per stripe: 25 for n = 1, up to 204 for n =
            // 8.
            graphics.setColor(Draw.blendColor(colorA, colorB, 255 * n / 10));
            // Each stripe is one pixel wider than step so that integer rounding leaves no gaps
            // between neighbours.
            graphics.fillRect(x + width * n / 10, y, step + 1, height);
        }
        // Direction 0 draws the widest end row at the bottom and narrows upward; any other value
        // starts wide at the top and narrows downward. Once n reaches step the width is no longer
        // positive and those rows draw nothing.
        if (direction == 0) {
            for (int n = 0; n < height; n++) {
                graphics.setColor(colorA);
                graphics.fillRect(x + n + 1, y + height - n - 1, step - n, 1);
                graphics.setColor(colorB);
                graphics.fillRect(x - step + width - 1, y + height - n - 1, step - n, 1);
            }
        } else {
            for (int n = 0; n < height; n++) {
                graphics.setColor(colorA);
                graphics.fillRect(x + n + 1, y + n, step - n, 1);
                graphics.setColor(colorB);
                graphics.fillRect(x - step + width - 1, y + n, step - n, 1);
            }
        }
    }

    // Saves the round's results, updates the high-score tables and checks the achievement conditions.
    private static void updateRecords(boolean start, boolean finish) {
        // start and finish are independent, so a call may do either part or both.
        if (start) {
            if (gameMode == 0) {
                BoardScreen.singleSaved = true;
                savedRow = cursorRow;
                savedMaxColumn = maxColumn;
                savedPage = 1;
                // Compares against the number of layouts, 3, so cursorRow of 3 or more clears the
                // flag.
                if (cursorRow > stageLayouts.length - 1) {
                    BoardScreen.singleSaved = false;
                }

                // Only slot 0's score, kind and name are saved in this mode.
                savedScore = cumulativeScores[0];
                savedKind = kinds[0];
                savedName = playerNames[0];
                advanceReady = false;
                // Uses counts without the bonus, unlike the tier check below. The solved flag
                // makes this fire only the first time a stage's first threshold is met; for
                // example, stage 0 needs 5.
                if (counts[turnSlot] >= rankThresholds[currentStage][0] && !BoardScreen.solved[currentStage]) {
                    advanceReady = true;
                    BoardScreen.solved[currentStage] = true;
                }
            } else if (gameMode == 2) {
                BoardScreen.partySaved = true;
                // stageLayouts[2][0] holds 7 entries, so cursorRow of 7 or more clears the flag.
                if (cursorRow > stageLayouts[gameMode][0].length - 1) {
                    BoardScreen.partySaved = false;
                }

                savedRowAlt = cursorRow;
                savedPageIndex = 0;
                savedCount = slotCount;
                for (int i1 = 0; i1 < 4; i1++) {
                    backupScores[i1] = cumulativeScores[i1];
                    backupKinds[i1] = kinds[i1];
                    backupNames[i1] = playerNames[i1];
                }
            }
        }

        if (finish) {
            // Each slot is inserted in turn, so a later slot can push an earlier one out. The
            // table must already be sorted from highest to lowest.
            for (int slot = 0; slot < slotCount; slot++) {
                insertPos = 3;
                // Walks up from the bottom while the score is at least the entry above, so ties
                // rank above the older entry. For example, with table 900, 600, 300 and score 700,
                // the walk passes 300 and 600 and stops at 900, giving insertPos 1.
                for (int rank = 0; rank < 3 && counts[slot] + bonusScores[slot] >= BoardScreen.rowValues[currentStage][insertPos - 1]; rank++) {
                    insertPos--;
                }
                if (insertPos < 3) {
                    // Shifts from the bottom up so that each entry is copied before it is
                    // overwritten; the old third entry is discarded.
                    for (int pos = 2; pos > insertPos; pos--) {
                        BoardScreen.rowValues[currentStage][pos] = BoardScreen.rowValues[currentStage][pos - 1];
                        BoardScreen.rowStates[currentStage][pos] = BoardScreen.rowStates[currentStage][pos - 1];
                        BoardScreen.rowLabels[currentStage][pos] = BoardScreen.rowLabels[currentStage][pos - 1];
                    }

                    BoardScreen.rowValues[currentStage][insertPos] = counts[slot] + bonusScores[slot];
                    BoardScreen.rowStates[currentStage][insertPos] = kinds[slot];
                    BoardScreen.rowLabels[currentStage][insertPos] = new String(playerNames[slot]);
                }
            }

            if (gameMode == 0) {
                // Every tier whose limit is met is tried, and Math.max keeps the highest tier ever
                // stored for this cell.
                for (int tier = 0; tier < 3; tier++) {
                    if (counts[turnSlot] + bonusScores[turnSlot] >= rankThresholds[currentStage][tier]) {
                        cellTiers[cursorCol][cursorRow] = (byte) Math.max(1 + tier, cellTiers[cursorCol][cursorRow]);
                    }
                }
            }

            if (gameMode == 2) {
                // Uses strict comparisons, except bestTime, which takes a strictly smaller time.
                for (int slot = 0; slot < slotCount; slot++) {
                    if (cumulativeScores[slot] > bestScore) {
                        bestScore = cumulativeScores[slot];
                        bestScoreIndex = (byte) slot;
                    }

                    if (rightCounts[slot] > mostRight) {
                        mostRight = rightCounts[slot];
                        mostRightIndex = (byte) slot;
                    }

                    if (fastestTimes[slot] > 0L && fastestTimes[slot] < bestTime) {
                        bestTime = fastestTimes[slot];
                        bestTimeIndex = (byte) slot;
                    }

                    if (bestCombos[slot] > bestCombo) {
                        bestCombo = bestCombos[slot];
                        bestComboIndex = (byte) slot;
                    }
                }
            }

            // Each achievement is granted at most once: it sets both awardEarned and slotLocked,
            // stores the current slot's name and increments unlockCount. This one needs a best
            // combo of at least 10.
            if (!BoardScreen.awardEarned[0] && !BoardScreen.slotLocked[0] && bestCombos[currentIndex] >= 10) {
                BoardScreen.slotLocked[0] = true;
                BoardScreen.awardEarned[0] = true;
                BoardScreen.awardWinners[0] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[1] && !BoardScreen.slotLocked[1] && bestCombos[currentIndex] >= 20) {
                BoardScreen.slotLocked[1] = true;
                BoardScreen.awardEarned[1] = true;
                BoardScreen.awardWinners[1] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[2] && !BoardScreen.slotLocked[2] && fastestTimes[currentIndex] > 0L && fastestTimes[currentIndex] <= 1000L) {
                BoardScreen.slotLocked[2] = true;
                BoardScreen.awardEarned[2] = true;
                BoardScreen.awardWinners[2] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[3] && !BoardScreen.slotLocked[3] && fastestTimes[currentIndex] > 0L && fastestTimes[currentIndex] <= 500L) {
                BoardScreen.slotLocked[3] = true;
                BoardScreen.awardEarned[3] = true;
                BoardScreen.awardWinners[3] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[4] && !BoardScreen.slotLocked[4] && counts[currentIndex] + bonusScores[currentIndex] >= 5000) {
                BoardScreen.slotLocked[4] = true;
                BoardScreen.awardEarned[4] = true;
                BoardScreen.awardWinners[4] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[5] && !BoardScreen.slotLocked[5] && counts[currentIndex] + bonusScores[currentIndex] >= 10000) {
                BoardScreen.slotLocked[5] = true;
                BoardScreen.awardEarned[5] = true;
                BoardScreen.awardWinners[5] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            // Needs an exact match with itemThresholds; exceeding it does not count.
            if (!BoardScreen.awardEarned[6] && !BoardScreen.slotLocked[6] && (currentStage == 4 || currentStage == 10) && rightCounts[currentIndex] == itemThresholds[currentStage]) {
                BoardScreen.slotLocked[6] = true;
                BoardScreen.awardEarned[6] = true;
                BoardScreen.awardWinners[6] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[7] && !BoardScreen.slotLocked[7] && (currentStage == 7 || currentStage == 13) && rightCounts[currentIndex] == itemThresholds[currentStage]) {
                BoardScreen.slotLocked[7] = true;
                BoardScreen.awardEarned[7] = true;
                BoardScreen.awardWinners[7] = new String(playerNames[currentIndex]);
                BoardScreen.unlockCount++;
            }

            if (!BoardScreen.awardEarned[8] && !BoardScreen.slotLocked[8]) {
                boolean allFilled = true;
                // The break only leaves the inner loop, but the flag never returns to true, so the
                // outcome is the same.
                for (int row = 0; row < cellTiers.length; row++) {
                    for (int col = 0; col < cellTiers[row].length; col++) {
                        if (cellTiers[row][col] == 0) {
                            allFilled = false;
                            break;
                        }
                    }
                }
                if (allFilled) {
                    BoardScreen.slotLocked[8] = true;
                    BoardScreen.awardEarned[8] = true;
                    BoardScreen.awardWinners[8] = new String(playerNames[currentIndex]);
                    BoardScreen.unlockCount++;
                }
            }

            if (!BoardScreen.awardEarned[9] && !BoardScreen.slotLocked[9]) {
                // Requires every cell to hold the top tier, 3.
                boolean allMax = true;
                for (int row = 0; row < cellTiers.length; row++) {
                    for (int col = 0; col < cellTiers[row].length; col++) {
                        if (cellTiers[row][col] < 3) {
                            allMax = false;
                            break;
                        }
                    }
                }
                if (allMax) {
                    BoardScreen.slotLocked[9] = true;
                    BoardScreen.awardEarned[9] = true;
                    BoardScreen.awardWinners[9] = new String(playerNames[currentIndex]);
                    BoardScreen.unlockCount++;
                }
            }
        }
    }

    /**
     * Draws base sprite 172 and then layers chosen by state. scale 256 means full size and takes
     * the unscaled path, which is the only path with blink swaps and timed overlays; state 2
     * ignores scale after the base, and states other than 0, 1 and 2 draw only the base.
     */
    private static void drawSpriteFrame(int x, int y, int state, int scale, boolean blinking) {
        if (scale != 256) {
            Draw.drawSpriteScaled(172, x, y, scale, scale, 256, 0);
        } else {
            Draw.drawSprite(172, x, y, 0, 0);
        }

        if (state == 0) {
            if (scale != 256) {
                Draw.drawSpriteScaled(173, x, y, scale, scale, 256, 0);
                Draw.drawSpriteScaled(176, x, y, scale, scale, 256, 0);
                Draw.drawSpriteScaled(174, x, y, scale, scale, 256, 0);
            } else {
                // The condition is true only when blinking is set and the current blinkTable entry
                // is nonzero; it then swaps sprite 176 for 175.
                if (blinking && (!blinking || blinkTable[GameMidlet.repaintCounter % blinkTable.length] != 0)) {
                    Draw.drawSprite(173, x, y, 0, 0);
                    Draw.drawSprite(175, x, y, 0, 0);
                } else {
                    Draw.drawSprite(173, x, y, 0, 0);
                    Draw.drawSprite(176, x, y, 0, 0);
                }

                Draw.drawSprite(174, x, y, 0, 0);
                // Sprite 177 appears for 5 of every 60 repaints.
                if (GameMidlet.repaintCounter % 60 < 5) {
                    Draw.drawSprite(177, x, y, 0, 0);
                }
            }
        } else if (state == 2) {
            Draw.drawSprite(173, x, y, 0, 0);
            // Same blink test; here sprite 179 replaces 176.
            if (blinking && (!blinking || blinkTable[GameMidlet.repaintCounter % blinkTable.length] != 0)) {
                Draw.drawSprite(179, x, y, 0, 0);
            } else {
                Draw.drawSprite(176, x, y, 0, 0);
            }

            Draw.drawSprite(181, x, y, 0, 0);
            if (GameMidlet.repaintCounter % 60 < 5) {
                Draw.drawSprite(177, x, y, 0, 0);
            }
        } else if (state == 1) {
            if (scale != 256) {
                Draw.drawSpriteScaled(173, x, y, scale, scale, 256, 0);
                Draw.drawSpriteScaled(178, x, y, scale, scale, 256, 0);
                Draw.drawSpriteScaled(176, x, y, scale, scale, 256, 0);
            } else {
                Draw.drawSprite(173, x, y, 0, 0);
                Draw.drawSprite(178, x, y, 0, 0);
                // The mapping is reversed from state 2: 176 is drawn on blink frames and 179
                // otherwise.
                if (blinking && (!blinking || blinkTable[GameMidlet.repaintCounter % blinkTable.length] != 0)) {
                    Draw.drawSprite(176, x, y, 0, 0);
                } else {
                    Draw.drawSprite(179, x, y, 0, 0);
                }

                // Sprite 180 shows when the counter modulo 60 is 0 to 5 or 13 to 17, giving two
                // short flashes per cycle.
                if (GameMidlet.repaintCounter % 60 < 6 || GameMidlet.repaintCounter % 60 > 12 && GameMidlet.repaintCounter % 60 < 18) {
                    Draw.drawSprite(180, x, y, 0, 0);
                }
            }
        }
    }

    /**
     * Draws a heading and then the rows listed in screenLayouts[layout][page], showing at most
     * count rows. Any layout other than 1 spaces rows at span/(n+1), with gaps above and below;
     * layout 1 spaces them at span/(n-1), with the first row at top and the last at bottomY. For
     * example, span 100 with 4 rows gives 20, 40, 60, 80 or 0, 33, 66, 99.
     */
    private static void drawStatPanel(Graphics graphics, int x, int y, int valueX, int bottomY, int layout, int page, int count) {
        int labelX = x;
        int top = y;
        int valueColumn = valueX;
        int bottom = bottomY;
        int span = bottomY - top;
        int rowY = top;
        if (layout != 1) {
            // The heading is centered at x 120, the same center the page indicator uses below.
            Draw.drawText(graphics, 0, new StringBuffer().append(GameMidlet.gameTexts[stageTitleIds[currentStage][0]]).append(" ").append(GameMidlet.gameTexts[stageTitleIds[currentStage][1]]).toString(), 120, top, 2, 3, -1);
        }

        if (screenLayouts[layout][page].length > 1) {
            if (layout != 1) {
                rowY += span / (screenLayouts[layout][page].length + 1);
            }

            // Stops at count, so rows appear one by one as the caller raises count.
            for (int row = 0; row < screenLayouts[layout][page].length && count > row; row++) {
                switch (screenLayouts[layout][page][row]) {
                    case 1:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[115], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(counts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 2:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[116], labelX, rowY, 1, 6, -1);
                        // -1 means no value and draws a dash instead of a sprite.
                        if (resultTier == -1) {
                            Draw.drawText(graphics, 0, "-", valueColumn, rowY, 1, 10, -1);
                        } else {
                            Draw.drawSprite(169 + resultTier, valueColumn, rowY, 0, 0);
                        }
                        break;
                    case 3:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[117], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(counts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 4:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[118], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(rightCounts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 5:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[119], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(wrongCounts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 6:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[120], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(bestCombos[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 7:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[121], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(worstStreaks[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 8:
                        // Adds 512 to the style flags on alternate 5-repaint spans, making the
                        // best-score row blink.
                        int blinkOffset = GameMidlet.repaintCounter % 10 < 5 ? 0 : 512;
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[12], labelX, rowY, 1, 0x24 | blinkOffset, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[bestScoreIndex]).append(" (").append(bestScore).append(")").toString(), valueColumn, rowY, 1, 0x18 | blinkOffset, -1);
                        break;
                    case 9:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[13], labelX, rowY, 1, 6, -1);

                        // Times below 1000 show raw with gameTexts[10]. 1000 to 9999 show whole
                        // thousands, an apostrophe and hundreds (1234 gives 1'2), and above 9999
                        // only whole thousands (12345 gives 12), both with gameTexts[11].
                        String text = new StringBuffer().append(bestTime).append(GameMidlet.gameTexts[10]).toString();
                        if (bestTime > 999L) {
                            text = new StringBuffer().append(bestTime / 1000L).append("'").append((bestTime % 1000L) / 100L).append(GameMidlet.gameTexts[11]).toString();
                        }

                        if (bestTime > 9999L) {
                            text = new StringBuffer().append(bestTime / 1000L).append(GameMidlet.gameTexts[11]).toString();
                        }

                        Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[bestTimeIndex]).append(" (").append(text).append(")").toString(), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 10:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[14], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[bestComboIndex]).append(" (").append(bestCombo).append(")").toString(), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 11:
                        Draw.drawText(graphics, 0, GameMidlet.gameTexts[15], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(playerNames[mostRightIndex]).append(" (").append(mostRight).append(")").toString(), valueColumn, rowY, 1, 10, -1);
                }

                if (layout != 1) {
                    rowY += span / (screenLayouts[layout][page].length + 1);
                } else {
                    rowY += span / (screenLayouts[layout][page].length - 1);
                }
            }
        } else if (screenLayouts[layout][page][0] == 32) {
            if (layout != 1) {
                rowY += span / 4;
            }

            for (int row = 0; row < 3; row++) {
                Draw.drawText(graphics, 0, new StringBuffer().append(row + 1).append(". ").append(BoardScreen.rowLabels[currentStage][row]).toString(), labelX, rowY, 2, 6, -1);
                Draw.drawText(graphics, 0, String.valueOf(BoardScreen.rowValues[currentStage][row]), valueColumn, rowY, 2, 10, -1);
                if (layout != 1) {
                    rowY += span / 4;
                } else {
                    rowY += span / 2;
                }
            }
        }

        // The page indicator appears only when count exceeds this page's rows and the layout has
        // more than one page.
        if (count > screenLayouts[layout][page].length && screenLayouts[layout].length > 1) {
            String pageText = new StringBuffer().append(statPage + 1).append("/").append(screenLayouts[layout].length).toString();
            Draw.drawText(graphics, 1, pageText, 120, bottom, 2, 3, -1);
            // The arrows show for 10 of every 20 repaints, one text half-width either side of
            // center.
            if (GameMidlet.repaintCounter % 20 < 10) {
                int halfWidth = Draw.textWidth(1, pageText, 2);
                leftArrowX = 120 - halfWidth;
                leftArrowY = bottom;
                rightArrowX = 120 + halfWidth;
                rightArrowY = bottom;
                Draw.drawSprite(16, 120 - halfWidth, bottom, 0, 0);
                Draw.drawSprite(17, 120 + halfWidth, bottom, 0, 0);
            }
        }
    }

    /**
     * Fills a band thickness pixels wide around the rectangle without touching its interior,
     * outlines the band's outer edge and a line two pixels outside the interior, then adds darker
     * lines one pixel beyond each. The line two pixels out falls inside the band only when
     * thickness is at least 2.
     */
    private static void drawShadowFrame(Graphics graphics, int x, int y, int width, int height, int thickness) {
        graphics.setColor(8947848);
        graphics.fillRect(x - thickness, y - thickness, width + (thickness << 1), thickness);
        graphics.fillRect(x - thickness, y + height, width + (thickness << 1), thickness);
        graphics.fillRect(x - thickness, y, thickness, height);
        graphics.fillRect(x + width, y, thickness, height);
        graphics.setColor(5592405);
        graphics.drawRect(x - thickness, y - thickness, width + (thickness << 1) - 1, height + (thickness << 1) - 1);
        graphics.drawRect(x - 2, y - 2, width + 3, height + 3);
        graphics.setColor(2236962);
        graphics.drawRect(x - thickness - 1, y - thickness - 1, width + (thickness << 1) + 1, height + (thickness << 1) + 1);
        graphics.drawRect(x - 1, y - 1, width + 1, height + 1);
    }

/*
 * Runs a pick-a-slot round. resetRound shuffles items into up to fifteen slots, startRound shows a
 * random prompt, and then updateRoundState and paintState act on the shared state byte each tick. The
 * states run from 0 (prompt) to 1 (cursor) to 2 (pick animation) to 4 (reveal). finishColumn then
 * pays a time bonus, moves on, or opens the slot reel in state 5, whose outcome can lead to the
 * seconds-to-points count in state 6. All progress lives in public static fields, so resetRound
 * must run before startRound. Per-column arrays are indexed by currentColumn and per-stage tables
 * by currentStage.
 */

	/** Starts the music track that belongs to the current screen. */
	private static void playScreenMusic() {
		// Screens 17, 22 and 24 to 29 stop every track and play track 6 whenever pauseOverlay is
		// nonzero, without checking its player. The other listed screens play track 5 or 4 only
		// while that track has no player. Every other screen plays nothing.
		switch (GameMidlet.screenId) {
			case 17:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				Storage.closeAll();
				if (pauseOverlay != 0) {
					Storage.startTrack((byte) 6, 0);
				}
				break;
			case 20:
			case 21:
				if (Storage.loaded[5] == null) {
					Storage.closeAll();
					Storage.startTrack((byte) 5, 0);
					return;
				}
				break;
			case 50:
			case 51:
				if (Storage.loaded[5] == null) {
					Storage.closeAll();
					Storage.startTrack((byte) 5, 0);
					return;
				}
				break;
			case 30:
			case 31:
				if (Storage.loaded[4] == null) {
					Storage.closeAll();
					Storage.startTrack((byte) 4, 0);
					return;
				}
				break;
			case 33:
			case 34:
				if (Storage.loaded[4] == null) {
					Storage.closeAll();
					Storage.startTrack((byte) 4, 0);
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
		for (int i = 0; i < scoreCount; ++i) {
			slotOccupant[i] = -1;
		}
		// Builds a random permutation: item i keeps drawing random slots until it hits an empty
		// one, so each slot ends with exactly one distinct item and every item starts unpicked.
		for (int i = 0; i < scoreCount; ++i) {
			int idx;
			do {
				idx = GameScreen.randomIndex(scoreCount);
			} while (slotOccupant[idx] != -1);
			slotOccupant[idx] = (byte) i;
			itemUnpicked[i] = true;
		}
		reaction = 0;
		// Each of the first slotCount deadlines is reset to the stage duration, and the starting
		// value is kept in initialTimeRemaining.
		for (int i = 0; i < slotCount; ++i) {
			deadlines[i] = itemDurations[currentStage];
			initialTimeRemaining[i] = deadlines[i];
		}
		roundEnded = false;
		promptId = -1;
		roundsLeft = rounds;
		roundsTotal = rounds;
		for (int i = 0; i < 4; ++i) {
			promptCounts[i] = 0;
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
		boxCursor = 0;
		// Moves the cursor to the first occupied slot. At least one slot must still be occupied,
		// or this loop never ends.
		while (slotOccupant[boxCursor] == -1) {
			boxCursor = (byte) ((boxCursor + 1) % scoreCount);
		}
		state = 0;
		animCounter = 0;
		frameIndex = 0;
		subTimer = 0;
		selectedIndex = -1;
		reaction = 0;
		short[] table = rightPromptIds;
		if (!easy) {
			table = wrongPromptIds;
		}
		int idx = GameScreen.randomIndex(table.length);
		// Avoid repeating the previous prompt
		if (table[idx] == promptId) {
			idx = (idx + 1) % table.length;
		}
		promptId = table[idx];
		layoutNamedText(GameMidlet.gameTexts[promptId], 0);
		animCounter = 0;
		timer = 150;
		// Counts prompts started on this column, which finishColumn compares against the stage
		// threshold.
		++promptCounts[currentColumn];
	}

	/** Paints the screen for the current state. */
	private static void paintState(Graphics g) {
		// The background layers and the framed board are drawn every frame before the
		// state-specific content. States 3 and 7 show little beyond that.
		drawBackground(g, 0, 34);
		drawPanel(g, 7, boardTop, 225, boardHeight);
		switch (state) {
			case 1:
			case 2: {
				drawCellGrid(g, scoreCount);
				drawSlotGrid(boxCursor, scoreCount);
				drawGauge(g);
				return;
			}
			case 3: {
				drawSlotGrid(boxCursor, scoreCount);
				return;
			}
			case 4: {
				drawSlotGrid(-1, scoreCount);
				drawGauge(g);
				drawTimeUp(g, answerRight);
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
				drawSlotGrid(-1, scoreCount);
				drawLevelResult(g, answerRight);
				drawGauge(g);
				return;
			}
		}
	}

	/** Updates the logic for the current state. */
	private static void updateRoundState() {
		// Runs ahead of the state switch so every state, even ones with no logic, refreshes the
		// blink source and the running flag.
		cursorTick = GameMidlet.repaintCounter;
		running = true;
		GameMidlet.leftSoftKey = 9;
		switch (state) {
			case 1: {
				moveCursor();
				return;
			}
			case 2: {
				updateHitCycle(answerRight);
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
				updateBonusOffer();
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
			// The cursor sprite base switches between 208 and 205 as bit 2 of cursorTick changes,
			// and frameIndex is added to either base.
			if ((cursorTick & 2) == 0) {
				Draw.drawSprite(208 + frameIndex, selX, selY, 0, 0);
			} else {
				Draw.drawSprite(205 + frameIndex, selX, selY, 0, 0);
			}
		}
	}

	/** Draws the gauge shared by most play screens. */
	private static void drawGauge(Graphics g) {
		drawSlot(g, 0, currentColumn, 80, 280, false);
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
		for (int row = 0; row < 3 && cell < count; ++row) {
			int col = 0;
			// Cells are 38 by 17, placed 44 px apart with rows 23 px apart. Picked items use the
			// second colour pair and text flag 256.
			while (col < 5 && cell < count) {
				if (itemUnpicked[cell]) {
					g.setColor(6902784);
				} else {
					g.setColor(1120031);
				}
				g.fillRect(x, y, 38, 17);
				int textFlags;
				if (itemUnpicked[cell]) {
					g.setColor(13016832);
					textFlags = 0;
				} else {
					g.setColor(7502212);
					textFlags = 256;
				}
				g.drawRect(x - 1, y + 1, 39, 16);
				g.drawRect(x, y, 37, 18);
				Draw.drawText(g, 0, "" + scoreTable[cell], x + 19, y + 8 + 2, 1, 3 | textFlags, -1);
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
		displayCells[0] = promptId;
		int footer;
		if (found) {
			footer = 184;
		} else {
			footer = 185;
		}
		Draw.drawSprite(footer, 203, 53, 0, 0);
		Draw.drawWrappedText(g, displayCells, labels, null, labelX, labelY, maxWidth, 0, charSpacing, lineStep, 3, animCounter * 2, false, false);
	}

	/** Draws the time-out overlay and the short time-up text. */
	private static void drawTimeUp(Graphics g, boolean answeredRight) {
		Draw.drawWrappedText(g, displayCells, labels, null, 30, 40, maxWidth, 0, charSpacing, lineStep, 2, animCounter * 2, false, false);
		// Points text appears after a delay and blinks until it settles
		if (animCounter > 22 && (animCounter > 38 || (animCounter & 1) != 0)) {
			Draw.drawText(g, 1, "" + lastPoints + " " + GameMidlet.gameTexts[146], 30, 60, 3, 16, -1);
		}
		Draw.drawSprite(203, 195, 70, 0, 0);
		if (!answeredRight) {
			Draw.drawSprite(204, 195, 50, 0, 0);
		}
	}

	/** Draws the slot reel screen with the prompt text. */
	private static void drawBonus(Graphics g) {
		drawSlot(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
		SlotReel.paint(g);
		Draw.drawWrappedText(g, displayCells, labels, null, 23, 40, maxWidth, 0, charSpacing, lineStep, 2, animCounter * 2, false, false);
		Draw.drawSprite(184, 203, 53, 0, 0);
	}

	/** Draws the remaining-time bonus circle. */
	private static void drawTimeBonus(Graphics g) {
		drawSlot(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
		drawProgressCircle(g, "" + bonusRemaining, 203, 53, 1120031, 6902784, bonusRemaining * 1000, itemDurations[currentStage]);
		// The label's x moves left by one and a half times circleInset from 120, and its y is the
		// vertical middle of the board.
		Draw.drawText(g, 1, GameMidlet.gameTexts[156], 120 - (circleInset * 3 >> 1), boardTop + (boardHeight >> 1), 4, 3, -1);
	}

	/** Draws the background for the ended state. */
	private static void drawWait(Graphics g) {
		drawSlot(g, 2, currentColumn, 194, baseY + boardSize * 2, true);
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
			selectedIndex = boxCursor;
			subTimer = 0;
			frameIndex = 0;
			state = 2;
		} else if (GameScreen.takeKeyPress((byte) 0, true) || GameScreen.takeKeyPress((byte) 11, true)) {
			// Up and down move by a row of five with wrap. For example, with 15 slots, up from
			// slot 2 gives (2+15-5)%15 = 12.
			boxCursor = (byte) ((boxCursor + scoreCount - 5) % scoreCount);
		} else if (GameScreen.takeKeyPress((byte) 1, true) || GameScreen.takeKeyPress((byte) 17, true)) {
			boxCursor = (byte) ((boxCursor + 5) % scoreCount);
		} else if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) {
			boxCursor = (byte) ((boxCursor + 1) % scoreCount);
		} else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
			// Only left skips empty slots backwards. The other directions rely on the forward scan
			// below to leave an empty slot.
			do {
				boxCursor = (byte) ((boxCursor + scoreCount - 1) % scoreCount);
			} while (slotOccupant[boxCursor] == -1);
		}
		while (slotOccupant[boxCursor] == -1) {
			boxCursor = (byte) ((boxCursor + 1) % scoreCount);
		}
	}

	/** Runs the brief selected-item animation before hit/miss is resolved. */
	private static void updateHitCycle(boolean rightAnswer) {
		// frameIndex advances every 8 ticks and the pick resolves when it wraps back to 0. That
		// happens on tick 24, after the three frames 0, 1 and 2 have each shown.
		subTimer = (subTimer + 1) % 8;
		if (subTimer == 0) {
			frameIndex = (byte) ((frameIndex + 1) % 3);
			if (frameIndex == 0) {
				state = 4;
				timer = 90;
				// The slot's occupant is the item index, so points are read from scoreTable by
				// item. The item is then marked picked and the slot emptied.
				lastPoints = scoreTable[slotOccupant[selectedIndex]];
				itemUnpicked[slotOccupant[selectedIndex]] = false;
				slotOccupant[selectedIndex] = -1;
				selectedIndex = -1;
				// Either way, a nonpositive result gives reaction 2 after a right answer and 1
				// otherwise, while a positive result gives the reverse.
				if (rightAnswer) {
					layoutNamedText(GameMidlet.gameTexts[144], 0);
					if (lastPoints <= 0) {
						reaction = 2;
					} else {
						reaction = 1;
					}
				} else {
					layoutNamedText(GameMidlet.gameTexts[145], 0);
					if (lastPoints > 0) {
						reaction = 2;
					} else {
						reaction = 1;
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
		// Revealed points count toward the column's tally and the running total only after a right answer.
		if (answerRight) {
			counts[currentColumn] += lastPoints;
			cumulativeScores[currentColumn] += lastPoints;
		}
		if (promptCounts[currentColumn] >= itemThresholds[currentStage]) {
			// Pays 10 points per whole unit left before the deadline. For example, with a deadline
			// of 36000 and elapsedTime 12500, the result is 23500/1000 = 23, so 230 points.
			int timeBonus = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L) * 10;
			counts[currentColumn] += timeBonus;
			cumulativeScores[currentColumn] += timeBonus;
			reaction = 0;
			nextRound();
			return;
		}
		// Otherwise the slot reel is set up from bonusChoiceIds. The shake offsets are parked at
		// -240, and one of messages 148 or 149 is shown with the time score it could earn.
		SlotReel.initFixed(bonusChoiceIds, (short) 120, (short) 80, 0, bonusChoiceIds.length, 3, 1, 1, 0, 0, BoardScreen.panelStep);
		for (int i = 0; i < 4; ++i) {
			laneOffsets[i] = -240;
		}
		messageId = (short) (148 + GameScreen.randomIndex(2));
		int timeScore = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L) * 10;
		layoutNamedText(GameMidlet.gameTexts[messageId] + " (" + GameMidlet.gameTexts[158] + timeScore + ")", 0);
		animCounter = 0;
		reaction = 0;
		state = 5;
	}

	/** Runs the slot reel and applies its outcome once a choice is made. */
	private static void updateBonusOffer() {
		SlotReel.update();
		++animCounter;
		if (SlotReel.selectPending) {
			// Column 0 of the reel declines the bonus. Any other column converts the remaining
			// time into a counted bonus and marks the column done, so a later finishColumn skips
			// it.
			if (SlotReel.selectedColumn == 0) {
				reaction = 0;
				nextRound();
			} else {
				state = 6;
				bonusRemaining = (int) ((deadlines[currentColumn] - elapsedTime) / 1000L);
				subTimer = 0;
				bonusPending[currentColumn] = true;
				bonusScores[currentColumn] = 0;
				bonusFrames[currentColumn] = 0;
				columnDone[currentColumn] = true;
			}
		}
	}

	/** Counts the remaining time into points, then advances after a short pause. */
	private static void updateBonusTime() {
		if (bonusRemaining > 0) {
			if (isSelectPressed()) {
				bonusScores[currentColumn] += bonusRemaining * 10;
				bonusRemaining = 0;
			} else if (++subTimer > 2) {
				subTimer = 0;
				--bonusRemaining;
				bonusScores[currentColumn] += 10;
				bonusFrames[currentColumn] = 0;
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
			// control goes to screen 30, or in practice to 23, which leaves without records.
			--roundsLeft;
			if (roundsLeft > 0) {
				reaction = 0;
				nextRound();
			} else {
				GameMidlet.goToScreen(gameMode == 1 ? 23 : 30);
			}
		}
	}

	/** Ends the stage once enough hits are reached, otherwise returns to screen 1. */
	private static void nextRound() {
		// Once hits on the stage reach the stage threshold, cycleCount is copied into cycleLength
		// and screen 23 takes over. Otherwise the lane and selection trackers are cleared before
		// returning to screen 1.
		if (roundNumber >= itemThresholds[currentStage]) {
			cycleLength = cycleCount;
			GameMidlet.goToScreen(23);
			return;
		}
		activeLane = -1;
		roundWinner = -1;
		winnerValue = 0;
		for (int i = 0; i < 4; ++i) {
			laneOffsets[i] = -240;
		}
		GameMidlet.goToScreen(1);
	}

	/** Whether one of the select keys was pressed. */
	private static boolean isSelectPressed() {
		// The || short-circuits, so at most one of keys 4, 5 and 14 is consumed per call.
		return GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true);
	}


    private static void finishRoulette() {
    }
}
