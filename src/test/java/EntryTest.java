/*
 * Runs Entry.main with no arguments while capturing standard output as UTF-8, then checks the
 * single printed line: a leading 0 followed by the range 1350000.0 to 1650000.0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class EntryTest {
    @Test
    void printsTheRangeOfItsApplication() throws Exception {
        // 年龄53<=60.5, ln(2015312)=14.52>13.8, 综合偿债=(887470.56/253500)*(253500/253500)=3.50>2.0 -> 1500000,
        // 申请2000000大于模型值, 取其90%..110%
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each print reach the buffer before the assertion, and the finally block
        // puts the real console back even if main throws.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Entry.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("0,1350000.0, 1650000.0", buffer.toString("UTF-8").trim());
    }
}
