import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import javax.microedition.rms.RecordStore;

/**
 * Loads the game's text, saves and loads its records, and holds the settings of the offer pages
 * (screens 78 to 81).
 * Text: /lng holds GameMidlet.gameTexts, menuTexts and helpAboutTexts one after another, /q0../q8
 * the question strings; UTF-8, one string a line.
 * Records: RecordStore "data", record n under id n + 1. 0 is the game to continue, 1 the top-3
 * tables, solved stages, awards and player names, 2 sound and vibration.
 * Offer pages: this is a plain stand-in for the operator's offer service, which is not rebuilt.
 * It takes its settings from the MIDlet's application properties Offer-Mode, Offer-Page,
 * Offer-Result, Offer-Status, Offer-Image, Offer-Text-0..2 and Offer-Link-0..3; with none set,
 * mode is 0 and the pages stay off.
 */
public final class Resources {

    public static boolean loading;
    public static int mode = number("Offer-Mode");
    public static int pageMode = number("Offer-Page");
    public static int resultCode = number("Offer-Result");
    public static int statusFlag = number("Offer-Status");
    public static boolean showImage = property("Offer-Image").equals("true");
    public static boolean pendingReturn;
    public static String infoTexts[] = new String[3];
    public static String optionValues[] = new String[4];
    private static RecordStore store;

    static {
        for (int i = 0; i < 4; i++) {
            optionValues[i] = property("Offer-Link-".concat(String.valueOf(i)));
            if (i < 3) {
                infoTexts[i] = property("Offer-Text-".concat(String.valueOf(i)));
            }
        }
    }

