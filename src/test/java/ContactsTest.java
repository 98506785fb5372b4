/*
 * Checks contacts between the phone user euis and two test clients through the server stub. It
 * covers an add and its acceptance, status changes seen on both sides, a request answered by
 * blocking and later unblocking, and a deletion. Each step acts on the phone, then waits on a
 * client's next packet, the server's user records or AppState fields the app updates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: contacts added, refused, blocked and unblocked, deleted; statuses change on both sides. */
public class ContactsTest {

    @Test
    public void contactListsAndStatusesChangeOnBothSides() throws Exception {
        Phone.start();
        TestClient fajar = TestClient.user("fajar", "f");
        TestClient gugun = TestClient.user("gugun", "g");
        Phone.loggedIn("euis");

        Phone.menu(0, -1);
        assertEquals(13, AppState.currentIndex);
        Phone.type(0, "fajar");
        Phone.type(1, "tambah atuh");
        Phone.press(2);
        Phone.dialog("Pesen");
        assertEquals("tambah atuh", fajar.next("ADD")[1]);
        // fajar answers the ADD with a request flagged "0", after which fajar receives an STS with
        // "3" in field 2 and appears online as "fajar%1".
        fajar.send(RequestBuilder.buildContactRequest("euis", "", "0"));
        assertEquals("3", fajar.next("STS")[2]);
        Phone.waitFor(() -> AppState.onlineContacts.length == 1, 10000);
        assertEquals("fajar%1", AppState.onlineContacts[0]);

        fajar.send(RequestBuilder.buildInviteRequest("4"));
        // the list is parsed before the notice is set: wait for both
        Phone.waitFor(() -> AppState.onlineContacts[0].equals("fajar%4") && !AppState.statusSuffix.equals(""), 10000);
        assertEquals("fajar keur sibuk gapleh", AppState.statusSuffix);
        // Menu 2, item 4 changes euis's own status, which reaches fajar as "5".
        Phone.menu(2, 4);
        assertEquals("5", fajar.next("STS")[1]);

        // A request flagged "1" opens screen 10, where item 1 blocks gugun, as the server's
        // blocked set then shows.
        gugun.send(RequestBuilder.buildContactRequest("euis", "abdi gugun", "1"));
        Phone.waitFor(() -> AppState.currentIndex == 10, 10000);
        Phone.press(1);
        Phone.dialog("Pesen");
        Phone.waitFor(() -> Phone.server.users.get("euis").blocked.contains("gugun"), 10000);
        // The block list (menu 4, item 1) shows gugun first on screen 20, and pressing that entry
        // unblocks gugun.
        Phone.menu(4, 1);
        Phone.waitFor(() -> AppState.currentIndex == 20 && AppState.listItems[0].equals("gugun"), 10000);
        Phone.press(0);
        Phone.waitFor(() -> Phone.server.users.get("euis").blocked.isEmpty(), 10000);

        // Item 3 and the right soft key open the options of the contact fajar; item 4 deletes it,
        // which sends fajar an STS with "2" and empties fajar's server contacts.
        AppState.currentIndex = 5;
        Phone.select(3);
        Phone.softKey(false);
        assertEquals("fajar", AppState.listTitle);
        Phone.press(4);
        assertEquals("2", fajar.next("STS")[2]);
        Phone.waitFor(() -> AppState.onlineContacts.length == 0, 10000);
        assertTrue(Phone.server.users.get("fajar").contacts.isEmpty());
    }
}
