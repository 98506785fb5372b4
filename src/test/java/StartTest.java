/*
 * The first start writes 35 default records: the storage path "E:/max99/" at 32 and "-6" at 30.
 * After records 9 and 17 are overwritten, a new AppState reloads them: record 9 into textValues[7]
 * and record 17 into bits[6]. The count stays 35, so a later start adds no defaults.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: the first start writes the 35 default settings, a later start loads them. */
public class StartTest {

    @Test
    public void firstStartWritesDefaultsAndLaterStartLoadsThem() throws Exception {
        Phone.start();
        assertEquals(2, AppState.currentIndex);
        AppState.st.open();
        assertEquals(35, AppState.st.getCount());
        assertEquals("E:/max99/", AppState.st.get(32));
        assertEquals("-6", AppState.st.get(30));
        AppState.st.save("127.0.0.1", 9);
        AppState.st.save("1", 17);
        AppState.st.close();

        new AppState(AppState.main);
        assertEquals("127.0.0.1", AppState.textValues[7]);
        assertEquals(1, AppState.bits[6]);
        assertEquals(" I'll be right back", AppState.textValues[31]);
        AppState.st.open();
        assertEquals(35, AppState.st.getCount());
        AppState.st.close();
    }
}
