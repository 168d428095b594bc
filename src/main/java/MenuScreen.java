/*
 * Holds the shared state and constant lookup tables for a set of menu and mini-game screens, all
 * as static fields, so every caller reads and writes one common copy. The static initializer fills
 * the tables and sizes the working arrays. It also derives layout metrics such as board, lane,
 * gauge and bar geometry from the font heights and frame rectangles in Draw. Some arrays are sized
 * from other tables here, such as the largest itemThresholds entry or the scoreTable length. The
 * only method, setFlashPhase, records a flash phase and raises the paused flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Final and made only of static members, so no per-instance state exists; every value lives for as
 * long as the class stays loaded.
 */
public final class MenuScreen {
    public static boolean advanceReady;
    /**
     * Four groups of ids of different lengths (1, 4, 2 and 1 entries), so the inner length must be
     * read per group rather than assumed.
     */
    public static final byte[][] categoryIds = new byte[][]{{22}, {11, 12, 13, 14}, {15, 16}, {21}};

    /**
     * Holds the same two values as altPairFrames, in swapped order: row 0 here is 8 where
     * altPairFrames row 0 is 7.
     */
    public static final byte[][] altOptionIds = new byte[][]{{8}, {7}};
    public static final byte[][] altPairFrames = new byte[][]{{7}, {8}};

    public static final byte[][] finalStageIds = new byte[][]{{45}, {46}, {47}};
    public static int lastInputKey;
    public static int leftArrowY;
    public static int arrowX;
    public static int arrowY;
    /**
     * These four arrays together store one rectangle per lane as left, top, right and bottom, each
     * indexed 0 to 3.
     */
    public static int[] laneLeft = new int[4];
    public static int[] laneTop = new int[4];
    public static int[] laneRight = new int[4];
    public static int[] laneBottom = new int[4];
    public static int gameMode;
    public static byte currentStage;


