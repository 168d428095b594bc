/*
 * A screen configures the selector with initFixed or initScroll, then calls update each frame and
 * paint each repaint. update reads key presses from GameScreen to move selectedColumn or to cycle
 * the selected column's entry. It reports this through moved and changed for one call, and sets
 * selectPending on confirm. The two modes swap the key codes for column and value movement. update
 * also computes the carousel indices, spinVelocity decay and spinScale that the next paint uses.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Static-only selector with two modes. initFixed lays the columns out as a vertical list of rows,
 * and initScroll shows them as a horizontal carousel of sprites. Each column lists indices into
 * GameMidlet.menuTexts, and columnOffsets holds the chosen entry per column. All state is shared,
 * so only one selector can be active at a time.
 */
public final class SlotReel
{
    /**
     * In fixed mode wheelX is the row centre and wheelY the first row's y after centring; in
     * carousel mode they are the centre sprite's position.
     */
    public static int wheelX;
    public static int wheelY;
    /**
     * How far the rows are still displaced sideways; set to the 240-pixel screen width and decayed
     * by each fixed-mode paint.
     */
    public static int slideOffset;
    /**
     * Entry n is the chosen index within columns[n]; it is a byte, so columns above 127 entries
     * cannot be fully addressed.
     */
    public static byte[] columnOffsets;
    public static byte columnCount;
    /**
     * The highlighted row in fixed mode, or the centre item in carousel mode.
     */
    public static int selectedColumn;
    /**
     * Once set, update ignores all movement and confirm keys; only the init methods clear it.
     */
    public static boolean selectPending;
    public static boolean animating;
    public static long lastAnimTime;
    /**
     * Reset on any move or change and passed to drawText in carousel mode, so the label restarts
     * its reveal after each change.
     */
    public static int frameCounter = 0;
    public static short labelX;
    public static short labelY;
    public static short labelStyle;
    public static byte fontSize;
    public static byte normalColorIndex;
    public static byte highlightColorIndex;
    public static byte letterSpacing;
    /**
     * Set to ±60 on a column move and decayed to 0 over a few updates; its sign picks the slide
     * direction in paint.
     */
    public static int spinVelocity;
    /**
     * When true and the selected column has several values, confirm cycles to the next value
     * instead of setting selectPending.
     */
    public static boolean wrapAround;
    /**
     * Key codes passed to GameScreen.takeKeyPress; the init methods set them, swapping the column
     * and value pairs between modes.
     */
    public static byte prevColumnArrowKey;
    public static byte nextColumnArrowKey;
    public static byte prevColumnDigitKey;
    public static byte nextColumnDigitKey;
    public static byte prevValueArrowKey;
    public static byte nextValueArrowKey;
    public static byte prevValueDigitKey;
    public static byte nextValueDigitKey;
    /**
     * Valid only until the next update call, which clears both first.
     */
    public static boolean moved;
    public static boolean changed;

    public static byte[][] columns;
    public static byte rowHeight;
    /**
     * Height of all columnCount rows, used to centre them vertically.
     */
    public static int totalHeight;
    /**
     * Rows drawn at once, starting at column scrollTop; update scrolls only when visibleCount is
     * below columnCount.
     */
    public static byte visibleCount;
    public static int scrollTop;
    /**
     * Bit n lets column n take the selection; -1 makes every column selectable.
     */
    public static int selectableMask;

    public static boolean scrolling;

    public static byte[][] scrollColumns;
    /**
     * Carousel columns for the centre and its two neighbours, plus the item leaving on the
     * trailing side during a slide.
     */
    public static int centerIndex;
    public static int leftIndex;
    public static int rightIndex;
    public static int farIndex;
    /**
     * Size change for the current frame: ±128 at a fresh move, reaching 0 as spinVelocity settles.
     */
    public static int spinScale;

    /**
     * Each pair is a bright and a dim colour; paintCell picks a pair by on-screen row and paintBar
     * by direction.
     */
    public static final int[][] colorPairs = {
        {0x77bbff, 0x4488ff},
        {0xffaa55, 0xcc8800},
        {0x55ff55, 0x009900},
        {0xffff00, 0x888800},
        {0x55eeee, 0x009999},
        {0xff6666, 0xaa0000},
        {0xeeee55, 0x888800}
    };
    /**
     * Per paintBar direction: the step sign for the triangle's point, leftward or rightward for
     * vertical bars (0, 1) and upward or downward for horizontal bars (2, 3).
     */
    public static final byte[] directions = { -1, 1, -1, 1 };

