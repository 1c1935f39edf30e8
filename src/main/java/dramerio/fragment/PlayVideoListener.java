/*
 * Declares three callbacks that a player host implements: playLeft, playRight and showFullScreen.
 */
package dramerio.fragment;

public interface PlayVideoListener {
    void playLeft();

    void playRight();

    void showFullScreen();
}
