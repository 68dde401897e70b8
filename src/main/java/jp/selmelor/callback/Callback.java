/*
 * Declares a listener that receives string data and can be reset.
 */
package jp.selmelor.callback;

public interface Callback {
    void notify(String data);

    void reset();
}
