/*
 * Marker interface; its one nested implementation has a private constructor.
 */
package jp.selmelor.play;

/**
 * The Play edition.
 */
public interface PlayEdition {

    final class PlayEditionImpl implements PlayEdition {
        private PlayEditionImpl() {
        }
    }
}
