/*
 * Callbacks that pass a time, as text and as an integer, while the arrow moves and when it stops.
 */
package dramerio.backplaybar;

public interface PlayBackBarListener 
{
	void moveArrow(String timeStr, int time);
	
	void stopMoveArrow(String timeStr, int time, boolean isDown);
}
