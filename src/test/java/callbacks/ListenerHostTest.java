/*
 * Checks that ListenerHost delivers results until clearListener is called and drops them
 * afterward.
 */
package callbacks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListenerHostTest {
    @Test
    public void deliversDataUntilListenerCleared() {
        List<Exception> got = new ArrayList<>();
        // Runnable::run runs each notifier on the calling thread, so delivery finishes inside
        // onComplete.
        ListenerHost host = new ListenerHost(Runnable::run, got::add);
        Exception a = new Exception("a");
        host.onComplete(new ResultHolder(a));
        host.clearListener();
        host.onComplete(new ResultHolder(new Exception("b")));
        assertEquals(Arrays.asList(a), got);
    }
}
