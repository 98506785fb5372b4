/*
 * Runs the rooms screen against the in-memory chat server. It logs in, steps right to the rooms
 * screen (index 6) and joins a room from the list. It then refreshes the list, and joins, creates
 * and searches rooms through the menu. Joining moves the phone to the chat screen, so each step
 * first sets AppState.currentIndex back to 6. Last, it edits the favourites form and checks both
 * the server's stored favourites and the refreshed list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: rooms listed and refreshed, joined from the list, by name, created, searched; favourites saved. */
public class RoomsTest {

    @Test
    public void roomsAreJoinedCreatedSearchedAndFavouritesSaved() throws Exception {
        Phone.loggedIn("kiki");
        Phone.key(Canvas.RIGHT);
        assertEquals(6, AppState.currentIndex);
        Phone.press(8);
        Phone.waitFor(() -> AppState.currentIndex == 7 && AppState.tabNames.contains("bandung"), 10000);
        assertEquals("r", AppState.contactTypes.elementAt(0));
        assertTrue(Phone.server.rooms.get("bandung").members.contains("kiki"));

        AppState.currentIndex = 6;
        Phone.softKey(false);
        // The entry reads members/max as the server's Room.entry builds it, so "[1/30]" counts
        // kiki's own join.
        Phone.waitFor(() -> AppState.roomList.contains("[1/30] bandung;"), 5000);
        Phone.menu(0, 0);
        assertEquals(15, AppState.currentIndex);
        Phone.type(0, "garut");
        Phone.press(1);
        Phone.waitFor(() -> AppState.tabNames.contains("garut"), 5000);

        AppState.currentIndex = 6;
        Phone.menu(0, 1);
        Phone.type(0, "kopi");
        Phone.press(1);
        Phone.waitFor(() -> AppState.tabNames.contains("kopi"), 5000);

        AppState.currentIndex = 6;
        Phone.menu(0, 2);
        Phone.type(0, "subang");
        Phone.press(1);
        // The search matches only subang, which nobody has joined, so the results screen (20)
        // shows "[0/30] subang" first.
        Phone.waitFor(() -> AppState.currentIndex == 20 && AppState.listItems[0].equals("[0/30] subang"), 5000);
        Phone.press(0);
        Phone.waitFor(() -> AppState.tabNames.contains("subang"), 5000);

        AppState.currentIndex = 6;
        Phone.press(17);
        // Kuningan is the eleventh built-in chat room, so this list starts past the first ten.
        // Kopi, created above, is appended after the built-in rooms and does not shift it.
        Phone.waitFor(() -> AppState.currentIndex == 20 && AppState.listItems[0].equals("[0/30] kuningan"), 5000);

        AppState.currentIndex = 6;
        Phone.menu(1, -1);
        assertEquals(11, AppState.currentIndex);
        // The server's default favourites are lobby, bandung, jakarta, sunda, garut. Sunda is the
        // fourth of them, and field 3 below replaces it with kopi.
        assertEquals("sunda", AppState.textValues[20]);
        Phone.type(3, "kopi");
        Phone.press(5);
        Phone.dialog("Impo");
        assertEquals("kopi", Phone.server.users.get("kiki").favourites[3]);
        // Favourites open the room list in order, so kopi (4th) and garut (5th), each with kiki in
        // it, appear side by side.
        Phone.waitFor(() -> AppState.roomList.contains("[1/30] kopi;[1/30] garut;"), 5000);
    }
}