    private SlotReel() {}

    /**
     * Rows use rowH when positive and otherwise the font's line height, and they are centred in
     * the space below y.
     */
    public static void initFixed(byte[][] cols, short x, short y, int selected,
                                 int count, int style, int sizeIndex,
                                 int normalColor, int highlightColor,
                                 int spacing, int rowH)
    {
        scrolling = false;
        scrollColumns = null;
        columns = cols;
        wheelX = x;
        wheelY = y;
        rowHeight = (byte)((rowH > 0) ? rowH : Draw.lineHeights[sizeIndex]);
        columnCount = (byte)count;
        totalHeight = columnCount * rowHeight;
        selectedColumn = (byte)selected;
        visibleCount = columnCount;

        // Example: y 40 with 10 rows of 30 gives wheelY 30, and 330 would pass 320, so rowHeight
        // becomes 290/10 - 1 = 28 and wheelY moves down by 5 to 35.
        wheelY = y + ((320 - wheelY - totalHeight) >> 1);
        // When the rows would run past 320, rowHeight is shrunk so that count rows fit below
        // wheelY, and they are centred in the room left below it.
        if (wheelY + rowHeight * count > 320)
        {
            rowHeight = (byte)((320 - wheelY) / count - 1);
            totalHeight = columnCount * rowHeight;
            wheelY += (320 - wheelY - totalHeight) >> 1;
        }

        selectableMask = -1;
        scrollTop = 0;
        selectPending = false;
        animating = false;
        moved = false;
        changed = false;

        labelStyle = (short)style;
        fontSize = (byte)sizeIndex;
        normalColorIndex = (byte)normalColor;
        highlightColorIndex = (byte)highlightColor;
        letterSpacing = (byte)spacing;

        columnOffsets = new byte[columnCount];
        for (int idx = 0; idx < columnCount; ++idx)
        {
            if (cols[idx] != null)
            {
                columnOffsets[idx] = 0;
            }
        }

        // Rows start a full screen width away and slide in; paint shifts even rows right and odd
        // rows left.
        slideOffset = 240;

        // Fixed mode: keys 2/3 and 13/15 cycle a row's value, and 0/1 and 11/17 move between rows.
        prevValueArrowKey = 2;
        nextValueArrowKey = 3;
        prevValueDigitKey = 13;
        nextValueDigitKey = 15;

        prevColumnArrowKey = 0;
        nextColumnArrowKey = 1;
        prevColumnDigitKey = 11;
        nextColumnDigitKey = 17;
    }

    /**
     * Sets up the carousel mode. Only element 0 of each scroll column is drawn, and the label is
     * drawn only when cols is non-null. selectableMask and visibleCount are not reset here, so their
     * previous values still apply.
     */
    public static void initScroll(byte[][] scroll, byte[][] cols, int x, int y,
                                  int selected, int count,
                                  int lx, int ly,
                                  int style, int fontSz, int normalColor)
    {
        scrolling = true;
        scrollColumns = scroll;
        columns = cols;
        wheelX = x;
        wheelY = y;
        selectedColumn = (byte)selected;
        labelX = (short)lx;
        labelY = (short)ly;
        labelStyle = (short)style;
        fontSize = (byte)fontSz;
        normalColorIndex = (byte)normalColor;
        columnCount = (byte)count;
        // The carousel starts still, so the first paint takes the static layout.
        spinVelocity = 0;
        selectPending = false;
        animating = false;
        moved = false;
        changed = false;

        columnOffsets = new byte[columnCount];
        for (int idx = 0; idx < columnCount; ++idx)
        {
            if (scroll[idx] != null)
            {
                columnOffsets[idx] = 0;
            }
        }

        prevColumnArrowKey = 2;
        nextColumnArrowKey = 3;
        prevColumnDigitKey = 13;
        nextColumnDigitKey = 15;
        prevValueArrowKey = 0;
        nextValueArrowKey = 1;
        prevValueDigitKey = 11;
        nextValueDigitKey = 17;
    }

