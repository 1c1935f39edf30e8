// Stands in for the native stringConvertSound of com.dramerio.media.StringConvertSoundUtils.
package dramerio.host.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.dramerio.media.StringConvertSoundUtils;

@Implements(StringConvertSoundUtils.class)
public class ShadowMediaSoundUtils {
	@Implementation
	protected byte[] stringConvertSound(byte[] senddata, int senddatalen) {
		return SoundWave.convert(senddata, senddatalen);
	}
}
