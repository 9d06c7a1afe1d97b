/*
 * Lets c_2 tweens read and write a MusicTrack's volume. a copies it into returnValues[0] and
 * reports one value, b applies newValues[0], and other types report zero values and are ignored.
 */
package app.audio;

import c.a.d_2;

public class MusicTrackAccessor implements d_2<MusicTrack>
{

	@Override
	public int a(MusicTrack projectile, int tweenType, float[] returnValues)
	{
		switch (tweenType)
		{
			case SoundEffectAccessor.VOLUME:

				returnValues[0] = projectile.getVolume();

				return 1;

			default:

				return 0;
		}
	}

	@Override
	public void b(MusicTrack projectile, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case SoundEffectAccessor.VOLUME:

				projectile.applyVolume(newValues[SoundEffectAccessor.VOLUME]);

				break;
		}
	}

}