    /**
     * Movement keys are checked in order and at most one acts per call; confirm is checked after
     * them, so it can act in the same call.
     */
    public static void update()
    {
        moved = false;
        changed = false;

        if (!selectPending && !animating)
        {
            if (GameScreen.takeKeyPress(prevColumnArrowKey, true) || GameScreen.takeKeyPress(prevColumnDigitKey, true))
            {
                // Repeats until it reaches a column whose selectableMask bit is set. If no column
                // has its bit set, this never ends. Because the shift wraps at 32, column 32
                // shares bit 0.
                do
                {
                    // Adding columnCount before subtracting keeps the value non-negative: with 5
                    // columns, 0 wraps to 4.
                    selectedColumn = (byte)((columnCount + selectedColumn - 1) % columnCount);

                    if (visibleCount < columnCount)
                    {
                        // Wrapping to the last row shows the bottom window; otherwise the window
                        // scrolls up once the selection reaches its top row.
                        if (selectedColumn == columnCount - 1)
                        {
                            scrollTop = columnCount - visibleCount;
                        }
                        else if ((selectedColumn - scrollTop) <= 0 && scrollTop > 0)
                        {
                            --scrollTop;
                        }
                    }
                }
                while ((selectableMask & 1 << selectedColumn) == 0);

                moved = true;
                spinVelocity = -60;
            }
            else if (GameScreen.takeKeyPress(nextColumnArrowKey, true) || GameScreen.takeKeyPress(nextColumnDigitKey, true))
            {
                do {
                    // With 5 columns, 4 wraps to 0, which also resets scrollTop to the top.
                    selectedColumn = (byte)((columnCount + selectedColumn + 1) % columnCount);

                    if (visibleCount < columnCount)
                    {
                        if (selectedColumn == 0)
                        {
                            scrollTop = 0;
                        }
                        else if (((selectedColumn - scrollTop) >= visibleCount - 1) && scrollTop < columnCount - visibleCount)
                        {
                            ++scrollTop;
                        }
                    }
                } while ((selectableMask & 1 << selectedColumn) == 0);

                moved = true;
                spinVelocity = 60;
            }
            else if (columns != null && columns[selectedColumn].length > 1)
            {
                if (GameScreen.takeKeyPress(prevValueArrowKey, true) || GameScreen.takeKeyPress(prevValueDigitKey, true))
                {
                    byte prevOffset = columnOffsets[selectedColumn];
                    // Example with 3 values: offset 0 goes to 2, then 1.
                    columnOffsets[selectedColumn] = (byte)((columns[selectedColumn].length + columnOffsets[selectedColumn] - 1) % columns[selectedColumn].length);
                    if (prevOffset != columnOffsets[selectedColumn])
                    {
                        changed = true;
                    }
                }
                else if (GameScreen.takeKeyPress(nextValueArrowKey, true) || GameScreen.takeKeyPress(nextValueDigitKey, true))
                {
                    columnOffsets[selectedColumn] = (byte)((columns[selectedColumn].length + columnOffsets[selectedColumn] + 1) % columns[selectedColumn].length);
                    changed = true;
                }
            }

            // Keys 4, 5 and 14 confirm.
            if (GameScreen.takeKeyPress((byte)4, true) || GameScreen.takeKeyPress((byte)5, true) || GameScreen.takeKeyPress((byte)14, true))
            {
                // A null columns array or a single-value column always confirms, even with
                // wrapAround set.
                if (!wrapAround || columns == null || columns[selectedColumn].length == 1)
                {
                    selectPending = true;
                }
                else
                {
                    columnOffsets[selectedColumn] = (byte)((columns[selectedColumn].length + columnOffsets[selectedColumn] + 1) % columns[selectedColumn].length);
                    changed = true;
                }
            }
        }

        // Restarting the counter makes the label reveal play again after each change.
        if (moved || changed)
        {
            frameCounter = 0;
        }
        ++frameCounter;

        if (scrolling)
        {
            // Neighbours wrap around the ends: with 5 items and centre 0, left is 4 and right is
            // 1.
            centerIndex = selectedColumn;
            leftIndex = (centerIndex + columnCount - 1) % columnCount;
            rightIndex = (centerIndex + 1) % columnCount;

            if (spinVelocity > 0)
            {
                farIndex = (centerIndex + columnCount - 2) % columnCount;
                // The +1 makes the decay reach exactly 0: 60, 44, 32, 23, 17, 12, 8, 5, 3, 2, 1,
                // 0. The negative branch mirrors this, using - 1 because the arithmetic shift
                // rounds down.
                spinVelocity -= (spinVelocity >> 2) + 1;
            }
            else if (spinVelocity < 0)
            {
                farIndex = (centerIndex + 2) % columnCount;
                spinVelocity -= (spinVelocity >> 2) - 1;
            }

            // Example: spinVelocity 44 gives 128 * 44 / 60 = 93.
            spinScale = 128 * spinVelocity / 60;
        }
    }