    /**
     * Three layouts. The first has five rows whose lengths are 3, 1, 2, 1 and 2, which is the same
     * shape as cellFlags and groupSlots, so a row and column valid in one is valid in the others.
     * The second and third layouts are single rows of 8 and 7 ids.
     */
    public static final byte[][][] stageLayouts = new byte[][][]{{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}}, {{8, 9, 13, 11, 10, 14, 15}}};
    /**
     * Mutable, unlike stageLayouts. Each row starts at zero and has as many cells as the matching
     * row of stageLayouts[0].
     */
    public static byte[][] cellFlags = new byte[][]{{0, 0, 0}, {0}, {0, 0}, {0}, {0, 0}};
    public static int animFrame;
    public static int animPhase;
    public static int tintA;
    public static int bottomColor;
    public static int baseY2;
    public static int lastTickC;
    public static int[] rankFlags = new int[4];

    /**
     * enabledFlags, frameRanges, frameIndexes, textIds, menuTextIds, itemThresholds,
     * itemDurations, wrapAround, nextStepIds, stageKind, isTimed and itemLevelValues all have
     * exactly 16 entries. Each index from 0 to 15 is valid in every one of them.
     */
    public static final byte[][] enabledFlags = new byte[][]{{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1}, {1}, {0}};

    /**
     * Each row is a pair of consecutive frame numbers. Rows 7 and 13 both hold {42, 43}.
     */
    public static final byte[][] frameRanges = new byte[][]{{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41}, {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};

    public static final byte[] frameIndexes = new byte[]{30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39};
    public static final byte[] textIds = new byte[]{64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};

    /**
     * Rows vary from one to four ids, so a row's length must be read rather than assumed to be
     * two.
     */
    public static final int[][] menuTextIds = new int[][]{{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70}, {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86}, {87, 88, 89, 90}};

    /**
     * Eight rows of three ascending thresholds. Row 0 works on a much smaller scale (5, 7, 9) than
     * the others, which run into the hundreds and thousands.
     */
    public static final short[][] rankThresholds = new short[][]{{5, 7, 9}, {500, 1500, 3000}, {600, 900, 1200}, {600, 1200, 2400}, {600, 1200, 2400}, {400, 800, 1200}, {400, 800, 1200}, {400, 800, 1200}};

    /**
     * Its largest value, 32, sets the length of tileCodes and the rows of cellRevealed, and a
     * quarter-fifth of tileSequence, in the static initializer. Raising any entry above 32
     * enlarges all of those arrays.
     */
    public static final short[] itemThresholds = new short[]{32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};

    public static final int[] itemDurations = new int[]{36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000, 30000, 30000, 15000, 30000};

    /**
     * Every entry is 1 except at indices 2, 8 and 11.
     */
    public static final byte[] wrapAround = new byte[]{1, 1, 5, 1, 1, 1, 1, 1, 8, 1, 1, 3, 1, 1, 1, 1};

    /**
     * Only indices 2 and 8 hold 17; these are also the two indices whose itemThresholds entry is
     * 2.
     */
    public static final int[] nextStepIds = new int[]{22, 22, 17, 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 22, 22};

    public static final byte[] stageKind = new byte[]{0, 4, 0, 5, 2, 3, 0, 3, 0, 5, 0, 0, 2, 3, 2, 4};

    public static final byte[] isTimed = new byte[]{1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    /**
     * Most rows hold one value. Row 1 is an ascending ladder of seven values and row 7 one of six,
     * so an index into a row must stay within that row's own length.
     */
    public static final int[][] itemLevelValues = new int[][]{{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0}, {0}, {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};

    /**
     * Seven offsets spaced evenly by 29, from 31 to 205. This is the same count as the ladder in
     * itemLevelValues[1].
     */
    public static final short[] levelLabelOffsets = new short[]{31, 60, 89, 118, 147, 176, 205};
    public static int bounceState;
    public static int bounceUnused;
    public static int bounceFrames;
    public static int bounceOffset;
    public static int bounceVelocity;
    public static int progress;
    public static int imageWidth;
    public static int barThickness;
    public static int maxCount;
    public static int spawnCount;
    public static long elapsedMs;
    public static long totalTimeMs;

    /**
     * Five penalties for indices 0 to 4, never decreasing from one index to the next. Indices 0
     * and 1 both give 0.
     */
    public static final short[] penaltyByLevel = new short[]{0, 0, 250, 500, 700};

    public static final int[][] frameSequences;
    public static int[] hitCounts;
    public static int[] pointLabels;

    /**
     * Six coordinate pairs, matching the six entries of baseIndexes and the length-6 arrays
     * hitCounts and pointLabels created in the static initializer.
     */
    public static final int[][] targetPositions = new int[][]{{80, 80}, {160, 80}, {200, 160}, {160, 240}, {80, 240}, {40, 160}};

    public static final int[] baseIndexes = new int[]{-100, 100, -100, 300, -100, 200};
    public static long countdownStart;
    public static int frameCount;
    public static int cursorIndex4;
    public static boolean animating;
    public static int[] hitLevels;
    public static short[] orderArray;
    public static boolean[] clearedFlags;
    public static short[] queueOrder;
    public static int pressCount;
    public static int introState;
    public static boolean hasBonus;
    public static int penalty;
    public static int holdCounter;
    public static int holdLimit;
    public static int alertCount;
    public static int labelHeight;
    public static int cursorSlot;
    public static int delta;
    public static boolean[] slotLocked;
    public static long[] targetTimes;
    public static int bestIndex;
    public static int maxWeight;
    public static int hitFlashTimer;
    public static int animCounter;

    /**
     * Alternates between two frame numbers over four steps.
     */
    public static final byte[] flashFrames = new byte[]{124, 125, 124, 125};
    public static final int[] cursorOffset = new int[]{112, 67};

    /**
     * Declared final but assigned in the static initializer, like every final field here that has
     * no value on its own line.
     */
    public static final int[][] spokeColors;
    public static boolean awaitingPress;

    public static final int[][] panelColors;
    public static byte cursorIndex2;
    public static byte[] slotReady;
    public static int charIndex;
    public static int chainLength;
    public static int bestChain;
    public static boolean confirmed;

    public static final short[] introMessageIds = new short[]{135, 136, 137};
    public static int doneCount;
    public static int consecutiveHits;
    public static int cursorIndex;
    public static int barWidth;
    public static int stepIndex;
    public static short[] tileCodes;
    public static int pickedSlot;
    public static int pickedCountA;
    public static int fieldIndex;
    public static int nextStateCode;
    public static boolean[][] slotOccupied;
    public static int fadeState;
    public static int imageX;
    public static int imageY;
    public static int choiceIndex;
    public static int dragCounter;
    public static int alphaA;
    public static int alphaB;
    public static int healthValue;
    public static int panelOffset;
    public static int menuLock;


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
     * halfSize, leftEdge, innerWidth and faceSize are computed once at class load from
     * Draw.fontHeights[0] and cannot change afterward.
     */
    public static final int halfSize;

    public static final int leftEdge;

    public static final int innerWidth;

    public static final int faceSize;
    public static int baseY;
    public static int laneGap;
    public static int boardBottom;
    public static int boardSize;

    public static final short[] gameOverMessageIds;

    public static final short[] clearMessageIds;

    public static final short[] endingSequence;

    public static final short[] bonusIndexes;

    public static final short[] altEndingSequence;

    public static final short[] creditSequence;
    public static boolean bonusFlag;
    public static short[] tileSequence;
    public static int cursorCol;
    public static int cursorCol2;
    public static int finalScore;
    public static int animIndex;
    public static int maxRow;
    public static int cycleLength;
    public static byte[] laneHasItem;
    public static short frameOffset;
    public static short hitsOnStage;
    public static byte activeLane;
    public static boolean selectionConfirmed;
    public static long startTime;
    public static long elapsedOffset;
    public static long pauseStart;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
    public static boolean[][] cellRevealed;
    public static byte[] cellCounters;
    public static int[] counts;
    public static boolean[] hasResult;
    public static int[] bonusScores;
    public static int[] levels;
    public static int[] yOffsets;
    public static long[] deadlines;
    public static long[] initialTimeRemaining;
    public static long progressValue;
    public static long lastTickTime;

    public static short[] displayCells;

    public static String[] labels;
    public static byte lineCount;
    public static int labelX;
    public static int labelY;
    public static int textWidth;
    public static int maxWidth;
    public static int fontStyle;
    public static int lineHeight;
    public static int lineSpacing;
    public static int gapX;
    public static int gapY;
    public static final int fontHeight;
    public static byte pressedKey;
    public static boolean wasPressed;
    public static int waitCounter;
    public static boolean[] rowActive;
    public static int flashTimer;
    public static int flashPhase;
    public static boolean paused;

    public static final int[][] categoryMasks;

    public static final int[] categoryCounts;
    public static int stageWidth;
    public static int slotCount;

    public static final byte[] blinkTable;
    public static int topSelectedIndex;
    public static int bottomSelectedIndex;
    public static int lastSelection;
    public static int lastSlot;
    public static long totalElapsed;
    public static boolean topSelected;
    public static boolean fastMode;
    public static byte[] killCounts;
    public static byte[] itemCounts;
    public static byte[] spriteCodes;
    public static byte[] frameCodes;
    public static byte[] bestCombos;
    public static byte[] lifeCounts;
    public static long[] timeStamps;
    public static long[] lastTimes;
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
    public static int[] spriteIds;
    public static int[] prevSpriteIds;
    public static int[] fadeAlphas;

    public static final short[] offsetTableA;
    public static final short[] offsetTableB;
    public static int[] shakeOffsets;

    public static boolean drawPending;
    public static String titleText;
    public static String subtitleText;
    public static int currentIndex;
    public static int insertPos;
    public static boolean running;
    public static int[] cumulativeScores;
    public static int bannerIndex;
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

    public static final short[][] wobbleOffsets;

    public static int[][] particles;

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
    public static final byte[][] groupSlots;

    public static int slotCapacity;

    public static final int iconSize;

    public static final int iconOffsetY;

    public static final int pressedState;

    public static final int halfLaneDelta;

    public static final int gaugeWidth;

    public static final int gaugeHeight;

    public static final int barWidth2;

    public static final int barHeight;

    public static final int barInsetX;

    public static final int barTopY;

    public static final int barBottomY;
    public static int savedRow;
    public static int savedSelected;
    public static int savedPage;
    public static int savedScore;
    public static int savedPoints;
    public static int savedRowAlt;
    public static int savedPageIndex;
    public static int savedCount;
    public static String savedName;
    public static int[] savedValues;
    public static int[] backupValues;
    public static String[] backupNames;

    public static final byte[][][] stageTileSets;

    public static final short[] scoreTable;

    public static final int scoreCount;

    public static final short[] easySpawnTable;
    public static final short[] hardSpawnTable;

    public static byte state;
    public static byte[] slotOccupant;
    public static boolean[] slotFilled;
    public static byte cursorIndex3;
    public static int inputFlags;
    public static int subTimer;
    public static byte frameIndex;
    public static byte selectedIndex;
    public static short lastPoints;
    public static byte difficulty;
    public static boolean roundEnded;
    public static short messageId;
    public static short timer;
    public static short currentSpawn;
    public static int bonusRemaining;
    public static int currentColumn;
    public static int roundsLeft;
    public static int roundsTotal;
    public static short[] shuffleOrder;

    static {
        final int[] barColors = new int[]{16776960, 16759552, 16746496, 16724736};
        // Seven pairs whose first elements strictly increase from 43 to 206.
        frameSequences = new int[][]{{43, 10}, {74, 2}, {98, 6}, {133, 19}, {155, 22}, {183, 17}, {206, 18}};
        hitCounts = new int[6];
        pointLabels = new int[6];
        hitLevels = new int[4];
        orderArray = new short[4];
        clearedFlags = new boolean[4];
        queueOrder = new short[4];
        holdLimit = 5;
        slotLocked = new boolean[4];
        targetTimes = new long[4];
        // Eight coordinate-sized pairs. Its length, 8, sizes slotReady just below, so adding a row
        // here also lengthens slotReady.
        spokeColors = new int[][]{{112, 7}, {165, 20}, {203, 67}, {191, 139}, {112, 175}, {30, 141}, {22, 67}, {60, 20}};
        panelColors = new int[][]{{8882135, 5724087}, {9474272, 6316208}, {9671651, 6513587}, {9869030, 6710966}, {10066409, 6908345}, {9869030, 6710966}, {9671651, 6513587}, {9474272, 6316208}, {8882135, 5724071}, {8684756, 5526692}};
        slotReady = new byte[spokeColors.length];
        slotOccupied = new boolean[2][4];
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
        final int[][] colorRows = {{paletteA, paletteD, paletteG}, {paletteB, paletteE, paletteH}, {paletteC, paletteF, paletteI}, {paletteD, paletteG, paletteA}, {paletteE, paletteH, paletteB}, {paletteF, paletteI, paletteC}, {paletteG, paletteA, paletteD}, {paletteH, paletteB, paletteE}, {paletteI, paletteC, paletteF}};
        // The rows copy the palette ints as they are at this moment. Assigning a new value to
        // paletteA and the other palette fields later does not change paletteCycles, because Java
        // stores int values, not references to the fields.
        paletteCycles = new int[][]{{paletteA, paletteC, paletteD, paletteF, paletteG, paletteI}, {paletteB, paletteD, paletteE, paletteC, paletteH, paletteA}, {paletteC, paletteE, paletteF, paletteC, paletteI, paletteB}, {paletteD, paletteF, paletteG, paletteC, paletteA, paletteC}, {paletteE, paletteG, paletteH, paletteC, paletteB, paletteD}, {paletteF, paletteH, paletteI, paletteC, paletteC, paletteE}, {paletteG, paletteI, paletteA, paletteC, paletteD, paletteF}, {paletteH, paletteA, paletteB, paletteC, paletteE, paletteG}, {paletteI, paletteB, paletteC, paletteC, paletteF, paletteH}};
        // Reading Draw's static tables here runs Draw's class initialization first if it has not
        // happened yet. For a font height of 12: halfSize is 6, leftEdge 6, innerWidth 106 - 12 =
        // 94, and faceSize 13.
        halfSize = Draw.fontHeights[0] >> 1;
        leftEdge = 0 + halfSize;
        innerWidth = 106 - halfSize * 2;
        faceSize = Draw.fontHeights[0] + 1;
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
        final byte[] thresholdSteps = new byte[]{22, 42, 62, 82, 101};
        gameOverMessageIds = new short[]{22, 23, 24, 25};
        clearMessageIds = new short[]{22, 24, 102, 103};
        endingSequence = new short[]{8};
        final short[] spriteSet = new short[1];
        spriteSet[0] = 1;
        final short[] spriteSet2 = {26, 27};
        bonusIndexes = new short[]{93};
        altEndingSequence = new short[]{138, 139, 141};
        creditSequence = new short[]{138, 140, 141};
        laneHasItem = new byte[4];
        columnDone = new boolean[4];
        cellRevealed = new boolean[4][];
        cellCounters = new byte[4];
        counts = new int[4];
        hasResult = new boolean[4];
        bonusScores = new int[4];
        levels = new int[4];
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
        // Takes the fourth column of row 172 of Draw.frameRects, so that table must have at least
        // 173 rows of four or more columns.
        fontHeight = Draw.frameRects[172][3];
        rowActive = new boolean[4];
        categoryMasks = new int[9][];
        categoryCounts = new int[9];
        for (int index = 0; index < 9; index++) {
            // The word count comes from integer division plus one. For a string count of 170: 170
            // / 5 = 34, 34 / 16 = 2, plus 1 gives 3 ints. A count below 80 still gets one int, so
            // no row is ever empty.
            categoryMasks[index] = new int[GameMidlet.stringCounts[3 + index] / 5 / 16 + 1];
        }
        killCounts = new byte[4];
        itemCounts = new byte[4];
        spriteCodes = new byte[4];
        frameCodes = new byte[4];
        bestCombos = new byte[4];
        lifeCounts = new byte[4];
        timeStamps = new long[4];
        lastTimes = new long[4];
        labels2 = new String[4];
        kinds = new int[4];
        spriteIds = new int[4];
        prevSpriteIds = new int[4];
        fadeAlphas = new int[4];
        // The two tables share their first two entries and their last, and differ only in indices
        // 2 to 4 (0 against 512).
        offsetTableA = new short[]{-1, 256, 0, 0, 0, 256};
        offsetTableB = new short[]{-1, 256, 512, 512, 512, 256};
        shakeOffsets = new int[4];
        insertPos = 3;
        cumulativeScores = new int[4];
        barImages = new Image[2];
        barGraphics = new Graphics[2];
        tileKinds = new int[2];
        // The inset is half the size rounded down. A frame value of 30 gives circleSize 28 and
        // circleInset 14.
        circleSize = Draw.frameRects[50][4] - 2;
        circleInset = circleSize >> 1;
        wobbleOffsets = new short[][]{{10, 20}, {70, 75}, {130, 155}, {210, 220}, {230, 245}, {270, 280}, {310, 320}, {330, 350}, {370, 380}, {410, 420}, {430, 450}, {470, 480}, {500, 502}};
        particles = new int[10][7];
        particleDirX = 1;
        particleDirY = 1;
        spawnTotal = 0;
        accentColors = new int[][]{{2237132, 3355647}, {2260172, 3383295}, {8135372, 10433535}, {2276130, 4513092}, {9620514, 12189491}, {13356066, 16711475}, {13405730, 16757811}, {13391138, 16740403}, {13382434, 16730163}, {13378110, 16724820}};
        bannerTable = new int[][]{{5987261, 7237348}, {6000573, 7253220}, {9395133, 11300580}, {5878105, 7720309}, {10206557, 12313710}, {12369243, 14935150}, {12425563, 14989678}, {12417115, 14979438}, {12412251, 14973550}, {12409707, 14970497}};
        groupSlots = new byte[][]{{0, 1, 2}, {3}, {4, 5}, {6}, {7, 8}};
        slotCapacity = 20;
        iconSize = Draw.frameRects[116][3];
        iconOffsetY = Draw.frameRects[116][3];
        // Uses baseY after any board adjustment above, so moving this line before that block would
        // give a different value.
        pressedState = baseY + (iconOffsetY >> 1);
        // Subtraction binds tighter than >>, so this is half the difference between the two font
        // heights. Fonts of 12 and 10 give 1.
        halfLaneDelta = Draw.fontHeights[0] - Draw.smallFontHeights[0] >> 1;
        gaugeWidth = iconSize;
        gaugeHeight = iconOffsetY;
        // The bar is inset by two halfLaneDelta steps on each side of a gauge centered at zero.
        // With gaugeWidth 40 and delta 1, barWidth2 is 36 and barInsetX is -18, so the bar spans
        // -18 to 18 inside the gauge's -20 to 20.
        barWidth2 = gaugeWidth - (halfLaneDelta << 2);
        barHeight = Draw.fontHeights[0];
        barInsetX = -(gaugeWidth >> 1) + (halfLaneDelta << 1);
        // The height left over after two bars is split into thirds. With gaugeHeight 40 and
        // barHeight 12: (40 - 24) / 3 + 1 gives barTopY 6, and barBottomY is 12 + 12 - 2 = 22. The
        // second bar then spans 22 to 34.
        barTopY = (gaugeHeight - barHeight * 2) / 3 + 1;
        barBottomY = barHeight + barTopY * 2 - 2;
        // Copies the reference held in BoardScreen.savedCodes[0] at class load. A later change to
        // that array slot is not seen here.
        savedName = BoardScreen.savedCodes[0];
        savedValues = new int[4];
        backupValues = new int[4];
        backupNames = new String[]{"PYR1", "PYR2", "PYR3", "PYR4"};
        blinkTable = new byte[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1};
        stageTileSets = new byte[][][]{{{1, 2, 4, 5, 6, 7}, {32}}, {{8, 9, 11, 10}}, {{32}}};
        // Fifteen entries, ordered from negative through zero to positive. scoreCount takes its
        // length, and slotOccupant and slotFilled are sized to match, so the three arrays share
        // the indices 0 to 14.
        scoreTable = new short[]{-500, -200, -100, -100, 0, 100, 100, 100, 200, 200, 300, 400, 500, 500, 1000};
        final byte[] indexTable = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        scoreCount = scoreTable.length;
        easySpawnTable = new short[]{142, 150, 151, 152};
        hardSpawnTable = new short[]{143, 153, 154, 155};
        slotOccupant = new byte[scoreCount];
        slotFilled = new boolean[scoreCount];
        cursorIndex3 = 0;
        shuffleOrder = new short[4];
    }

    /**
     * Stores the given phase and always sets paused to true. Nothing in this class sets paused
     * back to false, so whatever clears it must do so elsewhere.
     */
    public static void setFlashPhase(final int value) {
        flashPhase = value;
        paused = true;
    }

}
