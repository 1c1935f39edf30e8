// Stands in for the native stringConvertSound of com.tallanor.client.sdk.StringConvertSoundUtils.
package dramerio.host.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.tallanor.client.sdk.StringConvertSoundUtils;

@Implements(StringConvertSoundUtils.class)
public class ShadowSdkSoundUtils {
	@Implementation
	protected byte[] stringConvertSound(byte[] senddata, int senddatalen) {
		return SoundWave.convert(senddata, senddatalen);
	}
}