    public static void paint(Graphics graphics)
    {
        if (scrolling)
        {
            // At rest the centre is drawn with drawSprite and its neighbours 60 pixels to either
            // side with scale 128.
            if (spinVelocity == 0)
            {
                Draw.drawSprite(scrollColumns[centerIndex][0], wheelX, wheelY, 0, 0);
                Draw.drawSpriteScaled(scrollColumns[leftIndex][0], wheelX - 60, wheelY, 128, 128, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[rightIndex][0], wheelX + 60, wheelY, 128, 128, 256, 0);
            }
            else if (spinVelocity > 0)
            {
                // At spinVelocity 60 this matches the layout before the move: the old centre
                // (left) is at wheelX with scale 256, the new centre at +60 with about 128, and
                // far at -60 with 128. As the velocity decays, each item eases into its new place.
                Draw.drawSpriteScaled(scrollColumns[centerIndex][0], wheelX + spinVelocity, wheelY, 255 - spinScale, 255 - spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[leftIndex][0], wheelX + spinVelocity - 60, wheelY, 128 + spinScale, 128 + spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[rightIndex][0], wheelX + (spinVelocity >> 1) + 60, wheelY, 128 - spinScale, 128 - spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[farIndex][0], wheelX + (spinVelocity >> 1) - 90, wheelY, spinScale, spinScale, 256, 0);
            }
            else
            {
                // Mirror of the positive case: at -60 the old centre (right) sits at wheelX with
                // scale 256, and far sits at +60.
                Draw.drawSpriteScaled(scrollColumns[centerIndex][0], wheelX + spinVelocity, wheelY, 255 + spinScale, 255 + spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[rightIndex][0], wheelX + spinVelocity + 60, wheelY, 128 - spinScale, 128 - spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[leftIndex][0], wheelX + (spinVelocity >> 1) - 60, wheelY, 128 + spinScale, 128 + spinScale, 256, 0);
                Draw.drawSpriteScaled(scrollColumns[farIndex][0], wheelX + (spinVelocity >> 1) + 90, wheelY, -spinScale, -spinScale, 256, 0);
            }

            int leftBarX = 40;
            int rightBarX = 200;
            int leftBarSize = 40;
            int rightBarSize = 40;

            // The bar on the side the carousel moved toward grows and shifts outward: at -60, (-60
            // >> 2) is -15, so the left bar moves to x 25 with size 55.
            if (spinVelocity < 0)
            {
                leftBarX = 40 + (spinVelocity >> 2);
                leftBarSize = 40 - (spinVelocity >> 2);
            }
            if (spinVelocity > 0)
            {
                rightBarX = 200 + (spinVelocity >> 2);
                rightBarSize = 40 + (spinVelocity >> 2);
            }

            // Directions 0 and 1 draw vertical triangles pointing left and right.
            paintBar(graphics, leftBarX, wheelY, leftBarSize, 0);
            paintBar(graphics, rightBarX, wheelY, rightBarSize, 1);

            if (columns != null)
            {
                Draw.drawText(graphics, fontSize,
                       GameMidlet.menuTexts[columns[centerIndex][columnOffsets[centerIndex]]],
                       labelX, labelY, 0, labelStyle + (normalColorIndex << 8),
                       frameCounter);

                // For item 0, "TM" is added once frameCounter passes the label's last character,
                // placed half the label's font-3 width right of labelX and raised by a quarter of
                // that font's height.
                if (centerIndex == 0 && frameCounter > GameMidlet.menuTexts[columns[centerIndex][columnOffsets[centerIndex]]].length() - 1)
                {
                    Draw.drawText(graphics, 0, "TM",
                           labelX + (Draw.textWidth(3, GameMidlet.menuTexts[columns[centerIndex][columnOffsets[centerIndex]]], 2) >> 1),
                           labelY - (Draw.fontHeights[3] >> 2),
                           2, labelStyle, frameCounter);
                }
            }

            // Once 500 ms have passed since lastAnimTime, a running animation turns into a pending
            // selection.
            if (animating && System.currentTimeMillis() - lastAnimTime >= 500L)
            {
                selectPending = true;
                animating = false;
            }
            return;
        }

        // Decays once per paint, not per update: 240, 159, 105, 69, 45, 29, 19, 12, 7, 4, 2, 1, 0.
        if (slideOffset > 0)
        {
            slideOffset -= (slideOffset / 3) + 1;
        }

        // cell counts on-screen positions, so row colours follow the position rather than the
        // column index.
        int shown = Math.min(visibleCount, columnCount);
        int cell = 0;
        int rowY = wheelY;

        for (int row = 0; row < shown; ++row)
        {
            int index = scrollTop + row;
            // Alternating signs make neighbouring rows slide in from opposite sides.
            int cellX = wheelX + ((row % 2 == 0) ? slideOffset : -slideOffset);

            paintCell(graphics, cellX, rowY, cell, index == selectedColumn);

            byte colorIdx = (index == selectedColumn) ? highlightColorIndex : normalColorIndex;
            Draw.drawText(graphics, fontSize,
                   GameMidlet.menuTexts[columns[index][columnOffsets[index]]],
                   cellX, rowY, letterSpacing, labelStyle + (colorIdx << 8), -1);

            // The value arrows show on 3 of every 4 repaints, and only for columns with more than
            // one value; half the width of the label plus two spaces sets their offset.
            if (index == selectedColumn && (GameMidlet.repaintCounter & 3) >= 1 && columns[index].length > 1)
            {
                int textW = Draw.textWidth(fontSize,
                                   GameMidlet.menuTexts[columns[index][columnOffsets[index]]] + "  ",
                                   letterSpacing) >> 1;
                Draw.drawSprite(16, cellX - textW, rowY, 0, 0);
                Draw.drawSprite(17, cellX + textW, rowY, 0, 0);
            }

            rowY += rowHeight;
            ++cell;
        }
    }

