/*
 * Holds one chunk of audio bytes and its valid length for the playback queue.
 */
package com.WelnoRel;

class AudioBuffer {
	byte[] data;
	int size;
}
