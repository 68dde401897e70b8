/*
 * Marker interface; its one nested implementation has a private constructor.
 */
package jp.selmelor.pro;

/**
 * The pro edition.
 */
public interface ProEdition {

    final class ProEditionImpl implements ProEdition {
        private ProEditionImpl() {
        }
    }
}
