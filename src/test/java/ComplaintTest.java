import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 21: the complaint screen opens a private tab with the ID given. */
public class ComplaintTest {

    @Test
    public void complaintOpensPrivateTab() throws Exception {
        Phone.loggedIn("yaya");
        Phone.menu(4, 3);
        assertEquals(27, AppState.currentIndex);
        Phone.type(0, "Zaenal ");
        Phone.press(1);
        assertEquals(7, AppState.currentIndex);
        assertEquals("zaenal", AppState.tabNames.elementAt(AppState.prevIndexRightTab));
        assertEquals("p", AppState.contactTypes.elementAt(AppState.prevIndexRightTab));
    }
}
