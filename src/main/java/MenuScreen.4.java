/**
 * Lays out short message text for a menu screen, keeping all results in shared static fields. Each
 * layout method resets displayCells, places one string in labels[0] and lets Draw.wrapText split
 * it within maxWidth. It then derives lineCount, textWidth, labelX and labelY so the text block
 * sits vertically centered between boardTop and boardTop+boardHeight. Two of the methods first
 * replace "(nik)" with an entry of labels2, and "(top)" with a pair of textTableA entries that
 * currentStage picks through frameRanges. shufflePermutation separately fills laneHasItem with an
 * ordering of 0..3.
 */
public final class MenuScreen {

    public static final byte[][] altOptionIds = {{8}, {7}};

    public static byte currentStage;

    /**
     * Sixteen pairs of textTableA indices, picked by currentStage. The "(top)" placeholder expands
     * to both entries joined by a space, so currentStage must stay within 0..15.
     */
    public static final byte[][] frameRanges = {
        {28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39},
        {40, 41}, {42, 43}, {44, 45}, {46, 47}, {48, 49}, {50, 51},
        {52, 53}, {42, 43}, {54, 55}, {56, 57}
    };

    public static final int boardTop;

    public static final int boardHeight;

    public static final int faceSize;

    public static byte[] laneHasItem;
    public static short[] displayCells;
    public static String[] labels;
    public static byte lineCount;
    public static int labelX;
    public static int labelY;
    public static int textWidth;
    public static int maxWidth;
    public static int fontStyle;
    public static String[] labels2;

    public static final int circleInset;

    // Fills laneHasItem with a random permutation of 0..3, or the identity order when the cheat is on.
    private static void shufflePermutation() {
        boolean[] taken = new boolean[4];
        // Reset every slot and flag first, so that when the cheat is on the identity order 0,1,2,3
        // is what remains.
        for (byte slot = 0; slot < 4; slot++) {
            laneHasItem[slot] = slot;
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
                laneHasItem[pick] = slot;
            }
        }
    }

    private static void layoutCenteredText(String text, boolean centered) {
        displayCells[0] = 0;
        labels[0] = text;
        maxWidth = 212;
        fontStyle = 2;
        if (centered) {
            // Narrows the wrap width by three circleInset steps.
            maxWidth = 212 - circleInset * 3;
        }
        lineCount = Draw.wrapText(displayCells, labels, null, maxWidth, 0, fontStyle);
        // Despite the name, this is the vertical span: the distance from the first to the last
        // line, with lines faceSize apart.
        textWidth = (lineCount - 1) * faceSize;
        // Moves the anchor left by half the narrowing; for example, maxWidth 182 gives 120 - 15 =
        // 105, while the full 212 keeps it at 120.
        labelX = 120 - ((212 - maxWidth) >> 1);
        // Centers the block vertically; for example, boardHeight 100 and textWidth 40 put labelY
        // 30 below boardTop.
        labelY = boardTop + ((boardHeight - textWidth) >> 1);
    }

    // Replaces the "(nik)" and "(top)" placeholders before wrapping the text.
    private static void layoutSlotText(String text) {
        int counter = 0;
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
                    result = new StringBuffer().append(result).append(labels2[0]).toString();
                } else if (text.charAt(i + 1) == "(top)".charAt(1) && text.charAt(i + 2) == "(top)".charAt(2)) {
                    i += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(GameMidlet.textTableA[frameRanges[currentStage][0]]).append(" ").append(GameMidlet.textTableA[frameRanges[currentStage][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
            }
        }
        labels[0] = result;
        maxWidth = 180;
        fontStyle = 2;
        lineCount = Draw.wrapText(displayCells, labels, null, maxWidth, 0, fontStyle);
        // Height here counts every line at a fixed 15 each, unlike the faceSize spacing used by
        // the other layouts.
        textWidth = lineCount * 15;
        labelX = 120;
        labelY = boardTop + ((boardHeight - textWidth) >> 1);
    }

    // Same placeholder substitution, using the name at the given index for "(nik)".
    private static void layoutNamedText(String text, int index) {
        int counter = 0;
        displayCells[0] = 0;
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '(') {
                if (text.charAt(i + 1) == "(nik)".charAt(1) && text.charAt(i + 2) == "(nik)".charAt(2)) {
                    i += "(nik)".length() - 1;
                    // index picks which labels2 entry replaces "(nik)" and must lie within
                    // labels2.
                    result = new StringBuffer().append(result).append(labels2[index]).toString();
                } else if (text.charAt(i + 1) == "(top)".charAt(1) && text.charAt(i + 2) == "(top)".charAt(2)) {
                    i += "(top)".length() - 1;
                    result = new StringBuffer().append(result).append(GameMidlet.textTableA[frameRanges[currentStage][0]]).append(" ").append(GameMidlet.textTableA[frameRanges[currentStage][1]]).toString();
                } else {
                    result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
                }
            } else {
                result = new StringBuffer().append(result).append(text.substring(i, i + 1)).toString();
            }
        }
        labels[0] = result;
        maxWidth = 212 - circleInset * 3;
        fontStyle = 2;
        lineCount = Draw.wrapText(displayCells, labels, null, maxWidth, 0, fontStyle);
        textWidth = (lineCount - 1) * faceSize;
        labelX = 120 - ((212 - maxWidth) >> 1);
        labelY = boardTop + ((boardHeight - textWidth) >> 1);
    }

}
