/*
 * Runs the front-end screens around play: a timed opening sequence, sound and option menus, the
 * main menu, exit and resume prompts, credits and help pages, player-count and start menus,
 * character and name entry for each slot, records, awards, info and offer pages, stage selection
 * and end credits. All state is static and keyed on GameMidlet.screenId. enterState() prepares
 * images, counters and menus for the screen just entered. handleInput() reads keys through
 * GameScreen.takeKeyPress or SlotReel and changes screen with GameMidlet.goToScreen, and render()
 * paints from the same fields. Menu screens go through showMenu, which fills the active arrays
 * that SlotReel shows and sets up the overlay that drawMessage paints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static; creating an instance only sets the GameMidlet frame rate to 20.
 */
public final class BoardScreen {

    /**
     * Menu rows for screen 60. Choosing row 0 stores that row's reel offset plus one as the sound
     * volume, so its three entries give volumes 1 to 3. Choosing row 1 turns sound off with volume
     * 0.
     */
    public static final byte[][] soundLabels = {
        {
            12, 13, 14
        }, {
            11
        }
    };
    /**
     * Icons for the seven main-menu entries, index-aligned with mainMenuLabels and
     * mainMenuScreens. showMenu always copies the same index from all three arrays, so a selected
     * column picks a matching icon, label and target.
     */
    public static final byte[][] mainMenuIcons = {
        {
            33
        }, {
            34
        }, {
            35
        }, {
            36
        }, {
            37
        }, {
            38
        }, {
            39
        }
    };
    /**
     * Labels for the main-menu entries, in the same order as mainMenuIcons and mainMenuScreens.
     */
    public static final byte[][] mainMenuLabels = {
        {
            3
        }, {
            34
        }, {
            2
        }, {
            4
        }, {
            5
        }, {
            6
        }, {
            9
        }
    };
    /**
     * Screen that each main-menu entry leads to. Entry 2 (screen 63) is offered only when
     * optionsShown is set. Entry 6 (screen 79) is offered only when Resources.mode is nonzero and
     * Resources.pageMode is 1. The other five entries are always present.
     */
    public static final byte[] mainMenuScreens = {
        82, 75, 63, 67, 66, 64, 79
    };
    /**
     * Option rows for screen 63. Row 0's reel offset becomes the sound volume directly, with 0
     * meaning sound off. In row 1, offset 0 turns vibration on and 1 turns it off. Row 1 is shown
     * only when GameScreen.vibraReady is set.
     */
    public static final byte[][] optionLabels = {
        {
            11, 12, 13, 14
        }, {
            15, 16
        }
    };
    /**
     * Targets for the option rows. A value of -1 means selecting the row stays on screen 63, which
     * handleInput checks before calling goToScreen.
     */
    public static final byte[] optionScreens = {
        -1, -1
    };
    /**
     * Rows for screen 68. The chosen column plus 2 becomes MenuScreen.slotCount, so the three rows
     * give 2, 3 or 4 slots.
     */
    public static final byte[][] playerCountLabels = {
        {
            24
        }, {
            25
        }, {
            26
        }
    };
    /**
     * Start rows for screen 69 when more than one slot is in play. Row 0 leads to name entry
     * (screen 70) after the fade, and row 1 starts the level with random kinds.
     */
    public static final byte[][] partyStartLabels = {
        {
            37
        }, {
            35
        }
    };
    /**
     * Start rows for screen 69 with a single slot; the row positions act as in partyStartLabels.
     */
    public static final byte[][] soloStartLabels = {
        {
            36
        }, {
            35
        }
    };
    /**
     * Rows for screen 82. Rows 0, 1 and 2 set MenuScreen.gameMode to 0, 2 and 1 before moving on.
     */
    public static final byte[][] playModeLabels = {
        {
            0
        }, {
            1
        }, {
            42
        }
    };
    /**
     * Rows for screen 81. Row 0 leaves, exiting the app when Resources.pageMode is 2 and going to
     * screen 65 otherwise. Row 1 calls Resources.selectOption.
     */
    public static final byte[][] offerLabels = {
        {
            8
        }, {
            7
        }
    };
    /**
     * Rows for the exit prompt on screen 64. Row 0 returns to the main menu. Row 1 exits or, when
     * mode is nonzero and pageMode is 2, shows screen 80 first.
     */
    public static final byte[][] exitLabels = {
        {
            8
        }, {
            7
        }
    };
    /**
     * Rows for resume prompts 71 and 73. Row 0 sets resumeSaved and starts the level. Row 1 clears
     * it and goes to the setup screen for that mode.
     */
    public static final byte[][] resumeLabels = {
        {
            32
        }, {
            33
        }
    };
    /**
     * Rows for screen 75. Rows 0 and 1 open records screen 76 for single or party records, and row
     * 2 opens awards screen 77.
     */
    public static final byte[][] recordsLabels = {
        {
            0
        }, {
            1
        }, {
            49
        }
    };
    /**
     * Label rows of the menu currently on SlotReel, rebuilt by showMenu on each menu entry. On
     * screen 62 the trailing slots can stay null, because fewer entries than labels.length may be
     * shown.
     */
    public static byte[][] activeLabels;
    /**
     * Target screens aligned with activeLabels. They are filled only for screens 62 and 63, the
     * only two cases in handleInput that read them.
     */
    public static byte[] activeScreens;
    /**
     * Icon rows aligned with activeLabels, filled only for the main menu.
     */
    public static byte[][] activeIcons;
    /**
     * Sprite shown for each 30-frame step of screen 59. handleInput moves on to screen 60 once
     * frameCount reaches 30 times this length, which is 60 frames.
     */
    public static final int splashSprites[] = {
        1, 4
    };

    /**
     * Fill colour for each 30-frame step of screen 59, index-aligned with splashSprites.
     */
    public static final int bgColors[] = {
        0, 0x222266
    };
    /**
     * Positions of the previous and next page arrows. render overwrites them whenever it draws the
     * arrows, so they hold the last drawn positions.
     */
    public static int prevArrowX;
    public static int prevArrowY;
    public static int nextArrowX;
    public static int nextArrowY;
    /**
     * Each row is one credits page of indices into GameMidlet.helpAboutTexts. Screen 66 shows a
     * whole page at once, while screen 84 reveals a page one line at a time.
     */
    public static final short creditPages[][] = {
        {
            0, 1, 2, 3
        }, {
            4, 5, 6, 5, 7, 5
        }, {
            8, 5, 9, 5, 10, 5
        }, {
            11, 12
        }
    };
    /**
     * Number of credit pages (4), used to wrap page turns with modulo.
     */
    public static final int creditPageCount = creditPages.length;
    public static int aboutPage;
    /**
     * Top y of the current credits page, which centres its lines on the 320-pixel height. With a
     * line height of 20, a four-line page starts at (320 - 80) / 2 = 120.
     */
    public static int aboutTop;
    /**
     * Each row is one help page of indices into GameMidlet.helpAboutTexts. The text is laid out
     * and wrapped by Draw.
     */
    public static final short helpPages[][] = {
        {
            20, 21, 22, 23
        }, {
            24, 25, 26, 27
        }, {
            28, 29, 30, 31
        }, {
            32, 33, 34
        }, {
            35, 36, 37
        }
    };
    /**
     * Extra data for each help page, passed as the third argument of Draw.layoutText and
     * drawWrappedText; every page passes null.
     */
    public static final byte helpExtras[][] = {
        null, null, null, null, null
    };
    public static final int helpPageCount = helpPages.length;
    /**
     * Help line spacing, two pixels less than Draw.metrics[0]. It is used both for centring and
     * for drawing, so the two agree.
     */
    public static final int helpLineHeight = Draw.metrics[0] - 2;
    public static int helpPage;
    /**
     * Top y of the wrapped help text, which centres its lines between contentTop + 1 and y 306.
     * With contentTop 22, a line height of 18 and 10 lines: 23 + (306 - 180 - 23) / 2 = 23 + 51 =
     * 74.
     */
    public static int helpTop;
    /**
     * Y of the header sprite in drawLayers, and the base from which fixed menus are placed in
     * showMenu.
     */
    public static final int panelTop = 16 + Draw.layouts[2][6];
    /**
     * Twice Draw.metrics[1], passed as the last argument of SlotReel.initFixed for every fixed
     * menu.
     */
    public static final int panelStep = Draw.metrics[1] << 1;
    /**
     * Gap kept between the bottom of the message overlay and SlotReel.wheelY.
     */
    public static final int messageGap = Draw.metrics[2];
    public static final int messageLineHeight = Draw.metrics[1];
    /**
     * Upper bound of the help text area, used when centring with helpTop.
     */
    public static final int contentTop = Draw.metrics[2] + 2;
    /**
     * Title text given to showMenu. When it is set, the overlay is sized for one line of font 2.
     */
    public static String messageText;
    /**
     * Id list and line array passed to Draw.layoutText and drawWrappedText for the prompt overlay.
     * drawMessage paints only when messageLines[0] is non-null.
     */
    public static short messageIds[] = new short[1];
    public static String messageLines[] = new String[1];
    /**
     * Overlay rectangle, placed above the menu wheel by showMenu and by the resume-prompt updates
     * in handleInput.
     */
    public static int overlayY;
    public static int overlayHeight;
    /**
     * Character cell size, taken from layout 21. cellY sits a quarter cell below y 16, so the
     * half-size slot frames drawn around it on screen 70 start at y 16.
     */
    public static final int cellSize = Draw.layouts[21][4];
    public static final int cellY = (cellSize >> 2) + 16;
    /**
     * The name strip on screen 70 starts one cell below the screen middle. wordBaseY is the letter
     * baseline: half the strip plus half a line below its top.
     */
    public static final int wordY = 160 + cellSize;
    public static final int wordHeight = Draw.metrics[2] << 1;
    public static final int wordBaseY = wordY + (wordHeight >> 1) + (Draw.metrics[0] >> 1);
    /**
     * Slot whose character and name are being edited on screen 70, from 0 up to
     * MenuScreen.slotCount - 1.
     */
    public static int editIndex;
    /**
     * On screen 70, true while the slot's character kind is being chosen and false while its four
     * letters are edited.
     */
    public static boolean pickingCharacter;
    /**
     * Countdown on screen 70. While it is positive, keys are ignored and each handleInput call
     * lowers it by one; reaching 0 flips pickingCharacter. When set together with a fade, 199
     * leads back to screen 69 and 99 starts the level.
     */
    public static int blinkTimer;
    /**
     * Bar displacement after a kind change. render moves it one step toward 0 per frame while
     * shifting the upper or lower bar.
     */
    public static int slideOffset;
    /**
     * Loop flag for the searches that look for a kind no earlier slot uses.
     */
    public static boolean foundFlag;
    /**
     * Whether the typed name may be confirmed. It is cleared when the name equals one already
     * entered for an earlier slot.
     */
    public static boolean nameValid;
    /**
     * Held-key repeat for letter changes. A change applies when the counter is 0 or above
     * repeatLimit. A held key therefore changes once, pauses for five calls, and then changes on
     * every call.
     */
    public static int repeatCounter;
    public static int repeatLimit = 5;
    /**
     * 36 one-character strings, filled in the static block. Indices 0 to 25 hold 'A' to 'Z' and 26
     * to 35 hold '0' to '9'.
     */
    public static final String letterTable[] = new String[36];
    /**
     * Name being edited, as four letterTable indices in the range 0 to 35.
     */
    public static byte nameLetters[] = new byte[4];
    /**
     * Stored names for each slot; screen 69 copies them into enteredNames.
     */
    public static String savedNames[] = {
        "", "", "", ""
    };
    /**
     * Working names for each slot. They are seeded from savedNames, and screen 70 replaces each
     * one, trimmed, as it is confirmed.
     */
    public static String enteredNames[] = new String[4];
    /**
     * Black strip centred on y 160, drawn behind the stage title on screen 83.
     */
    public static final int panelHeight = Draw.metrics[2] << 1;
    public static final int panelY = 160 - (panelHeight >> 1);
    /**
     * Letter position of the name cursor, wrapping from 0 to 3.
     */
    public static int cursorPos;
    /**
     * When set, screen 82 sends single play to resume prompt 71 and party play to prompt 73
     * instead of starting fresh.
     */
    public static boolean singleSaved;
    public static boolean partySaved;
    /**
     * Choice made on a resume prompt: true to resume, false to start over.
     */
    public static boolean resumeSaved;
    /**
     * Selects which half of the record tables screen 76 shows: pages 0-7 when false and pages 8-15
     * when true.
     */
    public static boolean partyRecords;
    /**
     * Record tables of 16 pages with 3 ranks each: 8 single pages followed by 8 party pages. A
     * rowStates value of -1 means no sprite is drawn for that rank.
     */
    public static String rowLabels[][] = new String[16][3];
    public static int rowValues[][] = new int[16][3];
    public static int rowStates[][] = new int[16][3];
    public static int rowFlags[][] = new int[16][3];
    /**
     * Records page shown on screen 76, wrapping from 0 to 7.
     */
    public static int pageIndex;
    /**
     * Records layout: a title band, then the page panel, then a bottom panel. The bottom panel
     * fills the rest of the 320-pixel height minus one line and is split into three rank slots.
     */
    public static final int rowTop = Draw.metrics[2];
    public static final int rowMiddle = rowTop + Draw.metrics[0];
    public static final int rowHeight = Draw.layouts[152][3] + 13;
    public static final int rowBottomTop = rowMiddle + rowHeight + Draw.metrics[0];
    public static final int rowBottomHeight = 320 - rowBottomTop - Draw.metrics[0];
    public static final int rowSlot = rowBottomHeight / 3;
    /**
     * Side of the rank icon box. render caps it at rowSlot - 10 and scales the sprite to match.
     */
    public static final int rowBarLength = Draw.layouts[27][3];
    /**
     * Horizontal jitter of the rank rows. Each input step on screen 76 cuts it to two thirds with
     * integer division, so 9 becomes 6, 4, 2, 1 and then 0. Even and odd ranks move in opposite
     * directions.
     */
    public static int shakeOffset;
    /**
     * Data for 10 awards, shown two per page on screen 77. Award n uses text id 51 + n.
     */
    public static boolean awardEarned[] = new boolean[10];
    public static boolean slotLocked[] = new boolean[10];
    public static String awardWinners[] = new String[10];
    public static int unlockCount;
    public static int unlockIndex;
    /**
     * Award page on screen 77, wrapping from 0 to 4.
     */
    public static int choiceIndex;
    public static final int listTop = 16 + Draw.metrics[2];
    public static final int listMiddle = 10 + listTop;
    /**
     * Unlock flag for each stage in stage select on screen 83. A stage can be started only when
     * its flag is set.
     */
    public static boolean solved[] = new boolean[8];
    public static int endCreditsPage;
    /**
     * Number of handleInput calls since the current end-credits page began. render shows only the
     * first stepCount lines, and the page advances after 100 calls.
     */
    public static int stepCount;
    /**
     * Twelve-step sequence for screen 66. Steps 0 and 1 are matched by keys 0 and 1, step 2 by
     * turning a page back, and step 3 by turning a page forward.
     */
    public static final int progressPattern[] = {
        0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3
    };
    /**
     * Number of progressPattern steps matched so far; it is reset each time screen 66 is entered.
     */
    public static int progress;
    /**
     * Counts presses of key 9 on screen 66, stopping at 10.
     */
    public static int hintCount;
    /**
     * Set by markAllSolved. It stops further sequence checking, changes the last argument of the
     * header sprite draws, and adds a line to the credits screen.
     */
    public static boolean cheatEnabled = false;
    /**
     * Main-menu column chosen last, restored when screen 62 is entered. Screen 65 resets it to 0
     * unless the previous screen was 79 or 81.
     */
    public static int lastChoice;
    /**
     * Set on screen 59; the main menu needs it before it offers the options entry.
     */
    public static boolean optionsShown;
    /**
     * Info page on screens 78-80, clamped to 0..sliderMax. sliderMax is 3 when
     * Resources.resultCode is nonzero and 2 otherwise, giving 4 or 3 pages.
     */
    public static int sliderValue;
    public static int sliderMax;
    /**
     * Colours used in turn for the particle bursts on layer 4 of drawLayers. particleIndex keeps
     * counting up and is reduced modulo the length.
     */
    public static final int particleColors[] = {
        0xFF4040, 0xFFFF40, 0x40FF40, 0x40C0FF, 0xFF40FF
    };
    public static int particleIndex;

