/*
 * Creates three accounts sharing one password and saves max1 on the multi screen (18) as record
 * 15. The phone user wawan sits in room tasik with xena, and entering the set adds a tab of type
 * "gr". With that tab current, a message and a kick go out through the set, and the menu leaves
 * and rejoins the room. Finally the set's removal action makes the server empty it. Effects arrive
 * asynchronously, so each step waits on the server's rooms and users.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 20: the multi set saved, entered and left; the multi tab's commands act through the set. */
public class MultiTest {

    @Test
    public void multiSetActsForItsOwner() throws Exception {
        Phone.start();
        for (int i = 1; i <= 3; i++) {
            TestClient.user("max" + i, "multi").send(RequestBuilder.buildLogout());
        }
        TestClient xena = TestClient.user("xena", "x");
        xena.send(RequestBuilder.buildJoinRoom("tasik"));
        Phone.loggedIn("wawan");
        Phone.choose("6=0=1=tasik=");
        Phone.waitFor(() -> AppState.tabNames.contains("tasik"), 5000);

        AppState.currentIndex = 6;
        Phone.menu(5, -1);
        assertEquals(18, AppState.currentIndex);
        Phone.type(0, "max1");
        Phone.type(1, "multi");
        Phone.press(2);
        Phone.dialog("Impo");
        assertEquals("max1", Phone.saved(15));
        // Item 5 shows a help dialog; item 3 enters the set, adding the "gr" tab and putting max3
        // in the room.
        Phone.press(5);
        Phone.dialog("Tulungan");
        Phone.press(3);
        Phone.waitFor(() -> AppState.contactTypes.contains("gr"), 5000);
        assertTrue(Phone.server.rooms.get("tasik").members.contains("max3"));
        Phone.dialog("Impo");

        AppState.currentIndex = 7;
        // With the "gr" tab current, the send command goes through the set, and the message
        // arrives as max3's.
        AppState.prevIndexRightTab = AppState.contactTypes.indexOf("gr");
        Phone.menu(1, -1);
        AppState.mailBox.setString("ti multi");
        max99.canv.commandAction(AppState.sendCommand, AppState.mailBox);
        Phone.waitFor(() -> Phone.messages("tasik").contains("max3: ti multi"), 5000);
        Phone.menu(0, -1);
        // The kick list holds four names; pressing item 3 removes xena, who gets a notice and
        // leaves the room's members.
        Phone.waitFor(() -> AppState.currentIndex == 20 && AppState.listItems.length == 4, 5000);
        Phone.press(3);
        assertTrue(xena.next("NTC")[2].contains("ditajong"));
        assertFalse(Phone.server.rooms.get("tasik").members.contains("xena"));

        // Menu 5 takes the set out of the room (max1 leaves), and menu 3 brings it back.
        Phone.menu(5, -1);
        Phone.waitFor(() -> !Phone.server.rooms.get("tasik").members.contains("max1"), 5000);
        Phone.menu(3, -1);
        Phone.waitFor(() -> Phone.server.rooms.get("tasik").members.contains("max1"), 5000);

        // "Kaluarkeun multi set" chosen: its action, as the join's tab packet may still move the screen to 7
        Phone.choose("18=2=0=0=");
        // the server empties the set after its members have left
        Phone.waitFor(() -> Phone.server.users.get("wawan").multis.isEmpty(), 5000);
        // Once the set is empty, max2 must be gone from the room as well.
        assertFalse(Phone.server.rooms.get("tasik").members.contains("max2"));
    }
}
