/*
 * Draws the results panels shown after a round and records that round's outcome in shared state.
 * updateRecords takes per-slot results (counts, bonusScores, kinds, labels2 and the per-slot byte
 * and time arrays) and writes them into saved fields, BoardScreen's top-three tables and
 * achievement slots. drawStatPanel and drawSpriteFrame render from that same static state, and
 * drawGradientBar and drawShadowFrame are plain shape helpers. Everything is static: currentStage,
 * gameMode, cursorCol, cursorCol2 and currentIndex choose which tables, cells and slot a call
 * reads, so they must be set before either the update or the drawing runs.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
    public static boolean advanceReady;
    public static final byte[][] altOptionIds = new byte[][]{
            new byte[]{8},
            new byte[]{7}
    };
    /**
     * With leftArrowY, arrowX and arrowY, this holds where drawStatPanel last drew the left and
     * right page arrows, and lastInputKey holds the left arrow's x. They are only written on
     * frames where the arrows are visible.
     */
    public static int lastInputKey;
    public static int leftArrowY;
    public static int arrowX;
    public static int arrowY;
    public static int[] laneLeft = new int[4];
    /**
     * In updateRecords, 0 updates stage progress and cell tiers and 2 keeps backups and best-of
     * records. It is also used directly as the first index into stageLayouts.
     */
    public static int gameMode;
    /**
     * Row index into rankThresholds, itemThresholds, frameRanges and BoardScreen's per-stage
     * tables. rankThresholds has only eight rows, so the tier and advance checks need it below 8.
     */
    public static byte currentStage;
    /**
     * Indexed as [gameMode][row][col]. Layout 0 has row lengths 3, 1, 2, 1 and 2, which is exactly
     * the shape of cellFlags, so cursorCol and cursorCol2 address both.
     */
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
    /**
     * Best tier reached per cell: 0 means none and 1 to 3 means the highest rankThresholds tier
     * met. It is only raised through Math.max, so it never drops. Achievements 8 and 9 scan every
     * cell for a nonzero value and for 3.
     */
    public static byte[][] cellFlags = new byte[][]{
            new byte[]{0, 0, 0},
            new byte[]{0},
            new byte[]{0, 0},
            new byte[]{0},
            new byte[]{0, 0}
    };
    /**
     * -1 draws a dash in the panel; any other value draws sprite 169 plus this value.
     */
    public static int lastTickC;
    /**
     * Per-stage pair of Game.textTableA indices, joined with a space to form the panel heading.
     * Stages 7 and 13 share the same pair.
     */
    public static final byte[][] frameRanges = new byte[][]{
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
     * Indexed as [layout][page][row]. Each entry is a row kind from 1 to 11 that drawStatPanel
     * renders, and a page whose first entry is 32 shows the stage's top-three table instead.
     */
    public static final byte[][][] screenLayouts;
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
     * Achievements 6 and 7 require killCounts to equal this value exactly for stages 4 or 10 and 7
     * or 13. For example, stage 4 needs exactly 10.
     */
    public static final short[] itemThresholds = new short[]{32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    /**
     * Current page of the panel, shown one-based in the page indicator.
     */
    public static int cursorIndex;
    /**
     * Row into cellFlags; cursorCol2 is the column and is also saved as savedRow or savedRowAlt.
     */
    public static int cursorCol;
    public static int cursorCol2;
    public static int maxRow;
    /**
     * Per-slot values. counts plus bonusScores is the score that gets ranked, tiered and checked
     * for achievements 4 and 5.
     */
    public static int[] counts;
    public static int[] bonusScores;
    /**
     * Number of slots processed by the ranking and best-of loops, so every per-slot array needs at
     * least this many entries.
     */
    public static int slotCount;
    /**
     * Slot whose result alone decides advanceReady and the cell tier in mode 0.
     */
    public static int bottomSelectedIndex;
    public static byte[] killCounts;
    public static byte[] itemCounts;
    public static byte[] bestCombos;
    public static byte[] lifeCounts;
    /**
     * Per-slot time where lower is better. Zero is excluded from achievements 2 and 3, which need
     * a positive value of at most 1000 or 500.
     */
    public static long[] times;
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
    public static byte bestKill;
    public static byte bestKillIndex;
    public static String[] labels2;
    /**
     * Per-slot value stored into BoardScreen.rowStates alongside the ranked score.
     */
    public static int[] kinds;
    /**
     * Slot whose stats drawStatPanel shows and whose results are tested for achievements.
     */
    public static int currentIndex;
    /**
     * Insertion point in the top-three table, from 0 to 2; 3 means the score did not rank.
     */
    public static int insertPos;
    public static int[] cumulativeScores;
    /**
     * The saved fields are a snapshot written by updateRecords when start is true: savedRow to
     * savedName come from mode 0 and slot 0, and savedRowAlt to savedCount come from mode 2.
     */
    public static int savedRow;
    public static int savedSelected;
    public static int savedPage;
    public static int savedScore;
    public static int savedPoints;
    public static String savedName;
    public static int savedRowAlt;
    public static int savedPageIndex;
    public static int savedCount;
    /**
     * Mode 2 always copies four slots regardless of slotCount, so these arrays and the source
     * arrays need at least four entries.
     */
    public static int[] backupScores;
    public static int[] backupPoints;
    public static String[] backupNames;
    /**
     * Indexed by Game.repaintCounter modulo its length; a nonzero entry switches drawSpriteFrame
     * to its alternate blink sprite on that frame.
     */
    public static final byte[] blinkTable;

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
                BoardScreen.nextStageAvailable = true;
                savedRow = cursorCol2;
                savedSelected = maxRow;
                savedPage = 1;
                // Compares against the number of layouts, 3, so cursorCol2 of 3 or more clears the
                // flag.
                if (cursorCol2 > stageLayouts.length - 1) {
                    BoardScreen.nextStageAvailable = false;
                }

                // Only slot 0's score, kind and name are saved in this mode.
                savedScore = cumulativeScores[0];
                savedPoints = kinds[0];
                savedName = labels2[0];
                advanceReady = false;
                // Uses counts without the bonus, unlike the tier check below. The solved flag
                // makes this fire only the first time a stage's first threshold is met; for
                // example, stage 0 needs 5.
                if (counts[bottomSelectedIndex] >= rankThresholds[currentStage][0] && !BoardScreen.solved[currentStage]) {
                    advanceReady = true;
                    BoardScreen.solved[currentStage] = true;
                }
            } else if (gameMode == 2) {
                BoardScreen.nextSpecialAvailable = true;
                // stageLayouts[2][0] holds 7 entries, so cursorCol2 of 7 or more clears the flag.
                if (cursorCol2 > stageLayouts[gameMode][0].length - 1) {
                    BoardScreen.nextSpecialAvailable = false;
                }

                savedRowAlt = cursorCol2;
                savedPageIndex = 0;
                savedCount = slotCount;
                for (int i1 = 0; i1 < 4; i1++) {
                    backupScores[i1] = cumulativeScores[i1];
                    backupPoints[i1] = kinds[i1];
                    backupNames[i1] = labels2[i1];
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
                    BoardScreen.rowLabels[currentStage][insertPos] = new String(labels2[slot]);
                }
            }

            if (gameMode == 0) {
                // Every tier whose limit is met is tried, and Math.max keeps the highest tier ever
                // stored for this cell.
                for (int tier = 0; tier < 3; tier++) {
                    if (counts[bottomSelectedIndex] + bonusScores[bottomSelectedIndex] >= rankThresholds[currentStage][tier]) {
                        cellFlags[cursorCol][cursorCol2] = (byte) Math.max(1 + tier, cellFlags[cursorCol][cursorCol2]);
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

                    if (killCounts[slot] > bestKill) {
                        bestKill = killCounts[slot];
                        bestKillIndex = (byte) slot;
                    }

                    if (times[slot] < bestTime) {
                        bestTime = times[slot];
                        bestTimeIndex = (byte) slot;
                    }

                    if (bestCombos[slot] > bestCombo) {
                        bestCombo = bestCombos[slot];
                        bestComboIndex = (byte) slot;
                    }
                }
            }

            // Each achievement is granted at most once: it sets both slotUsed and slotLocked,
            // stores the current slot's name and increments slotUnused. This one needs a best
            // combo of at least 10.
            if (!BoardScreen.slotUsed[0] && !BoardScreen.slotLocked[0] && bestCombos[currentIndex] >= 10) {
                BoardScreen.slotLocked[0] = true;
                BoardScreen.slotUsed[0] = true;
                BoardScreen.slotNames[0] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[1] && !BoardScreen.slotLocked[1] && bestCombos[currentIndex] >= 20) {
                BoardScreen.slotLocked[1] = true;
                BoardScreen.slotUsed[1] = true;
                BoardScreen.slotNames[1] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[2] && !BoardScreen.slotLocked[2] && times[currentIndex] > 0L && times[currentIndex] <= 1000L) {
                BoardScreen.slotLocked[2] = true;
                BoardScreen.slotUsed[2] = true;
                BoardScreen.slotNames[2] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[3] && !BoardScreen.slotLocked[3] && times[currentIndex] > 0L && times[currentIndex] <= 500L) {
                BoardScreen.slotLocked[3] = true;
                BoardScreen.slotUsed[3] = true;
                BoardScreen.slotNames[3] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[4] && !BoardScreen.slotLocked[4] && counts[currentIndex] + bonusScores[currentIndex] >= 5000) {
                BoardScreen.slotLocked[4] = true;
                BoardScreen.slotUsed[4] = true;
                BoardScreen.slotNames[4] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[5] && !BoardScreen.slotLocked[5] && counts[currentIndex] + bonusScores[currentIndex] >= 10000) {
                BoardScreen.slotLocked[5] = true;
                BoardScreen.slotUsed[5] = true;
                BoardScreen.slotNames[5] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            // Needs an exact match with itemThresholds; exceeding it does not count.
            if (!BoardScreen.slotUsed[6] && !BoardScreen.slotLocked[6] && (currentStage == 4 || currentStage == 10) && killCounts[currentIndex] == itemThresholds[currentStage]) {
                BoardScreen.slotLocked[6] = true;
                BoardScreen.slotUsed[6] = true;
                BoardScreen.slotNames[6] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[7] && !BoardScreen.slotLocked[7] && (currentStage == 7 || currentStage == 13) && killCounts[currentIndex] == itemThresholds[currentStage]) {
                BoardScreen.slotLocked[7] = true;
                BoardScreen.slotUsed[7] = true;
                BoardScreen.slotNames[7] = new String(labels2[currentIndex]);
                BoardScreen.slotUnused++;
            }

            if (!BoardScreen.slotUsed[8] && !BoardScreen.slotLocked[8]) {
                boolean allFilled = true;
                // The break only leaves the inner loop, but the flag never returns to true, so the
                // outcome is the same.
                for (int row = 0; row < cellFlags.length; row++) {
                    for (int col = 0; col < cellFlags[row].length; col++) {
                        if (cellFlags[row][col] == 0) {
                            allFilled = false;
                            break;
                        }
                    }
                }
                if (allFilled) {
                    BoardScreen.slotLocked[8] = true;
                    BoardScreen.slotUsed[8] = true;
                    BoardScreen.slotNames[8] = new String(labels2[currentIndex]);
                    BoardScreen.slotUnused++;
                }
            }

            if (!BoardScreen.slotUsed[9] && !BoardScreen.slotLocked[9]) {
                // Requires every cell to hold the top tier, 3.
                boolean allMax = true;
                for (int row = 0; row < cellFlags.length; row++) {
                    for (int col = 0; col < cellFlags[row].length; col++) {
                        if (cellFlags[row][col] < 3) {
                            allMax = false;
                            break;
                        }
                    }
                }
                if (allMax) {
                    BoardScreen.slotLocked[9] = true;
                    BoardScreen.slotUsed[9] = true;
                    BoardScreen.slotNames[9] = new String(labels2[currentIndex]);
                    BoardScreen.slotUnused++;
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
                if (blinking && (!blinking || blinkTable[Game.repaintCounter % blinkTable.length] != 0)) {
                    Draw.drawSprite(173, x, y, 0, 0);
                    Draw.drawSprite(175, x, y, 0, 0);
                } else {
                    Draw.drawSprite(173, x, y, 0, 0);
                    Draw.drawSprite(176, x, y, 0, 0);
                }

                Draw.drawSprite(174, x, y, 0, 0);
                // Overlay 177 appears for 5 of every 60 repaints.
                if (Game.repaintCounter % 60 < 5) {
                    Draw.drawSprite(177, x, y, 0, 0);
                }
            }
        } else if (state == 2) {
            Draw.drawSprite(173, x, y, 0, 0);
            // Same blink test; here sprite 179 replaces 176.
            if (blinking && (!blinking || blinkTable[Game.repaintCounter % blinkTable.length] != 0)) {
                Draw.drawSprite(179, x, y, 0, 0);
            } else {
                Draw.drawSprite(176, x, y, 0, 0);
            }

            Draw.drawSprite(181, x, y, 0, 0);
            if (Game.repaintCounter % 60 < 5) {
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
                if (blinking && (!blinking || blinkTable[Game.repaintCounter % blinkTable.length] != 0)) {
                    Draw.drawSprite(176, x, y, 0, 0);
                } else {
                    Draw.drawSprite(179, x, y, 0, 0);
                }

                // Sprite 180 shows when the counter modulo 60 is 0 to 5 or 13 to 17, giving two
                // short flashes per cycle.
                if (Game.repaintCounter % 60 < 6 || Game.repaintCounter % 60 > 12 && Game.repaintCounter % 60 < 18) {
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
            Draw.drawText(graphics, 0, new StringBuffer().append(Game.textTableA[frameRanges[currentStage][0]]).append(" ").append(Game.textTableA[frameRanges[currentStage][1]]).toString(), 120, top, 2, 3, -1);
        }

        if (screenLayouts[layout][page].length > 1) {
            if (layout != 1) {
                rowY += span / (screenLayouts[layout][page].length + 1);
            }

            // Stops at count, so rows appear one by one as the caller raises count.
            for (int row = 0; row < screenLayouts[layout][page].length && count > row; row++) {
                switch (screenLayouts[layout][page][row]) {
                    case 1:
                        Draw.drawText(graphics, 0, Game.textTableA[115], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(counts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 2:
                        Draw.drawText(graphics, 0, Game.textTableA[116], labelX, rowY, 1, 6, -1);
                        // -1 means no value and draws a dash instead of a sprite.
                        if (lastTickC == -1) {
                            Draw.drawText(graphics, 0, "-", valueColumn, rowY, 1, 10, -1);
                        } else {
                            Draw.drawSprite(169 + lastTickC, valueColumn, rowY, 0, 0);
                        }
                        break;
                    case 3:
                        Draw.drawText(graphics, 0, Game.textTableA[117], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(counts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 4:
                        Draw.drawText(graphics, 0, Game.textTableA[118], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(killCounts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 5:
                        Draw.drawText(graphics, 0, Game.textTableA[119], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(itemCounts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 6:
                        Draw.drawText(graphics, 0, Game.textTableA[120], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(bestCombos[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 7:
                        Draw.drawText(graphics, 0, Game.textTableA[121], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, String.valueOf(lifeCounts[currentIndex]), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 8:
                        // Adds 512 to the style flags on alternate 5-repaint spans, making the
                        // best-score row blink.
                        int blinkOffset = Game.repaintCounter % 10 < 5 ? 0 : 512;
                        Draw.drawText(graphics, 0, Game.textTableA[12], labelX, rowY, 1, 0x24 | blinkOffset, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(labels2[bestScoreIndex]).append(" (").append(bestScore).append(")").toString(), valueColumn, rowY, 1, 0x18 | blinkOffset, -1);
                        break;
                    case 9:
                        Draw.drawText(graphics, 0, Game.textTableA[13], labelX, rowY, 1, 6, -1);

                        // Times below 1000 show raw with textTableA[10]. 1000 to 9999 show whole
                        // thousands, an apostrophe and hundreds (1234 gives 1'2), and above 9999
                        // only whole thousands (12345 gives 12), both with textTableA[11].
                        String text = new StringBuffer().append(bestTime).append(Game.textTableA[10]).toString();
                        if (bestTime > 999L) {
                            text = new StringBuffer().append(bestTime / 1000L).append("'").append((bestTime % 1000L) / 100L).append(Game.textTableA[11]).toString();
                        }

                        if (bestTime > 9999L) {
                            text = new StringBuffer().append(bestTime / 1000L).append(Game.textTableA[11]).toString();
                        }

                        Draw.drawText(graphics, 0, new StringBuffer().append(labels2[bestTimeIndex]).append(" (").append(text).append(")").toString(), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 10:
                        Draw.drawText(graphics, 0, Game.textTableA[14], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(labels2[bestComboIndex]).append(" (").append(bestCombo).append(")").toString(), valueColumn, rowY, 1, 10, -1);
                        break;
                    case 11:
                        Draw.drawText(graphics, 0, Game.textTableA[15], labelX, rowY, 1, 6, -1);
                        Draw.drawText(graphics, 0, new StringBuffer().append(labels2[bestKillIndex]).append(" (").append(bestKill).append(")").toString(), valueColumn, rowY, 1, 10, -1);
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
            String pageText = new StringBuffer().append(cursorIndex + 1).append("/").append(screenLayouts[layout].length).toString();
            Draw.drawText(graphics, 1, pageText, 120, bottom, 2, 3, -1);
            // The arrows show for 10 of every 20 repaints, one text half-width either side of
            // center.
            if (Game.repaintCounter % 20 < 10) {
                int halfWidth = Draw.textWidth(1, pageText, 2);
                lastInputKey = 120 - halfWidth;
                leftArrowY = bottom;
                arrowX = 120 + halfWidth;
                arrowY = bottom;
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
}
