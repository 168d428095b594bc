/*
 * Draws the animated menu and result visuals on a 240 by 320 canvas from static state shared
 * across frames. drawBackground composes a frame: each set bit of its depth mask adds one layer in
 * a fixed order. Two of those layers call drawSlot for one or several slots, and drawSlot finishes
 * with drawValueCard. Per-slot arrays such as kinds, spriteIds, prevSpriteIds, fadeAlphas, counts,
 * labels2, yOffsets, hasResult, levels, bonusScores and cumulativeScores are all indexed by the
 * same slot number. Motion is driven by GameMidlet.repaintCounter, and the particle pool, particle
 * direction and fade progress carry over from one frame to the next.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    public static final byte[][] byteRows = {{8}, {7}};
    public static int[] laneLeft = new int[4];
    /**
     * Chooses the slot layout: 0 draws one large type-2 sprite centred at x 120. Any other value
     * draws slotCount icon tiles. Mode 2 also adds the gauge and shows cumulativeScores instead of
     * counts.
     */
    public static int gameMode;
    public static byte layoutKind;
    public static int animFrame;
    public static int animPhase;
    public static int stateIndex;
    public static int lastTickC;
    /**
     * In mode 2 on screen 31 after animPhase 2, a value of 2 selects the kind's +2/+3 sprite pair;
     * any other value selects the +4/+5 pair.
     */
    public static int[] rankFlags = new int[4];
    public static final byte[] spriteSequence = {64, 65, 66, 67, 68, 69, 70, 71, 66, 67, 68, 69, 70, 71, 72, 73};
    public static int menuValue;
    public static int animCounter;
    public static final short[][] panelRects;
    public static final int[][] panelColors;
    public static int baseY;
    public static int boardSize;
    /**
     * Row of bannerTable whose column 0 is the starburst background colour and column 1 its line
     * colour.
     */
    public static int animIndex;
    /**
     * Together with elapsedOffset, gives the elapsed milliseconds that drive the badge fade in
     * drawValueCard on screen 13.
     */
    public static long startTime;
    public static long elapsedOffset;
    public static int[] counts;
    public static boolean[] hasResult;
    public static int[] bonusScores;
    public static int[] levels;
    /**
     * Per-slot vertical shift applied to both bars and both texts of a value card.
     */
    public static int[] yOffsets;
    public static int slotCount;
    public static int topSelectedIndex;
    public static int bottomSelectedIndex;
    public static boolean topSelected;
    public static boolean fastMode;
    public static String[] labels2;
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
    public static int currentIndex;
    public static int[] cumulativeScores;
    public static Image[] barImages;
    public static Image glowImage;
    public static final int circleSize;
    public static final int circleInset;
    /**
     * Each row holds two angles in the 512-step sine table, giving one spoke triangle of the
     * starburst; the angles must be non-negative so the modulo index stays in range.
     */
    public static final short[][] wobbleOffsets;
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
    public static final int[][] bannerTable;
    public static final int iconSize;
    public static final int iconOffsetY;
    public static final int pressedState;
    public static final int gaugeWidth;
    public static final int gaugeHeight;
    public static final int barWidth2;
    public static final int barHeight;
    public static final int barInsetX;
    public static final int barTopY;
    public static final int barBottomY;
    public static byte difficulty;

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
        // star turning 10 degrees per frame. The blend weight 255 * (age / 2) / 50 reaches 250 at
        // age 50, where the particle is freed. With a launch every 9 frames and a 50-frame life,
        // at most 6 are alive at once.
        for (int i = 0; i < particles.length; i++) {
            if (particles[i][0] == 1) {
                particles[i][1]++;
                particles[i][3] += particles[i][5];
                particles[i][4] += particles[i][6];
                Draw.drawStar(graphics, particles[i][3], particles[i][4], particles[i][2], particles[i][2] / 2, 5,
                        particles[i][1] * 10, Draw.blendColor(lineColor, bgColor, 255 * (particles[i][1] / 2) / 50));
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

        for (int i = 0; i < wobbleOffsets.length; i++) {
            Draw.fillTriangle(graphics, cx, cy,
                    cx + (combined * Draw.sineTable[(wobbleOffsets[i][0] + shiftA + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(wobbleOffsets[i][0] + shiftA) % 512] >> 16),
                    cx + (combined * Draw.sineTable[(wobbleOffsets[i][1] + shiftA + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(wobbleOffsets[i][1] + shiftA) % 512] >> 16), lineColor);
        }
        int shiftB = GameMidlet.repaintCounter * speed % 512;
        for (int i = 0; i < wobbleOffsets.length; i++) {
            Draw.fillTriangle(graphics, cx, cy,
                    cx + (combined * Draw.sineTable[(wobbleOffsets[i][0] + shiftB + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(wobbleOffsets[i][0] + shiftB) % 512] >> 16),
                    cx + (combined * Draw.sineTable[(wobbleOffsets[i][1] + shiftB + 127) % 512] >> 16),
                    cy + (combined * Draw.sineTable[(wobbleOffsets[i][1] + shiftB) % 512] >> 16), lineColor);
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
    private static void drawBackground(Graphics graphics, int offset, int depth) {
        if ((depth & 0x01) != 0) {
            // Scrolls one pixel per frame and wraps at the sprite width, spriteInfo[41][3]; copies
            // at minus and plus one width cover the gaps left by the wrap.
            int offsetX = GameMidlet.repaintCounter % Draw.spriteInfo[41][3];
            Draw.drawSprite(41, offsetX, 0, 0, 0);
            Draw.drawSprite(41, offsetX - Draw.spriteInfo[41][3], 0, 0, 0);
            Draw.drawSprite(41, offsetX + Draw.spriteInfo[41][3], 0, 0, 0);

            graphics.setColor(69153);
            // Fills from the sprite height, spriteInfo[41][4], down to the bottom of the screen.
            graphics.fillRect(0, 320 - (320 - Draw.spriteInfo[41][4]),
                    240, 320 - Draw.spriteInfo[41][4]);
        }
        if ((depth & 0x02) != 0) {
            drawStarburst(graphics, offset, 0, 240, 320, 2, bannerTable[animIndex][0], bannerTable[animIndex][1]);
        }
        if ((depth & 0x04) != 0) {
            // Four tiles drift diagonally one pixel per frame and wrap over a span of 240 plus the
            // sprite size; row and column offsets of half a span, plus 30 pixels for odd columns,
            // keep the tiles apart.
            int spanX = 240 + Draw.spriteInfo[46][3];
            int spanY = 240 + Draw.spriteInfo[46][4];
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
        if ((depth & 0x08) != 0) {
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
        if ((depth & 0x20) != 0) {
            graphics.setColor(0x222222);
            graphics.fillRect(offset + 80, 0, 3, 320);
            graphics.fillRect(offset + 160, 0, 3, 320);
            graphics.fillRect(offset, 93, 240, 3);
            graphics.fillRect(offset, 186, 240, 3);
            graphics.fillRect(offset, 0, 240, 20);
            Draw.drawSprite(40, offset, 360, 0, 0);
        }
        if ((depth & 0x10) != 0) {
            Draw.drawSprite(48, offset, 0, 0, 0);
            // Rows i, i + 6 and i + 12 share colour i, so the indexing expects panelRects to hold
            // three groups of six rows. The colour row changes every frame, cycling through
            // panelColors.
            for (int i = 0; i < MenuScreen.panelRects.length / 3; i++) {
                graphics.setColor(MenuScreen.panelColors[GameMidlet.repaintCounter % MenuScreen.panelColors.length][i]);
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
        if ((depth & 0x40) != 0) {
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
        if ((depth & 0x80) != 0) {
            // Shows the top or bottom selection in a fixed spot at x 194 + offset; mode 2 uses
            // pressedState as the y of an icon tile.
            int idx = topSelected ? topSelectedIndex : bottomSelectedIndex;
            int cx = 194 + offset;
            if (gameMode == 2) {
                drawSlot(graphics, 0, idx, cx, pressedState, true);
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
                // in fast mode at frameCount 3, the sprite is 128 + 2 = 130.
                spriteIds[index] = 116 + kinds[index] * 6;

                if (GameMidlet.screenId == 13) {
                    if (fastMode) {
                        spriteIds[index] += GameMidlet.frameCount < 5 ? 2 : 3;
                    } else {
                        spriteIds[index] += GameMidlet.frameCount < 5 ? 4 : 5;
                    }
                } else if (GameMidlet.screenId == 35) {
                    if (animCounter > 22) {
                        if (difficulty == 1) {
                            spriteIds[index] += animCounter - 22 < 5 ? 2 : 3;
                        } else if (difficulty == 2) {
                            spriteIds[index] += animCounter - 22 < 5 ? 4 : 5;
                        } else if (GameMidlet.repaintCounter % 100 < 20) {
                            // Blinks for 20 of every 100 frames.
                            spriteIds[index]++;
                        }
                    }
                } else if (GameMidlet.screenId == 29) {
                    spriteIds[index] += fastMode ? 3 : 5;
                } else if (GameMidlet.repaintCounter % 100 < 20) {
                    spriteIds[index]++;
                }

                // Overrides every choice above, so ranking results win on screen 31.
                if (gameMode == 2 && GameMidlet.screenId == 31 && animPhase > 2) {
                    if (rankFlags[index] == 2) {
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
                spriteIds[index] += fastMode ? 1 : 2;
            }

            if (gameMode == 0 && GameMidlet.screenId == 31 && animPhase > 2) {
                spriteIds[index] += lastTickC > -1 ? 1 : 2;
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
            labelY = 320 - Draw.spriteInfo[47][6] + Draw.fontMetrics[0] * 3;
        }

        if (drawLabel) {
            boolean withGauge = false;
            if (gameMode == 2) {
                withGauge = true;
            }

            // Layouts 1 and 5 move the label to a fixed height near y 280, except on screen 31.
            if ((layoutKind == 1 || layoutKind == 5) && GameMidlet.screenId != 31) {
                labelY = 280 - (MenuScreen.gaugeHeight >> 1) - (MenuScreen.barBottomY + MenuScreen.barHeight >> 1);
            }

            if (withGauge) {
                // In mode 2, draws a 4-pixel bar at the centre of the card's height before the
                // card.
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
                MenuScreen.barWidth2, MenuScreen.barHeight);
        graphics.fillRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barBottomY + yOffsets[index],
                MenuScreen.barWidth2, MenuScreen.barHeight);
        graphics.setColor(0x00ffffff);
        graphics.drawRect(x + MenuScreen.barInsetX - 1,
                y + MenuScreen.barTopY + 1 + yOffsets[index],
                MenuScreen.barWidth2 + 1, MenuScreen.barHeight - 2);
        graphics.drawRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barTopY + yOffsets[index],
                MenuScreen.barWidth2 - 1, MenuScreen.barHeight);
        graphics.drawRect(x + MenuScreen.barInsetX - 1,
                y + MenuScreen.barBottomY + 1 + yOffsets[index],
                MenuScreen.barWidth2 + 1, MenuScreen.barHeight - 2);
        graphics.drawRect(x + MenuScreen.barInsetX,
                y + MenuScreen.barBottomY + yOffsets[index],
                MenuScreen.barWidth2 - 1, MenuScreen.barHeight);

        // The top bar shows cumulativeScores in mode 2 and counts otherwise; the bottom bar shows
        // labels2.
        Draw.drawText(graphics, 0,
                gameMode == 2 ? String.valueOf(cumulativeScores[index]) : String.valueOf(counts[index]),
                x + 1, y + MenuScreen.barTopY + (MenuScreen.barHeight >> 1) + 1 + yOffsets[index], 
                1, 3, -1);
        Draw.drawText(graphics, 0, labels2[index], x + 1,
                y + MenuScreen.barBottomY + (MenuScreen.barHeight >> 1) + 1 + yOffsets[index],
                1, 3, -1);

        if (GameMidlet.screenId == 13) {
            int alpha = 255;
            int scale = 256;
            long elapsed;
            // The badge stays opaque for 2000 ms, then fades linearly: at 3000 ms the alpha is 255
            // - 127 = 128.
            if ((elapsed = System.currentTimeMillis() - startTime + elapsedOffset) > 2000L) {
                alpha = (int) (255L - 255L * (elapsed - 2000L) / 2000L);
            }
            if (GameMidlet.frameCount < 6) {
                // Zoom starts at 555 on frame 0 and drops 50 per frame to 305 on frame 5; from
                // frame 6 the default 256 is used.
                scale = 255 + (6 - GameMidlet.frameCount) * 50;
            }
            Draw.drawSpriteScaled(fastMode ? 53 : 54, x + (iconSize >> 1), y + Draw.fontMetrics[0], scale, scale, alpha, 0);
        }

        if (hasResult[index]) {
            // Adding 0x200 to the text flags on two of every four frames makes the bonus text
            // flash.
            int flag = GameMidlet.repaintCounter % 4 < 2 ? 0 : 0x200;
            int rowH = MenuScreen.barBottomY - MenuScreen.barTopY + 1;
            // Places the bonus row one row pitch above the top bar. Each level above 18 moves it
            // half a pitch down: level 20 moves it down a full pitch.
            int rowY = y + MenuScreen.barTopY - rowH + 2;

            if (levels[index] > 18) {
                rowY += rowH * (levels[index] - 18) / 2;
            }

            graphics.setColor(3492188);
            graphics.fillRect(x + MenuScreen.barInsetX, rowY, MenuScreen.barWidth2, MenuScreen.barHeight);
            graphics.setColor(0x00ffffff);
            graphics.drawRect(x + MenuScreen.barInsetX - 1, rowY + 1,
                    MenuScreen.barWidth2 + 1, MenuScreen.barHeight - 2);
            graphics.drawRect(x + MenuScreen.barInsetX, rowY, MenuScreen.barWidth2 - 1, MenuScreen.barHeight);

            Draw.drawText(graphics, 0,
                (bonusScores[index] > 0 ? "+" : "") + bonusScores[index],
                x, rowY + (MenuScreen.barHeight >> 1) + 1,
                1,
                0x0003 | flag, -1);
        }
    }
}