    static {
        // One char buffer is reused. new String copies its contents, so each table entry keeps its
        // own character.
        char[] chars = new char[1];
        // Letters 'A' to 'Z', starting from code 65.
        for (int i = 0; i < 26; i++) {
            chars[0] = (char) (65 + i);
            letterTable[i] = new String(chars);
        }
        // Digits '0' to '9' follow the letters, at indices 26 to 35.
        for (int i = 0; i < 10; i++) {
            chars[0] = (char) (48 + i);
            letterTable[26 + i] = new String(chars);
        }
        // Default records: placeholder name, zero value and state -1, so render draws no rank
        // sprite.
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 3; j++) {
                rowLabels[i][j] = "-   ";
                rowValues[i][j] = 0;
                rowStates[i][j] = -1;
                rowFlags[i][j] = 0;
            }
        }
        // Placeholder winner for every award.
        for (int i = 0; i < 10; i++) {
            awardWinners[i] = "-   ";
        }
    }

    public BoardScreen() {
        GameMidlet.setFrameRate(20);
    }

    /**
     * Prepares the screen named by GameMidlet.screenId. Transition and fade flags are cleared
     * first, so each screen starts without a fade unless its case sets transitionActive again.
     * updateMusic runs last so the track matches the screen. Some cases jump straight on with
     * goToScreen.
     */
    public static void enterState() {
        GameMidlet.transitionActive = false;
        GameMidlet.fadingOut = false;
        GameMidlet.fadedOut = false;
        switch (GameMidlet.screenId) {
            case 59: // ';'
                // Opening setup. Image 6 is loaded alone with loadingOverlay off. The full image
                // set is then selected and loaded with loadingOverlay on, after the variant lists
                // of images 5 and 6 are set empty.
                Draw.deselectImages();
                Draw.loadingOverlay = false;
                Draw.selectImage(6);
                Draw.loadImages();
                Draw.loadingOverlay = true;
                Draw.selectImage(5);
                Draw.selectImage(6);
                Draw.selectImage(7);
                Draw.selectImage(8);
                Draw.selectImage(9);
                Draw.selectImage(2);
                Draw.selectImage(0);
                Draw.selectImage(1);
                Draw.selectImage(4);
                Draw.selectImage(10);
                Draw.selectImage(11);
                Draw.setImageVariants(5, new byte[0]);
                Draw.setImageVariants(6, new byte[0]);
                Draw.loadImages();
                GameScreen.clearKeys();
                // From here on, the main menu includes the options entry.
                optionsShown = true;
                // Opens and then closes the resource store, with nothing read in between.
                Resources.openStore();
                Resources.closeStore();
                break;

            case 60: // '<'
                showMenu(soundLabels, GameMidlet.menuTexts[38], null);
                break;

            case 62: // '>'
                // Returning from name entry, the loader screen 65 or the records page sets
                // transitionActive.
                if (GameMidlet.previousScreenId == 70 || GameMidlet.previousScreenId == 65 || GameMidlet.previousScreenId == 76) {
                    GameMidlet.transitionActive = true;
                }
                showMenu(mainMenuLabels, null, null);
                // Restores the reel to the column chosen last time, so the menu reopens where it
                // was left.
                SlotReel.selectedColumn = lastChoice;
                break;

            case 63: // '?'
                showMenu(optionLabels, GameMidlet.menuTexts[2], null);
                break;

            case 64: // '@'
                // Exit prompt. showMenu then clears messageText and recomputes the overlay from
                // the prompt menuTexts[31], because this case passes no title.
                messageText = GameMidlet.menuTexts[6];
                overlayHeight = 2 + Draw.metrics[2];
                overlayY = 1;
                Draw.textWidth(2, messageText, 0);
                showMenu(exitLabels, null, GameMidlet.menuTexts[31]);
                break;

            case 65: // 'A'
                // Loader screen. It selects and loads the in-game images and resource groups 0 to
                // 2, then moves on at once; render has no case for it.
                Draw.deselectImages();
                Draw.selectImage(5);
                Draw.selectImage(6);
                Draw.selectImage(7);
                Draw.selectImage(8);
                Draw.selectImage(9);
                Draw.selectImage(12);
                Draw.selectImage(13);
                Draw.selectImage(10);
                Draw.selectImage(11);
                Draw.selectImage(2);
                Draw.selectImage(3);
                Draw.selectImage(22);
                Draw.selectImage(40);
                Draw.selectImage(54);
                Draw.selectImage(15);
                Draw.selectImage(20);
                Draw.setImageVariants(5, new byte[0]);
                Draw.setImageVariants(6, new byte[0]);
                Draw.loadImages();
                Resources.load(0);
                Resources.load(1);
                Resources.load(2);
                // lastChoice survives only when arriving from screen 79 or 81.
                if (GameMidlet.previousScreenId != 79 && GameMidlet.previousScreenId != 81) {
                    lastChoice = 0;
                }
                MenuScreen.pauseOverlay = 0;
                // Arriving from screen 51 leads to the end credits (84); any other origin leads to
                // the main menu.
                if (GameMidlet.previousScreenId == 51) {
                    GameMidlet.goToScreen(84);
                } else {
                    GameMidlet.goToScreen(62);
                }
                break;

            case 66: // 'B'
                // Restarts the sequence each time the credits open.
                progress = 0;
                aboutPage = 0;
                aboutTop = (320 - creditPages[aboutPage].length * Draw.metrics[0]) / 2;
                break;

            case 67:
                helpPage = 0;
                // Line count of the first help page, at the same width render uses. helpTop needs
                // it to centre the page.
                byte lineCount = Draw.layoutText(helpPages[helpPage], GameMidlet.helpAboutTexts, helpExtras[helpPage], (240 - Draw.layouts[20][3]) - 10, 0, 2);
                helpTop = contentTop + 1 + ((306 - lineCount * helpLineHeight) - contentTop - 1) / 2;
                break;

            case 68: // 'D'
                if (GameMidlet.previousScreenId == 70) {
                    GameMidlet.transitionActive = true;
                }
                showMenu(playerCountLabels, GameMidlet.menuTexts[1], null);
                break;

            case 69: // 'E'
                // Working names start from the stored ones, so earlier entries reappear for
                // editing.
                for (int i = 0; i < savedNames.length; i++) {
                    enteredNames[i] = savedNames[i];
                }

                // A single slot gets soloStartLabels; more slots get partyStartLabels.
                showMenu(MenuScreen.slotCount <= 1 ? soloStartLabels : partyStartLabels, GameMidlet.menuTexts[1], null);
                break;

            case 70: // 'F'
                // Name entry starts on slot 0, in character choice, with no blink pending.
                GameMidlet.transitionActive = true;
                nameValid = true;
                foundFlag = true;
                editIndex = 0;
                pickingCharacter = true;
                blinkTimer = 0;
                slideOffset = 0;
                // Slot kinds start as 0, 1, 2 and so on, so no two slots share a kind at the
                // outset.
                for (int j = 0; j < MenuScreen.slotCount; j++) {
                    MenuScreen.kinds[j] = j;
                }

                cursorPos = 0;
                // Converts enteredNames[0] to letterTable indices. A position past the end or
                // holding a space becomes 35. Characters below 'A' are read as digits, so '3'
                // gives 3 + 26 = 29. Letters count from 'A' = 0, so 'C' gives 2. handleInput
                // repeats this conversion for other slots.
                for (int k = 0; k < 4; k++) {
                    if (k >= enteredNames[0].length() || enteredNames[0].charAt(k) == ' ') {
                        nameLetters[k] = 35;
                    } else if (enteredNames[0].charAt(k) < 'A') {
                        nameLetters[k] = (byte) ((enteredNames[0].charAt(k) - 48) + 26);
                    } else {
                        nameLetters[k] = (byte) (enteredNames[0].charAt(k) - 65);
                    }
                }

                GameMidlet.leftSoftKey = 9;
                GameMidlet.rightSoftKey = 10;
                break;

            case 71: // 'G'
                // The prompt is menuTexts[27] followed by menuTexts[30]. handleInput swaps the
                // second part as the cursor moves.
                showMenu(resumeLabels, null,
                         (new StringBuffer()).append(GameMidlet.menuTexts[27]).append(GameMidlet.menuTexts[30]).toString());
                break;

            case 73: // 'I'
                showMenu(resumeLabels, null,
                         (new StringBuffer()).append(GameMidlet.menuTexts[28]).append(GameMidlet.menuTexts[30]).toString());
                break;

            case 75: // 'K'
                // Returning from the records or awards page sets transitionActive.
                if (GameMidlet.previousScreenId == 76 || GameMidlet.previousScreenId == 77) {
                    GameMidlet.transitionActive = true;
                }
                showMenu(recordsLabels, GameMidlet.menuTexts[34], null);
                break;

            case 76: // 'L'
                pageIndex = 0;
                break;

            case 77: // 'M'
                choiceIndex = 0;
                break;

            case 78: // 'N'
            case 79: // 'O'
            case 80: // 'P'
                // Images are selected and loaded only when not arriving from screen 81.
                if (GameMidlet.previousScreenId != 81) {
                    Draw.selectImage(5);
                    Draw.selectImage(6);
                    Draw.selectImage(7);
                    Draw.selectImage(8);
                    Draw.selectImage(9);
                    Draw.selectImage(10);
                    Draw.selectImage(11);
                    Draw.selectImage(57);
                    Draw.selectImage(58);
                    Draw.selectImage(59);
                    Draw.selectImage(60);
                    Draw.setImageVariants(5, new byte[0]);
                    Draw.setImageVariants(6, new byte[0]);
                    Draw.loadImages();
                }
                sliderValue = 0;
                // Four pages when resultCode is nonzero, three otherwise.
                sliderMax = Resources.resultCode != 0 ? 3 : 2;
                Draw.layoutText(new short[0], Resources.infoTexts, null, 200, 0, 1);
                // Only screen 78 of the three runs with transitionActive.
                if (GameMidlet.screenId == 78) {
                    GameMidlet.transitionActive = true;
                }
                // In mode 1 with resultCode 0 the info page is skipped and screen 81 follows at
                // once; render draws nothing for that combination.
                if (Resources.mode != 1 || Resources.resultCode != 0) {
                    break;
                }
                GameMidlet.goToScreen(81);
                break;

            case 81: // 'Q'
                showMenu(offerLabels, null, null);
                break;

            case 82: // 'R'
                showMenu(playModeLabels, null, null);
                break;

            case 83: // 'S'
                // Stage select uses one slot with a random kind. Math.abs of a remainder by 6
                // gives a value from 0 to 5.
                MenuScreen.kinds[0] = Math.abs(GameScreen.random.nextInt() % 6);
                MenuScreen.slotCount = 1;
                MenuScreen.cursorRow = 0;
                break;

            case 84: // 'T'
                endCreditsPage = 0;
                stepCount = 0;
                break;

            case 61: // '='
            case 72: // 'H'
            case 74: // 'J'
            default:
                break;
        }
        // Runs for every screen, including those that jumped ahead with goToScreen.
        updateMusic();
    }

    /**
     * Builds activeLabels for the current screen from labels and sets up SlotReel: a scrolling
     * wheel for the main menu, a fixed list for all others. It then prepares the overlay: a
     * one-line title when text is set, otherwise a wrapped prompt when promptText is set. With
     * both null the overlay stays empty, because messageLines[0] is cleared.
     */
    private static void showMenu(byte labels[][], String text, String promptText) {
        int j = 0;
        int k = labels.length;
        switch (GameMidlet.screenId) {
            case 62: // '>'
                // The arrays are sized for all seven entries. Optional entries are skipped and the
                // count passed to SlotReel is j, so trailing slots are never shown.
                activeLabels = new byte[labels.length][];
                activeScreens = new byte[mainMenuScreens.length];
                activeIcons = new byte[mainMenuIcons.length][];
                // Entries 0 and 1 are always shown, at the same positions as in the source arrays.
                for (int i = 0; i < 2; i++) {
                    activeLabels[i] = labels[i];
                    activeIcons[i] = mainMenuIcons[i];
                    activeScreens[i] = mainMenuScreens[i];
                }

                // j holds the index of the last entry filled. With optionsShown set and no extra
                // entry, it ends at 5 and the count after the final increment is 6; the maximum is
                // 7.
                j = 1;
                if (optionsShown) {
                    j++;
                    activeLabels[j] = labels[2];
                    activeIcons[j] = mainMenuIcons[2];
                    activeScreens[j] = mainMenuScreens[2];
                }
                j++;
                activeLabels[j] = labels[3];
                activeIcons[j] = mainMenuIcons[3];
                activeScreens[j] = mainMenuScreens[3];
                j++;
                activeLabels[j] = labels[4];
                activeIcons[j] = mainMenuIcons[4];
                activeScreens[j] = mainMenuScreens[4];
                j++;
                activeLabels[j] = labels[5];
                activeIcons[j] = mainMenuIcons[5];
                activeScreens[j] = mainMenuScreens[5];
                if (Resources.mode != 0 && Resources.pageMode == 1) {
                    j++;
                    activeLabels[j] = labels[6];
                    activeIcons[j] = mainMenuIcons[6];
                    activeScreens[j] = mainMenuScreens[6];
                }

                // Turns the last index into a count.
                j++;
                SlotReel.initScroll(activeIcons, activeLabels, 120, 213, 0, j, 120, 266, 3, 3, 0);
                SlotReel.wrapAround = true;
                break;

            case 63: // '?'
                activeLabels = new byte[labels.length][];
                activeScreens = new byte[optionScreens.length];
                j = 0;
                activeLabels[j] = labels[j];
                activeScreens[j] = optionScreens[j];
                j++;
                // The vibration row is added only when vibraReady is set, so j ends as 1 or 2.
                if (GameScreen.vibraReady) {
                    activeLabels[j] = labels[j];
                    activeScreens[j] = optionScreens[j];
                    j++;
                }
                SlotReel.initFixed(activeLabels, (short) 120, (short) (panelTop + Draw.layouts[2][6] + Draw.dims[2]), 0, j, 3, 1, 1, 0, 0, panelStep);
                SlotReel.wrapAround = true;
                // Positions the reels on the stored settings: the volume as row 0's offset, and 0
                // for vibration on or 1 for off.
                SlotReel.setSelection(0, Storage.soundVolume);
                if (GameScreen.vibraReady) {
                    SlotReel.setSelection(1, GameScreen.vibrationEnabled ? 0 : 1);
                }
                break;

            case 60: // '<'
            case 64: // '@'
            case 65: // 'A'
            case 66: // 'B'
            case 67: // 'C'
            case 68: // 'D'
            case 69: // 'E'
            case 70: // 'F'
            case 71: // 'G'
            case 72: // 'H'
            case 73: // 'I'
            case 74: // 'J'
            case 75: // 'K'
            case 76: // 'L'
            case 77: // 'M'
            case 78: // 'N'
            case 79: // 'O'
            case 80: // 'P'
            case 81: // 'Q'
            case 82: // 'R'
            case 83: // 'S'
            case 84: // 'T'
            default:
                // Every other menu shows all its rows unchanged and does not wrap.
                activeLabels = new byte[labels.length][];
                for (int l = 0; l < k; l++) {
                    activeLabels[l] = labels[l];
                }

                SlotReel.initFixed(activeLabels, (short) 120, (short) (panelTop + Draw.layouts[2][6] + Draw.dims[2]), 0, k, 3, 1, 1, 0, 0, panelStep);
                SlotReel.wrapAround = false;
                break;
        }
        // Cleared first, so a prompt left by a previous menu is not drawn over this one.
        messageLines[0] = null;
        messageText = text;
        if (messageText != null) {
            messageLines[0] = null;
            // One-line title. Its height is a font-2 line plus 2, and it ends messageGap above the
            // top of the wheel.
            overlayHeight = 2 + Draw.metrics[2];
            overlayY = SlotReel.wheelY - (Draw.metrics[2] + 2 + messageGap);
            Draw.textWidth(2, messageText, 0);
        } else if (promptText != null) {
            messageText = null;
            messageIds[0] = 0;
            messageLines[0] = promptText;
            // The height is 2 plus the wrapped line count at width 230 times the line height; 2
            // lines of 16 give 34. The overlay's bottom then sits messageGap above
            // SlotReel.wheelY.
            overlayHeight = 2 + Draw.layoutText(messageIds, messageLines, null, 230, 1, 0) * messageLineHeight;
            overlayY = SlotReel.wheelY - (overlayHeight + messageGap);
        }
    }

    /**
     * Advances the current screen by one step. It reads keys or lets SlotReel handle them, updates
     * this class's state, and changes screen with goToScreen. Many cases return right after a
     * screen change, so nothing more in that case runs.
     */
    public static void handleInput() {
        switch (GameMidlet.screenId) {
            default:
                break;

            case 60: // '<'
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Row 0 turns sound on with the offset plus one as volume, so offset 2 gives
                    // volume 3. Row 1 turns sound off. Track 1 is then started either way.
                    if (SlotReel.selectedColumn == 0) {
                        Storage.soundOn = true;
                        Storage.soundVolume = SlotReel.columnOffsets[SlotReel.selectedColumn] + 1;
                    } else {
                        Storage.soundOn = false;
                        Storage.soundVolume = 0;
                    }
                    Storage.startTrack((byte) 1, 0);
                    // The next screen depends on Resources: info page 78 when mode is nonzero and
                    // pageMode is 0, otherwise the loader 65.
                    if (Resources.mode != 0 && Resources.pageMode == 0) {
                        GameMidlet.goToScreen(78);
                    } else {
                        GameMidlet.goToScreen(65);
                    }
                    return;
                }
                break;

            case 62: // '>'
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Remembered so a later return to screen 62 reopens on this entry.
                    // activeScreens takes the same column because showMenu keeps it aligned with
                    // the shown labels.
                    lastChoice = SlotReel.selectedColumn;
                    GameMidlet.goToScreen(activeScreens[SlotReel.selectedColumn]);
                    return;
                }
                break;

            case 63: // '?'
                // Key 6 is checked before the reel update and leads back to the main menu.
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Both option rows have target -1, so selection stays here. Changes are
                    // applied through SlotReel.changed instead.
                    if (activeScreens[SlotReel.selectedColumn] != -1) {
                        GameMidlet.goToScreen(activeScreens[SlotReel.selectedColumn]);
                        return;
                    }
                } else if (SlotReel.changed) {
                    // Volume 0 turns sound off. All players are closed, and track 1 is restarted
                    // only when the new volume is nonzero.
                    if (SlotReel.selectedColumn == 0) {
                        Storage.soundOn = SlotReel.columnOffsets[SlotReel.selectedColumn] != 0;
                        Storage.soundVolume = SlotReel.columnOffsets[SlotReel.selectedColumn];
                        Storage.closeAll();
                        if (Storage.soundOn) {
                            Storage.startTrack((byte) 1, 0);
                        }
                    }
                    if (GameScreen.vibraReady) {
                        // Offset 0 means vibration on; a 150 vibration accompanies turning it on.
                        if (SlotReel.selectedColumn == 1) {
                            GameScreen.vibrationEnabled = SlotReel.columnOffsets[1] == 0;
                            if (GameScreen.vibrationEnabled) {
                                GameScreen.vibrate(150);
                            }
                        }
                        Resources.save(2);
                    }
                    return;
                }
                break;

            case 64: // '@'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Row 0 goes back to the menu. Row 1 either shows screen 80 first (mode
                    // nonzero and pageMode 2) or sets exitRequested and loading.
                    switch (SlotReel.selectedColumn) {
                        case 0:
                            GameMidlet.goToScreen(62);
                            return;

                        case 1:
                            if (Resources.mode != 0 && Resources.pageMode == 2) {
                                GameMidlet.goToScreen(80);
                                return;
                            }
                            GameMidlet.exitRequested = true;
                            GameMidlet.loading = true;
                            return;
                    }
                    return;
                }
                break;

            case 66: // 'B'
                // entering the progressPattern key sequence enables the cheat
                if (!cheatEnabled) {
                    // The sequence keys are read only while some key is down.
                    if (GameScreen.keyState != 0) {
                        if (GameScreen.takeKeyPress((byte) 9, true) && hintCount < 10) {
                            hintCount++;
                        }
                        // A press of key 0 or 1 advances only when it matches the next step. A
                        // wrong key does not reset progress.
                        if (GameScreen.takeKeyPress((byte) 0, true) && progressPattern[progress] == 0
                                || GameScreen.takeKeyPress((byte) 1, true) && progressPattern[progress] == 1) {
                            progress++;
                        }
                    }
                    // The full sequence unlocks every stage and sets cheatEnabled, which keeps
                    // this block from running again.
                    if (progress == progressPattern.length) {
                        markAllSolved();
                    }
                    if (progress == 10) {
                        Resources.setMessage("");
                        Resources.setMessage("");
                    }
                }
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                // Page turns wrap: forward from the last page gives (3 + 1) % 4 = 0, and backward
                // from page 0 gives (0 - 1 + 4) % 4 = 3. A forward turn also counts as step 3 of
                // the sequence, and a backward turn as step 2.
                if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) {
                    aboutPage = (aboutPage + 1) % creditPageCount;
                    // The shift binds looser than the subtraction, so this is (320 - height) >> 1.
                    // For non-negative values that equals the division in enterState.
                    aboutTop = 320 - creditPages[aboutPage].length * Draw.metrics[0] >> 1;
                    if (progress < progressPattern.length && progressPattern[progress] == 3) {
                        progress++;
                        return;
                    }
                } else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                    aboutPage = (aboutPage - 1 + creditPageCount) % creditPageCount;
                    aboutTop = 320 - creditPages[aboutPage].length * Draw.metrics[0] >> 1;
                    if (progress < progressPattern.length && progressPattern[progress] == 2) {
                        progress++;
                        return;
                    }
                }
                break;

            case 67: // 'C'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) {
                    // Help pages wrap like the credits, and helpTop is recomputed from the new
                    // page's line count.
                    helpPage = (helpPage + 1) % helpPageCount;
                    byte lineCount = Draw.layoutText(helpPages[helpPage], GameMidlet.helpAboutTexts, helpExtras[helpPage], (240 - Draw.layouts[20][3]) - 10, 0, 2);
                    helpTop = contentTop + 1 + ((306 - lineCount * helpLineHeight) - contentTop - 1) / 2;
                } else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                    helpPage = (helpPage - 1 + helpPageCount) % helpPageCount;
                    byte lineCount = Draw.layoutText(helpPages[helpPage], GameMidlet.helpAboutTexts, helpExtras[helpPage], (240 - Draw.layouts[20][3]) - 10, 0, 2);
                    helpTop = contentTop + 1 + ((306 - lineCount * helpLineHeight) - contentTop - 1) / 2;
                }
                break;

            case 68: // 'D'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    // Key 6 returns to the play-mode menu.
                    GameMidlet.goToScreen(82);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Row 0 gives 2 slots and row 2 gives 4.
                    MenuScreen.slotCount = SlotReel.selectedColumn + 2;
                    GameMidlet.goToScreen(69);
                    return;
                }
                break;

            case 69: // 'E'
                // Works in two phases. A selection starts a fade, and the choice is acted on only
                // once fadedOut is set, using the column still held by SlotReel.
                if (GameMidlet.fadingOut) {
                    if (GameMidlet.fadedOut) {
                        if (SlotReel.selectedColumn == 0) {
                            GameMidlet.goToScreen(70);
                            return;
                        }
                        // Gives every slot a random kind, each one after the previous modulo 6, so
                        // up to six slots all differ. A start of 4 with three slots gives 4, 5, 0.
                        MenuScreen.kinds[0] = Math.abs(GameScreen.random.nextInt() % 6);
                        for (int j = 1; j < MenuScreen.slotCount; j++) {
                            MenuScreen.kinds[j] = (MenuScreen.kinds[j - 1] + 1) % 6;
                        }

                        // nameLetters is rebuilt from enteredNames[0] before the level starts.
                        for (int l = 0; l < MenuScreen.slotCount; l++) {
                            for (int i1 = 0; i1 < 4; i1++) {
                                if (i1 >= enteredNames[0].length() || enteredNames[0].charAt(i1) == ' ') {
                                    nameLetters[i1] = 35;
                                    continue;
                                }
                                if (enteredNames[0].charAt(i1) < 'A') {
                                    nameLetters[i1] = (byte) ((enteredNames[0].charAt(i1) - 48) + 26);
                                } else {
                                    nameLetters[i1] = (byte) (enteredNames[0].charAt(i1) - 65);
                                }
                            }

                        }

                        MenuScreen.initLevel();
                        return;
                    }
                    break;
                }
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    // Key 6 returns to the player-count menu in game mode 2 and to the play-mode
                    // menu otherwise.
                    GameMidlet.goToScreen(MenuScreen.gameMode != 2 ? 82 : 68);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Both rows start the fade; which action follows is decided once it ends.
                    if (SlotReel.selectedColumn == 0) {
                        GameMidlet.fadingOut = true;
                    }
                    if (SlotReel.selectedColumn == 1) {
                        GameMidlet.fadingOut = true;
                        return;
                    }
                }
                break;

            case 70: // 'F'
                // After the fade, blinkTimer tells the two exits apart. Above 100 (199, set when
                // backing out of slot 0) returns to screen 69; otherwise (99, set after the last
                // name) the level starts. blinkTimer is not lowered while the fade runs, because
                // this branch leaves the switch first.
                if (GameMidlet.fadingOut) {
                    if (GameMidlet.fadedOut) {
                        if (blinkTimer > 100) {
                            GameMidlet.goToScreen(69);
                        } else {
                            MenuScreen.initLevel();
                        }
                        return;
                    }
                    break;
                }
                // Set when a letter changed in this step, so name validity is checked again.
                boolean flag = false;
                // Keys are ignored while a blink is running.
                if (blinkTimer <= 0) {
                    if (pickingCharacter) {
                        if (GameScreen.takeKeyPress((byte) 17, true) || GameScreen.takeKeyPress((byte) 1, true)) {
                            foundFlag = false;
                            // Steps the slot's kind forward, skipping kinds already taken by
                            // earlier slots. A single slot may take any kind.
                            while (!foundFlag) {
                                MenuScreen.kinds[editIndex] = (MenuScreen.kinds[editIndex] + 1) % 6;
                                foundFlag = true;
                                if (MenuScreen.slotCount > 1) {
                                    for (int k = 0; k < editIndex; k++) {
                                        if (MenuScreen.kinds[editIndex] == MenuScreen.kinds[k]) {
                                            foundFlag = false;
                                        }
                                    }

                                }
                            }

                            // Half the sprite width, positive for a forward step. render slides
                            // the bars back from there.
                            slideOffset = Draw.dims[1] >> 1;
                        } else if (GameScreen.takeKeyPress((byte) 11, true) || GameScreen.takeKeyPress((byte) 0, true)) {
                            foundFlag = false;
                            while (!foundFlag) {
                                // Adding 5 modulo 6 steps the kind back by one, so 0 becomes 5.
                                MenuScreen.kinds[editIndex] = (MenuScreen.kinds[editIndex] + 5) % 6;
                                foundFlag = true;
                                if (MenuScreen.slotCount > 1) {
                                    for (int l = 0; l < editIndex; l++) {
                                        if (MenuScreen.kinds[editIndex] == MenuScreen.kinds[l]) {
                                            foundFlag = false;
                                        }
                                    }

                                }
                            }

                            slideOffset = -(Draw.dims[1] >> 1);
                        } else if (GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true)) {
                            // Keys 4, 5 or 14 start a 10-step blink. At its end pickingCharacter
                            // flips and letter editing begins.
                            blinkTimer = 10;
                        } else if (GameScreen.takeKeyPress((byte) 6, true)) {
                            // Key 6 goes back to the previous slot's name and reloads its letters.
                            // On slot 0 it fades out with blinkTimer 199 to return to screen 69.
                            if (editIndex - 1 >= 0) {
                                pickingCharacter = false;
                                editIndex--;
                                cursorPos = 0;
                                for (int i1 = 0; i1 < 4; i1++) {
                                    if (i1 >= enteredNames[editIndex].length() || enteredNames[editIndex].charAt(i1) == ' ') {
                                        nameLetters[i1] = 35;
                                        continue;
                                    }
                                    if (enteredNames[editIndex].charAt(i1) < 'A') {
                                        nameLetters[i1] = (byte) ((enteredNames[editIndex].charAt(i1) - 48) + 26);
                                    } else {
                                        nameLetters[i1] = (byte) (enteredNames[editIndex].charAt(i1) - 65);
                                    }
                                }

                            } else {
                                GameMidlet.fadingOut = true;
                                blinkTimer = 199;
                            }
                        }
                    } else {
                        if (GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true)) {
                            // A name can be confirmed only while nameValid holds.
                            if (nameValid) {
                                blinkTimer = 10;
                            }
                        } else if (GameScreen.takeKeyPress((byte) 6, true)) {
                            // Key 6 returns from the letters to this slot's character choice.
                            pickingCharacter = true;
                            blinkTimer = 0;
                        } else if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) {
                            // The cursor wraps both ways: 3 + 1 gives 0, and 0 - 1 gives (0 + 4 -
                            // 1) % 4 = 3.
                            cursorPos = (cursorPos + 1) % 4;
                        } else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                            cursorPos = (cursorPos + 4 - 1) % 4;
                        }
                        // These keys are queried with false as the second argument. The counter is
                        // reset below when none of them report, so a fresh press acts at once.
                        if (repeatCounter == 0 || repeatCounter > repeatLimit) {
                            if (GameScreen.takeKeyPress((byte) 0, false) || GameScreen.takeKeyPress((byte) 11, false)) {
                                // Letters wrap: 35 + 1 gives 0, and 0 - 1 gives (0 + 36 - 1) % 36
                                // = 35.
                                nameLetters[cursorPos] = (byte) ((nameLetters[cursorPos] + 1) % 36);
                                flag = true;
                            } else if (GameScreen.takeKeyPress((byte) 1, false) || GameScreen.takeKeyPress((byte) 17, false)) {
                                nameLetters[cursorPos] = (byte) ((nameLetters[cursorPos] + 36 - 1) % 36);
                                flag = true;
                            }
                        }
                        repeatCounter++;
                        if (!GameScreen.takeKeyPress((byte) 0, false) && !GameScreen.takeKeyPress((byte) 11, false) && !GameScreen.takeKeyPress((byte) 1, false)
                            && !GameScreen.takeKeyPress((byte) 17, false)) {
                            repeatCounter = 0;
                        }
                        if (flag) {
                            nameValid = false;
                            for (int j1 = 0; j1 < 4; j1++) {
                                if (nameLetters[j1] != 36) {
                                    nameValid = true;
                                    break;
                                }
                            }

                            // With several slots, the typed name is built and trimmed the same way
                            // confirmed names are stored. It is then compared with each earlier
                            // slot's name, and a match clears nameValid.
                            if (MenuScreen.slotCount > 1) {
                                for (int k1 = 0; k1 < editIndex; k1++) {
                                    String typedName = "";
                                    for (int i2 = 0; i2 < 4; i2++) {
                                        typedName = (new StringBuffer()).append(typedName).append(letterTable[nameLetters[i2]]).toString();
                                    }

                                    typedName = typedName.trim();
                                    if (enteredNames[k1].equals(typedName)) {
                                        nameValid = false;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
                // Blink countdown, one step per call. At zero the mode flips; flipping back to
                // character choice means a name was just confirmed.
                if (blinkTimer > 0) {
                    blinkTimer--;
                    if (blinkTimer <= 0) {
                        blinkTimer = 0;
                        pickingCharacter = !pickingCharacter;
                        if (pickingCharacter) {
                            // Stores the confirmed name, built from its four letters and trimmed.
                            enteredNames[editIndex] = "";
                            for (int j2 = 0; j2 < 4; j2++) {
                                enteredNames[editIndex] = (new StringBuffer()).append(enteredNames[editIndex]).append(letterTable[nameLetters[j2]]).toString();
                            }

                            enteredNames[editIndex] = enteredNames[editIndex].trim();
                            // After the last slot, fades out with blinkTimer 99 so the level
                            // starts once the fade ends.
                            if (editIndex + 1 >= MenuScreen.slotCount) {
                                GameMidlet.fadingOut = true;
                                blinkTimer = 99;
                                return;
                            }
                            // Moves to the next slot and loads its stored letters. It then
                            // advances that slot's kind by at least one step, to a kind no earlier
                            // slot uses.
                            cursorPos = 0;
                            editIndex++;
                            for (int k2 = 0; k2 < 4; k2++) {
                                if (k2 >= enteredNames[editIndex].length() || enteredNames[editIndex].charAt(k2) == ' ') {
                                    nameLetters[k2] = 35;
                                    continue;
                                }
                                if (enteredNames[editIndex].charAt(k2) < 'A') {
                                    nameLetters[k2] = (byte) ((enteredNames[editIndex].charAt(k2) - 48) + 26);
                                } else {
                                    nameLetters[k2] = (byte) (enteredNames[editIndex].charAt(k2) - 65);
                                }
                            }

                            foundFlag = false;
                            while (!foundFlag) {
                                MenuScreen.kinds[editIndex] = (MenuScreen.kinds[editIndex] + 1) % 6;
                                foundFlag = true;
                                for (int l2 = 0; l2 < editIndex; l2++) {
                                    if (MenuScreen.kinds[editIndex] == MenuScreen.kinds[l2]) {
                                        foundFlag = false;
                                    }
                                }

                            }
                        }
                    }
                }
                break;

            case 71: // 'G'
            case 73: // 'I'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(82);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Row 0 resumes the saved game. Row 1 starts over: from screen 73 it goes to
                    // player count 68, and from screen 71 to start menu 69.
                    if (SlotReel.selectedColumn == 0) {
                        resumeSaved = true;
                        MenuScreen.initLevel();
                    } else if (SlotReel.selectedColumn == 1) {
                        resumeSaved = false;
                        if (GameMidlet.screenId == 73) {
                            GameMidlet.goToScreen(68);
                        } else {
                            GameMidlet.goToScreen(69);
                        }
                    }
                }
                // When the reel moves, the prompt's second part becomes menuTexts[30 - column],
                // which is 30 for row 0 and 29 for row 1, and the overlay is resized.
                if (GameMidlet.screenId == 71) {
                    if (SlotReel.moved) {
                        messageLines[0] = (new StringBuffer()).append(GameMidlet.menuTexts[27]).append(GameMidlet.menuTexts[30 - SlotReel.selectedColumn]).toString();
                        overlayHeight = 2 + Draw.layoutText(messageIds, messageLines, null, 230, 1, 0) * messageLineHeight;
                        overlayY = SlotReel.wheelY - (overlayHeight + messageGap);
                    }
                } else if (GameMidlet.screenId == 73 && SlotReel.moved) {
                    messageLines[0] = (new StringBuffer()).append(GameMidlet.menuTexts[28]).append(GameMidlet.menuTexts[30 - SlotReel.selectedColumn]).toString();
                    overlayHeight = 2 + Draw.layoutText(messageIds, messageLines, null, 230, 1, 0) * messageLineHeight;
                    overlayY = SlotReel.wheelY - (overlayHeight + messageGap);
                }
                break;

            case 75: // 'K'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Rows 0 and 1 open the same records screen for single or party records; row 2
                    // opens the awards.
                    switch (SlotReel.selectedColumn) {
                        case 0:
                            partyRecords = false;
                            GameMidlet.goToScreen(76);
                            return;

                        case 1:
                            partyRecords = true;
                            GameMidlet.goToScreen(76);
                            return;

                        case 2:
                            GameMidlet.goToScreen(77);
                            return;

                        default:
                            return;
                    }
                }
                break;

            case 76: // 'L'
                // Key 6 starts a fade. Once it ends, the screen returns to 75 and sets
                // MenuScreen.menuState to 3.
                if (GameMidlet.fadedOut) {
                    GameMidlet.goToScreen(75);
                    MenuScreen.menuState = 3;
                    return;
                }
                shakeOffset = (shakeOffset * 2) / 3;
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.fadingOut = true;
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true) || GameScreen.isPaused()) {
                    // The eight pages wrap. In party records, page 4 is stepped over in the
                    // direction of travel: forward goes from 3 to 5, backward from 5 to 3.
                    pageIndex = (pageIndex + 1) % 8;
                    if (pageIndex == 4 && partyRecords) {
                        pageIndex++;
                        return;
                    }
                } else if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true) || GameScreen.isPaused()) {
                    pageIndex = (pageIndex + 8 - 1) % 8;
                    if (pageIndex == 4 && partyRecords) {
                        pageIndex--;
                        return;
                    }
                }
                break;

            case 77: // 'M'
                if (GameMidlet.fadedOut) {
                    GameMidlet.goToScreen(75);
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.fadingOut = true;
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true) || GameScreen.isPaused()) {
                    // The five award pages wrap in both directions.
                    choiceIndex = (choiceIndex + 5 - 1) % 5;
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true) || GameScreen.isPaused()) {
                    choiceIndex = (choiceIndex + 1) % 5;
                    return;
                }
                break;

            case 78: // 'N'
                if (GameMidlet.fadedOut) {
                    GameMidlet.goToScreen(65);
                    return;
                }
                // sliderValue moves one page at a time within 0 to sliderMax and does not wrap.
                if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                    if (sliderValue > 0) {
                        sliderValue--;
                    }
                } else if ((GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) && sliderValue < sliderMax) {
                    sliderValue++;
                }
                // With resultCode 0, keys 5, 4 or 14 open screen 81 and key 6 fades back to the
                // loader. With resultCode 1, any of those keys fades back. Other codes only turn
                // pages.
                if (Resources.resultCode == 0) {
                    if (GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true)) {
                        GameMidlet.goToScreen(81);
                    }
                    if (GameScreen.takeKeyPress((byte) 6, true)) {
                        GameMidlet.fadingOut = true;
                        return;
                    }
                } else if (Resources.resultCode == 1
                           && (GameScreen.takeKeyPress((byte) 6, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true))) {
                    GameMidlet.fadingOut = true;
                    return;
                }
                break;

            case 79: // 'O'
                if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                    if (sliderValue > 0) {
                        sliderValue--;
                    }
                } else if ((GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) && sliderValue < sliderMax) {
                    sliderValue++;
                }
                // Same handling as screen 78, but the way back goes to screen 65 at once without a
                // fade.
                if (Resources.resultCode == 0) {
                    if (GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true) || GameScreen.isPaused()) {
                        GameMidlet.goToScreen(81);
                        return;
                    }
                    if (GameScreen.takeKeyPress((byte) 6, true) || GameScreen.isPaused()) {
                        GameMidlet.goToScreen(65);
                        return;
                    }
                } else if (Resources.resultCode == 1
                           && (GameScreen.takeKeyPress((byte) 6, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true))) {
                    GameMidlet.goToScreen(65);
                    return;
                }
                break;

            case 80: // 'P'
                if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true)) {
                    if (sliderValue > 0) {
                        sliderValue--;
                    }
                } else if ((GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true)) && sliderValue < sliderMax) {
                    sliderValue++;
                }
                // Same page handling, but key 6 here exits the app instead of going back.
                if (Resources.resultCode == 0) {
                    if (GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true)) {
                        GameMidlet.goToScreen(81);
                        return;
                    }
                    if (GameScreen.takeKeyPress((byte) 6, true)) {
                        GameMidlet.exitApp();
                        return;
                    }
                } else if (Resources.resultCode == 1
                           && (GameScreen.takeKeyPress((byte) 6, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 14, true))) {
                    GameMidlet.exitApp();
                    return;
                }
                break;

            case 81: // 'Q'
                SlotReel.update();
                if (SlotReel.selectPending) {
                    // Row 1 passes option value 3 in mode 1, and otherwise the value for the page
                    // shown on the info screens.
                    if (SlotReel.selectedColumn == 1) {
                        if (Resources.mode == 1) {
                            Resources.selectOption(Resources.optionValues[3]);
                        } else {
                            Resources.selectOption(Resources.optionValues[sliderValue]);
                        }
                    } else if (SlotReel.selectedColumn == 0) {
                        // Row 0 leaves: it exits the app in pageMode 2 and goes to the loader
                        // screen otherwise.
                        if (Resources.pageMode == 2) {
                            GameMidlet.exitApp();
                        } else {
                            GameMidlet.goToScreen(65);
                        }
                    }
                }
                // Key 6 is honoured only in pageMode 1.
                if (Resources.pageMode == 1 && GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(65);
                    return;
                }
                break;

            case 82: // 'R'
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                SlotReel.update();
                if (SlotReel.selectPending) {
                    switch (SlotReel.selectedColumn) {
                        // Single play goes to resume prompt 71 when a single game is saved.
                        // Otherwise it clears the resume flags, saves resource group 0 and goes to
                        // start menu 69.
                        case 0:
                            MenuScreen.gameMode = 0;
                            MenuScreen.slotCount = 1;
                            if (singleSaved) {
                                GameMidlet.goToScreen(71);
                            } else {
                                singleSaved = false;
                                resumeSaved = false;
                                System.gc();
                                Resources.save(0);
                                GameMidlet.goToScreen(69);
                            }
                            break;

                        // Party play goes to prompt 73 when a party game is saved. Otherwise it
                        // resets to one slot, saves group 0 and goes to player count 68.
                        case 1: // '\001'
                            MenuScreen.gameMode = 2;
                            if (partySaved) {
                                GameMidlet.goToScreen(73);
                            } else {
                                partySaved = false;
                                resumeSaved = false;
                                MenuScreen.slotCount = 1;
                                System.gc();
                                Resources.save(0);
                                GameMidlet.goToScreen(68);
                            }
                            break;

                        // Mode 1 leads to stage select.
                        case 2: // '\002'
                            MenuScreen.gameMode = 1;
                            GameMidlet.goToScreen(83);
                            break;
                    }
                    return;
                }
                break;

            case 83: // 'S'
                if (GameScreen.takeKeyPress((byte) 2, true) || GameScreen.takeKeyPress((byte) 13, true) || GameScreen.isPaused()) {
                    // The eight stages wrap in both directions.
                    MenuScreen.cursorRow = (MenuScreen.cursorRow + 8 - 1) % 8;
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 3, true) || GameScreen.takeKeyPress((byte) 15, true) || GameScreen.isPaused()) {
                    MenuScreen.cursorRow = (MenuScreen.cursorRow + 1) % 8;
                    return;
                }
                // Keys 4, 5 or 14 start the stage only if it is unlocked.
                if (GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true)) {
                    if (solved[MenuScreen.cursorRow]) {
                        MenuScreen.initLevel();
                    }
                } else if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(82);
                    return;
                }
                break;

            case 84: // 'T'
                // Counts steps on this page; render reveals one more line per step.
                stepCount++;
                if (GameScreen.takeKeyPress((byte) 4, true) || GameScreen.takeKeyPress((byte) 5, true) || GameScreen.takeKeyPress((byte) 14, true) || stepCount > 100) {
                    // Keys 4, 5 or 14, or more than 100 steps, turn the page. After the last page
                    // the screen returns to the main menu.
                    if (endCreditsPage + 1 < creditPageCount) {
                        endCreditsPage++;
                        stepCount = 0;
                    } else {
                        GameMidlet.goToScreen(62);
                    }
                    return;
                }
                if (GameScreen.takeKeyPress((byte) 6, true)) {
                    GameMidlet.goToScreen(62);
                    return;
                }
                break;

            case 85: // 'U'
                if (GameScreen.takeKeyPress((byte) 5, true)) {
                    // Key 5 leaves. It goes to screen 79 when a return there is pending, clearing
                    // the flag, and otherwise to the screen shown before.
                    if (Resources.pendingReturn) {
                        Resources.pendingReturn = false;
                        GameMidlet.goToScreen(79);
                    } else {
                        GameMidlet.goToScreen(GameMidlet.previousScreenId);
                    }
                    updateMusic();
                    return;
                }
                break;

            case 59: // ';'
                // Two 30-frame steps, 60 frames in all, then the sound screen.
                if (GameMidlet.frameCount >= 30 * splashSprites.length) {
                    GameMidlet.goToScreen(60);
                    return;
                }
                break;
        }
    }

    /**
     * Paints background and frame layers chosen by bits of layerMask, in a fixed order: 1
     * gradient, 2 scrolling tiles, 4 particles, 0x10 side frame, 0x20 tiled centre band, 0x80 edge
     * frame, 0x40 solid centre band. Bit 8 adds the header sprite, but only together with 0x10,
     * 0x20, 0x80 or 0x40. For example, 138 is 2 + 8 + 0x80 and 29 is 1 + 4 + 8 + 0x10.
     */
    public static void drawLayers(Graphics g, int layerMask) {
        if ((layerMask & 1) != 0) {
            // 22 strips of 16 pixels cover 352 rows, past the 320-pixel height. Each strip is 17
            // tall so neighbours overlap and leave no gap, and the blend weight grows by 11 per
            // strip up to 231.
            for (int j = 0; j < 22; j++) {
                g.setColor(Draw.blendColor(0, 0x35495c, j * 11));
                g.fillRect(0, j * 16, 240, 17);
            }

        }
        if ((layerMask & 2) != 0) {
            // Scroll phase from the repaint counter modulo the tile width. Each of two rows, at y
            // 0 and y layouts[41][4], is drawn at phase minus one width, at the phase, and at
            // phase plus one width, so the tiles stay covered as the phase moves.
            int k = GameMidlet.repaintCounter % Draw.layouts[41][3];
            Draw.drawSprite(18, k, 0, 0, 0);
            Draw.drawSprite(18, k, Draw.layouts[41][4], 0, 0);
            Draw.drawSprite(18, k - Draw.layouts[41][3], 0, 0, 0);
            Draw.drawSprite(18, k - Draw.layouts[41][3], Draw.layouts[41][4], 0, 0);
            Draw.drawSprite(18, k + Draw.layouts[41][3], 0, 0, 0);
            Draw.drawSprite(18, k + Draw.layouts[41][3], Draw.layouts[41][4], 0, 0);
        }
        if ((layerMask & 4) != 0) {
            // A new burst starts every 20 repaints at a random point, in 16.16 fixed point
            // (shifted left by 16).
            if (GameMidlet.repaintCounter % 20 == 0) {
                int l = Math.abs(GameScreen.random.nextInt() % 240) << 16;
                int j1 = Math.abs(GameScreen.random.nextInt() % 320) << 16;
                int k1 = particleColors[particleIndex++ % particleColors.length];
                for (int j2 = 0; j2 < 20; j2++) {
                    // 20 particles are spread evenly round the 512-entry sine table, so particle 5
                    // uses entry 128. The second axis reads 127 entries further on, about a
                    // quarter turn. Each axis gets a random jitter of less than 0x10000.
                    int k2 = (j2 * 512) / 20;
                    int i1 = Draw.sineTable[k2 % 512] * 3;
                    int j3 = Draw.sineTable[(k2 + 127) % 512] * 3;
                    int k3 = j3 + GameScreen.random.nextInt() % 0x10000;
                    int l3 = i1 + GameScreen.random.nextInt() % 0x10000;
                    Draw.spawnParticle(l, j1, k3, l3, k3 >> 5, (l3 >> 5) - 3000, (byte) 28, k1, (byte) 1);
                }

            }
            Draw.drawParticles(g, true);
        }
        if ((layerMask & 0x10) != 0) {
            // Side frame at the screen edges. With bit 8 it also draws sprite 3 at (40, 40)
            // instead of the header at panelTop.
            Draw.drawSprite(20, Draw.layouts[19][5] + (-Draw.layouts[20][3] >> 1), 0, 0, 0);
            Draw.drawSprite(19, (Draw.layouts[20][3] >> 1) + Draw.layouts[19][3] - Draw.layouts[19][5], 0, 0, 2);
            if ((layerMask & 8) != 0) {
                Draw.drawSprite(3, 40, 40, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layerMask & 0x20) != 0) {
            int l4 = 60 - Draw.layouts[19][5];
            int j2 = 180 + Draw.layouts[19][5];
            // Tiles sprite 20 across the band from 60 - layouts[19][5] to 180 + layouts[19][5]. A
            // tile that would overrun the end is pulled left to end exactly on it: a 130-pixel
            // band with 40-pixel tiles gets tiles at offsets 0, 40, 80 and 90.
            for (int i3 = l4; i3 < j2; i3 += Draw.layouts[20][3]) {
                int k3 = 0;
                if (i3 + Draw.layouts[20][3] > j2) {
                    k3 = -((i3 + Draw.layouts[20][3]) - j2);
                }
                Draw.drawSprite(20, i3 + k3, 0, 0, 0);
            }

            Draw.drawSprite(19, (60 - Draw.layouts[19][3]) + Draw.layouts[19][5], 0, 0, 0);
            Draw.drawSprite(19, (180 + Draw.layouts[19][3]) - Draw.layouts[19][5], 0, 0, 2);
            if ((layerMask & 8) != 0) {
                Draw.drawSprite(2, 120, panelTop, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layerMask & 0x80) != 0) {
            Draw.drawSprite(20, -42, 0, 0, 0);
            Draw.drawSprite(20, 190, 0, 0, 0);
            Draw.drawSprite(19, (60 - Draw.layouts[19][3]) + Draw.layouts[19][5], 0, 0, 0);
            Draw.drawSprite(19, (180 + Draw.layouts[19][3]) - Draw.layouts[19][5], 0, 0, 2);
            if ((layerMask & 8) != 0) {
                Draw.drawSprite(2, 120, panelTop, 0, cheatEnabled ? 3 : 0);
            }
        }
        if ((layerMask & 0x40) != 0) {
            // Solid band with the same span as the 0x20 layer, with frame sprites on both edges.
            g.setColor(0x1c4599);
            g.fillRect(60 - Draw.layouts[19][5], 0, 120 + (Draw.layouts[19][5] << 1), 320);
            Draw.drawSprite(19, (60 - Draw.layouts[19][3]) + Draw.layouts[19][5], 0, 0, 0);
            Draw.drawSprite(19, (180 + Draw.layouts[19][3]) - Draw.layouts[19][5], 0, 0, 2);
            if ((layerMask & 8) != 0) {
                Draw.drawSprite(2, 120, panelTop, 0, cheatEnabled ? 3 : 0);
            }
        }
    }

    /**
     * Paints the current screen. Each case picks its drawLayers bits, draws its content and sets
     * the soft-key labels. Screens without a case, such as loader 65, draw nothing here.
     */
    public static void render(Graphics g) {
        switch (GameMidlet.screenId) {
            default:
                break;

            case 60: // '<'
                // Mask 41: gradient, header and tiled centre band.
                drawLayers(g, 41);
                SlotReel.paint(g);
                GameMidlet.drawSoftKeys(9, -1);
                break;

            case 62: // '>'
            case 63: // '?'
            case 64: // '@'
            case 68: // 'D'
            case 69: // 'E'
            case 71: // 'G'
            case 73: // 'I'
            case 75: // 'K'
            case 82: // 'R'
                // Mask 138 for all wheel menus. drawMessage paints the prompt overlay before the
                // wheel.
                drawLayers(g, 138);
                drawMessage(g);
                SlotReel.paint(g);
                // The main menu has no right soft key.
                if (GameMidlet.screenId == 62) {
                    GameMidlet.drawSoftKeys(9, -1);
                } else {
                    GameMidlet.drawSoftKeys(9, 10);
                }
                break;

            case 66: // 'B'
                drawLayers(g, 29);
                int i = aboutTop;
                for (int j = 0; j < creditPages[aboutPage].length; j++) {
                    // Lines sit a quarter side-tile right of the middle, one font line apart. The
                    // footer shows the page and the total, for example "2/4".
                    Draw.drawText(g, 0, GameMidlet.helpAboutTexts[creditPages[aboutPage][j]], 120 + (Draw.layouts[20][3] >> 2), i, 2, 17, -1);
                    i += Draw.metrics[0];
                }

                Draw.drawText(g, 0, (new StringBuffer()).append(aboutPage + 1).append("/").append(creditPages.length).toString(), 120, 319, 2, 65, -1);
                if (cheatEnabled) {
                    Draw.drawText(g, 1, "CHEAT OK!!!", 1, 1, 1, 20, -1);
                }
                prevArrowX = 90;
                prevArrowY = 320 - (Draw.dims[0] >> 1);
                // Arrows are drawn on three of every four repaints ((counter & 3) >= 1), which
                // makes them blink.
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                }
                nextArrowX = 150;
                nextArrowY = 320 - (Draw.dims[0] >> 1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                }
                GameMidlet.drawSoftKeys(-1, 10);
                break;

            case 67: // 'C'
                drawLayers(g, 29);
                // Wrap width and line height match enterState and handleInput, so the text lands
                // where helpTop centred it.
                Draw.drawWrappedText(g, helpPages[helpPage], GameMidlet.helpAboutTexts, helpExtras[helpPage], Draw.layouts[20][3] - 1, helpTop, (240 - Draw.layouts[20][3]) - 10, 0, 2, helpLineHeight, 20, -1,
                                     false, true);
                Draw.drawText(g, 0, (new StringBuffer()).append(helpPage + 1).append("/").append(helpPages.length).toString(), 120, 319, 2, 65, -1);
                prevArrowX = 90;
                prevArrowY = 320 - (Draw.dims[0] >> 1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                }
                nextArrowX = 150;
                nextArrowY = 320 - (Draw.dims[0] >> 1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                }
                GameMidlet.drawSoftKeys(-1, 10);
                break;

            case 70: // 'F'
                drawLayers(g, 5);
                // Slot row: slots are spread over 180 pixels from x 60 in slotCount + 1 parts, so
                // three slots sit at 105, 150 and 195. Finished slots, the current slot while its
                // letters are edited, and all slots during the fade with blinkTimer below 100 show
                // their kind at half scale; the rest show "?".
                if (MenuScreen.slotCount > 1) {
                    int j1 = 0;
                    do {
                        if (j1 >= MenuScreen.slotCount) {
                            break;
                        }
                        int k1 = 60 + (180 / (MenuScreen.slotCount + 1)) * (j1 + 1);
                        if (j1 < editIndex || GameMidlet.fadingOut && blinkTimer < 100 || j1 == editIndex && !pickingCharacter) {
                            Draw.drawSpriteScaled(21 + MenuScreen.kinds[j1], k1 + 1, cellY + 1, 128, 128, 255, 0);
                        } else {
                            Draw.drawText(g, 2, "?", k1 + 1, cellY + 1, 0, 3, -1);
                        }
                        g.setColor(0x969696);
                        // The current slot's border flashes white for 5 of every 10 repaints.
                        if (j1 == editIndex && GameMidlet.repaintCounter % 10 < 5) {
                            g.setColor(0xffffff);
                        }
                        g.drawRect(k1 - (cellSize >> 2), cellY - (cellSize >> 2), cellSize >> 1, cellSize >> 1);
                        if (j1 < editIndex || GameMidlet.fadingOut && blinkTimer < 100) {
                            Draw.drawText(g, 0, enteredNames[j1], k1, cellY + (cellSize >> 2) + 3, 1, 17, -1);
                        }
                        j1++;
                    } while (true);
                }
                // Large box at (150, 160) holding the current slot's kind.
                drawCharacterBox(g, 150, 160, cellSize);
                Draw.drawSprite(21 + MenuScreen.kinds[editIndex], 150, 160, 0, 0);
                // Upper and lower bars frame the kind while it is chosen, hidden on odd blink
                // steps. A nonzero slideOffset moves one step toward zero per frame and shifts and
                // resizes one bar by that amount.
                if (pickingCharacter && (blinkTimer & 1) == 0) {
                    int l1 = 0;
                    int l2 = 0;
                    if (slideOffset < 0) {
                        l1 = slideOffset++;
                    }
                    if (slideOffset > 0) {
                        l2 = slideOffset--;
                    }
                    SlotReel.paintBar(g, 150, ((160 - (cellSize >> 1)) - 20) + l1, cellSize - (cellSize >> 2) - l1, 2);
                    SlotReel.paintBar(g, 150, (160 + (cellSize >> 1)) + 20 + l2, cellSize - (cellSize >> 2) + l2, 3);
                }
                // While letters are edited, a strip with a title panel is drawn, plus a warning
                // line when the name is not valid.
                if (!pickingCharacter) {
                    g.setColor(0);
                    g.fillRect(0, wordY, 240, wordHeight);
                    g.setColor(0x969696);
                    g.fillRect(0, wordY - 1, 240, 1);
                    g.fillRect(0, wordY + wordHeight, 240, 1);
                    drawPanel(g, 150, wordY, 144, Draw.metrics[1], GameMidlet.menuTexts[17]);
                    if (!nameValid) {
                        Draw.drawText(g, 0, GameMidlet.menuTexts[72], 144, wordY + wordHeight + Draw.metrics[0], 1, 3, -1);
                    }
                }
                // Four letters, 24 pixels apart from x 114. During the letter-editing blink they
                // flash on odd steps. The cursor markers appear only with no blink running, for
                // half of every four repaints.
                for (int i2 = 0; i2 < 4; i2++) {
                    if (pickingCharacter || (blinkTimer & 1) != 1) {
                        Draw.drawText(g, 2, letterTable[nameLetters[i2]], 114 + i2 * 24, wordBaseY, 0, 3, -1);
                    }
                    if ((GameMidlet.repaintCounter & 3) < 2 && i2 == cursorPos && !pickingCharacter && blinkTimer == 0) {
                        Draw.drawSprite(14, 114 + i2 * 24 - 1, wordBaseY - (Draw.metrics[2] >> 1), 0, 0);
                        Draw.drawSprite(15, 114 + i2 * 24 - 1, (wordBaseY - 1) + (Draw.metrics[2] >> 1), 0, 0);
                    }
                }

                // Mask 24 draws the side frame and header over the content.
                drawLayers(g, 24);
                // No left soft key while an invalid name is being edited, matching the check in
                // handleInput.
                if (!nameValid && !pickingCharacter) {
                    GameMidlet.drawSoftKeys(-1, 10);
                } else {
                    GameMidlet.drawSoftKeys(12, 10);
                }
                break;

            case 76: // 'L'
                // Party records are stored from page 8 onward.
                byte recordRow = (byte) (partyRecords ? 8 : 0);
                drawLayers(g, 3);
                Draw.drawText(g, 2, GameMidlet.menuTexts[34], 120, rowTop - 1, 0, 65, -1);
                Draw.drawText(g, 0, (new StringBuffer()).append("-").append(GameMidlet.menuTexts[partyRecords ? 1 : 0]).append("-").toString(), 120, rowTop + 1, 1, 17, -1);
                MenuScreen.drawPanel(g, 15, rowMiddle, 210, rowHeight);
                Draw.drawSprite(152 + pageIndex + (partyRecords ? 2 : 0), 30 + (rowHeight >> 1), rowMiddle + (rowHeight >> 1), 0, 0);
                Draw.drawText(g, 0,
                              (new StringBuffer()).append(GameMidlet.gameTexts[MenuScreen.stageTitleIds[pageIndex + recordRow][0]]).append(" ").append(GameMidlet.gameTexts[MenuScreen.stageTitleIds[pageIndex + recordRow][1]])
                              .toString(), 209, rowMiddle + (rowHeight >> 1), 1, 10, -1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    prevArrowX = 26;
                    prevArrowY = rowMiddle + (rowHeight >> 1);
                    nextArrowX = 214;
                    nextArrowY = rowMiddle + (rowHeight >> 1);
                    Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                    Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                }
                MenuScreen.drawPanel(g, 15, rowBottomTop, 210, rowBottomHeight);
                // The icon box is capped at rowSlot - 10, and the sprite is scaled by the same
                // ratio in 256ths. With rowBarLength 40 and rowSlot 40 the box becomes 30 and the
                // scale 256 * 30 / 40 = 192; 256 draws unscaled.
                int k2 = 256;
                int l3 = rowBarLength;
                if (l3 > rowSlot - 10) {
                    k2 = (256 * (rowSlot - 10)) / l3;
                    l3 = rowSlot - 10;
                }
                for (int i4 = 0; i4 < 3; i4++) {
                    int shakeX;
                    // Even ranks shift right by shakeOffset and odd ranks shift left.
                    if ((i4 & 1) == 0) {
                        shakeX = shakeOffset;
                    } else {
                        shakeX = -shakeOffset;
                    }
                    int rankY = rowBottomTop + i4 * rowSlot + (rowSlot >> 1);
                    Draw.drawText(g, 1, String.valueOf(rowValues[pageIndex + recordRow][i4]), 210 + shakeX, rankY, 0, 10, -1);
                    Draw.drawText(g, 1, rowLabels[pageIndex + recordRow][i4], 34 + shakeX + l3, rankY, 0, 6, -1);
                    Draw.drawBar(g, 30 + shakeX, rankY - (l3 >> 1), l3, l3, 0x695400, 0xc69f00, 8);
                    if (rowStates[pageIndex + recordRow][i4] != -1) {
                        if (k2 == 256) {
                            Draw.drawSprite(27 + rowStates[pageIndex + recordRow][i4], 30 + shakeX + (l3 >> 1), rankY, 0, 0);
                        } else {
                            Draw.drawSpriteScaled(27 + rowStates[pageIndex + recordRow][i4], 30 + shakeX + (l3 >> 1), rankY, k2, k2, 255, 0);
                        }
                    }
                    g.setColor(0xffffff);
                    g.drawRect(30 + shakeX, rankY - (l3 >> 1), l3 - 1, l3 - 1);
                }

                GameMidlet.drawSoftKeys(-1, 10);
                break;

            case 77: // 'M'
                drawLayers(g, 5);
                Draw.drawText(g, 2, GameMidlet.menuTexts[49], 120, rowTop - 1, 0, 65, -1);
                MenuScreen.drawPanel(g, 15, 40, 210, 240);
                // Two awards per page. The title id is 51 + k + 2 * choiceIndex, its earned flag
                // is at title id - 51, and its description at title id + 10. On page 3 the second
                // award uses title 58, flag 7 and description 68.
                for (int k = 0; k < 2; k++) {
                    int l = k != 0 ? 160 : 40 + Draw.metrics[0];
                    short awardTextId = (short) (51 + k + choiceIndex * 2);
                    Draw.drawText(g, 0, GameMidlet.menuTexts[awardTextId], 30, l, 2, 518, -1);
                    if (awardEarned[awardTextId - 51]) {
                        Draw.drawText(g, 0, GameMidlet.menuTexts[71], 210, l, 2, 10, -1);
                    }
                    Draw.drawWrappedText(g, new short[] {
                             (short) (awardTextId + 10)
                         }, GameMidlet.menuTexts, null, 30, l + Draw.metrics[1], 180, 0, 2, messageLineHeight, 6, -1, false,
                                         true);
                }

                // The page number sits 40 pixels above the last line. The arrows go on either side
                // at half the width of "WWWW".
                int l4 = (320 - Draw.metrics[0]) - 40;
                int pageNumberWidth = Draw.textWidth(0, "WWWW", 2);
                Draw.drawText(g, 0, (new StringBuffer()).append(choiceIndex + 1).append("/").append(5).toString(), 120, l4, 2, 3, -1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    prevArrowX = 120 - (pageNumberWidth >> 1);
                    prevArrowY = l4;
                    nextArrowX = 120 + (pageNumberWidth >> 1);
                    nextArrowY = l4;
                    Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                    Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                }
                GameMidlet.drawSoftKeys(-1, 10);
                break;

            case 78: // 'N'
            case 79: // 'O'
            case 80: // 'P'
                // Nothing is drawn in mode 1 with resultCode 0, the case that enterState sends
                // straight to screen 81.
                if (Resources.mode == 1 && Resources.resultCode == 0) {
                    break;
                }
                drawLayers(g, 6);
                int infoTextY = 320 - Draw.metrics[0] * (Draw.lineCount + 1);
                // Mode 1 shows wrapped info text, below the image when one is shown. Other modes
                // show one image per page, with arrows only where more pages exist in that
                // direction.
                if (Resources.mode == 1) {
                    if (Resources.showImage) {
                        Draw.drawSprite(200, 0, 160 - ((Image) Draw.images[57][0]).getHeight() / 2, 0, 0);
                        infoTextY = 240 + Draw.metrics[0];
                    }
                    Draw.drawWrappedText(g, new short[0], Resources.infoTexts, null, 120, infoTextY, 228, 0, 2, Draw.metrics[0], 3, -1, false, true);
                } else {
                    // The page image is sprite 197 + page, centred vertically using the height of
                    // image 57 + page.
                    Draw.drawSprite(197 + sliderValue, 0, 160 - ((Image) Draw.images[57 + sliderValue][0]).getHeight() / 2, 0, 0);
                    int pageNumberY = (320 - Draw.dims[0]) + 1;
                    Draw.drawText(g, 0, (new StringBuffer()).append(sliderValue + 1).append("/").append(sliderMax + 1).toString(), 120, pageNumberY, 2, 3, -1);
                    prevArrowX = 90;
                    prevArrowY = pageNumberY;
                    if (sliderValue > 0 && (GameMidlet.repaintCounter & 3) >= 1) {
                        Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                    }
                    nextArrowX = 150;
                    nextArrowY = pageNumberY;
                    if (sliderValue < sliderMax && (GameMidlet.repaintCounter & 3) >= 1) {
                        Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                    }
                }
                MenuScreen.drawPanel(g, 15, 3, 210, Draw.metrics[0]);
                Draw.drawText(g, 0, Resources.infoTexts[1], 120, (Draw.metrics[0] >> 1) + 3, 2, 3, -1);
                // pageMode 1 gets label 10 on the right; other modes get 12.
                if (Resources.pageMode == 1) {
                    GameMidlet.drawSoftKeys(9, 10);
                } else {
                    GameMidlet.drawSoftKeys(9, 12);
                }
                break;

            case 81: // 'Q'
                drawLayers(g, 6);
                MenuScreen.drawPanel(g, 15, 3, 210, Draw.metrics[0]);
                Draw.drawText(g, 0, Resources.infoTexts[1], 120, (Draw.metrics[0] >> 1) + 3, 2, 3, -1);
                MenuScreen.drawPanel(g, -5, Draw.metrics[0] << 1, 250, Draw.metrics[0] * (Draw.lineCount + 1));
                short infoIds[] = {
                    0
                };
                // When statusFlag is 0, info text 2 is shown after text 0.
                if (Resources.statusFlag == 0) {
                    infoIds = new short[2];
                    infoIds[0] = 0;
                    infoIds[1] = 2;
                }
                Draw.drawWrappedText(g, infoIds, Resources.infoTexts, null, 120, Draw.metrics[0] * 3, 200, 0, 1, Draw.metrics[0],
                                     3, -1, false, true);
                SlotReel.paint(g);
                if (Resources.pageMode == 1) {
                    GameMidlet.drawSoftKeys(9, 10);
                } else {
                    GameMidlet.drawSoftKeys(9, -1);
                }
                break;

            case 83: // 'S'
                drawLayers(g, 29);
                // For a locked stage, 256 is added to the flags passed to drawText for the title,
                // and menuTexts[44] appears in the strip's corner. Only unlocked stages get the
                // left soft key.
                int i3 = 0;
                if (!solved[MenuScreen.cursorRow]) {
                    i3 = 256;
                }
                g.setColor(0);
                g.fillRect(0, panelY, 240, panelHeight);
                g.setColor(0x969696);
                g.fillRect(0, panelY - 1, 240, 1);
                g.fillRect(0, panelY + panelHeight, 240, 1);
                drawPanel(g, 120, panelY, 210, Draw.metrics[1], GameMidlet.menuTexts[42]);
                String s = (new StringBuffer()).append(GameMidlet.gameTexts[MenuScreen.stageTitleIds[MenuScreen.cursorRow][0]]).append(" ").append(GameMidlet.gameTexts[MenuScreen.stageTitleIds[MenuScreen.cursorRow][1]])
                           .toString();
                Draw.drawText(g, 1, s, 120, 160, 0, 3 | i3, -1);
                if ((GameMidlet.repaintCounter & 3) >= 1) {
                    // Arrows sit 15 pixels outside the title's measured width on each side.
                    prevArrowX = (120 - (Draw.textWidth(1, s, 0) >> 1)) - 15;
                    prevArrowY = 160;
                    nextArrowX = 120 + (Draw.textWidth(1, s, 0) >> 1) + 15;
                    nextArrowY = 160;
                    Draw.drawSprite(16, prevArrowX, prevArrowY, 0, 0);
                    Draw.drawSprite(17, nextArrowX, nextArrowY, 0, 0);
                }
                if (!solved[MenuScreen.cursorRow]) {
                    Draw.drawText(g, 0, GameMidlet.menuTexts[44], 237, (panelY + panelHeight) - 2, 2, 72, -1);
                }
                if (solved[MenuScreen.cursorRow]) {
                    GameMidlet.drawSoftKeys(9, 10);
                } else {
                    GameMidlet.drawSoftKeys(-1, 10);
                }
                break;

            case 84: // 'T'
                drawLayers(g, 29);
                // Shows only lines with an index below stepCount, so a new line appears each step
                // until the page is complete.
                for (int j3 = 0; j3 < creditPages[endCreditsPage].length && stepCount > j3; j3++) {
                    Draw.drawText(g, 0, GameMidlet.helpAboutTexts[creditPages[endCreditsPage][j3]], 225, (j3 + 1) * Draw.metrics[0], 2, 24, -1);
                }

                GameMidlet.drawSoftKeys(12, 10);
                break;

            case 85: // 'U'
                drawLayers(g, 45);
                Draw.drawText(g, 1, GameMidlet.gameTexts[105], 120, 159, 0, 3, -1);
                GameMidlet.drawSoftKeys(9, -1);
                break;

            case 59: // ';'
                int k3;
                // The step index is frameCount / 30, clamped to the last entry so the final colour
                // and sprite stay. The last sprite is drawn at the origin; earlier ones are
                // centred at (120, 160).
                if ((k3 = GameMidlet.frameCount / 30) >= bgColors.length) {
                    k3 = bgColors.length - 1;
                }
                g.setColor(bgColors[k3]);
                g.fillRect(0, 0, 240, 320);
                if (k3 >= bgColors.length - 1) {
                    Draw.drawSprite(splashSprites[k3], 0, 0, 0, 0);
                } else {
                    Draw.drawSprite(splashSprites[k3], 120, 160, 0, 0);
                }
                break;
        }
    }

    /**
     * Draws a title bar centred on (centerX, centerY): a light block 3 pixels taller at top and
     * bottom, a dark rounded inset 12 pixels in from each side, and dark edge lines. It then adds
     * 19 segments of width / 20 blending light to dark, the top row from the left and the bottom
     * row from the right. For width 144 each segment is 7 pixels and the weight reaches 18 * 12 =
     * 216.
     */
    private static void drawPanel(Graphics g, int centerX, int centerY, int width, int height, String title) {
        int lightColor = 0x969696;
        int darkColor = 0x101010;
        int left = centerX - (width / 2);
        int top = centerY - (height / 2);
        g.setColor(lightColor);
        g.fillRect(left, top - 3, width, height + 6);
        g.setColor(darkColor);
        g.fillRoundRect(left + 12, top, width - 24, height, 3, 3);
        g.fillRect(left + 1, (top - 3) - 1, width - 2, 1);
        g.fillRect(left + 1, top + 3 + height, width - 2, 1);
        for (int segment = 0; segment < 19; segment++) {
            g.setColor(Draw.blendColor(lightColor, darkColor, segment * 12));
            g.fillRect(left + 1 + (width / 20) * segment, (top - 3) - 1, width / 20, 1);
            g.fillRect((left + width) - 1 - (width / 20) * (segment + 1), top + 3 + height, width / 20, 1);
        }

        if (title != null) {
            Draw.drawText(g, 1, title, centerX, centerY + 1, 0, 3, -1);
        }
    }

    /**
     * Paints the prompt overlay only when messageLines[0] is set. The text is centred vertically
     * using Draw.lineCount as the number of lines. With line height 16, height 34 and 2 lines, the
     * first line is at overlayY + 25 - 16 = overlayY + 9.
     */
    private static void drawMessage(Graphics g) {
        if (messageLines[0] != null) {
            g.setColor(55, 40, 75);
            g.fillRect(0, overlayY, 240, overlayHeight);
            g.setColor(128, 100, 167);
            g.fillRect(0, overlayY, 240, 1);
            g.fillRect(0, (overlayY + overlayHeight) - 1, 240, 1);
            int i = overlayY + ((messageLineHeight + overlayHeight) >> 1) - (messageLineHeight * Draw.lineCount) / 2;
            Draw.drawWrappedText(g, messageIds, messageLines, null, 120, i, 230, 1, 0, messageLineHeight, 3, -1, false,
                                 true);
        }
    }

    /**
     * Draws the character box: an outer square of size plus a tenth, bordered one pixel outside,
     * then ten bands darkening from 140 by 8 per band to 68. Each band is size / 10 + 1 tall so
     * integer division leaves no gap. For size 60 the outer square is 66.
     */
    private static void drawCharacterBox(Graphics g, int centerX, int centerY, int size) {
        int margin = size / 10;
        g.setColor(200, 200, 200);
        g.fillRect(centerX - ((size + margin) >> 1), centerY - ((size + margin) >> 1), size + margin, size + margin);
        g.setColor(150, 150, 150);
        g.fillRect((centerX - ((size + margin) >> 1)) - 1, centerY - ((size + margin) >> 1), 1, size + margin);
        g.fillRect(centerX + ((size + margin) >> 1) + 0, centerY - ((size + margin) >> 1), 1, size + margin);
        g.fillRect(centerX - ((size + margin) >> 1), (centerY - ((size + margin) >> 1)) - 1, size + margin, 1);
        g.fillRect(centerX - ((size + margin) >> 1), centerY + ((size + margin) >> 1), size + margin, 1);
        for (int band = 0; band < 10; band++) {
            g.setColor(140 - (band << 3), 140 - (band << 3), 140 - (band << 3));
            g.fillRect(centerX - (size >> 1), (centerY - (size >> 1)) + (size * band) / 10, size, size / 10 + 1);
        }

    }

    /**
     * Unlocks every stage, saves resource group 1 and sets cheatEnabled.
     */
    private static void markAllSolved() {
        for (int i = 0; i < solved.length; i++) {
            solved[i] = true;
        }

        Resources.save(1);
        cheatEnabled = true;
    }

    /**
     * Keeps track 1 on the menu screens and track 2 on name entry. A track is restarted only when
     * its Storage.loaded slot is null, so moving between menu screens keeps the same music
     * playing.
     */
    private static void updateMusic() {
        switch (GameMidlet.screenId) {
            case 62: // '>'
            case 63: // '?'
            case 64: // '@'
            case 66: // 'B'
            case 67: // 'C'
            case 68: // 'D'
            case 69: // 'E'
            case 71: // 'G'
            case 73: // 'I'
            case 75: // 'K'
            case 76: // 'L'
            case 77: // 'M'
            case 78: // 'N'
            case 79: // 'O'
            case 80: // 'P'
            case 81: // 'Q'
            case 82: // 'R'
            case 83: // 'S'
                if (Storage.loaded[1] == null) {
                    Storage.closeAll();
                    Storage.startTrack((byte) 1, 0);
                }
                break;

            case 70: // 'F'
                if (Storage.loaded[2] == null) {
                    Storage.closeAll();
                    Storage.startTrack((byte) 2, 0);
                }
                break;

            default:
                break;
        }
    }

}
