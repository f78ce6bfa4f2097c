package cn.zensaro.common.task;

/**
 * What follows a finished Task: its result turned into the next result.
 */
public interface Continuation<T, R> {
    /**
     * May throw; Task.continueWith and continueWithTask turn the exception into an error Task.
     */
    R then(Task<T> task) throws Exception;
}
