/*
 * Holder for a byte array with its size and integer fields.
 */
package dramerio.api.client.video;

class VideoData
{
	int data_step;
	int time_stemp;
	byte[] data;
	int data_size;
	int enable;
}
