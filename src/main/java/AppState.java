/*
 * Runs the whole keypad user interface of a chat client as one full-screen canvas. Screens, chat
 * tabs, menus, text field values and settings live in shared static fields that key handlers
 * change and paint reads. The constructor loads the 35 stored settings, or writes defaults on
 * first start, and cuts the emoticon sheet. paint picks a screen by currentIndex, and each
 * focusable widget it draws writes its action string into cmd when its task number equals
 * perma[currentIndex]. keyPressed and commandAction then move the focus, switch screens or pass
 * cmd to ChatCommands.executeCommand.
 */
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public final class AppState extends Canvas implements CommandListener {

    /**
     * RGB values for Graphics.setColor. changeColors overwrites colorPanel, colorGrey,
     * colorHighlight and colorText at the start of every paint, so these initial values only count
     * until the first frame.
     */
    public static int colorWhite = 16777215;
    public static int colorBlack = 0;
    public static int colorPanel = 16639998;
    public static int colorGrey = 16561919;
    public static int colorHighlight = 16484527;
    public static int colorText = 16473343;
    /**
     * Text colours chosen by index in drawTextLine. Any colour value above palette.length - 1 (14)
     * is used as a raw RGB value instead; for example index 3 gives 43520 and 16711680 is drawn as
     * it is.
     */
    public static int[] palette = {0, 16777215, 16711680, 43520, 255, 16711840, 16744512, 16711935, 65344, 8421504, 180,
            16744319, 14621151, 6579300, 0};
    /**
     * Soft key labels drawn by paintSoftButtons. leftSoftKey and rightSoftKey compare them with
     * "Menu", "Pilih" and "Pilihan", so changing a label also changes what the key does.
     */
    public static String lsk = "";
    public static String rsk = "";
    /**
     * Header texts drawn in the tab strip by paintTopRightTab. Every screen's paint method sets
     * them again on each frame.
     */
    public static String title = "";
    public static String subtitle = "";
    /**
     * Read by paintContacts, which calls substring on every slot. Each slot must therefore hold a
     * string of at least two characters before the contacts screen is painted.
     */
    public static String[] offlineContacts = new String[10];
    public static String[] onlineContacts = new String[10];
    /**
     * Built from ChatCommands.encodeString. The constructor appends to it and copies the result
     * into temp3.
     */
    public static String notSupported = ChatCommands.encodeString(ChatCommands.encodeString("max99") + ChatCommands.encodeString("Sia teh bener, sia hayang mantog?"));
    public static String temp3 = "";
    public static String dialogText = "";
    public static String defaultFormFields = "code%1;max contacts%1;c1%2;c2%2;temp%1;c4%3;c3%1;";
    /**
     * Expand flags for the group headers, indexed by the cat argument of paintRoomItem. 1 paints
     * the group's children and a minus sign; 0 hides them and shows a plus sign. Indices 0 to 2
     * belong to the contacts screen and 3 to 5 to the rooms screen.
     */
    public static int[] enabledMenu = {0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * tambahPaint shows the last element of both vectors, so both must be non-empty whenever
     * screen 10 is painted.
     */
    public static Vector pendingSenders = new Vector();
    public static Vector pendingMessages = new Vector();
    /**
     * Semicolon-separated room entries of the form "[users/max] name". paintRooms splits this
     * string and reads the first 20 entries, so it must always hold at least 20 of them.
     */
    public static String roomList = "[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;[20/30]kamar;";
    /**
     * Theme radio flags. Slots 0 to 4 belong to the five theme radios in the settings screen, and
     * changeColors applies the first slot set to 1. They are loaded from records 11 to 14 and 18.
     */
    public static int[] checkbitmaps2 = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * rooms holds the split roomList. descriptions[i] holds the part of rooms[i] that starts two
     * characters after the closing bracket.
     */
    public static String[] rooms;
    public static String[] descriptions = new String[20];
    /**
     * Number of chat lines kept on screen. It is computed in the login-screen paint and used by
     * paintMessages to pick the first message drawn.
     */
    public static int numMessages = 0;
    /**
     * Counts of unread tabs to the left and right of the two tabs shown in the header.
     * markUnreadTabs fills them.
     */
    public static int prevSenderExistsRightTab = 0;
    public static int nextSenderExistsRightTab = 0;
    /**
     * paintTopRightTab draws an arrow or highlight for slot k only when both arrays hold 1 at k.
     * markUnreadTabs writes topsRightTab: slot 0 for unread tabs further left, 1 and 2 for the two
     * header tabs, 3 for unread tabs further right.
     */
    public static int[] topsRightTab2 = {0, 0, 0, 0};
    public static int[] topsRightTab = {0, 0, 0, 0};
    /**
     * Name of the open chat tab. paintChat refreshes it each frame, and sendMessage and
     * leftSoftKey use it as the room or contact to send to.
     */
    public static String currentContact = "";
    /**
     * Index of the open chat tab in all the per-tab vectors below. Key handlers keep it within 0
     * to tabNames.size() - 1.
     */
    public static int prevIndexRightTab = 0;
    /**
     * Per-tab vectors kept in parallel, with one element per open chat tab at the same index.
     * clear empties them together. contactList and messageList hold, per tab, a Vector of senders
     * and a Vector of message texts of equal length.
     */
    public static Vector contactList = new Vector();
    public static Vector messageList = new Vector();
    /**
     * Per tab, a Vector of palette indices or RGB values. paintMessages passes them as the colour
     * of each message body.
     */
    public static Vector senderColors = new Vector();
    /**
     * Per tab, a Vector of sender-name colours. -1 means paintMessages picks the colour from who
     * sent the message.
     */
    public static Vector scrollOffsets = new Vector();
    public static Vector itemStates = new Vector();
    public static Vector tabNames = new Vector();
    /**
     * Per tab, the tab kind: "r", "p", "g" or "gr". sendMessage picks the request by this value,
     * and paintChat picks the context menu by it.
     */
    public static Vector contactTypes = new Vector();
    /**
     * Per tab, an unread flag stored as the string "0" or "1". markUnreadTabs parses and sums
     * these flags.
     */
    public static Vector tabs = new Vector();
    /**
     * Per tab, the y position of the top of the message list, stored as a string. paintMessages
     * moves it so the newest line stays visible.
     */
    public static Vector topLists = new Vector();
    /**
     * Per tab, the user's extra scroll in pixels, stored as a string. 0 means follow the newest
     * messages; sendMessage resets it to 0.
     */
    public static Vector scrollList = new Vector();
    public static Vector tabBottoms = new Vector();
    /**
     * 0 when the open tab is shown in the left header slot, 1 when it is shown in the right slot.
     * paintChat and markUnreadTabs read it to decide which neighbour tab is paired with it.
     */
    public static int rightTab = 0;
    /**
     * With rightTab 0, chooses a single header tab (0) or a pair of tabs with the left one active
     * (1).
     */
    public static int subMode = 0;
    /**
     * When 1, the next send from a "gr" tab goes out as one "mmsg#" message to the id in
     * textValues[26]. sendMessage then sets it back to 0.
     */
    public static int multiSendMode = 0;
    public static int privateChatCount = 0;
    public static String dialogTitle = "";
    public static String dialogMessage = "";
    /**
     * 1 while a dialog is open. paint draws paintDialog above everything else, the screens leave
     * lsk and rsk alone, and most keys either scroll or close the dialog.
     */
    public static int midletFocus2 = 0;
    /**
     * Vertical offset of the dialog text, moved in steps of labelHeight by keyUp and keyDown. It
     * is 0 or negative in use and reset to 0 whenever the dialog closes.
     */
    public static int scrollPos = 0;
    /**
     * Bottom y of the dialog text as returned by wbgTxt. keyDown lets the user scroll while this
     * lies below the footer.
     */
    public static int dialogBottom = 0;
    /**
     * Highlighted rows of the popup menu and its submenu. Both wrap around in keyUp and keyDown,
     * and both are reset to 0 when the menu opens.
     */
    public static int selectedMenuItem = 0;
    public static int selectedSubItem = 0;
    public static int menuOpen = 0;
    /**
     * Parallel arrays set by the screen paint methods. addItems[i] is a semicolon list of submenu
     * labels for menuItems[i], or "" when it has none. addItems must be at least as long as
     * menuItems, because paintMenu indexes both arrays with the same i.
     */
    public static String[] menuItems = {""};
    public static String[] subMenuItems = {""};
    public static String[] addItems = {""};
    public static int subMenuOpen = 0;
    public static int hasSubMenu = 0;
    /**
     * Content of the generic list screen (20). listId is embedded in each row's action string as
     * "-1=<listId>=[list]=<item>=" for executeCommand.
     */
    public static String[] listItems = {""};
    public static String listTitle = "";
    public static String listId = "";
    /**
     * dialogImage is drawn above the dialog text and dropped when the dialog closes. previewImage
     * is shown on the send-picture screen (19).
     */
    public static Image dialogImage;
    public static Image previewImage;
    /**
     * Two-character emoticon codes. smileyText[k] is the label for code k and eImage1[k] its icon.
     * drawSmileyText lower-cases each pair of characters before comparing, so only lower-case
     * codes can ever match.
     */
    public static String[] smileys = {":d", ":(", ":,", ":&", ":s", ":|", "8|", ":p", ":)", ":o", ":>", "&/", ":x", ":*", "b)", ";)", ":@", ":g", "c(", ":$", ":b", ":+", ":#", ";b", ":<", ":e", "|v", ":t", "|x", "|w", ";d", ":.", ":z", "|9", ":="};
    public static String[] smileyText = {"Laughing :d", "Sad :(", "Annoy :,", "Devil :&", "Disgust :s", "No expression :|", "Scared 8|", "Very happy :p", "Happy :)", "Shocked :o", "Blushing :>", "Smoking &/", "heart :x", "Kiss :*", "Cool b)", "Wink ;)", "Angry :@", "Girl :g", "Crying c(", "Excited :$", "Boy :b", "Hearts :+", "Silent :#", "Bomb ;b", "Ashamed :<", "Evil :e", "Victory |v", "trrrr :t", "Mantap |x", "Wakakakakaka |w", "Giant ;d", "innocent :.", "Sleeping Zzzz :z", "Grin |9", "Shshshsh :="};
    /**
     * Canvas size in full-screen mode. It is read in the constructor and again on each
     * login-screen paint, and nearly all layout is derived from it.
     */
    public static int CHAT_HEIGHT;
    public static int CHAT_WIDTH;
    public static max99 main;
    /**
     * All three fonts use the system face at small size; regular is plain, large is bold and small
     * is italic.
     */
    public static Font regularFont;
    public static Font largeFont;
    public static Font smallFont;
    /**
     * Input slot of the text box that had focus on the last paint. commandAction uses it to tell
     * which TextBox's OK or Back was pressed. It stays -1 until a text box is focused.
     */
    public static int focusedField = -1;
    /**
     * 70 input slots shared by every form. textValues holds the committed text and paintTextBox
     * creates the TextBox for a slot on first use. Slot 5 is the user's own name used in chat,
     * slots 30 to 39 the quick texts, 43 and 44 the soft key codes, and 51 upward the web form
     * fields.
     */
    public static TextBox[] texts = new TextBox[70];
    public static Command[] okCmds = new Command[70];
    public static Command[] backCmds = new Command[70];
    public static String[] textValues = new String[70];
    /**
     * Lookup tables for Font.getFont. The shown code always uses faces[0] and sizes[0], and only
     * varies the style.
     */
    public static final int[] styles = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_ITALIC};
    public static final int[] sizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
    public static final int[] faces = {Font.FACE_SYSTEM, Font.FACE_MONOSPACE, Font.FACE_PROPORTIONAL};
    /**
     * Screen id chosen in paint. It starts at 2 (login). 5 is contacts, 6 rooms, 7 chat, 20 the
     * generic list and 21 the emoticon picker.
     */
    public static int currentIndex = 2;
    /**
     * Task number of the last focusable item on the current screen, set by its paint method.
     * keyDown stops at it and keyUp wraps to it on the list screen.
     */
    public static int maxItems = 0;
    /**
     * Action string of the focused widget. Its fields are separated by '=' with a trailing '=',
     * e.g. "2=0=0=0=" for the first login button. Every paint rewrites it, and soft keys and fire
     * hand it to ChatCommands.executeCommand.
     */
    public static String cmd = "";
    /**
     * Top and bottom y of the focused widget on each screen, recorded at paint time and passed to
     * scrollIntoView.
     */
    public static int[] xCoord = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] curCoord = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Vertical offset of each screen's content. The constructor replaces this array with a
     * 32-entry one whose default puts the first widget just below the header.
     */
    public static int[] scrollY = new int[50];
    /**
     * Focused task number per screen. Slot 2 starts at 4, so the login screen opens with its first
     * button focused.
     */
    public static int[] perma = {0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Height of regularFont. Most vertical spacing is derived from it.
     */
    public static int labelHeight = 0;
    /**
     * icons[0..15] are loaded from /icons/p0 to p15. paintMenuItem uses them as contact status
     * icons, and paintTopRightTab uses 12 and 14 as left and right arrows.
     */
    public static Image icons[] = new Image[100];
    /**
     * eImage1[0..34] receive the emoticons cut from the sheet in the constructor, in the same
     * order as smileys.
     */
    public static Image eImage1[] = new Image[50];
    public static Image eImage2[] = new Image[50];
    /**
     * Images for group headers (loading), ticked checkboxes (check) and unselected and selected
     * radios (radio and radio1).
     */
    public Image loading;
    public Image check;
    public Image radio;
    public Image radio1;
    /**
     * Record store of the settings. get uses 1-based indices, and the constructor treats exactly
     * 35 records as a complete save.
     */
    public static SettingsStore st = new SettingsStore();
    /**
     * 0/1 settings. bits[0] decides whether slot 6 is restored at start, bits[3] hides offline
     * contacts, bits[4] hides every contact, bits[5] is the chat smiley mode, and bits[7] switches
     * chat entry from the TextBox to the inline keypad line. bits[1], [2], [6] and [8] are
     * checkbox values loaded from settings.
     */
    public static int[] bits = {0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String updateUrl = "http://ip.example/ip/ip.html";
    public static String serverUrl = "http://203.0.113.56/max/w/";
    public static String debugTag = "ggg";
    /**
     * Full-screen ARGB buffer filled with 0x40000000, black at alpha 64 of 255. drawOverlay blends
     * it over the screen to dim what lies under menus and lists.
     */
    public static int[] overlayPixels;
    /**
     * Full-screen TextBox used to write chat messages. Its four commands are handled by
     * commandAction, which tells them apart by identity.
     */
    public static TextBox mailBox;
    public static Command backCommand;
    public static Command sendCommand;
    public static Command emoticonCommand;
    public static Command quickTextCommand;
    /**
     * Screen to return to from the list screen (20) and the web page screen (14). It is saved just
     * before switching to them.
     */
    public static int backLevel = 5;
    /**
     * Last valid smiley index: 35 codes give 34.
     */
    public static int maxSmiles = smileys.length - 1;
    public static Timer refreshTimer;
    public static RefreshTask refreshTask;
    public static Timer keepAliveTimer;
    public static KeepAliveTask keepAliveTask;
    /**
     * Bottom-centre status line; statusSuffix is shown when non-empty, otherwise stat. paintChat
     * clears stat, and handleTextInput sets it to "123" or "abc" when '#' switches the input mode.
     */
    public static String stat = "";
    public static String statusSuffix = "";
    public static int messageCount = 0;
    public static String photoText = "";
    public static String photoId = "";
    public static String voiceText = "";
    public static String voiceId = "";
    /**
     * Emoticons per row in the picker: (CHAT_WIDTH - 6) / 18 - 1, e.g. a 240 pixel wide screen
     * gives 234 / 18 - 1 = 12.
     */
    public int numColsWbg = 0;
    /**
     * When 0, the next paint of the chat screen skips the chat and sets it back to 1. Menu and
     * input keys clear it before their partial repaints so the chat is not redrawn under them.
     */
    public static int chatPaintEnabled = 1;
    /**
     * Re-entrancy guard for paint. It is 1 while a frame is being drawn.
     */
    public static int paintFlag = 0;
    /**
     * Soft key codes kept as strings so they can be edited in text slots 43 and 44. keyPressed
     * parses them on every key press.
     */
    public static String leftKeyCode = "-6";
    public static String rightKeyCode = "-7";
    /**
     * Code of the last key pressed, shown on the key code screen so the user can read off the soft
     * key codes.
     */
    public int lastKeyCode = 0;
    public static int dialogFlag = 0;
    public static String unusedText = "";
    /**
     * File separator used to build the default storage path. It falls back to "/" when the
     * property is absent.
     */
    public static final String SEP = System.getProperty("file.separator") != null ? System.getProperty("file.separator") : "/";
    public static Image bgImage;
    public static Image emoteSheet;
    /**
     * Inline entry mode: 1 appends digits directly, 0 uses multi-tap letters. '#' toggles it, and
     * opening the inline line sets it to 0.
     */
    private int alphaF = 1;
    /**
     * 1 while the inline input line is open on the chat screen. paint then draws drawInputMode,
     * and most keys are routed to handleTextInput.
     */
    public static int inputFlag = 0;
    /**
     * Text typed on the inline line. sendMessage(1) sends it and clears it.
     */
    public static String transit = "";
    /**
     * Key name of the last key handled by handleTextInput. A different key name resets the
     * multi-tap counters, so its first press appends a new character.
     */
    public String lastDigitPressedStr = "";
    /**
     * Per digit, the time of the last multi-tap press and the count of presses in the current run,
     * both indexed by the digit.
     */
    private long[] timeDigits = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] numberOfTimesDigitHasBeenPressed = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The first five records are read from the store, or written on first start, before any screen
     * is shown. The emoticon icons are then cut from the sheet and the message TextBox is built.
     */
    public AppState(max99 m) {
        String notSupported3[] = {"abcdefghijklmnopqrstuvwxyz.-_?"};
        notSupported += "le ja tu se pi ke n yu ti fg lo";

        regularFont = Font.getFont(faces[0], styles[0], sizes[0]);
        largeFont = Font.getFont(faces[0], styles[1], sizes[0]);
        smallFont = Font.getFont(faces[0], styles[2], sizes[0]);
        // labelHeight must be known before scrollY is rebuilt below, because every default offset
        // is labelHeight + 12.
        labelHeight = regularFont.getHeight();
        // Full-screen mode is set before reading the size, so CHAT_WIDTH and CHAT_HEIGHT cover the
        // whole display.
        setFullScreenMode(true);
        CHAT_HEIGHT = getHeight();
        CHAT_WIDTH = getWidth();
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();
        keepAliveTimer = new Timer();
        keepAliveTask = new KeepAliveTask();
        notSupported += "wap.chatapp.example";

        // Default offset is labelHeight + 12 (just under the header) for screens 0 to 27, and 25
        // for 28 to 31.
        scrollY = new int[]{labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12,
                labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12,
                labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12,
                labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12, labelHeight + 12,
                25, 25, 25, 25};
        // The emoticon picker adds its own 2 * labelHeight + 12 in ekspresPaint, so its base
        // offset is 0.
        scrollY[21] = 0;

        this.main = m;
        // Every slot starts as "" so paintTextBox and the password masking can call methods on it
        // without a null check.
        for (int i = 0; i < 70; ++i) {
            textValues[i] = "";
        }
        try {
            // Status and menu icons p0 to p15. A failure in this block only prints a message, and
            // the remaining images stay null.
            for (int k = 0; k < 16; ++k) {
                icons[k] = Image.createImage("/icons/p" + k + ".png");
            }
            emoteSheet = Image.createImage("/icons/emotes.png");
            loading = Image.createImage("/icons/mx.png");
            check = Image.createImage("/icons/2.png");
            radio1 = Image.createImage("/icons/o2.png");
            radio = Image.createImage("/icons/o1.png");
        } catch (Exception e) {
            System.out.println("morosot");
        }

        // Defaults for the IP and port slots. They are kept if the saved settings do not replace
        // them.
        textValues[7] = "203.0.113.56";
        textValues[8] = "20999";
        st.open();
        // Exactly 35 records means a complete earlier save. Record n maps to a fixed slot: 1 name,
        // 2 password, 3 to 8 bits[0..5], 9 and 10 IP and port, 11 to 14 theme flags, 15 and 16
        // slots 26 and 27, 17 bits[6], 18 theme flag 4, 19 to 28 quick texts, 29 bits[7], 30 and
        // 31 key codes, 32 path, 33 bits[8], 34 and 35 slots 48 and 49.
        if (st.getCount() == 35) {
            try {
                textValues[5] = st.get(1);
                bits[0] = Integer.parseInt(st.get(3));
                bits[1] = Integer.parseInt(st.get(4));
                // The stored password goes into slot 6 only when bits[0], read just above, is 1.
                if (bits[0] == 1) {
                    textValues[6] = st.get(2);
                }

                bits[2] = Integer.parseInt(st.get(5));
                bits[3] = Integer.parseInt(st.get(6));
                bits[4] = Integer.parseInt(st.get(7));
                bits[5] = Integer.parseInt(st.get(8));
                textValues[7] = st.get(9);
                textValues[8] = st.get(10);

                checkbitmaps2[0] = Integer.parseInt(st.get(11));
                checkbitmaps2[1] = Integer.parseInt(st.get(12));
                checkbitmaps2[2] = Integer.parseInt(st.get(13));
                checkbitmaps2[3] = Integer.parseInt(st.get(14));

                textValues[26] = st.get(15);
                textValues[27] = st.get(16);
                bits[6] = Integer.parseInt(st.get(17));
                checkbitmaps2[4] = Integer.parseInt(st.get(18));

                textValues[30] = st.get(19);
                textValues[31] = st.get(20);
                textValues[32] = st.get(21);
                textValues[33] = st.get(22);
                textValues[34] = st.get(23);
                textValues[35] = st.get(24);
                textValues[36] = st.get(25);
                textValues[37] = st.get(26);
                textValues[38] = st.get(27);
                textValues[39] = st.get(28);
                bits[7] = Integer.parseInt(st.get(29));

                leftKeyCode = st.get(30);
                rightKeyCode = st.get(31);

                textValues[46] = st.get(32);
                bits[8] = Integer.parseInt(st.get(33));

                textValues[48] = st.get(34);
                textValues[49] = st.get(35);
            } catch (Exception ex) {
                // A record that fails to parse opens a dialog showing the exception message.
                // Values loaded before the failing record are kept and the rest keep their
                // defaults.
                midletFocus2 = 1;
                dialogMessage = ex.getMessage();
            }
        } else {
            // first start: write the default settings
            st.reset();
            // Records are appended in order, so the n-th add becomes record n and matches the get
            // indices in the branch above; 35 are written in total. Record 8 is "1", so bits[5] is
            // on by default.
            st.add("");
            st.add("");
            st.add("0");
            st.add("0");
            st.add("0");
            st.add("0");
            st.add("0");
            st.add("1");
            st.add("203.0.113.56");
            st.add("20999");
            st.add("1");
            st.add("0");
            st.add("0");
            st.add("0");
            st.add("");
            st.add("");
            st.add("0");
            st.add("0");

            st.add(" Wait , I'm away");
            st.add(" I'll be right back");
            st.add(" Sorry, I'm busy");
            st.add(" My name is xyzx");
            st.add(" My ASL is 19 m indonesia");
            st.add(" I'm driving");
            st.add(" Sorry, I was DC");
            st.add(" I'm back:)");
            st.add(" I'm tired");
            st.add(" Please don't disturb me");
            st.add("0");

            // The load branch did not run, so the quick text slots are filled from the records
            // just written.
            textValues[30] = st.get(19);
            textValues[31] = st.get(20);
            textValues[32] = st.get(21);
            textValues[33] = st.get(22);
            textValues[34] = st.get(23);
            textValues[35] = st.get(24);
            textValues[36] = st.get(25);
            textValues[37] = st.get(26);
            textValues[38] = st.get(27);
            textValues[39] = st.get(28);

            st.add("-6"); //left key code
            st.add("-7"); //right key code

            // Default storage path, e.g. "E:/max99/" when the separator is "/".
            String n = "E:" + SEP + "max99" + SEP;
            st.add(n);
            st.add("1");
            st.add("0");
            st.add("Sia teu bisa ngamimitian pv jeung aing ayeuna, sia nyoba deui engke");
            textValues[46] = n;
            // Records 34 and 35 are the last two adds above, giving slots 48 and 49.
            textValues[48] = st.get(34);
            textValues[49] = st.get(35);
        }
        st.close();

        // cut the 14x14 emoticons out of the sheet, 7 per row
        for (int p = 0; p < 7; ++p) {
            // Five rows of seven fill eImage1[0..34]: index = row * 7 + column. For example row 2,
            // column 3 is eImage1[17], cut at x 42, y 28.
            eImage1[p] = Image.createImage(emoteSheet, p * 14, 0 * 14, 14, 14, Sprite.TRANS_NONE);
        }
        for (int p = 0; p < 7; ++p) {
            eImage1[7 + p] = Image.createImage(emoteSheet, p * 14, 1 * 14, 14, 14, Sprite.TRANS_NONE);
        }
        for (int p = 0; p < 7; ++p) {
            eImage1[14 + p] = Image.createImage(emoteSheet, p * 14, 2 * 14, 14, 14, Sprite.TRANS_NONE);
        }
        for (int p = 0; p < 7; ++p) {
            eImage1[21 + p] = Image.createImage(emoteSheet, p * 14, 3 * 14, 14, 14, Sprite.TRANS_NONE);
        }
        for (int p = 0; p < 7; ++p) {
            eImage1[28 + p] = Image.createImage(emoteSheet, p * 14, 4 * 14, 14, 14, Sprite.TRANS_NONE);
        }
        // Text limit of 300 characters. sendMessage reads this box when called with source 0.
        mailBox = new TextBox("Asupkeun Tulisan:", "", 300, TextField.ANY);
        backCommand = new Command("Balikeun", Command.BACK, 0);
        emoticonCommand = new Command("Tambahan emot", Command.OK, 2);
        quickTextCommand = new Command("Tambahan Tulisan", Command.OK, 3);
        sendCommand = new Command("Kirim", Command.OK, 1);

        mailBox.addCommand(sendCommand);
        mailBox.addCommand(emoticonCommand);
        mailBox.addCommand(quickTextCommand);
        mailBox.addCommand(backCommand);

        // Slots 43 and 44 mirror the key codes so the key code screen can show and edit them.
        textValues[43] = leftKeyCode;
        textValues[44] = rightKeyCode;
        temp3 = notSupported;
    }

    /**
     * Empties every per-tab vector at once so they stay the same length. It also returns to the
     * first tab, left slot, single header and a closed menu.
     */
    public static void clear() {
        currentContact = "";
        prevIndexRightTab = 0;
        rightTab = 0;
        subMode = 0;
        menuOpen = 0;
        contactTypes.removeAllElements();
        contactList.removeAllElements();
        messageList.removeAllElements();
        tabNames.removeAllElements();
        senderColors.removeAllElements();
        scrollOffsets.removeAllElements();
        scrollList.removeAllElements();
        topLists.removeAllElements();
        tabBottoms.removeAllElements();
        tabs.removeAllElements();
        privateChatCount = 0;
    }

    public final void paint(Graphics g) {
        // A paint already in progress makes this call return at once. The flag is cleared at the
        // end even after an exception, because the catch below swallows it.
        if (paintFlag == 1) {
            return;
        }
        paintFlag = 1;
        try {
            // The theme is applied on every frame, so a changed radio takes effect on the next
            // repaint.
            changeColors();
            if (currentIndex == 0) {
                paintRegister(g);
            } else if (currentIndex == 1) {
                paintActivation(g);
            } else if (currentIndex == 2) {
                // The login screen recomputes the fonts, size and layout values. For example with
                // a 320 pixel height and 16 pixel labels, numMessages = (320 - 16 - 1 - 16) / 16 +
                // 3 = 17 + 3 = 20.
                regularFont = Font.getFont(faces[0], styles[0], sizes[0]);
                labelHeight = regularFont.getHeight();
                setFullScreenMode(true);
                CHAT_HEIGHT = getHeight();
                CHAT_WIDTH = getWidth();
                numMessages = (CHAT_HEIGHT - labelHeight - 1 - labelHeight) / labelHeight + 3;
                numColsWbg = (CHAT_WIDTH - 6) / 18 - 1;
                // One ARGB int per pixel, e.g. 240 * 320 = 76800 entries. This buffer must exist
                // before any menu or list overlay is drawn.
                overlayPixels = new int[CHAT_WIDTH * CHAT_HEIGHT];
                int len = overlayPixels.length;
                for (int i = 0; i < len; ++i) {
                    overlayPixels[i] = 0x40000000;
                }
                paintLogin(g);
            } else if (currentIndex == 3) {
                paintConnection(g);
            } else if (currentIndex == 4) {
                paintForgotPassword(g);
            } else if (currentIndex == 5) {
                paintContacts(g);
            } else if (currentIndex == 6) {
                paintRooms(g);
            } else if (currentIndex == 7) {
                // With no open tab the chat screen falls back to contacts. This frame draws only
                // the overlays, and the next repaint shows screen 5.
                if (tabNames.size() > 0) {
                    if (chatPaintEnabled == 1) {
                        paintChat(g);
                    } else {
                        chatPaintEnabled = 1;
                    }
                } else {
                    currentIndex = 5;
                }
            } else if (currentIndex == 8) {
                paintSettings(g);
            } else if (currentIndex == 9) {
                paintInvite(g);
            } else if (currentIndex == 10) {
                tambahPaint(g);
            } else if (currentIndex == 11) {
                bustamFavApPaint(g);
            } else if (currentIndex == 12) {
                themePaint(g);
            } else if (currentIndex == 13) {
                paintAddContact(g);
            } else if (currentIndex == 14) {
                paintWebPage(g);
            } else if (currentIndex == 15) {
                paintJoinRoom(g);
            } else if (currentIndex == 16) {
                paintCreateRoom(g);
            } else if (currentIndex == 17) {
                paintSearchRoom(g);
            } else if (currentIndex == 18) {
                paintMultiSet(g);
            } else if (currentIndex == 19) {
                paintSendPicture(g);
            } else if (currentIndex == 20) {
                paintList(g);
            } else if (currentIndex == 21) {
                ekspresPaint(g);
            } else if (currentIndex == 22) {
                paintMail(g);
            } else if (currentIndex == 23) {
                tulisanPaint(g);
            } else if (currentIndex == 24) {
                photoPaint(g);
            } else if (currentIndex == 25) {
                pesenPaint(g);
            } else if (currentIndex == 26) {
                paintKeyCodes(g);
            } else if (currentIndex == 27) {
                paintComplaint(g);
            } else if (currentIndex == 28) {
                paintStoragePath(g);
            } else if (currentIndex == 29) {
                paintAbout(g);
            }

            // Overlays are drawn in this order, so a dialog covers the menu and the input line,
            // and the status text is drawn last of all.
            if (menuOpen == 1) {
                paintMenu(g);
            }
            if (inputFlag == 1) {
                drawInputMode(g);
            }
            if (midletFocus2 == 1) {
                paintDialog(dialogTitle, dialogMessage, g);
            }

            g.setColor(colorText);
            g.drawString(statusSuffix.equals("") ? stat : statusSuffix, CHAT_WIDTH / 2, CHAT_HEIGHT, Graphics.BOTTOM | Graphics.HCENTER);
        } catch (Exception e) {
            // Any drawing error is printed and the frame ends, so paintFlag is still reset below.
            System.out.println("morosot" + e.toString());
        }

        paintFlag = 0;
    }

    /**
     * Draws a white, framed box three lines tall above the footer that shows the inline text.
     */
    private void drawInputMode(Graphics g) {
        g.setFont(regularFont);
        g.setColor(colorWhite);
        g.fillRect(3, CHAT_HEIGHT - 3 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
        g.setColor(colorText);
        g.drawRect(3, CHAT_HEIGHT - 3 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight - 2);
        g.drawRect(2, CHAT_HEIGHT - 3 * labelHeight - 1, CHAT_WIDTH - 4, 3 * labelHeight);
        // A text wider than about two screen lines is cut to its last 25 characters, so the end
        // that is being typed stays visible.
        if (regularFont.stringWidth(transit) > 2 * CHAT_WIDTH - 20) {
            wbgTxt(transit.substring(transit.length() - 25), 0, 5, CHAT_HEIGHT - 2 * labelHeight, 1, 0, CHAT_HEIGHT - 3 * labelHeight, CHAT_HEIGHT - labelHeight, regularFont, g, 0, 0);
        } else {
            wbgTxt(transit, 0, 5, CHAT_HEIGHT - 2 * labelHeight, 1, 0, CHAT_HEIGHT - 3 * labelHeight, CHAT_HEIGHT - labelHeight, regularFont, g, 0, 0);
        }
        // Writes its own soft key labels because it is drawn after the screen's paintSoftButtons,
        // and skips them while a dialog is open.
        if (midletFocus2 == 0) {
            lsk = "Pilihan";
            rsk = "Balikeun";
            g.setColor(colorBlack);
            g.drawString(lsk, 5, CHAT_HEIGHT - (labelHeight + 1), Graphics.TOP | Graphics.LEFT);
            g.drawString(rsk, CHAT_WIDTH - 5, CHAT_HEIGHT - (labelHeight + 1), Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Form screens share one pattern: every widget takes the current y and returns the next one.
     * The task argument numbers the focusable items in order so perma can select one, and the Inp
     * argument picks the text slot. Here slots 0 to 4 are used and slot 1 is masked.
     */
    private void paintRegister(Graphics g) {
        title = "Ngadaftar";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRoundRect(3, labelHeight + 8, CHAT_WIDTH - 6, CHAT_HEIGHT - 2 * labelHeight - 10, 5, 5);
        int y = scrollY[currentIndex];
        y = paintTextBox(10, y, "Ngaran Sia :", 0, 0, 0, g);
        y = paintTextBox(10, y, "Kode na:", 1, 1, 1, g);
        y = paintTextBox(10, y, "Nomer Hape", 2, 2, 0, g);
        y = paintTextBox(10, y, "Alamat Email", 3, 3, 0, g);
        y = paintTextBox(10, y, "Masrahkeun ID ka", 4, 4, 0, g);
        y += 5;
        paintButton(g, 10, y, "Siap coy", "0=0=0=0=", 5);
        maxItems = 5;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Lays out the page held in PageParser's parallel tags and texts vectors. itemCount numbers
     * each drawn item so perma can focus it, and several tags consume the following elements by
     * advancing i.
     */
    private void paintWebPage(Graphics g) {
        title = "LAYANAN";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRoundRect(3, labelHeight + 8, CHAT_WIDTH - 6, CHAT_HEIGHT - 2 * labelHeight - 10, 5, 5);
        int itemCount = 0;
        int y = scrollY[currentIndex] + 2 * labelHeight;
        for (int i = 0; i < PageParser.texts.size(); ++i) {
            if (PageParser.tags.elementAt(i).toString().compareTo("BR") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("P") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("B") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, largeFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("A") == 0) {
                try {
                    if (PageParser.tags.elementAt(i + 2).toString().equals("MAX99")) {
                        if (PageParser.texts.elementAt(i + 2).toString().equals("1")) {
                            y = paintLink(5, y, PageParser.texts.elementAt(i + 1).toString(), "-2*1*" + PageParser.texts.elementAt(i).toString() + "*0*", ++itemCount, g);
                            i += 2;
                        }
                    } else {
                        y = paintLink(5, y, PageParser.texts.elementAt(i + 1).toString(), "-2*0*" + PageParser.texts.elementAt(i).toString() + "*0*", ++itemCount, g);
                        ++i;
                    }
                } catch (Exception ex) {
                    y = paintLink(5, y, PageParser.texts.elementAt(i + 1).toString(), "-2*0*" + PageParser.texts.elementAt(i).toString() + "*0*", ++itemCount, g);
                    ++i;
                }
            } else if (PageParser.tags.elementAt(i).toString().compareTo("MAX99") == 0) {
                // A text longer than two characters is run as a command string; otherwise any
                // value but "1" is parsed as a screen number and switches currentIndex in the
                // middle of this paint.
                if (PageParser.texts.elementAt(i).toString().length() > 2) {
                    cmd = PageParser.texts.elementAt(i).toString();
                    ChatCommands.executeCommand();
                } else if (!PageParser.texts.elementAt(i).toString().equals("1")) {
                    currentIndex = Integer.parseInt(PageParser.texts.elementAt(i).toString());
                }
            } else if (PageParser.tags.elementAt(i).toString().compareTo("PRE") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("CENTER") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 1, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("LI") == 0) {
                y = wbgTxt("o " + PageParser.texts.elementAt(i) + "", 5, 5, y, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("DD") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 10, 5, y, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("DT") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("FONT") == 0) {
                // texts[i] is a hex colour and texts[i + 1] the text. For example "ff0000" parses
                // to 16711680, which is above the palette size, so drawTextLine uses it as a raw
                // RGB value.
                y = wbgTxt(PageParser.texts.elementAt(i + 1) + "", 0, 5, y, 1, Integer.parseInt("" + PageParser.texts.elementAt(i), 16), 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
                i += 1;
            } else if (PageParser.tags.elementAt(i).toString().compareTo("IMG") == 0) {
                try {
                    // The element must be an Image. Anything else falls to the catch, which draws
                    // a 15 by 15 green box in its place.
                    Image b = (Image) PageParser.texts.elementAt(i);
                    g.drawImage(b, 6, y - labelHeight / 2, Graphics.TOP | Graphics.LEFT);
                    y = y + b.getHeight() + 10;
                } catch (Exception e) {
                    g.setColor(0, 255, 0);
                    g.drawRect(5, y - labelHeight, 15, 15);
                    y += 17;
                }
            } else if (PageParser.tags.elementAt(i).toString().compareTo("I") == 0) {
                y = wbgTxt(PageParser.texts.elementAt(i) + "", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, smallFont, g, 0, ++itemCount);
            } else if (PageParser.tags.elementAt(i).toString().compareTo("TITLE") == 0) {
                title = PageParser.texts.elementAt(i).toString();
            } else if (PageParser.tags.elementAt(i).toString().compareTo("FORM") == 0) {
                // texts[i] is the form target. Each "BR" then "INPUT_TXT" run supplies a label at
                // i + 1, a field name at i + 2 and an initial value at i + 3. The fields take text
                // slots 51, 52 and so on, in order.
                String query = PageParser.texts.elementAt(i).toString() + "?";
                int count = 50;
                while (PageParser.tags.elementAt(1 + i).toString().compareTo("BR") == 0) {
                    if (PageParser.tags.elementAt(2 + i).toString().compareTo("INPUT_TXT") == 0) {
                        ++count;
                        // The initial value is copied once and then blanked, so later paints keep
                        // what the user typed in the slot.
                        if (!PageParser.texts.elementAt(i + 3).toString().equals("")) {
                            textValues[count] = PageParser.texts.elementAt(i + 3).toString();
                            PageParser.texts.setElementAt("", i + 3);
                        }
                        y = paintTextBox(10, y, PageParser.texts.elementAt(i + 1).toString(), ++itemCount, count, 0, g);
                        query += PageParser.texts.elementAt(i + 2).toString() + "=" + textValues[count] + "&";
                        i += 3;
                    } else {
                        y = wbgTxt(PageParser.texts.elementAt(i + 1) + "", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, ++itemCount);
                        ++i;
                    }
                }
                // Hidden fields add name=value pairs taken from the next two elements.
                while (PageParser.tags.elementAt(1 + i).toString().compareTo("HIDDEN") == 0) {
                    query += PageParser.texts.elementAt(i + 1).toString() + "=" + PageParser.texts.elementAt(i + 2).toString() + "&";
                    i += 2;
                }
                // Spaces become '+'. For example a target "s" with field q holding "a b" gives
                // "s?q=a+b&".
                String mode1 = ChatCommands.replaceAll(query, " ", "+");
                if (PageParser.tags.elementAt(i + 1).toString().compareTo("INPUT_BTN") == 0) {
                    y = paintButton(g, 10, y, PageParser.texts.elementAt(i + 1).toString(),
                            "-2*0*" + mode1 + "*0*", ++itemCount);
                }
                y += labelHeight;
            }
        }
        // The last item number becomes the focus limit, so keyDown stops on the final link or
        // field.
        maxItems = itemCount;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Tutup";
        }
        paintSoftButtons(2, g);
    }

    private void paintKeyCodes(Graphics g) {
        title = "Layar sa'uted";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRoundRect(3, labelHeight + 8, CHAT_WIDTH - 6, CHAT_HEIGHT - 2 * labelHeight - 10, 5, 5);
        int y = scrollY[currentIndex];
        // Slots 43 and 44 hold the codes that keyPressed compares with each key press.
        y = paintTextBox(10, y, "Left selection key code", 0, 43, 0, g);
        y = paintTextBox(10, y, "Right selection key code", 1, 44, 0, g);
        y = wbgTxt("Press left selection key and right selection key and note key codes, "
                + "then put the corresponding key codes in text boxes and press save", 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // Shows the last raw key code so the user can read off the codes of the physical soft
        // keys.
        y = wbgTxt("key code = " + lastKeyCode, 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintButton(g, 10, y + 5, "Tunda", "26=0=0=0=", 2);
        paintButton(g, 10, y + 5, "Balikeun", "26=1=0=0=", 3);
        maxItems = 3;
        if (midletFocus2 == 0) {
            lsk = "";
            rsk = "";
        }
        paintSoftButtons(2, g);
    }

    private void paintLogin(Graphics g) {
        title = "Jamprat";
        subtitle = "";
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);

        int y = scrollY[currentIndex];
        // Slot 5 is the user name and slot 6 the masked password. The checkboxes show bits[0] and
        // bits[1], and when focused give cmd values such as "-1=-1=[checkbox]=0=".
        y = paintTextBox(10, y, "Ngaran Sia :", 0, 5, 0, g);
        y = paintTextBox(10, y, "Kode na:", 1, 6, 1, g);
        y = paintCheckbox(10, y, "Tunda Kode na", "[checkbox]=0", 2, bits[0], g);
        y = paintCheckbox(10, y, "Asup bari nyumput", "[checkbox]=1", 3, bits[1], g);
        y = paintButton(g, 10, y + 5, "Asup", "2=0=0=0=", 4);
        y = paintButton(g, 10, y, "Ngadaftar", "2=1=0=0=", 5);
        y = paintButton(g, 10, y, "Pangaturan", "2=2=0=0=", 6);
        paintButton(g, 10, y, "Poho Kode na", "2=3=0=0=", 7);
        maxItems = 7;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Mantog";
        }
        paintSoftButtons(2, g);
    }

    private void paintConnection(Graphics g) {
        title = "Tipe Sambungan";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // The IP uses free text; the port uses the phone-number input constraint (pw 2) so only
        // digits are offered.
        y = paintTextBox(10, y, "IP", 0, 7, 0, g);
        y = paintTextBox(10, y, "Port", 1, 8, 2, g);
        y = paintButton(g, 10, y, "Tunda IP", "3=0=0=0=", 2);
        paintButton(g, 10, y, "Menta IP", "3=1=0=0=", 3);
        maxItems = 3;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintForgotPassword(Graphics g) {
        title = "Poho Kode na";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 9 is the only input; its task 0 and the button's task 1 make the focus range 0 to
        // 1.
        y = paintTextBox(10, y, "Asupkeun nik si kehed na", 0, 9, 0, g);
        paintButton(g, 10, y, "Kirimkeun", "4=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintComplaint(Graphics g) {
        title = "Hayang Ngawadul";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 45 holds the text sent by the button, whose action starts with screen number 27.
        y = paintTextBox(10, y, "Asupkeun mangsa", 0, 45, 0, g);
        paintButton(g, 10, y, "Hayang Ngawadul", "27=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintStoragePath(Graphics g) {
        title = "MAX storage path";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        // Slot 46 holds the storage path; the constructor fills it from record 32 or the default.
        int y = wbgTxt("Enter the path where you want to save chats, pictures and other stuff", 0, 5, scrollY[currentIndex] + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintTextBox(10, y, "Asupkeun path", 0, 46, 0, g);
        paintButton(g, 10, y, "Ubah path", "28=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintActivation(Graphics g) {
        title = "Aktivasikeun";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 42 takes the phone number and slot 47 the activation code. The note below is drawn
        // in palette colour 2 (red).
        y = paintTextBox(10, y, "Ka 1 : Asupkeun Nomer hape", 0, 42, 0, g);
        y = wbgTxt("Tulis nomer hape make format internasional, conto na  +920000000000", 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("CATETAN: SMS keur aktivasi kudu di eusi ku operator jaringan sia.", 0, 5, y, 1, 2, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintButton(g, 10, y, "Kirim kode aktivasi", "1=0=0=0=", 1);
        y = wbgTxt("Tungguan ku sia di dieu kode aktivasi sia", 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintTextBox(10, y, "Ka 2 : Asupkeun kode aktivasi sia", 2, 47, 0, g);
        y = paintButton(g, 10, y, "Aktivasikeun Aing", "1=1=0=0=", 3);
        y = paintButton(g, 10, y, "Aktivasikeun engke", "1=2=0=0=", 4);
        paintButton(g, 10, y, "Impo", "1=3=0=0=", 5);
        maxItems = 5;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "";
        }
        paintSoftButtons(2, g);
    }

    private void paintAbout(Graphics g) {
        title = "About";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex] + labelHeight;
        y = wbgTxt("max99 version 2.04 release date 14th sep 2009", 0, 5, y, 1, 2, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("Website: www.chatapp.example", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("Wap site: wap.chatapp.example", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("Forum: forum.chatapp.example", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("contact email: contact@chatapp.example", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // Shows the device's microedition.platform property, or "Unknown" when it is empty.
        String s = System.getProperty("microedition.platform");
        if (s.equals("")) {
            s = "Unknown";
        }
        y = wbgTxt("Platform: " + s, 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = wbgTxt("Copyright \u00a9 2009 Chatapp team", 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // The close button is task 0 and maxItems is 0, so it is the only focusable item.
        paintButton(g, 10, y, "Tutup", "29=0=0=0=", 0);
        maxItems = 0;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void tambahPaint(Graphics g) {
        title = "Pamenta Nambahkeun";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        // Shows the most recent pending sender and message, i.e. the last element of each vector.
        int y = wbgTxt(pendingSenders.elementAt(pendingSenders.size() - 1) + " geus ngirim sia pesen menta di tambahkeun " + " : [" + pendingMessages.elementAt(pendingMessages.size() - 1) + "]", 0, 5, scrollY[currentIndex] + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintButton(g, 10, y, "Tambah ka daftar kontak", "10=0=0=0=", 0);
        y = paintButton(g, 10, y, "Tolak", "10=1=0=0=", 1);
        y = paintButton(g, 10, y, "Ingetkeun Aing engke", "10=2=0=0=", 2);
        y = paintButton(g, 10, y, "Liwatan kabeh", "10=3=0=0=", 3);
        paintButton(g, 10, y, "Tolak kabeh", "10=4=0=0=", 4);
        maxItems = 4;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "";
        }
        paintSoftButtons(2, g);
    }

    private void paintAddContact(Graphics g) {
        title = "Tambah Kontak";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 10 takes the contact id and slot 11 the request message.
        y = paintTextBox(10, y, "Asupkeun nik si kehed na", 0, 10, 0, g);
        y = paintTextBox(10, y, "Tulis pesen pamenta", 1, 11, 0, g);
        paintButton(g, 10, y, "Tambah ka kontak", "13=0=0=0=", 2);
        maxItems = 2;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintMail(Graphics g) {
        title = "Mere Surat";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 28 is the recipient and slot 29 the body.
        y = paintTextBox(10, y, "Kirim ka:", 0, 28, 0, g);
        y = paintTextBox(10, y, "Pesen", 1, 29, 0, g);
        paintButton(g, 10, y, "Kirim", "22=0=0=0=", 2);
        maxItems = 2;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintInvite(Graphics g) {
        title = "Ondang Babaturan";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 12 uses the phone-number constraint; slot 22 holds the sender name for the invite.
        y = paintTextBox(10, y, "Asupkeun Nomer Hape", 0, 12, 2, g);
        y = paintTextBox(10, y, "Asupkeun Ngaran sia", 1, 22, 0, g);
        y = paintButton(g, 10, y, "Ondang Babaturan", "9=0=0=0=", 2);
        wbgTxt("CATETAN: SMS keur ngondang kudu di eusi ku operator jaringan sia.", 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        maxItems = 2;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintSettings(Graphics g) {
        title = "Pangaturan";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Focusable tasks run 0 to 18: checkboxes 0 to 6, text boxes 7 and 8, theme radios 9 to
        // 13, links 14 to 17 and the save button 18.
        y = paintCheckbox(10, y, "Hirupan sora", "[checkbox]=2", 0, bits[2], g);
        y = paintCheckbox(10, y, "Sumputkeun kontak pareum", "[checkbox]=3", 1, bits[3], g);
        y = paintCheckbox(10, y, "Sumputkeun sakabeh kontak", "[checkbox]=4", 2, bits[4], g);
        y = paintCheckbox(10, y, "Emot", "[checkbox]=5", 3, bits[5], g);
        // the label of this checkbox is drawn beside it by the text below
        paintCheckbox(10, y, "", "[checkbox]=6", 4, bits[6], g);
        y = wbgTxt("Nyegerkeun daftar kamar otomatis(jarakna samenit)", 26, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        y = paintCheckbox(10, y, "Make Layar sa'uted", "[checkbox]=7", 5, bits[7], g);
        y = paintCheckbox(10, y, "Make emot harirup", "[checkbox]=8", 6, bits[8], g);
        // Slot 48 takes digits only; slot 49 is free text.
        y = paintTextBox(10, y, "Batesan nu PV , Ketik 0 keur bates", 7, 48, 2, g);
        y = paintTextBox(10, y, "Bejaan nu PV, tulisan keur nolak na", 8, 49, 0, g);
        y = wbgTxt("Pilih tema", 0, 5, y + labelHeight, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // Each radio passes its flag index and the group range 0 to 4, so a focused radio gives
        // cmd such as "[radio]=2=0=4=".
        y = paintRadio(10, y, "Bungur", 9, 0, 0, 4, g);
        y = paintRadio(10, y, "Beureum ngora", 10, 1, 0, 4, g);
        y = paintRadio(10, y, "Oren", 11, 2, 0, 4, g);
        y = paintRadio(10, y, "Biru", 12, 3, 0, 4, g);
        y = paintRadio(10, y, "Hejo", 13, 4, 0, 4, g);
        y = paintLink(10, y + labelHeight, "Ubah Tulisan", "8=1=0=0=", 14, g);
        y = paintLink(10, y, "Layar sa'uted", "8=2=0=0=", 15, g);
        y = paintLink(10, y, "Ubah max storage path", "8=3=0=0=", 16, g);
        y = paintLink(10, y, "Nganyarkeun emot", "8=4=0=0=", 17, g);
        paintButton(g, 10, y, "Tunda", "8=0=0=0=", 18);
        maxItems = 18;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Lays out the smileys in a grid of numColsWbg columns, 18 pixels per cell, highlighting the
     * focused one and showing its label near the bottom. keyLeft, keyRight, keyUp and keyDown move
     * perma by 1 or by a whole row.
     */
    private void ekspresPaint(Graphics g) {
        title = "Selipkeun Emot";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        g.setColor(colorBlack);
        g.setFont(regularFont);
        g.drawString("Pilih emot", 10, labelHeight + 12, Graphics.TOP | Graphics.LEFT);
        int y1 = scrollY[currentIndex] + 2 * labelHeight + 12;
        // Centres the grid. For example 240 pixels with 12 columns gives (240 - 216) / 2 = 12.
        int x2 = (CHAT_WIDTH - 18 * numColsWbg) / 2;
        int x1 = x2;
        for (int qw = 0; qw <= maxSmiles; ++qw) {
            // Each multiple of numColsWbg starts a new row 18 pixels lower, including index 0, so
            // the first row sits 18 below y1's start. numColsWbg is computed in the login-screen
            // paint, which is the first screen shown.
            if (qw % numColsWbg == 0) {
                x1 = x2;
                y1 += 18;
            } else {
                x1 += 18;
            }
            if (qw == perma[currentIndex]) {
                g.setColor(colorBlack);
                g.drawString(smileyText[qw], 10, CHAT_HEIGHT - 2 * labelHeight - 12, Graphics.TOP | Graphics.LEFT);
                // The cell spans from 16 above the icon's bottom edge to 2 below it, and that
                // range is kept on screen.
                xCoord[currentIndex] = y1 - 16;
                curCoord[currentIndex] = y1 + 2;
                scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
                g.setColor(255, 0, 0);
                g.fillRect(x1 - 2, y1 - 16, 18, 18);
            }
            g.drawImage(eImage1[qw], x1, y1, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (midletFocus2 == 0) {
            lsk = "Selipkeun";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void themePaint(Graphics g) {
        title = "Ubah tema na";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slots 13 to 16 hold the colour inputs. The button's action uses a different form from
        // the '=' strings of the other screens.
        y = paintTextBox(10, y, "Enter Color #1", 0, 13, 0, g);
        y = paintTextBox(10, y, "Enter Color #2", 1, 14, 0, g);
        y = paintTextBox(10, y, "Enter Color #3", 2, 15, 0, g);
        y = paintTextBox(10, y, "Background Color", 3, 16, 0, g);
        paintButton(g, 10, y, "Ondang Babaturan", "btnSignUp>0", 4);
        maxItems = 4;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void tulisanPaint(Graphics g) {
        title = "Tulisan";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slots 30 to 39 are the quick texts; showQuickTexts lists the same slots.
        y = paintTextBox(10, y, "Tulisan #1", 0, 30, 0, g);
        y = paintTextBox(10, y, "Tulisan #2", 1, 31, 0, g);
        y = paintTextBox(10, y, "Tulisan #3", 2, 32, 0, g);
        y = paintTextBox(10, y, "Tulisan #4", 3, 33, 0, g);
        y = paintTextBox(10, y, "Tulisan #5", 4, 34, 0, g);
        y = paintTextBox(10, y, "Tulisan #6", 5, 35, 0, g);
        y = paintTextBox(10, y, "Tulisan #7", 6, 36, 0, g);
        y = paintTextBox(10, y, "Tulisan #8", 7, 37, 0, g);
        y = paintTextBox(10, y, "Tulisan #9", 8, 38, 0, g);
        y = paintTextBox(10, y, "Tulisan #10", 9, 39, 0, g);
        paintButton(g, 10, y, "Tunda", "23=0=0=0=", 10);
        maxItems = 10;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintJoinRoom(Graphics g) {
        title = "Miluan Ngabustam";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 23 holds the room name, and the button's action starts with screen number 15.
        y = paintTextBox(10, y, "Ngaran kamar", 0, 23, 0, g);
        paintButton(g, 10, y, "Miluan", "15=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintCreateRoom(Graphics g) {
        title = "Nyieun Kamar";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 24 holds the room name to create.
        y = paintTextBox(10, y, "Ngaran kamar", 0, 24, 0, g);
        paintButton(g, 10, y, "Nyieun", "16=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintSearchRoom(Graphics g) {
        title = "Neangan Kamar";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 25 holds the search term.
        y = paintTextBox(10, y, "Ngaran kamar", 0, 25, 0, g);
        paintButton(g, 10, y, "Neangan", "17=0=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void photoPaint(Graphics g) {
        title = "Neuleu poto";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex] + labelHeight;
        y = wbgTxt(photoText, 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // photoId is embedded in the action string, e.g. "24=0=<id>=0=", so the command knows
        // which photo to open or save.
        y = paintButton(g, 10, y, "Neuleu poto", "24=0=" + photoId + "=0=", 0);
        y = paintButton(g, 10, y, "Tunda poto", "24=1=" + photoId + "=0=", 1);
        paintButton(g, 10, y, "Mantog ah", "24=2=0=0=", 2);
        maxItems = 2;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void pesenPaint(Graphics g) {
        title = "Pesen sora";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex] + labelHeight;
        y = wbgTxt(voiceText, 0, 5, y, 1, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        // voiceId is embedded in the action of the play button in the same way.
        y = paintButton(g, 10, y, "Puter pesen", "25=0=" + voiceId + "=0=", 0);
        paintButton(g, 10, y, "Mantog ah", "25=1=0=0=", 1);
        maxItems = 1;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    private void paintMultiSet(Graphics g) {
        title = "Ngubah";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        // Slot 26 holds the id and slot 27 the masked code. sendMessage also sends multi messages
        // to the id in slot 26.
        y = paintTextBox(10, y, "Asupkeun ID tiheula", 0, 26, 0, g);
        y = paintTextBox(10, y, "Asupkeun Kode keur multi set", 1, 27, 1, g);
        y = paintButton(g, 10, y, "Tenda set", "18=0=0=0=", 2);
        y = paintButton(g, 10, y, "Asupkeun multi set", "18=1=0=0=", 3);
        y = paintButton(g, 10, y, "Kaluarkeun multi set", "18=2=0=0=", 4);
        paintButton(g, 10, y, "Tulungan", "18=3=0=0=", 5);
        maxItems = 5;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Draws three collapsible groups. count is incremented before each drawn row, so task numbers
     * follow the drawing order and a collapsed group shifts the numbers of every row below it.
     */
    private void paintContacts(Graphics g) {
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int count = 0;
        int y = paintRoomItem(5, scrollY[currentIndex], textValues[5], 0, 0, g);
        if (enabledMenu[0] == 1) {
            count++;
            y = paintMenuItem(10, y, "Profil Aing", "5=0=0=0=", 1, 10, g);
            count++;
            y = paintMenuItem(10, y, "Akon Aing", "5=1=0=0=", 2, 11, g);
            count++;
            y = paintMenuItem(10, y, "Pangaturan", "5=5=0=0=", 3, 13, g);
        }
        count++;
        // Group headers pass their cat index, which selects the enabledMenu flag and forms the
        // "[group]" action.
        y = paintRoomItem(5, y, "Pangleuwih", count, 1, g);
        if (enabledMenu[1] == 1) {
            count++;
            y = paintMenuItem(10, y, "Surat", "5=3=0=0=", count, 7, g);
            count++;
            y = paintMenuItem(10, y, "max Aing", "5=4=0=0=", count, 15, g);
        }
        count++;
        y = paintRoomItem(5, y, "Kontak max99", count, 2, g);
        if (enabledMenu[2] == 1) {
            int onlineCount = onlineContacts.length;
            int offlineCount = offlineContacts.length;
            // bits[4] set hides both lists; bits[3] set hides only the offline one.
            if (bits[4] == 0) {
                // each entry is the name followed by a separator and a one digit status
                for (int i = 0; i < onlineCount; i++) {
                    // The last two characters are cut off the name and the last one picks the
                    // icon. For example "ab-3" gives name "ab", action "5=-1=1=ab=" and icons[3].
                    // Offline rows use action "5=-1=2=<name>=" and icon 2.
                    String name = onlineContacts[i].substring(0, onlineContacts[i].length() - 2);
                    String action = "5=-1=1=" + onlineContacts[i].substring(0, onlineContacts[i].length() - 2) + "=";
                    count++;
                    y = paintMenuItem(10, y, name, action, count, Integer.parseInt(onlineContacts[i].substring(onlineContacts[i].length() - 1)), g);
                }
                if (bits[3] == 0) {
                    for (int i = 0; i < offlineCount; i++) {
                        y = paintMenuItem(10, y, offlineContacts[i].substring(0, offlineContacts[i].length() - 2),
                                "5=-1=2=" + offlineContacts[i].substring(0, offlineContacts[i].length() - 2) + "=", ++count, 2, g);
                    }
                }
            }
        }
        maxItems = count;
        String items[] = {"Tambah kontak", "Konten dinamis", "Ubah bebengok", "Pangaturan", "Saterusna", "Mantog aah",
            "Mantog"};
        // Must have one entry per menu item, in the same order, for paintMenu.
        addItems = new String[]{"", "Profil Aing;Akon Aing;Pesen sora;Surat;Galeri Aing;",
            "Mejeng coy;Nyumput ah;Mosdol heula;Ripuh euy;Tong ngaganggu;", "",
            "Ondang Babaturan;Daftar Blok;Tutup kabeh Bustaman;Hayang Ngawadul;Minimalkeun;About;", "", ""};
        menuItems = items;
        title = "Kontak";
        subtitle = "Kamar";
        if (midletFocus2 == 0) {
            if (menuOpen == 0) {
                lsk = "Menu";
                // "Pilihan" appears only when the focused row is a contact, i.e. cmd starts with
                // "5=-1=". rightSoftKey then reads the online/offline flag and the name back out
                // of cmd.
                if (ChatCommands.indexOf2(cmd, "5=-1=") == 0) {
                    rsk = "Pilihan";
                } else {
                    rsk = "";
                }
            } else {
                lsk = "Pilih";
                rsk = "Balikeun";
            }
        }
        paintSoftButtons(0, g);
    }

    private void paintRooms(Graphics g) {
        // The rooms screen shows no unread-tab markers, so all four are cleared.
        topsRightTab[0] = 0;
        topsRightTab[1] = 0;
        topsRightTab[2] = 0;
        topsRightTab[3] = 0;
        rooms = ChatCommands.split(roomList, ';');
        // the room id follows the "[users/max] " prefix
        for (int i = 0; i < 20; i++) {
            // For example "[3/30] lobby" has ']' at 5, so the description starts at 7 and is
            // "lobby".
            int end = rooms[i].indexOf("]");
            descriptions[i] = rooms[i].substring(end + 2);
        }
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int count = 0;
        int y = paintRoomItem(5, scrollY[currentIndex], "Kamar Favorit", 0, 3, g);
        if (enabledMenu[3] == 1) {
            count++;
            // The five favourite rooms all use action prefix "6=0=1=", followed by the
            // description.
            y = paintMenuItem(10, y, rooms[0], "6=0=1=" + descriptions[0] + "=", 1, 0, g);
            count++;
            y = paintMenuItem(10, y, rooms[1], "6=0=1=" + descriptions[1] + "=", 2, 0, g);
            count++;
            y = paintMenuItem(10, y, rooms[2], "6=0=1=" + descriptions[2] + "=", 3, 0, g);
            count++;
            y = paintMenuItem(10, y, rooms[3], "6=0=1=" + descriptions[3] + "=", 4, 0, g);
            count++;
            y = paintMenuItem(10, y, rooms[4], "6=0=1=" + descriptions[4] + "=", 5, 0, g);
        }
        count++;
        y = paintRoomItem(5, y, "Kamar Bustaman", count, 4, g);
        if (enabledMenu[4] == 1) {
            // Chat rooms 5 to 14 use "6=k=1=" and rooms 15 to 19 use "6=k=2=", with k counting
            // from 0 within each group.
            y = paintMenuItem(10, y, rooms[5], "6=0=1=" + descriptions[5] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[6], "6=1=1=" + descriptions[6] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[7], "6=2=1=" + descriptions[7] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[8], "6=3=1=" + descriptions[8] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[9], "6=4=1=" + descriptions[9] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[10], "6=5=1=" + descriptions[10] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[11], "6=6=1=" + descriptions[11] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[12], "6=7=1=" + descriptions[12] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[13], "6=8=1=" + descriptions[13] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[14], "6=9=1=" + descriptions[14] + "=", ++count, 0, g) + 6;
            y = paintButton(g, 10, y, "Kamar Bustam sejen", "6=0=0=0=", ++count);
        }
        count++;
        y = paintRoomItem(5, y, "Kamar Kaheureuyan", count, 5, g);
        if (enabledMenu[5] == 1) {
            y = paintMenuItem(10, y, rooms[15], "6=0=2=" + descriptions[15] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[16], "6=1=2=" + descriptions[16] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[17], "6=2=2=" + descriptions[17] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[18], "6=3=2=" + descriptions[18] + "=", ++count, 0, g);
            y = paintMenuItem(10, y, rooms[19], "6=4=2=" + descriptions[19] + "=", ++count, 0, g) + 6;
            paintButton(g, 10, y, "Kamar Kaheureuyan sejen", "6=1=0=0=", ++count);
        }
        maxItems = count;
        String items[] = {"Pilihan kamar", "Kamar Favorit", "Segerkeun daftar kamar", "Kamar Bustam sejen",
            "Kamar Kaheureuyan sejen", "Ngubah kamar kaheureuyan"};
        addItems = new String[]{"Miluan;Nyieun;Neangan;", "", "", "", "", ""};
        menuItems = items;
        if (midletFocus2 == 0) {
            if (menuOpen == 0) {
                lsk = "Menu";
                // Pressing this soft key sends a new room list request; see rightSoftKey.
                rsk = "Segerkeun";
            } else {
                lsk = "Pilih";
                rsk = "Balikeun";
            }
        }
        title = "Kontak";
        subtitle = "Kamar";
        paintSoftButtons(1, g);
    }

    private void bustamFavApPaint(Graphics g) {
        title = "Kamar bustam Favorit";
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        int y = scrollY[currentIndex];
        y = paintTextBox(10, y, "Kamar1", 0, 17, 0, g);
        y = paintTextBox(10, y, "Kamar2", 1, 18, 0, g);
        y = paintTextBox(10, y, "Kamar3", 2, 19, 0, g);
        y = paintTextBox(10, y, "Kamar4", 3, 20, 0, g);
        y = paintTextBox(10, y, "Kamar5", 4, 21, 0, g);
        paintButton(g, 10, y, "Tunda", "11=0=0=0=", 5);
        maxItems = 5;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Marks the open tab read, draws its messages, chooses which neighbouring tab name to pair
     * with it in the header, and sets the menu contents by tab kind.
     */
    private void paintChat(Graphics g) {
        stat = "";
        messageCount = 0;
        System.currentTimeMillis();
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);

        markUnreadTabs();
        String ad = "";
        String bd = "";
        Font.getFont(faces[0], styles[0], sizes[0]);
        Font.getFont(faces[0], styles[1], sizes[0]);
        paintMessages((Vector) contactList.elementAt(prevIndexRightTab), (Vector) messageList.elementAt(prevIndexRightTab), bits[5], g);

        // Header pairing: tab 0 pairs with tab 1; the last tab pairs with the one before it; a
        // middle tab pairs with the next tab when it is in the left slot and the previous one when
        // it is in the right slot. For example three tabs with index 2 give tab 1 and tab 2.
        if ((prevIndexRightTab == 0) & (tabNames.size() > 1)) {
            bd = "" + tabNames.elementAt(1);
            ad = "" + tabNames.elementAt(0);
        } else if ((prevIndexRightTab == 0) & (tabNames.size() == 1)) {
            ad = "" + tabNames.elementAt(0);
        } else if (prevIndexRightTab + 1 == tabNames.size()) {
            ad = "" + tabNames.elementAt(prevIndexRightTab - 1);
            bd = "" + tabNames.elementAt(prevIndexRightTab);
        } else if ((prevIndexRightTab > 0) & (prevIndexRightTab + 1 < tabNames.size())) {
            if (rightTab == 0) {
                ad = "" + tabNames.elementAt(prevIndexRightTab);
                bd = "" + tabNames.elementAt(prevIndexRightTab + 1);
            } else if (rightTab == 1) {
                ad = "" + tabNames.elementAt(prevIndexRightTab - 1);
                bd = "" + tabNames.elementAt(prevIndexRightTab);
            }
        }
        if (midletFocus2 == 0) {
            if (menuOpen == 0) {
                lsk = "Menu";
                rsk = "Tulis";
            } else {
                // The popup menu depends on the tab kind: "r", "p", "g" or "gr". Each menu array
                // comes with an addItems array of the same length.
                String mode1 = "" + contactTypes.elementAt(prevIndexRightTab);
                if (mode1.compareTo("r") == 0) {
                    String temp[] = {"Tajong", "Hayang Ngawadul", "Jedogkeun",
                        "Neuleu profil", "Saterusna", "Bosen coy"};
                    String add[] = {"", "", "", "", "Tunda bustaman;Make deui nu tadi;Tulungan euy;", ""};
                    addItems = add;
                    menuItems = temp;
                } else if (mode1.compareTo("p") == 0) {
                    String temp[] = {"Pilihan kontak", "Neuleu profil", "Mere poto",
                        "Mere pesen sora", "Nyieun grup", "Saterusna", "Tutup pv na"};
                    String add[] = {"Tambah;Jedogkeun;", "", "",
                        "", "", "Tunda bustaman;Make deui nu tadi;", ""};
                    addItems = add;
                    menuItems = temp;
                } else if (mode1.compareTo("g") == 0) {
                    String temp[] = {"Ondang Babaturan", "Neuleu profil",
                        "Hayang Ngawadul", "Saterusna", "Kabur ah"};
                    String add[] = {"", "", "", "Tunda bustaman;Make deui nu tadi;", ""};
                    addItems = add;
                    menuItems = temp;
                } else if (mode1.compareTo("gr") == 0) {
                    String temp[] = {"Multikick", "Pesen Multi", "Watch id",
                        "Bebeskeun multi", "Nyieun Multi",
                        "Inditkeun multi"};
                    String add[] = {"", "", "Tajong;Hayang Ngawadul;Kabur;", "", "", ""};
                    addItems = add;
                    menuItems = temp;
                }
                lsk = "Pilih";
                rsk = "Balikeun";
            }
        }
        currentContact = "" + tabNames.elementAt(prevIndexRightTab);
        // rightTab 0 with subMode 0 draws a single header (mode 2), subMode 1 draws two with the
        // left one active (mode 0), and rightTab 1 draws two with the right one active (mode 1).
        if (rightTab == 0) {
            if (subMode == 0) {
                title = ad;
                subtitle = "";
                paintSoftButtons(2, g);
            } else if (subMode == 1) {
                title = ad;
                subtitle = bd;
                paintSoftButtons(0, g);
            }
        } else if (rightTab == 1) {
            title = ad;
            subtitle = bd;
            paintSoftButtons(1, g);
        }
        System.currentTimeMillis();
    }

    /**
     * Draws a white box with the title bar and wraps temp inside it. The text is shifted by
     * scrollPos and by the image height if there is one, and lines are clipped between just under
     * the title and 25 above the bottom.
     */
    private void paintDialog(String myp, String temp, Graphics g) {
        g.setFont(Font.getFont(faces[0], styles[1], sizes[0]));
        g.setColor(colorWhite);
        g.fillRect(10, 10, CHAT_WIDTH - 20, CHAT_HEIGHT - 36);
        g.setColor(colorBlack);
        int add = 0;
        if (dialogImage != null) {
            int cx = CHAT_WIDTH / 2;
            g.drawImage(dialogImage, cx, 2 * labelHeight + 16 + scrollPos, Graphics.TOP | Graphics.HCENTER);
            add = dialogImage.getHeight() + labelHeight;
        }
        // The returned bottom is kept so keyDown knows whether more text lies below.
        dialogBottom = wbgTxt(temp, 0, 15, 2 * labelHeight + 16 + scrollPos + add, 1, 0, 2 * labelHeight + 16, CHAT_HEIGHT - 25, regularFont, g, 0, 0);
        g.setColor(colorHighlight);
        g.drawRect(10, 10, CHAT_WIDTH - 19, CHAT_HEIGHT - 35);
        g.setColor(colorText);
        g.drawRect(10, 10, CHAT_WIDTH - 18, CHAT_HEIGHT - 34);
        g.setColor(colorGrey);
        g.drawRect(10, 10, CHAT_WIDTH - 20, CHAT_HEIGHT - 36);
        g.setColor(colorText);
        Gradient.fill(g, colorText, colorWhite, 12, 12, CHAT_WIDTH - 23, labelHeight + 4, 1);
        g.setColor(colorWhite);
        g.drawString(myp, 15, 14, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);
        g.setFont(regularFont);
    }

    private void paintMessages(Vector sender, Vector msgs, int smileyMode, Graphics g) {
        // The value from scrollOffsets colours each sender name; the value from senderColors
        // colours each message body.
        Vector temp_colors = (Vector) scrollOffsets.elementAt(prevIndexRightTab);
        Vector temp2 = (Vector) senderColors.elementAt(prevIndexRightTab);
        int first;
        // When more than numMessages + 1 messages exist and the user has not scrolled, only the
        // last numMessages are laid out. For example 30 messages with numMessages 20 start at
        // index 10.
        if ((sender.size() > numMessages + 1) & (Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab)) == 0)) {
            first = sender.size() - numMessages;
        } else {
            first = 0;
        }
        int lineCount = 0;
        // first pass only measures the text to keep the newest lines on screen
        int y = Integer.parseInt("" + topLists.elementAt(prevIndexRightTab));
        int maxIndex = sender.size();
        for (int i = first; i < maxIndex; ++i) {
            int x1 = textEnd(sender.elementAt(i) + " :", 5);
            y = measureWrappedText("" + msgs.elementAt(i), x1, 5, y, CHAT_WIDTH, g);
        }
        // Content running past the footer moves the top up by the overflow plus 3, and by two more
        // lines while the inline input box covers the bottom. For example top 30 with a bottom at
        // 400 on a 320 screen gives 30 - 83 = -53.
        if (y > CHAT_HEIGHT - labelHeight) {
            int currTop = Integer.parseInt("" + topLists.elementAt(prevIndexRightTab));
            int newTop;
            if (inputFlag == 1) {
                newTop = currTop - (y - CHAT_HEIGHT + 3) - 2 * labelHeight;
            } else {
                newTop = currTop - (y - CHAT_HEIGHT + 3);
            }
            topLists.setElementAt("" + newTop, prevIndexRightTab);
        } else if ((y < CHAT_HEIGHT - 20) & (sender.size() > 15)) {
            int currTop = Integer.parseInt("" + topLists.elementAt(prevIndexRightTab));
            int newTop = currTop + (CHAT_HEIGHT - y - 4);
            topLists.setElementAt("" + newTop, prevIndexRightTab);
        }

        // The drawing pass starts from the adjusted top plus the user's scroll offset.
        y = Integer.parseInt("" + topLists.elementAt(prevIndexRightTab)) + Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab));
        for (int i = first; i < maxIndex; ++i) {
            int bgColor = Integer.parseInt("" + temp2.elementAt(i));
            int color = Integer.parseInt("" + temp_colors.elementAt(i));
            // Default name colours: palette 12 for the tab's own contact, 3 for the user's own
            // name in slot 5, and 4 for anyone else.
            if (color == -1) {
                if (("" + sender.elementAt(i)).compareTo("" + tabNames.elementAt(prevIndexRightTab)) == 0) {
                    color = 12;
                } else if (("" + sender.elementAt(i)).compareTo(textValues[5]) == 0) {
                    color = 3;
                } else {
                    color = 4;
                }
            }
            // Values above the palette size fall back to index 7, so message bodies are always
            // drawn with a palette colour.
            if (bgColor > palette.length - 1) {
                bgColor = 7;
            }
            int x1 = drawTextLine("" + sender.elementAt(i) + " :", 5, y, color, regularFont, 0, g);
            // Lines above y 30 are not drawn, so messages scrolled under the header stay hidden.
            y = wbgTxt("" + msgs.elementAt(i), x1, 5, y, smileyMode, bgColor, 30, CHAT_HEIGHT, regularFont, g, 0, 0);
        }
        tabBottoms.setElementAt("" + y, prevIndexRightTab);
    }

    /**
     * Clears the open tab's unread flag and sets the four header marker slots from the flags of
     * the other tabs. Any exception, e.g. vectors shorter than tabNames, is ignored and the
     * markers keep their values.
     */
    private static void markUnreadTabs() {
        try {
            tabs.setElementAt("0", prevIndexRightTab);
            prevSenderExistsRightTab = 0;
            nextSenderExistsRightTab = 0;
            // In the left slot the visible pair is this tab and the next. Tabs before it count as
            // unread on the left, tabs from two ahead on the right, and slot 2 takes the next
            // tab's own flag.
            if (rightTab == 0) {
                for (int i = 0; i < prevIndexRightTab; ++i) {
                    prevSenderExistsRightTab += Integer.parseInt(tabs.elementAt(i) + "");
                }
                int len = tabNames.size();
                for (int i = prevIndexRightTab + 2; i < len; ++i) {
                    nextSenderExistsRightTab += Integer.parseInt(tabs.elementAt(i) + "");
                }
                if (prevSenderExistsRightTab > 0) {
                    topsRightTab[0] = 1;
                } else {
                    topsRightTab[0] = 0;
                }
                if (nextSenderExistsRightTab > 0) {
                    topsRightTab[3] = 1;
                } else {
                    topsRightTab[3] = 0;
                }
                topsRightTab[1] = 0;
                if (prevIndexRightTab < tabNames.size() - 1) {
                    if (tabs.elementAt(prevIndexRightTab + 1).toString().compareTo("1") == 0) {
                        topsRightTab[2] = 1;
                    } else {
                        topsRightTab[2] = 0;
                    }
                } else {
                    topsRightTab[2] = 0;
                }
            } else if (rightTab == 1) {
                for (int i = 0; i < prevIndexRightTab - 1; ++i) {
                    prevSenderExistsRightTab += Integer.parseInt(tabs.elementAt(i) + "");
                }
                int len = tabNames.size();
                for (int i = prevIndexRightTab + 1; i < len; ++i) {
                    nextSenderExistsRightTab += Integer.parseInt(tabs.elementAt(i) + "");
                }
                if (prevSenderExistsRightTab > 0) {
                    topsRightTab[0] = 1;
                } else {
                    topsRightTab[0] = 0;
                }
                if (nextSenderExistsRightTab > 0) {
                    topsRightTab[3] = 1;
                } else {
                    topsRightTab[3] = 0;
                }
                topsRightTab[2] = 0;
                if (prevIndexRightTab > 0) {
                    if (tabs.elementAt(prevIndexRightTab - 1).toString().compareTo("1") == 0) {
                        topsRightTab[1] = 1;
                    } else {
                        topsRightTab[1] = 0;
                    }
                } else {
                    topsRightTab[1] = 0;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Paints the frame shared by every screen: it clears the header and footer strips, draws the
     * header tabs in the given mode, the double rounded border and both soft key labels.
     */
    private static void paintSoftButtons(int mode, Graphics g) {
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, labelHeight + 7);
        g.fillRect(0, CHAT_HEIGHT - labelHeight, CHAT_WIDTH, 25);
        paintTopRightTab(mode, g);
        g.setColor(colorText);
        g.drawRoundRect(0, labelHeight + 7, CHAT_WIDTH - 1, CHAT_HEIGHT - 2 * labelHeight - 8, 6, 6);
        g.drawRoundRect(1, labelHeight + 6, CHAT_WIDTH - 3, CHAT_HEIGHT - 2 * labelHeight - 7, 6, 6);
        g.setColor(colorBlack);
        g.drawString(lsk, 5, CHAT_HEIGHT - (labelHeight + 1), Graphics.TOP | Graphics.LEFT);
        g.drawString(rsk, CHAT_WIDTH - 5, CHAT_HEIGHT - (labelHeight + 1), Graphics.TOP | Graphics.RIGHT);
    }

    private static void paintTopRightTab(int mode, Graphics g) {
        int offsetY = 0;
        Font font1 = Font.getFont(faces[0], styles[1], sizes[0]);
        g.setFont(font1);
        // Each header tab is half the width minus 10. For example 240 pixels gives t = 110, with
        // tabs from x 10 and from x 120.
        int t = CHAT_WIDTH / 2 - 10;
        if (mode == 0) {
            Gradient.fill(g, colorText, colorGrey, 10, 2, t, labelHeight + 6, 0);
            g.setColor(colorWhite);
            drawClippedText(10, labelHeight + 4, t - 4, title, font1, 1, g);
            int clr;
            // The inactive right tab uses the strong colour only when it has unread messages, i.e.
            // both marker arrays hold 1.
            if ((topsRightTab[2] == 1) & (topsRightTab2[2] == 1)) {
                clr = colorText;
            } else {
                clr = colorGrey;
            }
            Gradient.fill(g, clr, colorWhite, t + 10, 2, t, labelHeight + 6, 0);
            g.setColor(150, 150, 150);
            g.drawLine(10 + t, 3, 10 + t, labelHeight + 5);
            g.drawLine(11 + t, 4, 11 + t, labelHeight + 5);
            g.setColor(colorBlack);
            drawClippedText(t + 10, labelHeight + 4, t - 4, subtitle, regularFont, 1, g);
            if ((topsRightTab[0] == 1) & (topsRightTab2[0] == 1)) {
                // The arrows icons[12] and icons[14] appear at the outer edges when further unread
                // tabs exist beyond the visible pair.
                g.drawImage(icons[12], 1, (labelHeight + 6) / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            if ((topsRightTab[3] == 1) & (topsRightTab2[3] == 1)) {
                g.drawImage(icons[14], CHAT_WIDTH / 2 + t + 1, (labelHeight + 6) / 2, Graphics.VCENTER | Graphics.LEFT);
            }
        } else if (mode == 1) {
            int clr;
            if ((topsRightTab[1] == 1) & (topsRightTab2[1] == 1)) {
                clr = colorText;
            } else {
                clr = colorGrey;
            }
            Gradient.fill(g, clr, colorWhite, 10, 2, t, labelHeight + 6, 0);
            g.setColor(colorBlack);
            drawClippedText(10, labelHeight + 4, t - 4, title, regularFont, 1, g);
            g.setColor(colorText);
            g.setColor(150, 150, 150);
            g.drawLine(8 + t, 4, 8 + t, labelHeight + 5);
            g.drawLine(9 + t, 3, 9 + t, labelHeight + 5);
            Gradient.fill(g, colorText, colorGrey, t + 10, 2, t, labelHeight + 6, 0);
            g.setColor(colorWhite);
            drawClippedText(t + 10, labelHeight + 4, t - 4, subtitle, font1, 1, g);
            if ((topsRightTab[0] == 1) & (topsRightTab2[0] == 1)) {
                g.drawImage(icons[12], 2, (labelHeight + 6) / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            if ((topsRightTab[3] == 1) & (topsRightTab2[3] == 1)) {
                g.drawImage(icons[14], CHAT_WIDTH / 2 + t + 1, (labelHeight + 6) / 2, Graphics.VCENTER | Graphics.LEFT);
            }
        } else if (mode == 2) {
            g.setColor(150, 150, 150);
            g.drawLine(10 + t, 3, 10 + t, labelHeight + 5);
            g.drawLine(11 + t, 4, 11 + t, labelHeight + 5);
            Gradient.fill(g, colorText, colorGrey, 10, 2, t, labelHeight + 6, 0);
            g.setColor(colorWhite);
            drawClippedText(12, labelHeight + 4, t - 4, title, font1, 1, g);
        }
        g.setFont(regularFont);
    }

    /**
     * Draws a group header row and returns the y for the next row. Rows whose top lies outside 0
     * to CHAT_HEIGHT are not drawn, but the same height is still returned so layout and task
     * numbers continue off screen.
     */
    private int paintRoomItem(int width, int thumb, String text1, int task, int cat, Graphics g) {
        if (thumb <= CHAT_HEIGHT && thumb >= 0) {
            Font font = Font.getFont(faces[0], styles[0], sizes[0]);
            g.setFont(font);
            g.setColor(colorText);
            g.drawRect(width, thumb, CHAT_WIDTH - 8 - width, labelHeight + 4);
            g.setColor(colorGrey);
            Gradient.fill(g, colorGrey, colorPanel, width + 20, thumb, CHAT_WIDTH - width - 28, labelHeight + 4, 0);
            // A focused header gives cmd "-1=-1=[group]=<cat>=" and is scrolled into view.
            if (perma[currentIndex] == task) {
                cmd = "-1=-1=[group]=" + cat + "=";
                Font font2 = Font.getFont(faces[0], styles[1], sizes[0]);
                g.setFont(font2);
                xCoord[currentIndex] = thumb;
                curCoord[currentIndex] = thumb + labelHeight + 6;
                scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
                g.setColor(colorText);
                g.drawRect(width, thumb, CHAT_WIDTH - 8 - width, labelHeight + 4);
                Gradient.fill(g, colorText, colorHighlight, width + 20, thumb, CHAT_WIDTH - width - 28, labelHeight + 4, 0);
                g.setColor(colorWhite);
                drawClippedText(width + 27, thumb + labelHeight + 2, CHAT_WIDTH - width - 36, text1, font2, 0, g);
            } else {
                g.setColor(colorBlack);
                drawClippedText(width + 25, thumb + labelHeight + 2, CHAT_WIDTH - width - 36, text1, font, 0, g);
            }
            g.drawImage(loading, width + 3, thumb + 3, Graphics.TOP | Graphics.LEFT);
            g.setColor(colorWhite);
            // minus sign when the group is expanded, plus sign otherwise
            if (enabledMenu[cat] == 1) {
                g.drawLine(CHAT_WIDTH - 23, thumb + 9, CHAT_WIDTH - 14, thumb + 9);
                g.drawLine(CHAT_WIDTH - 23, thumb + 10, CHAT_WIDTH - 14, thumb + 10);
            } else {
                g.drawLine(CHAT_WIDTH - 23, thumb + 9, CHAT_WIDTH - 14, thumb + 9);
                g.drawLine(CHAT_WIDTH - 23, thumb + 10, CHAT_WIDTH - 14, thumb + 10);
                g.drawLine(CHAT_WIDTH - 18, thumb + 5, CHAT_WIDTH - 18, thumb + 14);
                g.drawLine(CHAT_WIDTH - 19, thumb + 5, CHAT_WIDTH - 19, thumb + 14);
            }
            return thumb + labelHeight + 6;
        }
        return thumb + labelHeight + 6;
    }

    /**
     * Draws one list row with an icon and clipped text. Rows are drawn only while y is within 40
     * pixels of the screen edges, and every call advances y by labelHeight + 2.
     */
    private int paintMenuItem(int width, int y, String text, String action, int task, int icon, Graphics g) {
        if (y <= CHAT_HEIGHT + 40 && y >= -40) {
            g.setFont(regularFont);
            g.setColor(colorWhite);
            g.fillRect(width, y, 25, labelHeight + 2);
            g.setColor(colorPanel);
            g.drawRect(width, y, CHAT_WIDTH - 8 - width, labelHeight + 2);
            g.setColor(colorWhite);
            g.fillRect(width + 20, y, CHAT_WIDTH - width - 28, labelHeight + 2);
            // The focused row stores its action in cmd and is drawn with a two-part gradient and
            // bold text.
            if (perma[currentIndex] == task) {
                cmd = action;
                Font font = Font.getFont(faces[0], styles[1], sizes[0]);
                g.setFont(font);
                xCoord[currentIndex] = y;
                curCoord[currentIndex] = y + labelHeight + 2;
                scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
                g.setColor(colorWhite);
                g.setColor(colorHighlight);
                Gradient.fill(g, colorGrey, colorText, width + 20, y, CHAT_WIDTH - width - 28, (labelHeight + 2) / 2, 0);
                g.setColor(colorText);
                Gradient.fill(g, colorText, colorGrey, width + 20, y + (labelHeight + 2) / 2, CHAT_WIDTH - width - 28, (labelHeight + 2) / 2, 0);
                g.setColor(colorWhite);
                drawClippedText(width + 27, y + labelHeight + 1, CHAT_WIDTH - width - 34, text, font, 0, g);
            } else {
                g.setColor(colorBlack);
                drawClippedText(width + 27, y + labelHeight + 1, CHAT_WIDTH - width - 34, text, regularFont, 0, g);
            }
            g.drawImage(icons[icon], width + 3, y + 2, Graphics.TOP | Graphics.LEFT);
            return y + labelHeight + 2;
        }
        return y + labelHeight + 2;
    }

    /**
     * Draws a button as wide as its label plus 12 pixels and returns y advanced by labelHeight +
     * 12. A focused button stores its action in cmd and gets a double outline.
     */
    private int paintButton(Graphics g, int width, int curHeight, String Menu, String action, int thumb) {
        if (curHeight <= CHAT_HEIGHT + 40 && curHeight >= -40) {
            g.setFont(regularFont);
            g.setColor(colorPanel);
            Gradient.fill(g, colorGrey, colorPanel, width, curHeight, regularFont.stringWidth(Menu) + 12, labelHeight + 6, 0);
            g.setColor(colorText);
            g.drawRect(width, curHeight, regularFont.stringWidth(Menu) + 12, labelHeight + 6);
            if (perma[currentIndex] == thumb) {
                cmd = action;
                xCoord[currentIndex] = curHeight;
                curCoord[currentIndex] = curHeight + labelHeight + 12;
                scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
                g.setColor(colorGrey);
                g.drawRect(width - 1, curHeight - 1, regularFont.stringWidth(Menu) + 14, labelHeight + 8);
                g.setColor(colorText);
                g.drawRect(width - 2, curHeight - 2, regularFont.stringWidth(Menu) + 16, labelHeight + 10);
            }
            g.setColor(colorBlack);
            g.drawString(Menu, width + 6, curHeight + 3, Graphics.TOP | Graphics.LEFT);
            return curHeight + labelHeight + 12;
        }
        return curHeight + labelHeight + 12;
    }

    /**
     * Draws a 16 pixel box with its label to the right and returns y + 23. Unlike rows and buttons
     * it is drawn at any y.
     */
    private int paintCheckbox(int width, int thumb, String text, String action, int task, int checked, Graphics g) {
        g.setFont(regularFont);
        g.setColor(colorBlack);
        g.drawString(text, width + 23, thumb, Graphics.TOP | Graphics.LEFT);
        if (checked == 1) {
            g.setColor(colorGrey);
            g.drawRect(width, thumb, 16, 16);
            g.drawRect(width + 1, thumb + 1, 14, 14);
            g.drawImage(check, width + 2, thumb + 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(colorGrey);
            g.drawRect(width, thumb, 16, 16);
            g.drawRect(width + 1, thumb + 1, 14, 14);
        }
        // The focused checkbox wraps its action as "-1=-1=<action>=".
        if (perma[currentIndex] == task) {
            cmd = "-1=-1=" + action + "=";
            xCoord[currentIndex] = thumb;
            curCoord[currentIndex] = thumb + 23;
            scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
            g.setColor(colorGrey);
            g.drawRect(width - 1, thumb - 1, 18, 18);
            g.setColor(colorText);
            g.drawRect(width - 2, thumb - 2, 20, 20);
        }
        return thumb + 23;
    }

    /**
     * Draws radio1 or radio depending on checkbitmaps2[radioIndex]. When focused it encodes the
     * index and the group's first and last index into cmd.
     */
    private int paintRadio(int width, int thumb, String text, int task, int radioIndex, int firstIndex, int lastIndex, Graphics g) {
        g.setFont(regularFont);
        g.setColor(colorBlack);
        g.drawString(text, width + 23, thumb, Graphics.TOP | Graphics.LEFT);
        if (checkbitmaps2[radioIndex] == 1) {
            g.drawImage(radio1, width, thumb, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(radio, width, thumb, Graphics.TOP | Graphics.LEFT);
        }
        if (perma[currentIndex] == task) {
            cmd = "[radio]=" + radioIndex + "=" + firstIndex + "=" + lastIndex + "=";
            xCoord[currentIndex] = thumb;
            curCoord[currentIndex] = thumb + 23;
            scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
            g.setColor(colorText);
            g.drawRect(width - 2, thumb - 2, 18, 18);
            g.drawRect(width - 3, thumb - 3, 20, 20);
        }
        return thumb + 23;
    }

    /**
     * Dims the screen and stacks the menu entries so the last one ends just above the footer. For
     * example 7 entries with 16 pixel labels start at y 320 - 17 - 6 * 19 = 189 on a 320 pixel
     * screen.
     */
    private void paintMenu(Graphics g) {
        drawOverlay(g);
        int length = menuItems.length;
        int unusedIndex = 0;
        int y = CHAT_HEIGHT - labelHeight - 1 - (length - 1) * (labelHeight + 3);
        int unusedOffset = 0;
        for (int i = 0; i < length; i++) {
            int hasSub = addItems[i].compareTo("") != 0 ? 1 : 0;
            // Each entry's action is "<screen>=<row>=3=0=". Rows that have submenu text show a '>'
            // marker.
            y = paintMenuEntry(g, menuItems[i], currentIndex + "=" + i + "=3=0=", 2, y, i, hasSub, 1);
        }
        for (int i = 0; i < length; i++) {
            // The open submenu is drawn after the whole menu, under another dimming layer, 10
            // pixels higher and indented to x 15. Its selected entry overwrites cmd with
            // "<screen>=<row>=4=0=".
            if ((selectedMenuItem == i) & (subMenuOpen == 1) & (addItems[i].compareTo("") != 0)) {
                drawOverlay(g);
                subMenuItems = ChatCommands.split(addItems[i], ';');
                int subLength = subMenuItems.length;
                int subY = CHAT_HEIGHT - labelHeight - 1 - (subLength - 1) * (labelHeight + 3) - 10;
                for (int j = 0; j < subLength; j++) {
                    subY = paintMenuEntry(g, subMenuItems[j], currentIndex + "=" + j + "=4=0=", 15, subY, j, 0, 0);
                }
            }
        }
    }

    /**
     * Draws one menu or submenu entry ending at y and returns y plus one entry height. Level 1
     * compares index with selectedMenuItem, level 0 with selectedSubItem.
     */
    private static int paintMenuEntry(Graphics g, String text, String action, int x, int y, int index, int hasSub, int level) {
        int selected = selectedMenuItem;
        if (level == 0) {
            selected = selectedSubItem;
        }
        Font font;
        if (selected != index) {
            font = regularFont;
            g.setColor(colorWhite);
            g.fillRect(x, y - (labelHeight + 3), CHAT_WIDTH / 2 + 30, labelHeight + 3);
            g.setColor(0, 0, 0);
        } else {
            // The highlighted entry records whether it has a submenu, which keyRight reads, and
            // stores its action in cmd.
            hasSubMenu = hasSub;
            cmd = action;
            font = Font.getFont(faces[0], styles[1], sizes[0]);
            g.setColor(colorHighlight);
            Gradient.fill(g, colorGrey, colorText, x, y - (labelHeight + 3), CHAT_WIDTH / 2 + 30, (labelHeight + 3) / 2, 0);
            g.setColor(colorText);
            Gradient.fill(g, colorText, colorGrey, x, y - (labelHeight + 3) / 2 - 1, CHAT_WIDTH / 2 + 30, (labelHeight + 3) / 2 + 1, 0);
            g.setColor(colorWhite);
        }
        if (hasSub == 1) {
            g.drawString(">", 2 * x + CHAT_WIDTH / 2 + 30 - 4, y - (labelHeight + 3), Graphics.TOP | Graphics.RIGHT);
        }
        g.setFont(font);
        drawClippedText(x + 5, y - 3, CHAT_WIDTH / 2 + 30, text, font, 0, g);
        g.setFont(regularFont);
        return y + (labelHeight + 3);
    }

    private static void drawOverlay(Graphics g) {
        // Blends overlayPixels with alpha over everything but the footer strip, so the soft key
        // labels stay readable. The buffer must match the current width, which the login-screen
        // paint ensures.
        g.drawRGB(overlayPixels, 0, CHAT_WIDTH, 0, 0, CHAT_WIDTH, CHAT_HEIGHT - labelHeight - 1, true);
    }

    private void paintList(Graphics g) {
        title = listTitle;
        subtitle = "";
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        drawOverlay(g);
        int y = scrollY[currentIndex];
        int index = -1;
        int length = listItems.length;
        for (int i = 0; i < length; i++) {
            // Rows are numbered from 0, so maxItems ends as the length minus one, which is the
            // last row's task number.
            y = paintMenuItem(10, y, listItems[i], "-1=" + listId + "=[list]=" + listItems[i] + "=", ++index, 13, g);
        }
        maxItems = index;
        if (midletFocus2 == 0) {
            lsk = "Pilih";
            rsk = "Balikeun";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Draws a labelled input field for slot Inp and returns y + labelHeight + 28. The TextBox for
     * a slot is created once, on first paint, with the slot's current text. pw 0 allows any text,
     * 2 a phone number, and 1 a password shown as one '*' per character.
     */
    private int paintTextBox(int width, int thumb, String text1, int Task, int Inp, int pw, Graphics g) {
        String shown = "";
        if (texts[Inp] == null) {
            okCmds[Inp] = new Command("Okay", Command.OK, 0);
            backCmds[Inp] = new Command("Balikeun", Command.BACK, 0);
            if (pw == 0) {
                texts[Inp] = new TextBox(text1, textValues[Inp], 420, TextField.ANY);
                shown = textValues[Inp];
            } else if (pw == 2) {
                texts[Inp] = new TextBox(text1, textValues[Inp], 420, TextField.PHONENUMBER);
                shown = textValues[Inp];
            } else if (pw == 1) {
                texts[Inp] = new TextBox(text1, textValues[Inp], 420, TextField.PASSWORD);
                String ad = "";
                for (int i = 0; i < textValues[Inp].length(); ++i) {
                    ad += "*";
                }
                shown = ad;
            }
            texts[Inp].addCommand(okCmds[Inp]);
            texts[Inp].addCommand(backCmds[Inp]);
        } else if (pw == 1) {
            String ad = "";
            for (int i = 0; i < textValues[Inp].length(); ++i) {
                ad += "*";
            }
            shown = ad;
        } else {
            shown = textValues[Inp];
        }
        g.setFont(regularFont);
        g.setColor(colorBlack);
        drawClippedText(width, thumb + labelHeight, CHAT_WIDTH - 2 * width + 1, text1, regularFont, 0, g);
        g.setColor(colorGrey);
        g.drawRect(width - 1, thumb + 16, CHAT_WIDTH - 2 * width + 3, labelHeight + 4);
        g.setColor(colorPanel);
        Gradient.fill(g, colorPanel, colorWhite, width, thumb + 17, CHAT_WIDTH - 2 * width + 1, labelHeight + 2, 0);
        g.setColor(colorBlack);
        drawClippedText(width + 5, thumb + labelHeight + 17, CHAT_WIDTH - 2 * width - 2, shown, regularFont, 0, g);
        // The focused field sets the textbox action and focusedField, which commandAction uses to
        // route the TextBox commands.
        if (perma[currentIndex] == Task) {
            cmd = "-1=-1=[textbox]=-1=";
            focusedField = Inp;
            g.setColor(colorGrey);
            g.drawRect(width - 2, thumb + 15, CHAT_WIDTH - 2 * (width - 2), labelHeight + 5);
            g.setColor(colorText);
            g.drawRect(width - 3, thumb + 14, CHAT_WIDTH - 2 * (width - 3), labelHeight + 7);
            xCoord[currentIndex] = thumb;
            curCoord[currentIndex] = thumb + 42;
            scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
        }
        return thumb + labelHeight + 28;
    }

    /**
     * Keeps characters while the text so far is narrower than width, so the result can overrun by
     * one character. When it comes within 10 pixels of the limit, the last two characters are
     * replaced by "..". align 0 draws from x; align 1 centres within width.
     */
    private static void drawClippedText(int x, int y, int width, String text, Font font, int align, Graphics g) {
        g.setFont(font);
        String clipped = "";
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (font.stringWidth(clipped) < width) {
                clipped = clipped + text.charAt(i);
            }
        }
        if (font.stringWidth(clipped) >= width - 10) {
            String head = clipped.substring(0, clipped.length() - 2);
            clipped = head + "..";
        }
        if (align == 0) {
            g.drawString(clipped, x, y, Graphics.BOTTOM | Graphics.LEFT);
            return;
        }
        if (align == 1) {
            g.drawString(clipped, x + width / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Scrolls the current screen so the range start to max1 lies between the header and the
     * footer. For example with a 320 pixel screen, 16 pixel labels and max1 330, scrollY drops by
     * 330 - 320 + 17 = 27. The change shows on the repaint it requests.
     */
    private void scrollIntoView(int start, int max1) {
        if (max1 > CHAT_HEIGHT - (labelHeight + 1)) {
            scrollY[currentIndex] = scrollY[currentIndex] - (max1 - CHAT_HEIGHT + (labelHeight + 1));
            repaint();
            return;
        }
        if (start < labelHeight + 12) {
            scrollY[currentIndex] = scrollY[currentIndex] + labelHeight + 12 - start;
            repaint();
        }
    }

    private void paintSendPicture(Graphics g) {
        g.setColor(colorWhite);
        g.fillRect(0, 0, CHAT_WIDTH, CHAT_HEIGHT);
        // The preview image, if any, is centred at y 35 above the question. lsk "Okay" matches
        // neither "Menu" nor "Pilih", so leftSoftKey reaches its screen 19 branch.
        if (previewImage != null) {
            int cx = CHAT_WIDTH / 2;
            g.drawImage(previewImage, cx, 35, Graphics.TOP | Graphics.HCENTER);
        }
        wbgTxt("Sia teh bener, sia rek mere poto ?", 0, 15, CHAT_HEIGHT - 2 * labelHeight, 0, 0, 0, CHAT_HEIGHT, regularFont, g, 0, 0);
        if (midletFocus2 == 0) {
            lsk = "Okay";
            rsk = "Heunteu";
        }
        paintSoftButtons(2, g);
    }

    /**
     * Returns the x just after text drawn from x, plus a 1 pixel gap. paintMessages uses it as the
     * start of the message body after the sender prefix.
     */
    private static int textEnd(String text, int x) {
        return x + regularFont.stringWidth(text) + 1;
    }

    /**
     * Runs the same line breaking as wbgTxt without drawing, wrapping to width instead of the
     * screen width, and returns the y below the last line. paintMessages uses it to measure before
     * scrolling.
     */
    private static int measureWrappedText(String text, int firstOffset, int margin, int y, int width, Graphics g) {
        String line = "";
        g.setFont(regularFont);
        int startY = y;
        int lineCount = 0;
        int length = text.length();
        int maxWidth = width - 2 * margin - 3;
        for (int i = 0; i < length; i++) {
            int offset;
            if (y == startY) {
                offset = firstOffset;
            } else {
                offset = 0;
            }
            // When the line reaches the limit, i is stepped back so the current character is
            // looked at again on the next line.
            if (regularFont.stringWidth(line) >= maxWidth - offset) {
                i--;
                // break after the last space, else after the last punctuation mark
                int cut = 0;
                // Example: "hello wor" at the limit has its last space at 5, so "hello" ends the
                // line and " wor" trimmed to "wor" starts the next. Without a space, the cut falls
                // after the last ':', ';', '/', '.' or ','; without those, two characters before
                // the end.
                int len = line.length();
                for (int j = 0; j < len; j++) {
                    if (line.charAt(len - 1 - j) == ' ') {
                        cut = len - 1 - j;
                        break;
                    }
                    if (j == len - 1) {
                        for (int k = 0; k < len; k++) {
                            if (line.charAt(len - 1 - k) == ':' || line.charAt(len - 1 - k) == ';'
                                    || line.charAt(len - 1 - k) == '/' || line.charAt(len - 1 - k) == '.'
                                    || line.charAt(len - 1 - k) == ',') {
                                cut = len - k;
                                break;
                            }
                            if (k == len - 1) {
                                cut = len - 2;
                            }
                        }
                    }
                }
                String rest = line.substring(cut);
                line.substring(0, cut);
                line = rest.trim();
                y += regularFont.getHeight();
            } else {
                line = line + text.charAt(i);
            }
        }
        return y + regularFont.getHeight();
    }

    /**
     * Wraps text to the screen width minus twice the margin and draws each line with its bottom at
     * y. Only the first line is indented by firstOffset. Lines outside minY to maxY are skipped
     * but still advance y. mode 1 draws smileys as icons. The returned y is one line below the
     * last.
     */
    private int wbgTxt(String text, int firstOffset, int margin, int y, int mode, int color, int minY, int maxY, Font font, Graphics g,
            int align, int task) {
        String line = "";
        g.setFont(font);
        int startY = y;
        int lineCount = 0;
        int length = text.length();
        String padded = text + "   ";
        int maxWidth = CHAT_WIDTH - 2 * margin - 3;
        for (int i = 0; i < length; i++) {
            int offset;
            if (y == startY) {
                offset = firstOffset;
            } else {
                offset = 0;
            }
            if (font.stringWidth(line) >= maxWidth - offset) {
                i--;
                // break after the last space, else after the last punctuation mark
                int cut = 0;
                int len = line.length();
                for (int j = 0; j < len; j++) {
                    if (line.charAt(len - 1 - j) == ' ') {
                        cut = len - 1 - j;
                        break;
                    }
                    if (j == len - 1) {
                        for (int k = 0; k < len; k++) {
                            if (line.charAt(len - 1 - k) == ':' || line.charAt(len - 1 - k) == ';'
                                    || line.charAt(len - 1 - k) == '/' || line.charAt(len - 1 - k) == '.'
                                    || line.charAt(len - 1 - k) == ',') {
                                cut = len - k;
                                break;
                            }
                            if (k == len - 1) {
                                cut = len - 2;
                            }
                        }
                    }
                }
                String rest = line.substring(cut);
                String head = line.substring(0, cut);
                // Only lines whose y is inside the visible band are drawn, which lets long content
                // scroll without drawing off screen.
                if ((y >= minY) & (y <= maxY)) {
                    if (mode == 1) {
                        drawSmileyText(head, margin + offset, y, color, g);
                    } else {
                        drawTextLine(head, margin + offset, y, color, font, align, g);
                    }
                }
                line = rest.trim();
                y += font.getHeight();
            } else {
                line = line + padded.charAt(i);
                // The final partial line is drawn when the last character has been added.
                if (i == length - 1 && ((y >= minY) & (y <= maxY))) {
                    if (mode == 1) {
                        drawSmileyText(line, margin + offset, y, color, g);
                    } else {
                        drawTextLine(line, margin + offset, y, color, font, align, g);
                    }
                }
            }
        }
        // Task 0 means "not focusable"; a matching nonzero task gets a frame around the whole
        // block and is scrolled into view.
        if ((task == perma[currentIndex]) & (task != 0)) {
            g.setColor(colorPanel);
            g.drawRect(3, startY - labelHeight, CHAT_WIDTH - 6, y + font.getHeight() - startY);
            xCoord[currentIndex] = startY;
            curCoord[currentIndex] = y + font.getHeight();
            scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
        }
        return y + font.getHeight();
    }

    /**
     * Draws one line at bottom-anchored y and returns x plus its width plus 1. align 1 centres on
     * the screen and align 2 right-aligns 5 from the edge, both ignoring x, yet the return value
     * is still computed from x.
     */
    private static int drawTextLine(String text, int x, int y, int color, Font font, int align, Graphics g) {
        g.setFont(font);
        // values beyond the palette are taken as RGB colors
        if (color > palette.length - 1) {
            g.setColor(color);
        } else {
            g.setColor(palette[color]);
        }
        if (align == 0) {
            g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (align == 1) {
            g.drawString(text, CHAT_WIDTH / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (align == 2) {
            g.drawString(text, CHAT_WIDTH - 5, y, Graphics.BOTTOM | Graphics.RIGHT);
        }
        return x + font.stringWidth(text) + 1;
    }

    /**
     * Scans each pair of characters for an emoticon code. Text between matches is drawn as it
     * stands, and a match draws the icon and skips the code's second character. For example "hi
     * :)" draws "hi " and then icon 8. Two spaces of padding let the lookahead read past the end.
     */
    private static void drawSmileyText(String text, int x, int y, int color, Graphics g) {
        String padded = text + "  ";
        String pending = "";
        int cx = x;
        int len = padded.length() - 2;
        for (int i = 0; i < len; i++) {
            char c0 = padded.charAt(i);
            char c1 = padded.charAt(i + 1);
            char c2 = padded.charAt(i + 2);
            String pair = "" + c0 + c1;
            String triple = "" + c0 + c1 + c2;
            int found = 0;
            for (int k = 0; k <= maxSmiles; k++) {
                if (pair.toLowerCase().compareTo(smileys[k]) == 0) {
                    int end = drawTextLine(pending, cx, y, color, regularFont, 0, g);
                    cx = drawSmiley(end, y, k, g);
                    pending = "";
                    i++;
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                pending = pending + padded.charAt(i);
            }
        }
        drawTextLine(pending, cx, y, color, regularFont, 0, g);
    }

    /**
     * The first theme flag set to 1 wins. If none is set, the colours from the last call stay in
     * force.
     */
    private static void changeColors() {
        if (checkbitmaps2[0] == 1) {
            colorPanel = 16639998;
            colorGrey = 16561919;
            colorHighlight = 16744447;
            colorText = 16473343;
            return;
        }
        if (checkbitmaps2[1] == 1) {
            colorPanel = 16770790;
            colorGrey = 16760767;
            colorHighlight = 16754599;
            colorText = 16744319;
            return;
        }
        if (checkbitmaps2[2] == 1) {
            colorPanel = 16766900;
            colorGrey = 16757860;
            colorHighlight = 16750120;
            colorText = 16744192;
            return;
        }
        if (checkbitmaps2[3] == 1) {
            colorPanel = 13948159;
            colorGrey = 9211135;
            colorHighlight = 7368959;
            colorText = 6579455;
            return;
        }
        if (checkbitmaps2[4] == 1) {
            colorPanel = 14286809;
            colorText = 51200;
            colorHighlight = 56320;
            colorGrey = 10078361;
        }
    }

    private int paintLink(int x, int y, String text, String action, int task, Graphics g) {
        g.setFont(regularFont);
        g.setColor(colorText);
        // A link that would run past the right edge moves to a new line starting at x 4.
        if (regularFont.stringWidth(text) + x > CHAT_WIDTH - 8) {
            x = 4;
            y += labelHeight;
        }
        // The focused link is drawn in bold white on a filled bar, and others in palette blue; its
        // action goes to cmd.
        if (perma[currentIndex] == task) {
            cmd = action;
            g.setColor(colorText);
            g.fillRect(x - 2, y - largeFont.getHeight(), largeFont.stringWidth(text) + 4, labelHeight + 2);
            xCoord[currentIndex] = y;
            curCoord[currentIndex] = y + labelHeight + 2;
            scrollIntoView(xCoord[currentIndex], curCoord[currentIndex]);
            g.setFont(largeFont);
            g.setColor(colorWhite);
            g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            g.setFont(regularFont);
            g.setColor(palette[4]);
            g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
        }
        return y + labelHeight + 2;
    }

    /**
     * Icons are 14 pixels wide, so returning x + 16 leaves a 2 pixel gap before the following
     * text.
     */
    private static int drawSmiley(int x, int y, int index, Graphics g) {
        g.drawImage(eImage1[index], x, y, Graphics.BOTTOM | Graphics.LEFT);
        return x + 16;
    }

    /**
     * Handles commands from the input TextBoxes, the message TextBox and the camera view. Each
     * branch that returns puts this canvas back on the display.
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Only when the focused widget is a text box: OK stores the trimmed text in that slot and
        // Back discards the edit, matched by the command objects of slot focusedField.
        if (cmd.compareTo("-1=-1=[textbox]=-1=") == 0) {
            if (command == okCmds[focusedField]) {
                textValues[focusedField] = texts[focusedField].getString().trim();
                max99.curr = this;
                max99.dsp.setCurrent(this);
                return;
            }
            if (command == backCmds[focusedField]) {
                max99.curr = this;
                max99.dsp.setCurrent(this);
                return;
            }
        }
        if (command == sendCommand) {
            // An empty message is not sent and the TextBox stays on screen.
            if (mailBox.getString().compareTo("") != 0) {
                sendMessage(0);
                currentIndex = 7;
                max99.curr = this;
                max99.dsp.setCurrent(this);
                return;
            }
        } else {
            if (command == backCommand) {
                currentIndex = 7;
                mailBox.setString("");
                max99.curr = this;
                max99.dsp.setCurrent(this);
                return;
            }
            // Opens the emoticon picker on the canvas; leftSoftKey or fire then adds the chosen
            // code to the TextBox.
            if (command == emoticonCommand) {
                currentIndex = 21;
                max99.curr = this;
                max99.dsp.setCurrent(this);
                setCommandListener(this);
                repaint();
                return;
            }
            if (command == quickTextCommand) {
                showQuickTexts();
                max99.curr = this;
                max99.dsp.setCurrent(this);
                setCommandListener(this);
                repaint();
                return;
            }
            if (command == CameraThread.backCommand) {
                ChatCommands.photoTaker.player.close();
                max99.curr = this;
                max99.dsp.setCurrent(this);
                return;
            }
            // Runs "[picture]=0=0=0=" through executeCommand to take the picture.
            if (command == CameraThread.takePictureCommand) {
                cmd = "[picture]=0=0=0=";
                ChatCommands.executeCommand();
            }
        }
    }

    /**
     * Shows the ten quick texts from slots 30 to 39 on the list screen with id "47". Focus and
     * scroll are reset, and the current screen is saved as backLevel.
     */
    public static void showQuickTexts() {
        listItems = new String[]{textValues[30], textValues[31], textValues[32], textValues[33], textValues[34], textValues[35],
            textValues[36], textValues[37], textValues[38], textValues[39]};
        listTitle = "Tambahan Tulisan";
        listId = "47";
        scrollY[20] = labelHeight + 12;
        perma[20] = 0;
        backLevel = currentIndex;
        currentIndex = 20;
    }

    /**
     * Sends the inline text (source 1) or the TextBox text (source 0) to the open tab by its kind.
     * It also adds the message to the local tab under the user's own name unless it starts with
     * "/". Either source is cleared once read.
     */
    public static void sendMessage(int source) {
        // Resets the tab's scroll so the view follows the newest message, including the one just
        // sent.
        scrollList.setElementAt("0", prevIndexRightTab);
        String text = "";
        if (source == 1) {
            text = transit.trim();
            transit = "";
        } else if (source == 0) {
            text = mailBox.getString().trim();
            mailBox.setString("");
        }
        String tabName = "" + tabNames.elementAt(prevIndexRightTab);
        if (("" + contactTypes.elementAt(prevIndexRightTab)).compareTo("r") == 0) {
            ChatCommands.client.send(RequestBuilder.roomMessage(currentContact, text));
            if (!text.startsWith("/")) {
                // The second and third arguments of findOrAddEntry differ by kind: 1,0 for "r",
                // 0,1 for "p", 2,0 for "g" and 3,0 for "gr".
                int tab = ChatCommands.findOrAddEntry(tabName, 1, 0);
                ChatCommands.addMessage(textValues[5], text, "3", "0", tab, 0);
            }
        }
        if (("" + contactTypes.elementAt(prevIndexRightTab)).compareTo("p") == 0) {
            ChatCommands.client.send(RequestBuilder.buildMessage(text, tabName));
            if (!text.startsWith("/")) {
                int tab = ChatCommands.findOrAddEntry(tabName, 0, 1);
                ChatCommands.addMessage(textValues[5], text, "3", "0", tab, 0);
                return;
            }
        } else if (("" + contactTypes.elementAt(prevIndexRightTab)).compareTo("g") == 0) {
            ChatCommands.client.send(RequestBuilder.groupMessage(tabName, text));
            if (!text.startsWith("/")) {
                int tab = ChatCommands.findOrAddEntry(tabName, 2, 0);
                ChatCommands.addMessage(textValues[5], text, "3", "0", tab, 0);
                return;
            }
        } else if (("" + contactTypes.elementAt(prevIndexRightTab)).compareTo("gr") == 0) {
            // Normal mode sends to the room like "r". Multi mode sends "mmsg#<room>%<text>" to the
            // lower-cased id in slot 26, adds nothing to the local tab and turns itself off.
            if (multiSendMode == 0) {
                ChatCommands.client.send(RequestBuilder.roomMessage(currentContact, text));
                if (!text.startsWith("/")) {
                    int tab = ChatCommands.findOrAddEntry(tabName, 3, 0);
                    ChatCommands.addMessage(textValues[5], text, "3", "0", tab, 0);
                    return;
                }
            } else if (multiSendMode == 1) {
                ChatCommands.client.send(RequestBuilder.buildMessage("mmsg#" + currentContact + "%" + text,
                        textValues[26].toLowerCase().trim()));
                multiSendMode = 0;
            }
        }
    }

    /**
     * Does nothing while a dialog is open. It closes the submenu before the menu, and on the chat
     * screen goes from the right slot to the left, from the first tab back to rooms, and otherwise
     * to the previous tab. It also moves rooms back to contacts and moves the picker left.
     */
    private void keyLeft(int key) {
        if (midletFocus2 == 1) {
            return;
        }
        if (menuOpen == 1) {
            if (subMenuOpen == 1) {
                subMenuOpen = 0;
            } else {
                menuOpen = 0;
            }
            repaint();
            return;
        }
        if (currentIndex == 7) {
            // Keys that map to game actions also reach here while the inline line is open, so they
            // are used as text input instead of navigation.
            if (inputFlag == 1) {
                handleTextInput(key);
                return;
            }
            if (rightTab == 1) {
                rightTab = 0;
            } else if (prevIndexRightTab == 0) {
                currentIndex = 6;
            }
            if (prevIndexRightTab > 0) {
                prevIndexRightTab--;
            }
            repaint();
            return;
        }
        if (currentIndex == 6) {
            currentIndex = 5;
        } else if (currentIndex == 21 && perma[currentIndex] > 0) {
            perma[currentIndex]--;
        }
        repaint();
    }

    /**
     * Opens the highlighted entry's submenu when it has one. It steps through the picker, the chat
     * tabs and the screens contacts to rooms to chat; moving from rooms to chat needs at least one
     * tab.
     */
    private void keyRight(int key) {
        if (midletFocus2 == 1) {
            return;
        }
        if (menuOpen == 1) {
            subMenuOpen = hasSubMenu;
            selectedSubItem = 0;
            repaint();
            return;
        }
        if (currentIndex == 21) {
            if (perma[currentIndex] < maxSmiles) {
                perma[currentIndex]++;
            }
        } else {
            if (currentIndex == 7) {
                if (inputFlag == 1) {
                    handleTextInput(key);
                    return;
                }
                // Moving to the next tab shows it in the right slot paired with the one before.
                if (prevIndexRightTab < tabNames.size() - 1) {
                    prevIndexRightTab++;
                    if (rightTab == 0) {
                        rightTab = 1;
                    }
                }
                repaint();
                return;
            }
            if (currentIndex == 6) {
                if (tabNames.size() > 0) {
                    currentIndex = 7;
                    cmd = "2=2=2=2=";
                }
            } else if (currentIndex == 5) {
                currentIndex = 6;
            }
        }
        repaint();
    }

    /**
     * Scrolls the dialog back toward 0, moves the menu selection up with wrap-around and repaints
     * only the menu area, or scrolls the chat back while the view's top is above y 40. On other
     * screens it moves the focus up.
     */
    private void keyUp(int key) {
        if (midletFocus2 == 1) {
            if (scrollPos < 0) {
                scrollPos += labelHeight;
            }
            repaint();
            return;
        }
        if (menuOpen == 1) {
            chatPaintEnabled = 0;
            if (subMenuOpen == 1) {
                if (selectedSubItem > -1) {
                    // Wraps from the first entry to the last.
                    selectedSubItem = selectedSubItem == 0 ? subMenuItems.length - 1 : selectedSubItem - 1;
                    repaint(15, CHAT_HEIGHT - labelHeight - 1 - subMenuItems.length * (labelHeight + 3) - 10, CHAT_WIDTH / 2 + 30, subMenuItems.length * (labelHeight + 3));
                }
                return;
            }
            if (selectedMenuItem > -1) {
                selectedMenuItem = selectedMenuItem == 0 ? menuItems.length - 1 : selectedMenuItem - 1;
                repaint(2, CHAT_HEIGHT - labelHeight - 1 - menuItems.length * (labelHeight + 3), CHAT_WIDTH / 2 + 30, menuItems.length * (labelHeight + 3));
            }
            return;
        }
        if (currentIndex == 7) {
            if (inputFlag == 1) {
                handleTextInput(key);
                return;
            }
            if (Integer.parseInt("" + topLists.elementAt(prevIndexRightTab))
                    + Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab)) < 40) {
                int scroll = Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab)) + 2 * labelHeight;
                scrollList.setElementAt(scroll + "", prevIndexRightTab);
                repaint();
                return;
            }
        } else {
            if (currentIndex == 21) {
                // Moves up one row of the grid only if a row exists above.
                if (perma[currentIndex] > numColsWbg - 1) {
                    perma[currentIndex] = perma[currentIndex] - numColsWbg;
                    repaint();
                }
                return;
            }
            if (currentIndex == 20) {
                if (perma[currentIndex] > 0) {
                    perma[currentIndex]--;
                } else {
                    if (perma[currentIndex] != 0) {
                        return;
                    }
                    // The list wraps from the first row to the last and scrolls to the bottom. For
                    // example 20 rows of 18 pixels on a 320 pixel screen with 16 pixel labels
                    // gives scrollY = -(360 - 320 + 18) = -58.
                    perma[currentIndex] = maxItems;
                    if (maxItems * (labelHeight + 2) > CHAT_HEIGHT - 3 * labelHeight) {
                        scrollY[currentIndex] = 0 - (maxItems * (labelHeight + 2) - CHAT_HEIGHT + labelHeight + 2);
                    }
                }
                repaint();
                return;
            }
        }
        if (perma[currentIndex] > 0) {
            perma[currentIndex]--;
            repaint();
            return;
        }
        // At the first item the screen scrolls back to its top, so a header or text above the
        // first widget becomes visible.
        if (perma[currentIndex] == 0) {
            scrollY[currentIndex] = labelHeight + 12;
            repaint();
        }
    }

    /**
     * Mirrors keyUp: it scrolls the dialog while text lies below, moves the menu down with
     * wrap-around, scrolls the chat toward the newest line two lines at a time, moves the picker
     * down one row, and wraps the list screen to its first row.
     */
    private void keyDown(int key) {
        if (midletFocus2 == 1) {
            if (scrollPos > 0 || dialogBottom > CHAT_HEIGHT - labelHeight + 1) {
                scrollPos -= labelHeight;
            }
            repaint();
            return;
        }
        if (menuOpen == 1) {
            chatPaintEnabled = 0;
            if (subMenuOpen == 1) {
                if (selectedSubItem < subMenuItems.length) {
                    selectedSubItem = selectedSubItem == subMenuItems.length - 1 ? 0 : selectedSubItem + 1;
                    repaint(15, CHAT_HEIGHT - labelHeight - 1 - subMenuItems.length * (labelHeight + 3) - 10, CHAT_WIDTH / 2 + 30, subMenuItems.length * (labelHeight + 3));
                }
                return;
            }
            if (selectedMenuItem < menuItems.length) {
                selectedMenuItem = selectedMenuItem == menuItems.length - 1 ? 0 : selectedMenuItem + 1;
                repaint(2, CHAT_HEIGHT - labelHeight - 1 - menuItems.length * (labelHeight + 3), CHAT_WIDTH / 2 + 30, menuItems.length * (labelHeight + 3));
            }
            return;
        }
        if (currentIndex == 7) {
            if (inputFlag == 1) {
                handleTextInput(key);
                return;
            }
            if (Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab)) >= 2 * labelHeight) {
                int scroll = Integer.parseInt("" + scrollList.elementAt(prevIndexRightTab)) - 2 * labelHeight;
                scrollList.setElementAt(scroll + "", prevIndexRightTab);
                repaint();
                return;
            }
        } else {
            if (currentIndex == 21) {
                // Moves down one row only if the target index stays within the smileys. For
                // example with 12 columns, 22 becomes 34 but 23 stays.
                if (perma[currentIndex] < maxSmiles - numColsWbg + 1) {
                    perma[currentIndex] = perma[currentIndex] + numColsWbg;
                    repaint();
                }
                return;
            }
            if (currentIndex == 20) {
                if (perma[currentIndex] < maxItems) {
                    perma[currentIndex]++;
                    repaint();
                    return;
                }
                if (perma[currentIndex] == maxItems) {
                    perma[currentIndex] = 0;
                    scrollY[currentIndex] = labelHeight + 12;
                    repaint();
                }
                return;
            }
        }
        if (perma[currentIndex] < maxItems) {
            perma[currentIndex]++;
            repaint();
        }
    }

    /**
     * Closes an open dialog first. Otherwise "Menu" opens the popup and "Pilih" runs cmd. The
     * screen checks below run after that as well, not instead of it.
     */
    private void leftSoftKey() {
        scrollPos = 0;
        if (midletFocus2 == 1) {
            scrollPos = 0;
            if (dialogImage != null) {
                dialogImage = null;
            }
            midletFocus2 = 0;
            repaint();
            return;
        }
        if (lsk.compareTo("Menu") == 0) {
            menuOpen = 1;
            selectedMenuItem = 0;
            selectedSubItem = 0;
            subMenuOpen = 0;
            repaint();
        } else if (lsk.compareTo("Pilih") == 0) {
            ChatCommands.executeCommand();
        }
        // With the inline line open, the left key shows the writing menu as list "50" and saves
        // the chat as backLevel.
        if ((currentIndex == 7) & (inputFlag == 1)) {
            listItems = new String[]{"Kirim", "Tambahan emot", "Tambahan Tulisan", "Selipkeun simbol"};
            listId = "50";
            listTitle = "Menu nulis pesen";
            scrollY[20] = labelHeight + 12;
            perma[20] = 0;
            backLevel = currentIndex;
            currentIndex = 20;
            repaint();
        }
        // Leaving the send-picture screen with the left key sends a file message with value "1"
        // for the current contact and returns to contacts.
        if (currentIndex == 19) {
            currentIndex = 5;
            ChatCommands.client.send(RequestBuilder.fileMessage(currentContact, "1", ""));
        }
        if (currentIndex == 21) {
            // With inline entry on, the chosen code is appended to the inline text; otherwise it
            // is appended to the TextBox, which is shown again.
            if ((bits[7] == 1) & (inputFlag == 1)) {
                transit = transit + smileys[perma[currentIndex]];
                currentIndex = 7;
                repaint();
                return;
            }
            String s = mailBox.getString();
            mailBox.setString(s + smileys[perma[currentIndex]]);
            max99.curr = mailBox;
            max99.dsp.setCurrent(mailBox);
            mailBox.setCommandListener(this);
            return;
        }
        if (currentIndex == 26) {
            repaint();
        }
    }

    /**
     * Closes a dialog or menu first. "Pilihan" opens the contact options list. Otherwise it
     * toggles the inline line or opens the TextBox on chat, refreshes rooms, or goes back to a
     * fixed parent screen.
     */
    private void rightSoftKey() {
        scrollPos = 0;
        if (midletFocus2 == 1) {
            midletFocus2 = 0;
            scrollPos = 0;
            if (dialogImage != null) {
                dialogImage = null;
            }
            repaint();
            return;
        }
        if (menuOpen == 1) {
            selectedMenuItem = 0;
            selectedSubItem = 0;
            menuOpen = 0;
            subMenuOpen = 0;
            repaint();
            return;
        }
        if (rsk.compareTo("Pilihan") == 0) {
            // cmd is the focused contact's action "5=-1=<1|2>=<name>=". Field 2 picks the online
            // or offline option set, and field 3 becomes the list title.
            String[] parts = ChatCommands.split(cmd, '=');
            if (parts[2].compareTo("1") == 0) {
                listItems = new String[]{"Ajak ngabustam", "Mere surat", "Mere poto", "Mere pesen sora", "Pupus kontak",
                    "Neuleu profil"};
                listId = "46";
            } else if (parts[2].compareTo("2") == 0) {
                listItems = new String[]{"Mere surat", "Pupus kontak", "Neuleu profil"};
                listId = "46";
            }
            listTitle = parts[3];
            scrollY[20] = labelHeight + 12;
            perma[20] = 0;
            backLevel = currentIndex;
            currentIndex = 20;
            repaint();
            return;
        }
        if ((currentIndex == 7) & (menuOpen == 0)) {
            // With inline entry on, the key toggles the inline line and clears its text and mode;
            // otherwise it opens the TextBox with multi mode off.
            if (bits[7] == 1) {
                if (inputFlag == 1) {
                    inputFlag = 0;
                    alphaF = 0;
                    transit = "";
                    repaint();
                    return;
                }
                inputFlag = 1;
                transit = "";
                alphaF = 0;
                repaint();
                return;
            }
            multiSendMode = 0;
            max99.curr = mailBox;
            max99.dsp.setCurrent(mailBox);
            mailBox.setCommandListener(this);
        } else if ((currentIndex == 6) & (menuOpen == 0)) {
            ChatCommands.client.send(RequestBuilder.buildRoomListRequest());
            menuOpen = 0;
            repaint();
        } else if (currentIndex == 0 || currentIndex == 3 || currentIndex == 4) {
            currentIndex = 2;
            repaint();
        } else if (currentIndex == 2) {
            main.exitMIDlet();
        } else if (currentIndex == 13 || currentIndex == 8 || currentIndex == 9 || currentIndex == 23 || currentIndex == 24
                || currentIndex == 25 || currentIndex == 27 || currentIndex == 28 || currentIndex == 29) {
            currentIndex = 5;
            repaint();
        } else if (currentIndex == 11 || currentIndex == 15 || currentIndex == 16 || currentIndex == 17 || currentIndex == 22) {
            currentIndex = 6;
            repaint();
        } else if (currentIndex == 14) {
            currentIndex = backLevel;
            repaint();
        } else if (currentIndex == 18) {
            if (contactList.size() > 0) {
                currentIndex = 7;
            } else {
                currentIndex = 6;
            }
            repaint();
        } else if (currentIndex == 19) {
            ChatCommands.photoTaker.player.close();
            currentIndex = 7;
            repaint();
        } else if (currentIndex == 20) {
            // Backing out of the quick text list returns to the inline line or to the TextBox,
            // whichever was in use.
            if (listId.compareTo("47") == 0) {
                if (inputFlag == 1) {
                    currentIndex = 7;
                    repaint();
                    return;
                }
                max99.curr = mailBox;
                max99.dsp.setCurrent(mailBox);
                mailBox.setCommandListener(this);
                return;
            }
            currentIndex = backLevel;
            repaint();
        } else if (currentIndex == 21) {
            if (inputFlag == 1) {
                currentIndex = 7;
                repaint();
                return;
            }
            max99.curr = mailBox;
            max99.dsp.setCurrent(mailBox);
            mailBox.setCommandListener(this);
        }
        if (currentIndex == 26) {
            repaint();
        }
    }

    // multi-tap text entry on the keypad for the inline input line
    private void handleTextInput(int key) {
        // getKeyName supplies the key's name, e.g. "2" or "#". A new name resets the counters so
        // its first press appends a character.
        if (lastDigitPressedStr.compareTo(getKeyName(key)) != 0) {
            resetMultiTap();
        }
        lastDigitPressedStr = getKeyName(key);
        String keyInfo = lastDigitPressedStr + " " + key;
        if (getKeyName(key).equals("1")) {
            if (alphaF == 1) {
                transit = transit + "1";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            // Presses less than 900 ms apart cycle the last character; a slower press starts a new
            // one. For example three quick presses of 2 give 'a', then 'b', then 'c', each
            // replacing the previous.
            if (System.currentTimeMillis() - timeDigits[1] < 900L) {
                numberOfTimesDigitHasBeenPressed[1]++;
            } else {
                numberOfTimesDigitHasBeenPressed[1] = 1;
            }
            // Key 1 cycles through nine symbols, ending with the digit. A tenth quick press gives
            // count 10, whose remainder is 1 but which is not the first press, so it replaces the
            // character with '.' again.
            if (numberOfTimesDigitHasBeenPressed[1] % 9 == 1) {
                if (numberOfTimesDigitHasBeenPressed[1] == 1) {
                    transit = transit + ".";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + ".";
                }
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "-";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "?";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 4) {
                transit = transit.substring(0, transit.length() - 1) + "_";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 5) {
                transit = transit.substring(0, transit.length() - 1) + "/";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 6) {
                transit = transit.substring(0, transit.length() - 1) + "'";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 7) {
                transit = transit.substring(0, transit.length() - 1) + "(";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 8) {
                transit = transit.substring(0, transit.length() - 1) + ")";
                timeDigits[1] = System.currentTimeMillis();
            } else if (numberOfTimesDigitHasBeenPressed[1] % 9 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "1";
                timeDigits[1] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("2")) {
            if (alphaF == 1) {
                transit = transit + "2";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[2] < 900L) {
                numberOfTimesDigitHasBeenPressed[2]++;
            } else {
                numberOfTimesDigitHasBeenPressed[2] = 1;
            }
            // Keys with three letters cycle over four values and end with the digit, so a fifth
            // quick press returns to the first letter.
            if (numberOfTimesDigitHasBeenPressed[2] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[2] == 1) {
                    transit = transit + "a";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "a";
                }
                timeDigits[2] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[2] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "b";
                timeDigits[2] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[2] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "c";
                timeDigits[2] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[2] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "2";
                timeDigits[2] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("3")) {
            if (alphaF == 1) {
                transit = transit + "3";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[3] < 900L) {
                numberOfTimesDigitHasBeenPressed[3]++;
            } else {
                numberOfTimesDigitHasBeenPressed[3] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[3] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[3] == 1) {
                    transit = transit + "d";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "d";
                }
                timeDigits[3] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[3] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "e";
                timeDigits[3] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[3] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "f";
                timeDigits[3] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[3] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "3";
                timeDigits[3] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("4")) {
            if (alphaF == 1) {
                transit = transit + "4";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[4] < 900L) {
                numberOfTimesDigitHasBeenPressed[4]++;
            } else {
                numberOfTimesDigitHasBeenPressed[4] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[4] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[4] == 1) {
                    transit = transit + "g";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "g";
                }
                timeDigits[4] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[4] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "h";
                timeDigits[4] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[4] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "i";
                timeDigits[4] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[4] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "4";
                timeDigits[4] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("5")) {
            if (alphaF == 1) {
                transit = transit + "5";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[5] < 900L) {
                numberOfTimesDigitHasBeenPressed[5]++;
            } else {
                numberOfTimesDigitHasBeenPressed[5] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[5] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[5] == 1) {
                    transit = transit + "j";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "j";
                }
                timeDigits[5] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[5] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "k";
                timeDigits[5] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[5] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "l";
                timeDigits[5] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[5] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "5";
                timeDigits[5] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("6")) {
            if (alphaF == 1) {
                transit = transit + "6";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[6] < 900L) {
                numberOfTimesDigitHasBeenPressed[6]++;
            } else {
                numberOfTimesDigitHasBeenPressed[6] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[6] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[6] == 1) {
                    transit = transit + "m";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "m";
                }
                timeDigits[6] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[6] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "n";
                timeDigits[6] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[6] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "o";
                timeDigits[6] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[6] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "6";
                timeDigits[6] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("7")) {
            if (alphaF == 1) {
                transit = transit + "7";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[7] < 900L) {
                numberOfTimesDigitHasBeenPressed[7]++;
            } else {
                numberOfTimesDigitHasBeenPressed[7] = 1;
            }
            // Keys 7 and 9 carry four letters, so they cycle over five values.
            if (numberOfTimesDigitHasBeenPressed[7] % 5 == 1) {
                if (numberOfTimesDigitHasBeenPressed[7] == 1) {
                    transit = transit + "p";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "p";
                }
                timeDigits[7] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[7] % 5 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "q";
                timeDigits[7] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[7] % 5 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "r";
                timeDigits[7] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[7] % 5 == 4) {
                transit = transit.substring(0, transit.length() - 1) + "s";
                timeDigits[7] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[7] % 5 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "7";
                timeDigits[7] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("8")) {
            if (alphaF == 1) {
                transit = transit + "8";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[8] < 900L) {
                numberOfTimesDigitHasBeenPressed[8]++;
            } else {
                numberOfTimesDigitHasBeenPressed[8] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[8] % 4 == 1) {
                if (numberOfTimesDigitHasBeenPressed[8] == 1) {
                    transit = transit + "t";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "t";
                }
                timeDigits[8] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[8] % 4 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "u";
                timeDigits[8] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[8] % 4 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "v";
                timeDigits[8] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[8] % 4 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "8";
                timeDigits[8] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("9")) {
            if (alphaF == 1) {
                transit = transit + "9";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[9] < 900L) {
                numberOfTimesDigitHasBeenPressed[9]++;
            } else {
                numberOfTimesDigitHasBeenPressed[9] = 1;
            }
            if (numberOfTimesDigitHasBeenPressed[9] % 5 == 1) {
                if (numberOfTimesDigitHasBeenPressed[9] == 1) {
                    transit = transit + "w";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + "w";
                }
                timeDigits[9] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[9] % 5 == 2) {
                transit = transit.substring(0, transit.length() - 1) + "x";
                timeDigits[9] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[9] % 5 == 3) {
                transit = transit.substring(0, transit.length() - 1) + "y";
                timeDigits[9] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[9] % 5 == 4) {
                transit = transit.substring(0, transit.length() - 1) + "z";
                timeDigits[9] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[9] % 5 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "9";
                timeDigits[9] = System.currentTimeMillis();
            }
        }
        if (getKeyName(key).equals("0")) {
            if (alphaF == 1) {
                transit = transit + "0";
                repaint(3, CHAT_HEIGHT - 4 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
                return;
            }
            if (System.currentTimeMillis() - timeDigits[0] < 900L) {
                numberOfTimesDigitHasBeenPressed[0]++;
            } else {
                numberOfTimesDigitHasBeenPressed[0] = 1;
            }
            // Key 0 alternates between a space and the digit 0.
            if (numberOfTimesDigitHasBeenPressed[0] % 2 == 1) {
                if (numberOfTimesDigitHasBeenPressed[0] == 1) {
                    transit = transit + " ";
                } else {
                    transit = transit.substring(0, transit.length() - 1) + " ";
                }
                timeDigits[0] = System.currentTimeMillis();
            }
            if (numberOfTimesDigitHasBeenPressed[0] % 2 == 0) {
                transit = transit.substring(0, transit.length() - 1) + "0";
                timeDigits[0] = System.currentTimeMillis();
            }
        }
        // '#' toggles between digit and multi-tap entry: switching to multi-tap shows "123" in the
        // status line, switching to digits shows "abc".
        if (getKeyName(key).equals("#") || getKeyName(key).toUpperCase().equals("HASH")
                || getKeyName(key).toUpperCase().equals("POUND")) {
            if (alphaF == 1) {
                stat = "123";
                alphaF = 0;
            } else {
                stat = "abc";
                alphaF = 1;
            }
        }
        // The clear key, by name or code -8, deletes the last character when there is one.
        if ((getKeyName(key).toUpperCase().equals("CLEAR") || key == -8) && transit.length() > 0) {
            transit = transit.substring(0, transit.length() - 1);
        }
        // Only the input box is repainted, and the full chat paint is suppressed for that frame.
        chatPaintEnabled = 0;
        repaint(3, CHAT_HEIGHT - 3 * labelHeight, CHAT_WIDTH - 6, 3 * labelHeight);
    }

    /**
     * A zero timestamp makes the next press look more than 900 ms old, so it counts as a first
     * press.
     */
    private void resetMultiTap() {
        timeDigits = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        numberOfTimesDigitHasBeenPressed = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Checks the configured soft key codes first, then the number-key jumps on long lists, then
     * the game action of the key. Whatever is not handled goes to inline input while it is open.
     */
    public final void keyPressed(int key) {
        lastKeyCode = key;
        int gameAction = getGameAction(key);
        if (key == Integer.parseInt(leftKeyCode)) {
            leftSoftKey();
            return;
        }
        if (key == Integer.parseInt(rightKeyCode)) {
            rightSoftKey();
            return;
        }
        // 1, 3, 7 and 9 jump through the long lists
        if (key == Canvas.KEY_NUM1) {
            // On contacts, rooms, web page and list screens, 1 jumps to the top, 3 moves five
            // items up, 7 jumps to the end and 9 moves five items down. The scroll is shifted by
            // 90 pixels, five rows of 18.
            if (currentIndex == 5 || currentIndex == 6 || currentIndex == 14 || currentIndex == 20) {
                perma[currentIndex] = 0;
                scrollY[currentIndex] = 12 + labelHeight;
                repaint();
                return;
            }
        } else if (key == Canvas.KEY_NUM3) {
            if (currentIndex == 5 || currentIndex == 6 || currentIndex == 14 || currentIndex == 20) {
                if (perma[currentIndex] >= 5) {
                    perma[currentIndex] = perma[currentIndex] - 5;
                    if (perma[currentIndex] == 0) {
                        scrollY[currentIndex] = 12 + labelHeight;
                    } else {
                        scrollY[currentIndex] = scrollY[currentIndex] + 90;
                    }
                } else {
                    perma[currentIndex] = 0;
                    scrollY[currentIndex] = 12 + labelHeight;
                }
                repaint();
                return;
            }
        } else if (key == Canvas.KEY_NUM7) {
            if (currentIndex == 5 || currentIndex == 6 || currentIndex == 14 || currentIndex == 20) {
                perma[currentIndex] = maxItems;
                // Jumping to the end scrolls so about six rows of 18 pixels stay above; for
                // example maxItems 20 gives -(20 - 6) * 18 = -252.
                scrollY[currentIndex] = 0 - (maxItems - 6) * 18;
                repaint();
                return;
            }
        } else if (key == Canvas.KEY_NUM9 && (currentIndex == 5 || currentIndex == 6 || currentIndex == 14 || currentIndex == 20)) {
            if (perma[currentIndex] <= maxItems - 5) {
                perma[currentIndex] = perma[currentIndex] + 5;
                scrollY[currentIndex] = scrollY[currentIndex] - 90;
            } else {
                perma[currentIndex] = maxItems;
            }
            repaint();
            return;
        }
        switch (gameAction) {
            case Canvas.UP:
                keyUp(key);
                return;
            case Canvas.LEFT:
                keyLeft(key);
                return;
            case Canvas.RIGHT:
                keyRight(key);
                return;
            case Canvas.DOWN:
                keyDown(key);
                return;
            case Canvas.FIRE:
                // Many keypads report 5 as fire, so with the inline line open the 5 key types
                // instead of selecting.
                if (((inputFlag == 1) & (bits[7] == 1)) && getKeyName(key).compareTo("5") == 0) {
                    handleTextInput(key);
                    return;
                }
                if (midletFocus2 == 1) {
                    midletFocus2 = 0;
                    scrollPos = 0;
                    if (dialogImage != null) {
                        dialogImage = null;
                    }
                    repaint();
                    return;
                }
                if ((currentIndex == 7) & (menuOpen == 0)) {
                    // With inline entry on, fire sends non-empty inline text and closes the line,
                    // or opens the line in multi-tap mode. Otherwise it opens the message TextBox.
                    if (bits[7] == 1) {
                        if (inputFlag == 1) {
                            if (transit.compareTo("") != 0) {
                                sendMessage(1);
                                inputFlag = 0;
                            }
                        } else {
                            inputFlag = 1;
                            alphaF = 0;
                        }
                        repaint();
                        return;
                    }
                    max99.curr = mailBox;
                    max99.dsp.setCurrent(mailBox);
                    mailBox.setCommandListener(this);
                    return;
                }
                if (currentIndex == 21) {
                    if ((bits[7] == 1) & (inputFlag == 1)) {
                        transit = transit + smileys[perma[currentIndex]];
                        currentIndex = 7;
                        repaint();
                        return;
                    }
                    String s = mailBox.getString();
                    mailBox.setString(s + smileys[perma[currentIndex]]);
                    max99.curr = mailBox;
                    max99.dsp.setCurrent(mailBox);
                    mailBox.setCommandListener(this);
                    return;
                }
                // On any other screen fire runs the focused widget's action stored in cmd.
                ChatCommands.executeCommand();
                return;
            default:
                // Keys with no game action, such as '#', '*' and clear, reach the inline input
                // here.
                if ((inputFlag == 1) & (bits[7] == 1)) {
                    handleTextInput(key);
                }
                return;
        }
    }
}
