package app.trade.packet;

import app.net.protocol.Requestable;

/**
 * A chain of steps: a source that produces a value (often from a request) and mappers that turn
 * it, one after another, before the ResultListener gets it.
 */
public class FinishListener<T> {
    public final ResultCallback source;

    public FinishListener(ResultCallback source) {
        this.source = source;
    }

    /** A chain that runs this one and hands its value through the mapper. */
    public FinishListener map(final TaskMapper mapper) {
        final ResultCallback previous = source;
        return new FinishListener<>(new ResultCallback() {
            @Override
            public void execute(final ResultListener listener) {
                previous.execute(new ResultListener() {
                    @Override
                    public void onResult(Object result) {
                        listener.onResult(mapper.apply(result));
                    }

                    @Override
                    public void handleTimeout(Requestable request) {
                        listener.handleTimeout(request);
                    }

                    @Override
                    public void netException(Requestable request, Exception exception) {
                        listener.netException(request, exception);
                    }
                });
            }
        });
    }

    public FinishListener then(TaskMapper mapper) {
        return map(mapper);
    }

    public void execute(ResultListener listener) {
        source.execute(listener);
    }

    public interface ResultCallback {
        void execute(ResultListener listener);
    }

    public interface TaskMapper {
        Object apply(Object obj);
    }
}
