/*
 * Logs the phone in as lilis, with maman and nunung as contacts, then checks room, private and
 * group tabs. It covers messages each way, the per-tab Vectors, the trimming of long histories,
 * unread marks and closing tabs. It also checks the textValues[48] switch that answers a new
 * private sender with an auto reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 9: room, private and group tabs; send and receive in their colours; tabs moved, closed; PV limit. */
public class ChatTest {

    @Test
    public void messagesReachTheRightTabs() throws Exception {
        Phone.start();
        TestClient maman = TestClient.user("maman", "m");
        TestClient nunung = TestClient.user("nunung", "n");
        maman.send(RequestBuilder.buildJoinRoom("lobby"));
        maman.next("TAB");
        // lilis is registered through a client that logs straight out, so the phone can then log
        // in as her with contacts added on the server.
        TestClient.user("lilis", "sandi").send(RequestBuilder.buildLogout());
        Phone.server.users.get("lilis").contacts.add("maman");
        Phone.server.users.get("lilis").contacts.add("nunung");
        Phone.loggedIn("lilis");

        Phone.key(Canvas.RIGHT);
        Phone.press(1);
        Phone.waitFor(() -> AppState.currentIndex == 7 && AppState.tabNames.contains("lobby"), 5000);
        Phone.write("wilujeng");
        // The room packet maman gets holds sender, room, text and a fourth field; skipJoins first
        // drops any impo notices.
        assertEquals("[lilis, lobby, wilujeng, -1:0:1]", java.util.Arrays.toString(skipJoins(maman)));
        maman.send(RequestBuilder.roomMessage("lobby", "kumaha"));
        Phone.waitFor(() -> Phone.messages("lobby").contains("maman: kumaha"), 5000);
        assertEquals("lilis: wilujeng\nmaman: kumaha\n", Phone.messages("lobby"));
        assertEquals("-1", ((java.util.Vector) AppState.scrollOffsets.elementAt(0)).lastElement());
        assertEquals("0", ((java.util.Vector) AppState.senderColors.elementAt(0)).lastElement());

        maman.send(RequestBuilder.buildMessage("halo lilis", "lilis"));
        Phone.waitFor(() -> Phone.messages("maman").equals("maman: halo lilis\n"), 5000);
        // The private message opens a tab for maman at index 1 and selects it, with type p.
        assertEquals("maman", AppState.tabNames.elementAt(AppState.prevIndexRightTab));
        assertEquals("p", AppState.contactTypes.elementAt(1));
        Phone.write("halo maman");
        assertEquals("halo maman", maman.next("PMS")[1]);
        // at 46 messages the oldest ten go
        StringBuilder kept = new StringBuilder();
        // The two earlier lines and n0 to n7 are the ten dropped when the history reaches 46,
        // which leaves n8 to n43.
        for (int i = 0; i < 44; i++) {
            maman.send(RequestBuilder.buildMessage("n" + i, "lilis"));
            kept.append(i < 8 ? "" : "maman: n" + i + "\n");
        }
        Phone.waitFor(() -> Phone.messages("maman").endsWith("maman: n43\n"), 10000);
        assertEquals(kept.toString(), Phone.messages("maman"));

        Phone.key(Canvas.LEFT);
        assertEquals(0, AppState.prevIndexRightTab);
        // a message into the tab beside the current one: its mark blinks on within two ticks, and goes when it is opened
        maman.send(RequestBuilder.buildMessage("tanda", "lilis"));
        Phone.waitFor(() -> Phone.messages("maman").endsWith("maman: tanda\n"), 5000);
        // Each check repaints, and RefreshTask flips topsRightTab2 every second, so within 3
        // seconds both arrays show the mark on.
        Phone.waitFor(() -> { Phone.paint(); return AppState.topsRightTab[2] == 1 && AppState.topsRightTab2[2] == 1; }, 3000);
        Phone.key(Canvas.RIGHT);
        assertEquals(1, AppState.prevIndexRightTab);
        Phone.paint();
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(AppState.topsRightTab));

        // Menu 4 opens the contact picker on screen 20; picking nunung makes a group tab, and
        // nunung's GRP packet carries its name first.
        Phone.menu(4, -1);
        Phone.waitFor(() -> AppState.currentIndex == 20, 5000);
        assertEquals("nunung", AppState.listItems[1]);
        Phone.press(1);
        Phone.waitFor(() -> AppState.contactTypes.contains("g"), 5000);
        String group = (String) AppState.tabNames.elementAt(AppState.contactTypes.indexOf("g"));
        assertEquals(group, nunung.next("GRP")[0]);
        Phone.write("grup urang");
        assertEquals("grup urang", nunung.next("GMS")[2]);

        AppState.prevIndexRightTab = 1;
        // Menu 6 closes the selected tab, here maman's at index 1, and menu 4 item 2 from screen 5
        // leaves no tabs.
        Phone.menu(6, -1);
        assertTrue(!AppState.tabNames.contains("maman"));
        AppState.currentIndex = 5;
        Phone.menu(4, 2);
        assertEquals(0, AppState.tabNames.size());

        // With textValues[48] at 1, maman's tab reopens but nunung gets an auto reply and no tab;
        // back at 0, nunung's next message opens one.
        AppState.textValues[48] = "1";
        maman.send(RequestBuilder.buildMessage("deui", "lilis"));
        Phone.waitFor(() -> AppState.tabNames.contains("maman"), 5000);
        nunung.send(RequestBuilder.buildMessage("abdi oge", "lilis"));
        assertTrue(nunung.next("PMS")[1].startsWith("[Auto reply] Sia teu bisa"));
        assertTrue(!AppState.tabNames.contains("nunung"));
        AppState.textValues[48] = "0";
        nunung.send(RequestBuilder.buildMessage("ayeuna?", "lilis"));
        Phone.waitFor(() -> AppState.tabNames.contains("nunung"), 5000);
    }

    /**
     * Skips TMS packets whose first field is impo by recursing, and returns the first other one.
     */
    private static String[] skipJoins(TestClient c) throws Exception {
        String[] m = c.next("TMS");
        return m[0].equals("impo") ? skipJoins(c) : m;
    }
}
