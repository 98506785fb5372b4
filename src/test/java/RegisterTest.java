import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: an account made on the server, or the server's dialog for a taken name or an empty field. */
public class RegisterTest {

    private static void register(String name, String password, String phone, String email) throws Exception {
        Phone.press(5);
        assertEquals(0, AppState.currentIndex);
        Phone.type(0, name);
        Phone.type(1, password);
        Phone.type(2, phone);
        Phone.type(3, email);
        Phone.press(5);
    }

    @Test
    public void registersOrShowsTheServersDialog() throws Exception {
        Phone.start();
        Phone.connect();
        register("asep", "rahasia", "+62811", "asep@mail.example");
        assertTrue(Phone.dialog("Impo").contains("dijieun"));
        assertTrue(Phone.server.users.containsKey("asep"));
        assertEquals(2, AppState.currentIndex);

        register("asep", "lian", "+62812", "asep2@mail.example");
        assertTrue(Phone.dialog("Morosot").contains("geus aya"));
        register("ujang", "rahasia", "+62813", "");
        assertTrue(Phone.dialog("Morosot").contains("Eusian"));
        assertTrue(!Phone.server.users.containsKey("ujang"));
    }
}
