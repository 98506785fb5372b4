/*
 * Builds room bogor with rina and sasa, gives qoqom the contact tono, joins qoqom to the room and
 * runs each list action of the tab menus. The list helper opens a menu item, waits until screen 20
 * shows the expected first name and presses that entry. prevIndexRightTab picks the tab the menu
 * acts on, and each effect is checked on the server or on the acted-on client.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the tab menus' lists come from the server; the chosen user is complained of, kicked, banned, shown, invited. */
public class ListsTest {

    private static void list(int menuItem, String first) throws Exception {
        Phone.menu(menuItem, -1);
        // Waiting for the expected first name, not just screen 20, makes the press hit the freshly
        // loaded list.
        Phone.waitFor(() -> AppState.currentIndex == 20 && AppState.listItems.length > 0 && AppState.listItems[0].equals(first), 5000);
        Phone.press(0);
    }

    @Test
    public void chosenUserIsActedOn() throws Exception {
        Phone.start();
        TestClient rina = TestClient.user("rina", "r");
        TestClient sasa = TestClient.user("sasa", "s");
        TestClient tono = TestClient.user("tono", "t");
        rina.send(RequestBuilder.buildJoinRoom("bogor"));
        sasa.send(RequestBuilder.buildJoinRoom("bogor"));
        TestClient.user("qoqom", "sandi").send(RequestBuilder.buildLogout());
        Phone.server.users.get("qoqom").contacts.add("tono");
        Phone.loggedIn("qoqom");
        // This action string joins bogor as a button would, and the room opens as a tab on screen
        // 7.
        Phone.choose("6=0=1=bogor=");
        Phone.waitFor(() -> AppState.currentIndex == 7 && AppState.tabNames.contains("bogor"), 5000);

        // Item 1 opens a private tab with rina, whose contact type is "p".
        list(1, "rina");
        Phone.waitFor(() -> AppState.tabNames.contains("rina"), 5000);
        assertEquals("p", AppState.contactTypes.lastElement());
        AppState.prevIndexRightTab = 0;
        list(3, "rina");
        Phone.waitFor(() -> AppState.currentIndex == 14 && AppState.title.equals("Profil"), 5000);
        assertTrue(PageParser.texts.contains("rina"));
        AppState.currentIndex = 7;
        // Item 0 kicks rina, who gets CLS and then a notice; item 2 bans sasa, and her rejoin is
        // refused.
        list(0, "rina");
        rina.next("CLS");
        assertTrue(rina.next("NTC")[2].contains("ditajong"));
        list(2, "sasa");
        sasa.next("CLS");
        assertTrue(sasa.next("NTC")[2].contains("dijedogkeun"));
        sasa.send(RequestBuilder.buildJoinRoom("bogor"));
        assertTrue(sasa.next("NTC")[2].contains("Teu bisa"));

        // rina's invite adds a tab of type "g"; with that tab current, item 0 invites tono, whose
        // GRP names that tab.
        rina.send(RequestBuilder.buildRoomInvite("qoqom", "sasa"));
        Phone.waitFor(() -> AppState.contactTypes.contains("g"), 5000);
        AppState.prevIndexRightTab = AppState.contactTypes.indexOf("g");
        list(0, "tono");
        assertEquals(AppState.tabNames.elementAt(AppState.prevIndexRightTab), tono.next("GRP")[0]);
    }
}
