/*
 * Tests FinishListener chains. A ResultCallback produces the source value and hands it to a
 * ResultListener. then() and map() add mappers that transform that value in the order they were
 * added, and execute() runs the whole chain into the final listener. The Recorder at the end of
 * each chain stores every result, timeout and exception, so the tests can check exactly what got
 * through and what was skipped.
 */
package app.trade.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.net.protocol.Requestable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FinishListenerTest {

    /** Records what reaches the end of a chain. */
    static class Recorder implements ResultListener {
        final List<Object> results = new ArrayList<Object>();
        Exception error;
        boolean timedOut;

        @Override
        public void onResult(Object result) {
            results.add(result);
        }

        @Override
        public void handleTimeout(Requestable request) {
            timedOut = true;
        }

        @Override
        public void netException(Requestable request, Exception exception) {
            error = exception;
        }
    }

    @Test
    public void mappersRunInOrderOnTheSourceValue() {
        FinishListener<String> chain = new FinishListener<String>(new FinishListener.ResultCallback() {
            @Override
            public void execute(ResultListener listener) {
                // "12" is the only value this source produces, and the first mapper added sees it
                // first.
                listener.onResult("12");
            }
        });
        Recorder recorder = new Recorder();
        chain.then(new FinishListener.TaskMapper() {
            @Override
            public Object apply(Object obj) {
                // "12" becomes 12 here and is then doubled to 24. If the two mappers ran in the
                // other order, the (Integer) cast would meet a String and throw
                // ClassCastException.
                return Integer.parseInt((String) obj);
            }
        }).map(new FinishListener.TaskMapper() {
            @Override
            public Object apply(Object obj) {
                return (Integer) obj * 2;
            }
        }).execute(recorder);
        assertEquals(1, recorder.results.size());
        assertEquals(24, recorder.results.get(0));
    }

    @Test
    public void failuresSkipTheMappersAndReachTheListener() {
        final Exception failure = new Exception("down");
        FinishListener<String> chain = new FinishListener<String>(new FinishListener.ResultCallback() {
            @Override
            public void execute(ResultListener listener) {
                // Both the timeout and the exception must reach the recorder without passing
                // through the mapper, because that mapper fails as soon as it is called.
                listener.handleTimeout(null);
                listener.netException(null, failure);
            }
        });
        Recorder recorder = new Recorder();
        chain.then(new FinishListener.TaskMapper() {
            @Override
            public Object apply(Object obj) {
                throw new AssertionError("a mapper ran without a value");
            }
        }).execute(recorder);
        assertEquals(true, recorder.timedOut);
        assertSame(failure, recorder.error);
        // The source never calls onResult, so nothing is recorded as a result.
        assertEquals(0, recorder.results.size());
    }
}
