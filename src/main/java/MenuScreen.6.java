/*
 * Draws one frame of the screen that Game.state selects, and sets the two soft keys that belong to
 * it. paintScreen is the only method. It reads and advances many shared static fields, such as
 * counters, slide offsets and fade values, so each call both paints and moves that screen's
 * animation forward by one step. A nonzero flashTimer takes priority over every state. After the
 * state branch has chosen Game.leftSoftKey and Game.rightSoftKey, the method always finishes by
 * handing them to Game.drawSoftKeys.
 */
import javax.microedition.lcdui.Graphics;

// Paints the current screen and sets the soft keys that go with it.
public final class MenuScreen {
    /**
     * Two rows with a single value each; pairTableB holds the same two values as pairTableA in
     * reverse order.
     */
    public static final byte[][] pairTableA = {{8}, {7}};
    public static final byte[][] pairTableB = {{7}, {8}};
    public static int labelX2;
    public static int labelY2;
    public static int labelX3;
    public static int labelY3;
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
    public static int gameMode;
    public static byte currentStage;
    /**
     * One entry per game mode, holding the columns of stage ids shown in the stage grid. Mode 0
     * has five columns of 3, 1, 2, 1 and 2 stages. Modes 1 and 2 each have a single column of 8 or
     * 7 stages.
     */
    public static final byte[][][] stageLayouts = {{{1, 2, 4}, {0}, {3, 5}, {0}, {6, 7}}, {{0, 1, 2, 3, 4, 5, 6, 7}},
            {{8, 9, 13, 11, 10, 14, 15}}};
    /**
     * Has the same column shape as mode 0 of stageLayouts. A positive value puts badge sprite 168
     * plus that value on the matching grid cell.
     */
    public static byte[][] cellFlags = {{0, 0, 0}, {0}, {0, 0}, {0}, {0, 0}};
    public static int animFrame;
    public static int animPhase;
    public static int bottomColor;
    public static int tintA;
    public static int baseY2;
    public static int lastTickC;
    public static int[] rankFlags = new int[4];
    /**
     * One value per stage. A 1 lets the board draw its timer circle in the top-right corner.
     */
    public static final byte[][] enabledFlags = {{1}, {1}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {1}, {0}, {1}, {1}, {1}, {0}};
    /**
     * Two text ids per stage, joined with a space to make the stage name shown under the grid.
     */
    public static final byte[][] stageNameIds = {{28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 41}, {42, 43},
            {44, 45}, {46, 47}, {48, 49}, {50, 51}, {52, 53}, {42, 43}, {54, 55}, {56, 57}};
    public static final byte[] stageFrames = {30, 31, 32, 33, 34, 35, 36, 37, 32, 33, 34, 35, 36, 37, 38, 39};
    /**
     * Sprite id of each stage's picture, drawn scaled and faded in states 20 and 21 and indexed by
     * currentStage.
     */
    public static final byte[] stageSprites = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static final int[][] stageTextIds = {{59, 60}, {61, 62}, {63, 64}, {66, 67}, {68, 147, 157, 160}, {69, 70},
            {71, 72, 73}, {74}, {75}, {76, 77}, {78, 79, 159, 161}, {80, 81}, {82, 83, 84}, {74}, {82, 85, 86},
            {87, 88, 89, 90}};
    /**
     * Three values per row. State 18 prints them next to rank sprites 169 to 171. Stage 0 also
     * uses them as cell positions for its three markers, where value v is drawn at x = 1 + v * 13.
     */
    public static final short[][] rankThresholds = {{5, 7, 9}, {500, 1500, 3000}, {600, 900, 1200}, {600, 1200, 2400},
            {600, 1200, 2400}, {400, 800, 1200}, {400, 800, 1200}, {400, 800, 1200}};
    /**
     * Per-stage limit for bonusTimer. Once reached, the board, the timer and the bottom row shift
     * by shakeOffsets[0].
     */
    public static final short[] itemThresholds = {32, 32, 2, 10, 10, 32, 6, 6, 2, 8, 3, 10, 10, 8, 6, 32};
    /**
     * Per-stage length in milliseconds, measured against elapsedTime. Dividing the difference by
     * 1000 gives whole seconds, so 36000 with 12500 elapsed shows 23.
     */
    public static final int[] itemDurations = {36000, 50000, 10000, 10000, 30000, 20000, 10000, 20000, 9000, 50000, 15000, 20000,
            30000, 30000, 15000, 30000};
    /**
     * Per-stage switch: 1 drives the timer circle from the slot's own deadline, 0 from
     * itemDurations in states 2 and 11 only.
     */
    public static final byte[] isTimed = {1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
    /**
     * Values printed along the bottom row. Only stage 1's seven entries are laid out with
     * levelLabelOffsets.
     */
    public static final int[][] itemLevelValues = {{1}, {0, 100, 250, 500, 1000, 1500, 2500}, {100}, {400}, {0}, {0}, {0},
            {100, 150, 200, 250, 350, 500}, {200}, {400}, {0}, {500}, {100}, {300}, {0}, {0}};
    /**
     * Seven x offsets, 29 pixels apart from 31, one per entry of itemLevelValues[1].
     */
    public static final short[] levelLabelOffsets = {31, 60, 89, 118, 147, 176, 205};
    public static int progress;
    public static int bounceUnused;
    public static int bounceFrames;
    public static int barHeight2;
    public static int barWidth2;
    public static int faceSize;
    public static int maxCount;
    public static long savedTime;
    public static final int[][] progressCurve;
    public static int[] hitCounts;
    public static int[] pointLabels;
    public static final int[][] targetPositions;
    public static long countdownStart;
    public static int frameCount;
    public static int cursorIndex4;
    public static boolean animating;
    public static int[] hitLevels;
    public static short[] orderArray;
    public static short[] queueOrder;
    public static int pressCount;
    public static int introState;
    public static boolean hasBonus;
    public static int penalty;
    public static int penaltyFlag;
    public static int labelHeight;
    public static int cursorSlot;
    public static int delta;
    public static long[] targetTimes;
    public static int bestIndex;
    public static int hitFlashTimer;
    public static int animCounter;
    public static final int[] cursorOffset;
    public static final int[][] frameSequences;
    public static final int[][] spokeColors;
    public static boolean awaitingPress;
    public static byte[] slotReady;
    public static int charIndex;
    public static int chainLength;
    public static int messageIndex;
    public static boolean confirmed;
    public static final short[] introMessageIds;
    public static int doneCount;
    public static int consecutiveHits;
    public static int cursorIndex;
    public static int barWidth;
    public static int barHeight;
    public static int fadeState;
    public static int imageX;
    public static int imageY;
    public static int choiceIndex;
    public static int dragCounter;
    public static int alphaA;
    public static int alphaB;
    public static int healthValue;
    public static int panelOffset;
    /**
     * Slide distance for states 30 and 31. It starts near 240 and is reduced each paint until it
     * reaches 0.
     */
    public static int menuLock;
    public static final int boardTop;
    public static final int boardHeight;
    public static final int textLineGap;
    /**
     * Top of the first lane. Each drawn lane is placed boardSize + laneGap below the one before
     * it.
     */
    public static int baseY;
    public static int laneGap;
    public static int boardSize;
    public static final short[] bonusIndexes;
    public static int selectedColumn;
    public static int selectedRow;
    public static int animIndex;
    public static int maxRow;
    public static byte[] laneHasItem;
    public static short frameOffset;
    public static short bonusTimer;
    public static byte activeLane;
    public static long elapsedTime;
    public static int currentDisplayValue;
    public static boolean[] columnDone;
    public static int[] counts;
    public static long[] deadlines;
    public static long progressValue;

    /**
     * Has one branch per screen. Every branch except state 19 must end with both soft keys chosen,
     * because the last step passes them to Game.drawSoftKeys; when flashTimer is nonzero that step
     * uses its own fixed pair instead.
     */
    public static void paintScreen(Graphics graphics) {
        // A nonzero flashTimer replaces whatever the state would draw: layer 45 and a message
        // chosen by value 1 or 2, under the overlay.
        if (flashTimer != 0) {
            Scene.drawLayers(graphics, 45);
            if (flashTimer == 1) {
                Painter.drawText(graphics, 1, Game.texts[105], 120, 159, 0, 3, -1);
            } else if (flashTimer == 2) {
                Painter.drawText(graphics, 1, Game.extraTexts[50], 120, 159, 0, 3, -1);
            }
            Overlay.paint(graphics);
        } else if (Game.state == 35) {
            paintState(graphics);
        } else if (Game.state == 18) {
            // Stage-select grid. The columns are centred horizontally and each column's cells are
            // centred on a band three cells tall.
            drawLayers(graphics, 0, 1);
            int frameX;
            int frameY;
            int frameW;
            int frameH;
            frameX = frameY = frameW = frameH = 0;
            drawBevelButton(graphics, 10, 10, 220, 32);
            Painter.drawText(graphics, 1, Game.texts[20], 20, 26, 0, 6, -1);
            // Cell pitch is entry 4 of sprite 152's size row plus a 2 pixel gap.
            int spriteHeight = 2 + Painter.spriteSizes[152][4];
            int gridTop = 10 + spriteHeight + 10;
            // With five columns, colStep is 240 / 6 = 40 and gridLeft is 120 - 40 * 4 / 2 = 40, so
            // the columns sit at x = 40, 80, 120, 160 and 200, symmetric about 120.
            int colStep = 240 / (stageLayouts[gameMode].length + 1);
            int gridLeft = 120 - (colStep * (stageLayouts[gameMode].length - 1)) / 2;
            // Prints the column count to standard output on every paint of this state.
            System.out.println(new StringBuffer().append("GAMEMODE_CHALLENGE[ms_iGameMode].length = ").append(stageLayouts[gameMode].length).toString());
            int i;
            // First pass draws only the columns past maxRow. The frame drawn next paints over
            // them, so those stages appear behind it.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                // Centres a column of n cells on the middle of the three-cell band. With a pitch
                // of 30 and two cells, cellY = gridTop + 45 - 15, and the cells start at gridTop +
                // 30.
                int cellY = (gridTop + ((spriteHeight >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * spriteHeight) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (i > maxRow) {
                        Painter.drawSprite(152 + stageLayouts[gameMode][i][j], gridLeft + (i * colStep), cellY + (j * spriteHeight), 0, 0);
                    }
                }
            }
            Painter.drawFrame(graphics, 10, gridTop, 220, 2 + (spriteHeight * 3));
            // Second pass draws the columns up to maxRow on top of the frame, and adds the cursor
            // sprite over the selected cell.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                int cellY = (gridTop + ((spriteHeight >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * spriteHeight) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (i <= maxRow) {
                        Painter.drawSprite(152 + stageLayouts[gameMode][i][j], gridLeft + (i * colStep), cellY + (j * spriteHeight), 0, 0);
                        if (selectedRow == j && selectedColumn == i) {
                            // Cursor shows on 3 of every 5 ticks, and is hidden once the choice is
                            // confirmed.
                            if ((Game.tick % 5) < 3 && !confirmed) {
                                Painter.drawSprite(162, gridLeft + (i * colStep), cellY + (j * spriteHeight), 0, 0);
                            }
                        }
                    }
                }
            }
            // Third pass puts each cell's badge 11 pixels right of and 11 above the cell centre,
            // so it stays above both earlier passes.
            for (i = 0; i < stageLayouts[gameMode].length; i++) {
                int cellY = (gridTop + ((spriteHeight >> 1) * 3)) - (((stageLayouts[gameMode][i].length - 1) * spriteHeight) / 2);
                for (int j = 0; j < stageLayouts[gameMode][i].length; j++) {
                    if (cellFlags[i][j] > 0) {
                        Painter.drawSprite((168 + cellFlags[i][j]), (gridLeft + (i * colStep)) + 11, (cellY + (j * spriteHeight)) - 11, 0, 0);
                    }
                }
            }
            // currentStage is refreshed from the selected column and row on every paint, so code
            // that reads it always sees the highlighted stage.
            currentStage = stageLayouts[gameMode][selectedColumn][selectedRow];
            int infoY = gridTop + (spriteHeight * 3) + 20;
            drawBevelButton(graphics, 10, infoY, 220, 45);
            if (!confirmed) {
                Painter.drawText(graphics, 0, new StringBuffer().append(Game.texts[stageNameIds[currentStage][0]]).append(" ").append(Game.texts[stageNameIds[currentStage][1]]).toString(), 20, infoY + 11 + 1, 2, 6, chainLength);
                Painter.drawText(graphics, 0, new StringBuffer().append(Game.texts[58]).append(Scene.rowValues[currentStage][0]).toString(), 20, (infoY + 45) - 11 - 1, 1, 6, -1);
            }
            boolean isNew = false;
            // The speaker sprite animates while charIndex is below half of the current intro
            // message's length. The text below is revealed at charIndex * 2 characters, so that is
            // the point where the reveal ends.
            if (confirmed && charIndex < (Game.texts[introMessageIds[messageIndex]].length() >> 1)) {
                isNew = true;
            }
            drawSpriteFrame(210, 320, 2, 256, isNew);
            if (!confirmed) {
                int rowY = infoY + 45 + Painter.lineHeights[0];
                int spare = 0;
                byte lineHeight = Painter.lineHeights[0];
                // One row per threshold, each lineHeight below the last and starting one line
                // under the info box.
                for (i = 0; i < rankThresholds[currentStage].length; i++) {
                    Painter.drawSprite(169 + i, 25, rowY - 1, 0, 0);
                    Painter.drawText(graphics, 0, String.valueOf(rankThresholds[currentStage][i]), 10 + Painter.textWidth(0, "00", 2) + 15, rowY + 1, 1, 6, -1);
                    rowY += lineHeight;
                }
                Game.leftSoftKey = 9;
            } else {
                // After confirmation the intro message replaces the stage details, revealing
                // charIndex * 2 characters. This branch does not advance charIndex.
                Painter.drawPagedText(graphics, displayCells, labels, (String) null, 120, 40, 180, 0, 2, 15, 3, charIndex * 2, true, false);
                Game.leftSoftKey = 12;
            }
            Game.rightSoftKey = 13;
        } else if (Game.state == 20) {
            // Stage intro: titleText and subtitleText slide together and part again while the
            // stage picture grows in. choiceIndex picks how the picture's two size values alphaA
            // and alphaB change.
            drawBackdrop(graphics, frameX, frameY, frameWidth, frameHeight, 2, gradientColors[animIndex][0], gradientColors[animIndex][1]);
            switch (choiceIndex) {
                case 0:
                    // Paints 16 to 20 set alphaA to 86, 172, 258, 344, then 430, against a fixed
                    // alphaB of 82.
                    if (dragCounter > 15 && dragCounter <= 20) {
                        alphaA = (dragCounter - 15) * 86;
                        alphaB = 82;
                    } else if (dragCounter > 20) {
                        // From paint 21 the two values trade places while closing in by a fifth of
                        // their gap. From 430 and 82 the step is 69, giving alphaA 151 and alphaB
                        // 361. At paint 32 both are set to 255 if they still differ.
                        int oldAlphaA = alphaA;
                        int oldAlphaB = alphaB;
                        if (alphaA != alphaB) {
                            int step = (alphaA - alphaB) / 5;
                            alphaA = oldAlphaB + step;
                            alphaB = oldAlphaA - step;
                            if (dragCounter == 32) {
                                alphaA = 255;
                                alphaB = 255;
                            }
                        }
                    }
                    break;
                case 1:
                    // After paint 10 alphaA moves a quarter of its gap to 255 plus one each paint.
                    // The step never exceeds the gap, so it stops exactly at 255; from 0 it goes
                    // 64, 112, 149 and on.
                    if (dragCounter > 10) {
                        if (alphaA < 255) {
                            alphaA += ((255 - alphaA) / 4) + 1;
                        }
                    }
                    alphaB = alphaA;
                    break;
                case 2:
                    // Pulses over 40 ticks: up from 215 to 253 in steps of 2, then down from 255
                    // to 217.
                    if ((Game.tick % 40) < 20) {
                        alphaA = 215 + ((Game.tick % 20) * 2);
                    } else {
                        alphaA = 255 - ((Game.tick % 20) * 2);
                    }
                    alphaB = alphaA;
                    break;
                case 3:
                    imageX = panelOffset;
                    break;
            }
            // panelOffset grows by 2 each paint and is subtracted from healthValue, so the titles'
            // slide speeds up the longer it runs.
            panelOffset += 2;
            if (fadeState == 0 || fadeState == 2) {
                healthValue -= panelOffset;
            }
            // The first time healthValue drops below 0 it is clamped to 0, which centres both
            // titles at x = 120, and the slide pauses in fadeState 1.
            if (fadeState == 0 && healthValue < 0) {
                healthValue = 0;
                fadeState = 1;
            }
            // After paint 42 the slide resumes from a standstill. Now healthValue goes negative,
            // so each title carries on past the centre and out on the opposite side.
            if (fadeState == 1 && dragCounter > 42) {
                fadeState = 2;
                panelOffset = 0;
            }
            // Both positions at exactly 256 use the plain sprite call. Any other position draws
            // through the scaled call with alphaA and alphaB.
            if (imageX == 256 && imageY == 256) {
                Painter.drawSprite(stageSprites[currentStage], imageX, imageY, 0, 0);
            } else {
                Painter.drawScaledSprite(stageSprites[currentStage], imageX, imageY, alphaA, alphaB, 255, 0);
            }
            // The two lines move in opposite directions: the title at 120 + healthValue and the
            // subtitle at 120 - healthValue.
            Painter.drawText(graphics, 3, titleText, 120 + healthValue, 32, 0, 3, -1);
            Painter.drawText(graphics, 3, subtitleText, 120 - healthValue, 288, 0, 3, -1);
            dragCounter++;
            Game.leftSoftKey = 9;
            Game.rightSoftKey = 13;
        } else if (Game.state == 21) {
            drawLayers(graphics, 0, 13);
            int gap;
            // Gap above and below the frame scales with its height, 15 pixels per 320; a 320 high
            // frame gets 15.
            gap = (frameHeight * 15) / 320;
            drawShadowFrame(graphics, frameX, frameY, frameWidth, frameHeight, gap);
            int spriteX;
            int spriteY;
            int spriteMode;
            int spriteScale;
            boolean isNew;
            // The post-increment compares the old count, so the fade runs for fadeLength paints.
            // It leaves fadeCounter at fadeLength + 1 on the first paint after, which is the paint
            // where the left soft key appears.
            if (fadeCounter++ < fadeLength) {
                // Both backdrop colours blend toward the same fixed colour as the fade advances.
                // The fraction is 255 * fadeCounter / fadeLength, so halfway gives about 127.
                int c1 = Painter.blendColor(gradientColors[animIndex][0], 3355443, (255 * fadeCounter) / fadeLength);
                int c2 = Painter.blendColor(gradientColors[animIndex][1], 3355443, (255 * fadeCounter) / fadeLength);
                drawBackdrop(graphics, frameX, frameY, frameWidth, frameHeight, 2, c1, c2);
                // The stage picture is sized to the frame (256 at a height of 320). Its last
                // argument falls from 256 toward 0 as the fade ends.
                spriteScale = (frameHeight * 256) / 320;
                Painter.drawScaledSprite(stageSprites[currentStage], frameX + (frameWidth >> 1), frameY + (frameHeight >> 1), spriteScale, spriteScale, 256 - ((256 * fadeCounter) / fadeLength), 0);
                // The sprites above and below the frame use twice that size ratio, 256 per 160
                // pixels of height.
                spriteScale = (frameHeight * 256) / 160;
                Painter.drawScaledSprite(44, frameX + (frameWidth >> 1), frameY - gap, spriteScale, spriteScale, 256, 0);
                Painter.drawScaledSprite(45, frameX + (frameWidth >> 1), frameY + frameHeight + gap, spriteScale, spriteScale, 256, 0);
                isNew = false;
                spriteX = panelX - panelSlide;
                spriteY = 326;
                spriteMode = 0;
            } else {
                graphics.setColor(3355443);
                graphics.fillRect(frameX, frameY, frameWidth, frameHeight);
                // Once the fade is done the frame turns solid, and the text reveals one more
                // character on each paint via charIndex++.
                Painter.drawPagedText(graphics, displayCells, labels, (String) null, frameX + 12, frameY + 12, frameWidth - 24, 0, 2, 15, 20, charIndex++, false, true);
                Painter.drawSprite(44, frameX + (frameWidth >> 1), frameY - gap, 0, 0);
                Painter.drawSprite(45, frameX + (frameWidth >> 1), frameY + frameHeight + gap, 0, 0);
                isNew = false;
                spriteX = panelX;
                spriteY = 326;
                spriteMode = 0;
                spriteScale = 256;
                // The speaker sprite animates only while characters remain to reveal and the text
                // is not held.
                if (charIndex < labels[0].length() && !Game.textHeld) {
                    isNew = true;
                }
            }
            drawSpriteFrame(spriteX, spriteY, spriteMode, spriteScale, isNew);
            // panelSlide shrinks by a quarter plus one each paint, so the panel eases in to
            // panelX. From 20 it goes 14, 10, 7, 5, 3, 2, 1, 0.
            if (panelSlide > 0) {
                panelSlide -= (panelSlide / 4) + 1;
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
            Game.leftSoftKey = -1;
            // No left soft key until the fade has finished. It then offers 12 or 9 depending on
            // levelCleared.
            if (fadeCounter > fadeLength) {
                if (!levelCleared) {
                    Game.leftSoftKey = 12;
                } else {
                    Game.leftSoftKey = 9;
                }
            }
            Game.rightSoftKey = 13;
        } else if (Game.state == 33 || Game.state == 34) {
            drawLayers(graphics, 0, 16);
            // The speaker animates while Game.textProgress is short of the first label's length.
            // This branch reveals text with its own charIndex counter.
            drawSpriteFrame(panelX, panelY, 1, panelScale, Game.textProgress < labels[0].length());
            Painter.drawPagedText(graphics, displayCells, labels, (String) null, 120, 53, 180, 0, 2, 15, 3, charIndex++, true, false);
            if (levelCleared) {
                Game.leftSoftKey = 9;
                Game.rightSoftKey = 13;
            } else {
                Game.leftSoftKey = 12;
                Game.rightSoftKey = 13;
            }
        } else if (Game.state == 30) {
            // Above 120 the slide speeds up as it leaves 240. At or below 120 it slows by a third
            // of what is left plus one, which always lands on 0 without going negative. For
            // example, 121 drops by 40 to 81.
            if (menuLock > 0) {
                if (menuLock > 120) {
                    menuLock -= ((240 - menuLock) / 3) + 1;
                } else {
                    menuLock -= (menuLock / 3) + 1;
                }
                // Layer 162 enters from the right edge while layer 16 leaves to the left by the
                // same distance. The two-pixel bars mark the seam between them.
                drawLayers(graphics, 240 - menuLock, 162);
            } else {
                menuLock = 0;
            }
            drawLayers(graphics, -menuLock, 16);
            graphics.setColor(0);
            graphics.fillRect(240 - menuLock - 1, 0, 2, 298);
            graphics.setColor(5308431);
            graphics.fillRect(240 - menuLock - 1, 298, 2, 22);
            drawSpriteFrame(120 - menuLock, 288, 1, 256, Game.textProgress < labels[0].length());
            Painter.drawPagedText(graphics, displayCells, labels, (String) null, 120, 40, 180, 0, 2, 15, 3, Game.textProgress, true, false);
            if (levelCleared) {
                Game.leftSoftKey = 9;
                Game.rightSoftKey = 13;
            } else {
                Game.leftSoftKey = 12;
                Game.rightSoftKey = 13;
            }
        } else if (Game.state == 31) {
            // Same easing as state 30, but layer 16 and its speaker leave to the left at menuLock
            // - 240 while the results panel comes in from the right at offset menuLock.
            if (menuLock > 0) {
                if (menuLock > 120) {
                    menuLock -= ((240 - menuLock) / 3) + 1;
                } else {
                    menuLock -= (menuLock / 3) + 1;
                }
                drawLayers(graphics, menuLock - 240, 16);
                drawSpriteFrame((menuLock - 240) + 120, 288, 1, 256, false);
            } else {
                menuLock = 0;
            }
            graphics.setColor(153);
            graphics.fillRect(menuLock - 4, 0, 4 + 1, 300);
            graphics.setColor(5308431);
            graphics.fillRect(menuLock - 4, 300, 4 + 1, 18 + 2);
            drawBackdrop(graphics, menuLock, 0, 240, 320, 2, bottomColor, tintA);
            // Game mode 0 shows the count during the first two phases. After that it shows result
            // sprite 163 + lastTickC, or text 5 when lastTickC is -1.
            if (gameMode == 0) {
                if ((animPhase == 0) || (animPhase == 1)) {
                    Painter.drawText(graphics, 1, Game.texts[9], menuLock + 120, baseY2 - 1, 0, 65, -1);
                    Painter.drawText(graphics, 1, String.valueOf(counts[currentIndex]), menuLock + 120, baseY2 + 1, 0, 17, -1);
                } else if (lastTickC > -1) {
                    Painter.drawSprite(163 + lastTickC, menuLock + 120, baseY2, 0, 0);
                } else {
                    Painter.drawText(graphics, 2, Game.texts[5], menuLock + 120, baseY2, 0, 3, -1);
                }
            } else if (animPhase > 1) {
                // Other modes space their slots evenly across 240 pixels. Slot i sits at 240 /
                // (slotCount + 1) * (i + 1), so three slots fall at 60, 120 and 180.
                for (int i = 0; i < slotCount; i++) {
                    Painter.drawSprite(166 + rankFlags[i], menuLock + (240 / (slotCount + 1)) * (i + 1), baseY2, 0, 0);
                }
            }
            drawLayers(graphics, menuLock, 96);
            // The stats panel appears only when doneCount reaches 6.
            if (Game.state == 31 && doneCount > 0) {
                drawBevelButton(graphics, 30, 40, barWidth, barHeight);
                if (doneCount == 6) {
                    drawStatPanel(graphics, 45, 40 + (Painter.barHeights[0] << 1), 195, 280 - (Painter.barHeights[0] << 1), gameMode, cursorIndex, consecutiveHits);
                }
            }
            if (animPhase == 4) {
                int panelH = 106 + (Painter.barHeights[1] << 1);
                int panelY = 160 - (panelH >> 1);
                // The panel grows over six paints, from the top-left corner at x 3 and panelY. At
                // animFrame 3 it is 117 wide and half of panelH high.
                if (animFrame < 6) {
                    drawBevelButton(graphics, 3, panelY, ((234 * animFrame) / 6), ((panelH * animFrame) / 6));
                } else {
                    drawBevelButton(graphics, 3, panelY, 234, panelH);
                    // Result indexes 0 to 7 each have a sprite from 186. Indexes 8 and 9 use
                    // sprites 163 and 165, both raised by half the height of sprite 163.
                    if (Scene.resultIndex < 8) {
                        Painter.drawSprite(186 + Scene.resultIndex, 120, 160 + Painter.lineHeights[0], 0, 0);
                    } else if (Scene.resultIndex == 8) {
                        Painter.drawSprite(163, 120, (160 + Painter.lineHeights[0]) - (Painter.spriteSizes[163][4] >> 1), 0, 0);
                    } else if (Scene.resultIndex == 9) {
                        Painter.drawSprite(165, 120, (160 + Painter.lineHeights[0]) - (Painter.spriteSizes[163][4] >> 1), 0, 0);
                    }
                    Painter.drawText(graphics, 1, Game.texts[122], 120, 106 + (Painter.lineHeights[0] / 2), 0, 3, -1);
                    Painter.drawText(graphics, 0, Game.texts[123], 120, 160 + ((Painter.lineHeights[0] / 2) * 3), 2, 3, -1);
                    Painter.drawText(graphics, 0, Game.extraTexts[51 + Scene.resultIndex], 120, 160 + ((Painter.lineHeights[0] / 2) * 5), 2, 3, -1);
                }
            }
            if (animPhase == 6) {
                if (animFrame < 6) {
                    drawBevelButton(graphics, 3, 80, ((234 * animFrame) / 6), ((160 * animFrame) / 6));
                } else {
                    drawBevelButton(graphics, 3, 80, 234, 160);
                    Painter.drawText(graphics, 1, Game.texts[122], 120, 106 + (Painter.lineHeights[0] / 2), 0, 3, -1);
                    Painter.drawPagedText(graphics, bonusIndexes, Game.texts, (String) null, 120, 160, 180, 0, 2, 15, 3, -1, false, true);
                }
            }
            // The left soft key is offered only after phase 4, 5 or 6 has grown its panel to full
            // size.
            if (((animPhase == 5) || (animPhase == 4) || (animPhase == 6)) && animFrame >= 6) {
                Game.leftSoftKey = 9;
            }
            Game.rightSoftKey = 13;
        } else if (Game.state == 50 || Game.state == 51) {
            drawLayers(graphics, 0, 13);
            Painter.drawText(graphics, 1, Game.texts[92], 120, 20, 0, 3, -1);
            graphics.setColor(3355443);
            graphics.fillRect(23, 80, 194, 160);
            drawShadowFrame(graphics, 23, 80, 194, 160, 7);
            // State 51 adds the stats panel. State 50 shows the speaker, whose text appears only
            // once panelX has reached 120.
            if (Game.state == 51) {
                drawStatPanel(graphics, 37, 87 + Painter.barHeights[0], 203, 233 - Painter.barHeights[0], 1, cursorIndex, Game.textProgress);
            }
            Painter.drawSprite(44, 120, 73, 0, 0);
            Painter.drawSprite(45, 120, 247, 0, 0);
            Game.leftSoftKey = 9;
            Game.rightSoftKey = -1;
            if (Game.state == 50) {
                drawSpriteFrame(panelX, 320, 0, 256, Game.textProgress < labels[0].length() && !Game.textHeld);
                if (panelX == 120) {
                    Painter.drawPagedText(graphics, displayCells, labels, (String) null, 120, 53, 180, 0, 2, 15, 3, Game.textProgress, true, false);
                }
            }
        } else if (Game.state == 17) {
            Scene.drawLayers(graphics, 17);
            // Wheel centre is 120, 150 shifted by entries 5 and 6 of sprite 55's size row, so the
            // spokes line up with the sprite drawn over them.
            int centerX = 120 - Painter.spriteSizes[55][5];
            int centerY = 150 - Painter.spriteSizes[55][6];
            // Each segment is a triangle from the hub to two neighbouring rim points. The modulo
            // joins the last rim point back to the first. Colour comes from the segment's
            // slotReady value.
            for (int i = 0; i < frameSequences.length; i++) {
                graphics.setColor(spokeColors[i][slotReady[i]]);
                // The chosen segment stays highlighted while awaitingPress is set, and flashes on
                // every other tick when it is not.
                if (i == tileKinds[0] && (awaitingPress || (!awaitingPress && (Game.tick % 2) == 0))) {
                    graphics.setColor(15396420);
                }
                graphics.fillTriangle(centerX + cursorOffset[0], centerY + cursorOffset[1], centerX + frameSequences[i][0], centerY + frameSequences[i][1], centerX + frameSequences[(i + 1) % frameSequences.length][0], centerY + frameSequences[(i + 1) % frameSequences.length][1]);
            }
            Painter.drawSprite(55, 120, 150, 0, 0);
            int frameX;
            int frameY;
            frameX = frameY = 0;
            drawBevelButton(graphics, 10, 10, 220, 32);
            Painter.drawText(graphics, 0, Game.texts[16], 20, 26, 2, 6, -1);
            drawBevelButton(graphics, 10, 260, 220, 32);
            Painter.drawText(graphics, 1, Game.texts[94 + tileKinds[0]], 20, 277, 0, 6, -1);
            drawSpriteFrame(240 - Painter.spriteSizes[172][3] + 15, 320, 0, 256, false);
            Game.leftSoftKey = 9;
            Game.rightSoftKey = 13;
        } else if (Game.state == 24) {
            drawBackdrop(graphics, 0, 0, 240, 320, 2, gradientColors[animIndex][0], gradientColors[animIndex][1]);
            if (currentStage == 6) {
                // Stage 6 draws a unit at each target. It writes that target's hit count into
                // kinds[1] just before the drawUnit call that reads it.
                for (int idx = 0; idx < targetPositions.length; idx++) {
                    kinds[1] = hitCounts[idx];
                    drawUnit(graphics, 1, 1, targetPositions[idx][0], targetPositions[idx][1], false);
                    if (!animating) {
                        drawBevelButton(graphics, targetPositions[idx][0] - (Scene.cellSize >> 1), ((targetPositions[idx][1] + 26) - (Painter.barHeights[1] >> 1)), Scene.cellSize, Painter.barHeights[1]);
                        Painter.drawText(graphics, 1, String.valueOf(pointLabels[idx]), targetPositions[idx][0], targetPositions[idx][1] + 26, 0, 3, -1);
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
                    String ms;
                    int hundredths;
                    hundredths = (remaining > 0) ? (int)((remaining % 1000) / 10) : (int)0;
                    ms = hundredths < 10 ? new StringBuffer().append("0").append(hundredths).toString()
                        : String.valueOf(hundredths);
                    String countdown = new StringBuffer().append(sec).append(":").append(ms).toString();
                    int digitW = Painter.textWidth(1, "0", 0);
                    drawBevelButton(graphics, 60, 294, 120, Painter.lineHeights[1]);
                    // Each character is drawn in its own cell of a single digit's width, starting
                    // 2 digits left of centre, so the digits do not shift as their values change.
                    for (int ch = 0; ch < countdown.length(); ch++) {
                        Painter.drawText(graphics, 1, countdown.substring(ch, ch + 1), (120 - (digitW * 2)) + (digitW * ch), 294 + (Painter.lineHeights[1] >> 1), 0, 3, -1);
                    }
                }
            } else {
                for (int slot = 0; slot < slotCount; slot++) {
                    drawUnit(graphics, 0, slot, (240 / (slotCount + 1)) * (slot + 1), 160, false);
                    graphics.setColor(16711680);
                    // One dot per hit level, 15 pixels apart, starting 15 left of the slot centre
                    // and iconOffsetY below it.
                    for (int hit = 0; hit < hitLevels[slot]; hit++) {
                        graphics.fillRoundRect(((240 / (slotCount + 1)) * (slot + 1)) + (15 * hit) - 15, 160 + iconOffsetY, 10, 10, 10, 10);
                    }
                }
                if (!animating) {
                    drawBevelButton(graphics, 10, 13, 220, Painter.lineHeights[0]);
                    Painter.drawText(graphics, 0, new StringBuffer().append(labels2[lastSelection]).append(" ").append(Game.texts[106]).toString(), 120, 13 + (Painter.lineHeights[0] >> 1), 2, 3, -1);
                }
                // With at most one slot pending, a fresh box covers the previous line and names
                // the first slot whose column is not done. If every column is done, it names slot
                // 0.
                if (pendingCount <= 1) {
                    drawBevelButton(graphics, 10, 13, 220, Painter.lineHeights[0]);
                    int firstOpen = 0;
                    for (int slot = 0; slot < slotCount; slot++) {
                        if (!columnDone[slot]) {
                            firstOpen = slot;
                            break;
                        }
                    }
                    Painter.drawText(graphics, 0, new StringBuffer().append(labels2[firstOpen]).append(Game.texts[91]).toString(), 120, 13 + (Painter.lineHeights[0] >> 1), 2, 3, -1);
                }
            }
            if (!animating) {
                if (currentStage == 6) {
                    // The cursor moves to the next target every third tick.
                    if ((Game.tick % 3) == 0) {
                        cursorIndex4 = (cursorIndex4 + 1) % targetPositions.length;
                    }
                    Painter.drawSprite(61, targetPositions[cursorIndex4][0], targetPositions[cursorIndex4][1], 0, 0);
                } else {
                    // Every fourth tick the cursor steps to the next slot, skipping done columns.
                    // The while loop relies on at least one slot having columnDone false,
                    // otherwise it never ends.
                    if ((Game.tick % 4) == 0) {
                        cursorIndex4 = (cursorIndex4 + 1) % slotCount;
                        while (columnDone[cursorIndex4]) {
                            cursorIndex4 = (cursorIndex4 + 1) % slotCount;
                        }
                    }
                    Painter.drawSprite(61, (240 / (slotCount + 1)) * (cursorIndex4 + 1), 160, 0, 0);
                }
                Game.leftSoftKey = 9;
                Game.rightSoftKey = 13;
            } else {
                int tx;
                int ty;
                if (currentStage == 6) {
                    tx = targetPositions[cursorIndex4][0];
                    ty = targetPositions[cursorIndex4][1];
                } else {
                    tx = (240 / (slotCount + 1)) * (cursorIndex4 + 1);
                    ty = 160;
                }
                int dy;
                if (frameCount < 5) {
                    // The marker shrinks onto the target over four paints. frameCount 1 gives size
                    // 1256, then 756, 589 and 506. frameCount must be at least 1 here, since 1000
                    // is divided by it.
                    Painter.drawScaledSprite(59, tx, ty, 256 + (1000 / frameCount), 256 + (1000 / frameCount), 255, 0);
                } else if (frameCount == 5) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, 240, 320);
                } else {
                    Painter.drawSprite(57, tx, ty, 0, 0);
                    if ((Game.tick % 30) < 20) {
                        Painter.drawSprite(60, tx, ty, 0, 0);
                    }
                    // From frame 6 sprite 58 drops half a pixel per paint. At frameCount 10 it is
                    // 4 pixels down. In stage 6 the points text rises by frameCount / 2.
                    dy = (frameCount > 2) ? (frameCount - 2) >> 1 : 0;
                    Painter.drawSprite(58, tx, ty + dy, 0, 0);
                    if (currentStage == 6) {
                        Painter.drawText(graphics, 2, String.valueOf(pointLabels[cursorIndex4]), tx, (ty - 20) - (frameCount >> 1), 0, 3, -1);
                    }
                }
                Game.leftSoftKey = -1;
                Game.rightSoftKey = 13;
            }
        } else if (Game.state == 27) {
            drawBackdrop(graphics, 0, 0, 240, 320, 2, gradientColors[animIndex][0], gradientColors[animIndex][1]);
            drawBevelButton(graphics, 7, boardTop, 225, boardHeight);
            Painter.drawSprite(184, 203, 53, 0, 0);
            animCounter++;
            // Text is revealed two characters per paint as animCounter climbs.
            Painter.drawPagedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, fontStyle, textLineGap, 3, animCounter * 2, false, false);
            for (int slot = 0; slot < slotCount; slot++) {
                drawUnit(graphics, 0, slot, (240 / (slotCount + 1)) * (slot + 1), deadlineY, true);
            }
            if (penaltyFlag == 0) {
                Painter.drawSprite(61, (240 / (slotCount + 1)) * (cursorSlot + 1), 134, 0, 0);
            } else {
                // While penaltyFlag is set, the amount is shown as lost over cursorSlot and gained
                // over lastSelection, and the left soft key is withheld.
                Painter.drawText(graphics, 1, new StringBuffer().append("-").append(delta).toString(), (240 / (slotCount + 1)) * (cursorSlot + 1), 140 - (labelHeight >> 1), 0, 3, -1);
                Painter.drawText(graphics, 1, new StringBuffer().append("+").append(delta).toString(), (240 / (slotCount + 1)) * (lastSelection + 1), 140 - (labelHeight >> 1), 0, 3, -1);
            }
            Game.leftSoftKey = (penaltyFlag == 0) ? 9 : -1;
            Game.rightSoftKey = 13;
        } else if (Game.state == 19) {
            // Nothing is drawn in this state.
        } else {
            // Playing board: lanes, timers and the stage's own bottom bar.
            int reached = 0;
            // reached turns on the shake: the board box, the timer circle and the bottom row all
            // move by shakeOffsets[0].
            if (bonusTimer >= itemThresholds[currentStage]) {
                reached = 1;
            }
            System.currentTimeMillis();
            boolean isNew = false;
            drawLayers(graphics, 0, 162);
            drawBevelButton(graphics, 7, boardTop + (reached != 0 ? shakeOffsets[0] : 0), 225, boardHeight);
            if (Painter.images[0] != null) {
                // labelColor is ORed onto the anchor 3 passed to drawPagedText, so its bits carry
                // the colour choice. State 1 cycles flashColors. A value of -1 hides the label for
                // that state.
                short labelColor;
                if (Game.state == 1) {
                    labelColor = flashColors[Game.tick % flashColors.length];
                } else if (Game.state != 2 && Game.state != 11) {
                    if (Game.textProgress > 1 && Game.state != 28 && Game.state != 29) {
                        if (Game.textProgress != 2 && (Game.state == Game.returnState || Game.state == 2)) {
                            if (Game.state != 3 && Game.state != 2) {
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
                    Painter.drawPagedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, fontStyle, textLineGap, 3 | labelColor, -1, false, false);
                }
            }
            if (enabledFlags[currentStage][0] == 1) {
                String timerText = "";
                // Only stages 4 and 10 print the remaining seconds inside the circle.
                if ((currentStage == 4) || (currentStage == 10)) {
                    timerText = new StringBuffer().append("").append((deadlines[bottomSelectedIndex] - elapsedTime) / 1000L).toString();
                }
                // Timed stages measure the selected slot's deadline against that slot's own
                // starting time. Other stages count down itemDurations, and only in states 2 and
                // 11.
                if (isTimed[currentStage] == 1) {
                    drawProgressCircle(graphics, timerText, 203, 53 + (reached != 0 ? shakeOffsets[0] : 0), 1120031, 6902784, (int) (deadlines[bottomSelectedIndex] - elapsedTime), (int) initialTimeRemaining[bottomSelectedIndex]);
                } else if (Game.state == 2 || Game.state == 11) {
                    drawProgressCircle(graphics, String.valueOf((itemDurations[currentStage] - elapsedTime) / 1000L), 203, 53, 1120031, 6902784, (int) (itemDurations[currentStage] - elapsedTime), itemDurations[currentStage]);
                }
            }
            if (Game.state == 13) {
                // The success or failure text blinks after tick 4, showing on 4 of every 6 ticks.
                // When a timer circle is present it is moved left by 1.5 times circleInset.
                if ((Game.tick > 4) && ((Game.tick % 6) > 1)) {
                    if ((enabledFlags[currentStage][0] == 1) && (isTimed[currentStage] == 1)) {
                        Painter.drawText(graphics, 1, Game.texts[(succeeded) ? 2 : 3], 120 - ((circleInset * 3) >> 1), boardTop + (boardHeight >> 1), 4, 3, -1);
                    } else {
                        Painter.drawText(graphics, 2, Game.texts[(succeeded) ? 2 : 3], 120, boardTop + (boardHeight >> 1), 4, 3, -1);
                    }
                }
            } else if (Game.state == 28 || Game.state == 29) {
                animCounter++;
                // Once hitFlashTimer is set, the icon flattens vertically by 26 each paint,
                // reaching 126 after five paints.
                if (hitFlashTimer == 0) {
                    Painter.drawSprite(184, 203, 53, 0, 0);
                    Painter.drawPagedText(graphics, displayCells, labels, (String) null, labelX, labelY, maxWidth, 0, fontStyle, textLineGap, 3, animCounter * 2, false, false);
                } else {
                    Painter.drawScaledSprite(184, 203, 53, 256, 256 - (animCounter * 26), 255, 0);
                }
            }
            if (Game.state == 22) {
            } else {
                // laneCursor advances only for lanes that are drawn, so each lane stacks boardSize
                // + laneGap below the last.
                int laneCursor = baseY;
                for (int lane = 0; lane < 4; lane++) {
                    short tint;
                    boolean lit;
                    if (Game.state == 2 || Game.state == 1 || Game.state == 23) {
                        int lanePad = 0;
                        // The lanes start moving one after another as textProgress passes 0, 4, 8
                        // and 12.
                        if ((Game.textProgress > (lane << 2))) {
                            if (Game.state == 2) {
                                for (int rep = 0; rep < 1; rep++) {
                                    // In state 2 each offset halves once per paint, easing the
                                    // lane toward x 0.
                                    shakeOffsets[lane] /= 2;
                                }
                            } else if ((bonusTimer > 0) || (bottomSelectedIndex > 0)) {
                                // Otherwise, once a bonus or selection exists, the offset leaves 0
                                // at -1 and doubles each paint: -2, -4 and on to -256. Doubling
                                // stops at -240 or beyond, where the lane is off the left edge.
                                if (shakeOffsets[lane] == 0) {
                                    shakeOffsets[lane] = -1;
                                } else if (shakeOffsets[lane] > -240) {
                                    for (int rep = 0; rep < 1; rep++) {
                                        shakeOffsets[lane] <<= 1;
                                    }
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
                            tint = (short)(512);
                        } else {
                            tint = (short)(0);
                        }
                        lit = (activeLane == lane);
                    } else if (Game.state == 12) {
                        if (activeLane == lane) {
                            tint = pulseColors[Game.tick % pulseColors.length];
                        }
                        lit = true;
                    } else if (Game.state == 13) {
                        if (laneHasItem[lane] == 0) {
                            tint = (short)(0);
                            lit = true;
                        }
                        if (activeLane == lane && (!lit || (Game.tick % 2) == 0)) {
                            tint = (short)(512);
                        }
                    } else {
                        tint = (activeLane == lane) ? (short)(512) : (short)(0);
                        lit = (activeLane == lane);
                    }
                    int laneY = laneCursor;
                    // In stages 7 and 13, during result and replay states, each lane moves to the
                    // row given by its laneHasItem value instead of its stacking position.
                    if (((currentStage == 7) || (currentStage == 13)) && ((Game.state == 13) || (Game.state == 5) || (Game.state == 1) || (Game.state == 29))) {
                        laneY = baseY + (laneHasItem[lane] * (boardSize + laneGap));
                        tint = 0;
                    }
                    // The rectangle kept for each lane is 148 wide and boardSize tall, taken from
                    // the same offsets used to draw it.
                    laneLeft[lane] = shakeOffsets[lane];
                    laneTop[lane] = laneY;
                    laneRight[lane] = shakeOffsets[lane] + 148;
                    laneBottom[lane] = laneY + boardSize;
                    if ((Game.state == 26) || (Game.state == 25)) {
                    } else {
                        drawLane(graphics, shakeOffsets[lane], laneY, lane, lit);
                        if (tint >= 0) {
                            // The lane label comes from the current tile's strings, at frameOffset
                            // plus the lane's item value plus one, and is placed to the right of
                            // the lane box.
                            Painter.drawText(graphics, 0, Game.screenStrings[tileKinds[currentTile]][frameOffset + laneHasItem[lane] + 1], boardSize + shakeOffsets[lane] + 2, laneY + ((boardSize + laneGap) >> 1), 1, 6 | tint, -1);
                        }
                        laneCursor += boardSize + laneGap;
                    }
                }
            }
            // The bottom row rises by the same shake offset the board uses.
            int rowBottom = 280 - (reached != 0 ? shakeOffsets[0] : 0);
            if (currentStage == 0) {
                rowBottom -= 20;
                int i;
                int j;
                i = j = 0;
                graphics.setColor(16704860);
                graphics.fillRect(6, rowBottom, 132, 20);
                // Ten cells 13 pixels wide. Cells below the selected slot's kill count use the
                // filled colour. The rank markers then sit at 1 + threshold * 13, which is 66, 92
                // and 118 for 5, 7 and 9.
                for (i = 0; i < 10; i++) {
                    graphics.setColor(16704860);
                    graphics.fillRect(7 + (i * 13), rowBottom, 13, 20);
                    graphics.setColor((i < killCounts[bottomSelectedIndex]) ? 6724095 : 3492188);
                    graphics.fillRect(8 + (i * 13), rowBottom + 2, 11, 16);
                }
                drawGradientBar(graphics, 6, rowBottom - 2, 132, 2, 16704860, 3492188, 0);
                drawGradientBar(graphics, 6, rowBottom + 20, 132, 2, 3492188, 16704860, 1);
                Painter.drawSprite(169, 1 + (rankThresholds[currentStage][0] * 13), rowBottom - 3, 0, 0);
                Painter.drawSprite(170, 1 + (rankThresholds[currentStage][1] * 13), rowBottom - 3, 0, 0);
                Painter.drawSprite(171, 1 + (rankThresholds[currentStage][2] * 13), rowBottom - 3, 0, 0);
            } else if ((currentStage == 3) || (currentStage == 9)) {
                int barX0 = 30 + (Painter.lineHeights[0] >> 2);
                short barH = Painter.spriteSizes[52][4];
                final int track = 104;
                // The marker moves left across a 104 pixel track as time passes. Halfway through
                // itemDurations it sits 52 pixels from barX0, plus 2.
                int markerX = (int)(barX0 + track - ((track * elapsedTime) / itemDurations[currentStage]) + 2);
                Painter.drawSprite(52, barX0, rowBottom, 0, 0);
                if ((Game.state == 13) && succeeded) {
                    // On success the fill covers the part of the track up to the marker, in
                    // proportion to progressValue over totalTime.
                    int fillW = (int)(((markerX - barX0) * progressValue) / totalTime);
                    graphics.setColor(13421823);
                    graphics.fillRect(barX0, (rowBottom - (barH >> 1)) + 3, fillW, barH - 5);
                    for (int stripe = 0; stripe < 3; stripe++) {
                        graphics.setColor(136 - (40 * stripe), 136 - (40 * stripe), 187 - (40 * stripe));
                        graphics.fillRect(barX0, ((rowBottom - (barH >> 1)) + 2) - stripe, fillW, 1);
                        graphics.fillRect(barX0, ((rowBottom + (barH >> 1)) - 3) + stripe, fillW, 1);
                    }
                }
                drawProgressCircle(graphics, String.valueOf(currentDisplayValue), 30, rowBottom, 1120031, 6902784, (int) (itemDurations[currentStage] - elapsedTime), itemDurations[currentStage]);
                Painter.drawSprite(50, 30, rowBottom, 0, 0);
                // The pointer is a triangle 30 wide and 15 tall with its tip on the marker. It is
                // drawn only once time has started in states 11, 12 and 13.
                if (((Game.state == 11) || (Game.state == 12) || (Game.state == 13)) && (elapsedTime != 0)) {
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
                drawBevelButton(graphics, 10, 260, 140, 32);
                Painter.drawText(graphics, 0, Game.texts[94 + tileKinds[0]], 20, 277, 2, 6, -1);
            } else if (currentStage == 1) {
                int j;
                j = 0;
                int textX = (240 - Painter.spriteSizes[51][3]) >> 1;
                Painter.drawSprite(51, textX, rowBottom, 0, 0);
                int j2 = 0;
                // j2 is reset to 0 for every level up to the selected slot's level count, and set
                // to 256 after each label. Levels already reached get colour bits 0 and the rest
                // get 256.
                for (int i = 0; i < itemLevelValues[currentStage].length; i++) {
                    if ((bottomSelectedIndex > -1) && (i <= levelCounts[bottomSelectedIndex])) {
                        j2 = 0;
                    }
                    Painter.drawText(graphics, 0, String.valueOf(itemLevelValues[currentStage][i]), textX + levelLabelOffsets[i], rowBottom, 1, 3 | j2, -1);
                    j2 = 256;
                }
                if ((Game.state == 11) && (levelCounts[bottomSelectedIndex] > 0)) {
                    Painter.drawText(graphics, 1, new StringBuffer().append("0 - ").append(Game.texts[107]).toString(), 120, 319, 0, 65, -1);
                }
            } else if (currentStage == 2) {
                int i;
                int j;
                i = j = 0;
                drawBevelButton(graphics, 10, 260, 140, 32);
                Painter.drawText(graphics, 0, Game.texts[94 + tileKinds[0]], 20, 277, 2, 6, -1);
                if (hasBonus) {
                    Painter.drawText(graphics, 1, new StringBuffer().append(Game.texts[108]).append(" - ").append(penalty).toString(), 120, 319, 0, 65, -1);
                }
                if (Game.state == 25) {
                    if (introState == 1) {
                        Overlay.paint(graphics);
                        Painter.drawText(graphics, 1, Game.texts[109], 120, boardTop + (boardHeight >> 1), 0, 3, -1);
                    } else if (introState == 2) {
                        drawBevelButton(graphics, -12, 120, 260, 80);
                        Painter.drawText(graphics, 0, new StringBuffer().append(Game.texts[110]).append(" ").toString(), 12, 120 + 26, 2, 6, -1);
                        Painter.drawText(graphics, 0, new StringBuffer().append(Game.texts[111]).append(" ").toString(), 12, 120 + 26 + 26, 2, 6, -1);
                        Painter.drawText(graphics, 1, String.valueOf(counts[bottomSelectedIndex]), 228, 120 + 26, 2, 10, -1);
                        Painter.drawText(graphics, 1, String.valueOf(penalty), 228, 120 + 26 + 26, 2, 10, -1);
                        // The adjust arrows show on 3 of every 4 ticks. The left one needs penalty
                        // above 0. The right one needs penalty below both the slot's count and
                        // 9999. Their positions are kept in labelX2, labelY2, labelX3 and labelY3.
                        if ((Game.tick & 3) >= 1) {
                            labelX2 = 223 - Painter.textWidth(1, String.valueOf(penalty), 2);
                            labelY2 = 120 + 26 + 26;
                            labelX3 = 233;
                            labelY3 = 120 + 26 + 26;
                            if (penalty > 0) {
                                Painter.drawSprite(16, labelX2, labelY2, 0, 0);
                            }
                            if ((counts[bottomSelectedIndex] > penalty) && (penalty < 9999)) {
                                Painter.drawSprite(17, labelX3, labelY3, 0, 0);
                            }
                        }
                    }
                }
            } else if ((currentStage == 5) || (currentStage == 11)) {
                if (Game.state == 26) {
                    Overlay.paint(graphics);
                    Painter.drawText(graphics, 1, Game.texts[112], 120 - ((circleInset * 3) >> 1), boardTop + (boardHeight >> 1), 0, 3, -1);
                } else {
                    int markerLeft = 15 + faceSize;
                    int markerTop = 267;
                    if (progress == 0) {
                        if (currentStage == 11) {
                            int frame = 195;
                            // Stage 11 shows frame 196 for one paint, then waits about as many
                            // paints as whole seconds remain plus one. The blink therefore
                            // quickens as time runs out: with 4.5 s left it comes every sixth
                            // paint.
                            bounceUnused = (int)(1L + ((itemDurations[currentStage] - elapsedTime) / 1000L));
                            if (bounceFrames++ >= bounceUnused) {
                                bounceFrames = 0;
                                frame += 1;
                            }
                            if (Game.state != 22) {
                                Painter.drawSprite(frame, 15, 267, 0, 0);
                            }
                        } else {
                            int i;
                            if (Game.state != 22) {
                                // Stage 5 clips sprite 194 to barWidth2 plus faceSize pixels wide,
                                // so the bar reveals more as it grows, and the marker moves right
                                // by barWidth2.
                                graphics.setClip(15, 267, barWidth2 + faceSize, faceSize);
                                Painter.drawSprite(194, 15, 267, 0, 0);
                                graphics.setClip(0, 0, 240, 320);
                            }
                            markerLeft += barWidth2;
                            // Stops at the first curve point whose x is past barWidth2; that point
                            // and the next give the marker's height.
                            for (i = 0; i < progressCurve.length; i++) {
                                if (progressCurve[i][0] > barWidth2) {
                                    break;
                                }
                            }
                            markerTop = 267 + progressCurve[i][1];
                            markerTop += ((progressCurve[i + 1][1] - progressCurve[i][1]) * (progressCurve[i + 1][0] - progressCurve[i][0])) / (progressCurve[i + 1][0] - barWidth2);
                        }
                        // In state 11 two particle bursts sit on the marker, sized from a height
                        // that cycles from 20 to 29. Their two colours swap every three ticks.
                        if (Game.state == 11) {
                            barHeight2 = 20 + (Game.tick % 10);
                            Painter.drawParticle(graphics, markerLeft, markerTop, barHeight2 >> 1, barHeight2 >> 2, 5, Game.tick * 10, ((Game.tick % 6) < 3) ? 16776960 : 16711680);
                            Painter.drawParticle(graphics, markerLeft, markerTop, barHeight2 >> 2, barHeight2 >> 3, 5, Game.tick * 10, ((Game.tick % 6) < 3) ? 16711680 : 16776960);
                        }
                    } else if ((progress == 1) && (barHeight2 > 0)) {
                        Painter.drawParticle(graphics, 15 + (faceSize / 2), 267 + (faceSize / 2), barHeight2 >> 1, barHeight2 >> 2, 5, Game.tick << 4, ((Game.tick % 6) < 3) ? 16776960 : 16711680);
                        Painter.drawParticle(graphics, 15 + (faceSize / 2), 267 + (faceSize / 2), barHeight2 >> 2, barHeight2 >> 3, 5, Game.tick << 4, ((Game.tick % 6) < 3) ? 16711680 : 16776960);
                        graphics.setColor(16777215);
                        // On bounceFrames 1 a circle twice the face size covers the face. Values 2
                        // and 4 fill the whole screen.
                        if (bounceFrames == 1) {
                            graphics.fillRoundRect(15 - (faceSize >> 1), 267 - (faceSize >> 1), faceSize << 1, faceSize << 1, faceSize << 1, faceSize << 1);
                        }
                        if (bounceFrames == 2 || bounceFrames == 4) {
                            graphics.fillRect(0, 0, 240, 320);
                        }
                    }
                    if (currentStage == 5) {
                        drawBevelButton(graphics, 96, 317 - Painter.lineHeights[0], 48, Painter.lineHeights[0]);
                        Painter.drawText(graphics, 0, new StringBuffer().append(killCounts[bottomSelectedIndex]).append("/").append(maxCount).toString(), 120, (320 - (Painter.lineHeights[0] >> 1)) - 3, 2, 3, -1);
                    }
                }
            } else if ((currentStage == 7) || (currentStage == 13)) {
                int i;
                int j;
                j = i = 0;
                drawBevelButton(graphics, 40, 240, 80, 4 * (1 + Painter.barHeights[0]) + 10);
                int rowTop = 245;
                byte rowH = Painter.barHeights[0];
                // Entries already pressed show their number, queueOrder + 1, in their pair colour.
                // The next entry blinks 5 of every 10 ticks. Later entries show "?".
                for (i = 0; i < orderArray.length; i++) {
                    final int code;
                    final int c2;
                    if (i < pressCount) {
                        code = 0;
                        c2 = Overlay.colorPairs[queueOrder[i]][0];
                    } else {
                        code = 512;
                        if (i == pressCount && (Game.tick % 10) < 5) {
                            c2 = 6710886;
                        } else {
                            c2 = 4473924;
                        }
                    }
                    graphics.setColor(0);
                    graphics.fillRect(62, rowTop, 36, 1 + rowH);
                    graphics.setColor(c2);
                    graphics.drawRect(63, rowTop + 2, 33, rowH - 4);
                    graphics.drawRect(64, rowTop + 1, 31, rowH - 2);
                    Painter.drawText(graphics, 0, (i < pressCount) ? String.valueOf(queueOrder[i] + 1) : "?", 55, rowTop, 0, 17 | code, -1);
                    Painter.drawText(graphics, 0, (i < pressCount) ? String.valueOf(queueOrder[i] + 1) : "?", 105, rowTop, 0, 17 | code, -1);
                    rowTop += 1 + rowH;
                }
                if ((pressCount > 0) && (pressCount < orderArray.length)) {
                    Painter.drawText(graphics, 1, new StringBuffer().append("0 - ").append(Game.texts[104]).toString(), 120, 319, 0, 65, -1);
                }
            } else if (currentStage == 15) {
                int i;
                int j;
                short barEdge;
                int barStart;
                int barEnd;
                int barEndX;
                int barPad;
                int barX;
                j = 0;
                // After a passed turn the bar shows the previous slot, wrapping so that slot 0 of
                // 4 shows slot 3.
                i = (turnPassed) ? (bottomSelectedIndex - 1 + slotCount) % slotCount : bottomSelectedIndex;
                Painter.drawSprite(62, 20, 280, 0, 0);
                Painter.drawSprite(63, 220, 280, 0, 0);
                if (targetTimes[i] > 0) {
                    barEdge = Painter.spriteSizes[62][4];
                    barPad = Painter.spriteSizes[62][4] >> 2;
                    barStart = 20 + Painter.spriteSizes[62][3];
                    barEnd = 240 - (20 + Painter.spriteSizes[63][3]);
                    barX = barStart;
                    // The bar fills the whole track when the time left equals twice the best
                    // target time; a time left equal to the best target fills half. Segments are 5
                    // wide every 7 pixels. Their height ramps from a quarter of the sprite edge up
                    // to the full edge, and their colour blends along the track.
                    barEndX = (int)(barStart + ((barEnd - barStart) * (deadlines[i] - elapsedTime)) / (targetTimes[bestIndex] << 1));
                    while (barX < barEndX) {
                        int segH = barPad + ((barEdge - barPad) * (barX - barStart)) / (barEnd - barStart);
                        graphics.setColor(Painter.blendColor(16759552, 4521728, (255 * (barX - barStart)) / (barEnd - barStart)));
                        graphics.fillRect(barX, 280 - (segH >> 1), 5, segH);
                        graphics.setColor(16777215);
                        graphics.drawRect(barX, 280 - (segH >> 1), 4, segH - 1);
                        barX += 7;
                    }
                }
            }
            // In state 25 the left soft key waits until the overlay has finished sliding, and the
            // right one stays hidden.
            if (Game.state == 25) {
                if (Overlay.slideOffset == 0) {
                    Game.leftSoftKey = 9;
                } else {
                    Game.leftSoftKey = -1;
                }
                Game.rightSoftKey = -1;
            } else if (Game.state == 11 || Game.state == 13 || Game.state == 29 || Game.state == 26 || (Game.state == 1 && shakeOffsets[3] <= -240) || (Game.state == 28 && hitFlashTimer == 0)) {
                Game.leftSoftKey = 9;
                Game.rightSoftKey = 13;
            } else {
                Game.leftSoftKey = -1;
                Game.rightSoftKey = 13;
            }
        }
        // The right soft key is hidden unless running is set. During a flash the soft keys are
        // fixed to 9 and none.
        if (flashTimer == 0) {
            Game.drawSoftKeys(Game.leftSoftKey, running ? Game.rightSoftKey : -1);
        } else {
            Game.drawSoftKeys(9, -1);
        }
    }

}