    private static String property(String name) {
        try {
            String s = Buzz.instance.getAppProperty(name);
            if (s != null) {
                return s;
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static int number(String name) {
        try {
            return Integer.parseInt(property(name));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Fills dest from resourcePaths[table], after the lines of the earlier tables in the same file; with which, only the listed indices. */
    public static void loadStrings(int table, String dest[], short which[]) {
        loading = true;
        try {
            int index = 0;
            for (int i = 0; i < table; i++) {
                if (GameMidlet.resourcePaths[i].equals(GameMidlet.resourcePaths[table])) {
                    index -= GameMidlet.stringCounts[i];
                }
            }
            boolean wanted[] = new boolean[dest.length];
            for (int i = 0; which != null && i < which.length; i++) {
                wanted[which[i]] = true;
            }
            InputStreamReader reader = new InputStreamReader(Resources.class.getResourceAsStream(GameMidlet.resourcePaths[table]), "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = 0; c != -1 && index < dest.length;) {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    if (index >= 0 && (which == null || wanted[index])) {
                        dest[index] = line.toString();
                    }
                    index++;
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (Exception e) {
        }
        loading = false;
    }

    public static void loadQuestions(int table, String dest[], short which[]) {
        loadStrings(table, dest, which);
    }

    /** Opens the record store and adds the missing records empty, so that they load nothing. */
    public static void openStore() {
        try {
            store = RecordStore.openRecordStore("data", true);
            for (int n = store.getNumRecords(); n < 3; n++) {
                store.addRecord(null, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    public static void closeStore() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void save(int n) {
        // The names entered last become the saved ones, offered again at name entry.
        for (int i = 0; n == 1 && i < 4; i++) {
            if (BoardScreen.enteredNames[i] != null) {
                BoardScreen.savedNames[i] = BoardScreen.enteredNames[i];
            }
        }
        openStore();
        try {
            byte b[] = write(n);
            store.setRecord(n + 1, b, 0, b.length);
        } catch (Exception e) {
        }
        closeStore();
    }

    /** Loads record n into its fields; a missing store or record leaves them as they are. */
    public static void load(int n) {
        openStore();
        try {
            Object data[] = record(n);
            transfer(data, new DataInputStream(new ByteArrayInputStream(store.getRecord(n + 1))), null);
            if (n == 0) {
                int v[] = (int[]) data[0];
                MenuScreen.savedRow = v[0];
                MenuScreen.savedMaxColumn = v[1];
                MenuScreen.savedPage = v[2];
                MenuScreen.savedScore = v[3];
                MenuScreen.savedKind = v[4];
                MenuScreen.savedRowAlt = v[5];
                MenuScreen.savedPageIndex = v[6];
                MenuScreen.savedCount = v[7];
                BoardScreen.singleSaved = v[8] != 0;
                BoardScreen.partySaved = v[9] != 0;
                MenuScreen.savedName = ((String[]) data[1])[0];
            } else if (n == 2) {
                int v[] = (int[]) data[0];
                Storage.soundVolume = v[0];
                Storage.soundOn = v[1] != 0;
                GameScreen.vibrationEnabled = v[2] != 0;
            }
        } catch (Exception e) {
        }
        closeStore();
    }

    private static Object[] record(int n) {
        if (n == 0) {
            return new Object[] {
                new int[] {
                    MenuScreen.savedRow, MenuScreen.savedMaxColumn, MenuScreen.savedPage, MenuScreen.savedScore, MenuScreen.savedKind,
                    MenuScreen.savedRowAlt, MenuScreen.savedPageIndex, MenuScreen.savedCount, BoardScreen.singleSaved ? 1 : 0, BoardScreen.partySaved ? 1 : 0
                }, new String[] {
                    MenuScreen.savedName
                }, MenuScreen.backupScores, MenuScreen.backupKinds, MenuScreen.backupNames, MenuScreen.cellTiers
            };
        }
        if (n == 1) {
            return new Object[] {
                BoardScreen.rowValues, BoardScreen.rowStates, BoardScreen.rowLabels, BoardScreen.solved, BoardScreen.awardEarned,
                BoardScreen.awardWinners, BoardScreen.savedNames
            };
        }
        return new Object[] {
            new int[] {
                Storage.soundVolume, Storage.soundOn ? 1 : 0, GameScreen.vibrationEnabled ? 1 : 0
            }
        };
    }

    private static byte[] write(int n) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        transfer(record(n), null, new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** Reads o in place from in, or writes it to out when in is null; o is an array of any depth of int, byte, boolean or String. */
    private static void transfer(Object o, DataInputStream in, DataOutputStream out) throws IOException {
        if (o instanceof String[]) {
            String a[] = (String[]) o;
            for (int i = 0; i < a.length; i++) {
                if (in != null) {
                    a[i] = in.readUTF();
                } else {
                    out.writeUTF(a[i] == null ? "" : a[i]);
                }
            }
        } else if (o instanceof Object[]) {
            for (int i = 0; i < ((Object[]) o).length; i++) {
                transfer(((Object[]) o)[i], in, out);
            }
        } else if (o instanceof int[]) {
            int a[] = (int[]) o;
            for (int i = 0; i < a.length; i++) {
                if (in != null) {
                    a[i] = in.readInt();
                } else {
                    out.writeInt(a[i]);
                }
            }
        } else if (o instanceof byte[]) {
            byte a[] = (byte[]) o;
            for (int i = 0; i < a.length; i++) {
                if (in != null) {
                    a[i] = in.readByte();
                } else {
                    out.writeByte(a[i]);
                }
            }
        } else if (o instanceof boolean[]) {
            boolean a[] = (boolean[]) o;
            for (int i = 0; i < a.length; i++) {
                if (in != null) {
                    a[i] = in.readBoolean();
                } else {
                    out.writeBoolean(a[i]);
                }
            }
        }
    }

    /** Hands the chosen link to the platform and leaves for the pause screen, which returns to the offer menu. */
    public static void selectOption(String link) {
        try {
            if (Buzz.instance.platformRequest(link)) {
                GameMidlet.exitApp();
            }
        } catch (Exception e) {
        }
        pendingReturn = true;
        GameMidlet.goToScreen(85);
    }

    public static void setMessage(String text) {
    }
}
