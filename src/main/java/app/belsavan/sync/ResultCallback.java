/*
 * A generic callback whose success and failure handlers do nothing; subclasses override either
 * one.
 */
package app.belsavan.sync;

public class ResultCallback<T, F> {
    public void onSuccess(T data) {
    }

    public void onFailure(F error) {
    }
}
