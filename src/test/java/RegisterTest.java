import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: an account made on the server, or the server's dialog for a taken name or an empty field. */
public class RegisterTest {

    @Test
    public void registersOrShowsTheServersDialog() throws Exception {
        Phone.start();
        Phone.connect();
        Phone.register("asep", "rahasia", "+62811", "asep@mail.example");
        assertTrue(Phone.dialog("Impo").contains("dijieun"));
        assertTrue(Phone.server.users.containsKey("asep"));
        assertEquals(2, AppState.currentIndex);

        Phone.register("asep", "lian", "+62812", "asep2@mail.example");
        assertTrue(Phone.dialog("Morosot").contains("geus aya"));
        Phone.register("ujang", "rahasia", "+62813", "");
        assertTrue(Phone.dialog("Morosot").contains("Eusian"));
        assertTrue(!Phone.server.users.containsKey("ujang"));
    }
}
