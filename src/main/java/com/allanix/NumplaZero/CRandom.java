/*
 * Gives a repeatable sequence from a settable seed by xorshift steps, folding each result into
 * 0..range-1.
 */
package com.allanix.NumplaZero;

public class CRandom {
	private long mSeed = 1;

	public void setSeed(long seed) {
		mSeed = seed;
	}

	public int nextInt(int range) {
		mSeed ^= (mSeed << 21);
		mSeed ^= (mSeed >>> 35);
		mSeed ^= (mSeed << 4);
		int x = (int)(mSeed % range);
		if (x < 0) {
			x = x * -1;
		}
		return x;
	}
}