    /**
     * The box is 168 pixels wide and centred on x; its height is rowHeight minus a quarter of the
     * font's line height. Example: rowHeight 30 with a 16-pixel line gives height 26, drawn from y
     * - 13.
     */
    private static void paintCell(Graphics graphics, int x, int y, int pairIndex, boolean selected)
    {
        int height;
        int half = (height = rowHeight - (Draw.lineHeights[fontSize] >> 2)) >> 1;
        int pair = pairIndex % colorPairs.length;

        graphics.setColor(selected ? 0x555555 : 0x333333);
        graphics.fillRoundRect(x - 84, y - half, 168, height, 6, 6);

        graphics.setColor(selected ? colorPairs[pair][0] : colorPairs[pair][1]);
        graphics.drawRoundRect(x - 84 + 4, y - half + 3, 160, height - 7, 6, 6);
    }

    public static void paintBar(Graphics graphics, int x, int y, int size, int dir)
    {
        int half = size >> 1;
        int phase;
        // Triangle wave over 32 repaints: counter 20 gives phase 12, and the peak of 16 gives a
        // shade of 127.
        if ((phase = GameMidlet.repaintCounter % 32) > 16)
        {
            phase = 32 - phase;
        }

        int shade = phase * 255 / 32;
        int outer = size / 3;
        int inner = outer - outer / 3;

        // Directions below 2 draw vertical lines and the others horizontal ones, with the blend
        // colours swapped.
        if (dir < 2)
        {
            for (int step = 0; step < half; ++step)
            {
                graphics.setColor(Draw.blendColor(0x695400, 0xc69f00, shade + (step << 2)));
                graphics.fillRect(x + directions[dir] * step, y - half + step, 1, size - (step << 1));
            }
        }
        else
        {
            for (int step = 0; step < half; ++step)
            {
                graphics.setColor(Draw.blendColor(0xc69f00, 0x695400, shade + (step << 2)));
                graphics.fillRect(x - half + step, y + directions[dir] * step, size - (step << 1), 1);
            }
        }

        // Example with size 40: half 20, outer square 13 and inner outline 9.
        graphics.setColor(100, 100, 100);
        graphics.fillRect(x - (outer >> 1), y - (outer >> 1), outer, outer);

        graphics.setColor(colorPairs[dir][0]);
        graphics.drawRect(x - (inner >> 1), y - (inner >> 1), inner, inner);
    }

    /**
     * Sets a column's chosen entry directly, leaving moved, changed and frameCounter untouched;
     * the byte cast keeps only the low 8 bits of offset.
     */
    public static void setSelection(int index, int offset)
    {
        columnOffsets[index] = (byte)offset;
    }
}
