package cn.zensaro.common.task;

/**
 * The result of a piece of work of the IM library, or its error; its continuations run at once on
 * the calling thread, since the work is done when the Task is made.
 */
public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forError(Exception error) {
        return new Task<>(null, error);
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }

    /**
     * The continuation runs even when this Task holds an error, so it must check getError itself.
     * Anything it throws becomes an error Task.
     */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return forError(e);
        }
    }

    /**
     * Returns the continuation's own Task as is, so results never nest as Task<Task<R>>.
     */
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return forError(e);
        }
    }

    /** Runs the continuation for its effect; this Task stays as it is. */
    public Task<T> onComplete(Continuation<T, ?> continuation) {
        // Whatever the continuation returns or throws is dropped.
        continueWith(continuation);
        return this;
    }
}
