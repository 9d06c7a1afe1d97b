/*
 * Lets c_2 tweens read and write a SoundEffect's volume, reporting one value for VOLUME and zero
 * for any other type.
 */
package app.audio;

import c.a.d_2;

public class SoundEffectAccessor implements d_2<SoundEffect>
{
	/**
	 * VOLUME also indexes newValues in b, so it must stay 0 to match the single value that a
	 * writes at index 0.
	 */
	static final int VOLUME = 0;

	@Override
	public int a(SoundEffect projectile, int tweenType, float[] returnValues)
	{
		switch (tweenType)
		{
			case VOLUME:

				returnValues[0] = projectile.getVolume();

				return 1;

			default:

				return 0;
		}
	}

	@Override
	public void b(SoundEffect projectile, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case VOLUME:

				projectile.applyVolume(newValues[VOLUME]);

				break;
		}
	}
}
