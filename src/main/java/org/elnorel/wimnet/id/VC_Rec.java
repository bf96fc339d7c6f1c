package org.elnorel.wimnet.id;

public class VC_Rec extends ID_Rec {
	
	public VC_Rec () {
		super ();
	}
	
	/**
	 * -1 marks an absent value, which hasValue and the counts skip.
	 */
	public int [] values = new int [1024];
	public String hexValue;
	public int numberOfElements;

	boolean hasValue(int index) {
		return values [index]!=-1;
	}

	public int numberOfValues () {
		int result=0;
		for (int i=0;i<numberOfElements;i++) {
			if (hasValue(i)) result++;
		}
		return result;
	}

	/**
	 * Values form blocks of 128 per channel, so channel 2 sums indices 256 to 383 and the last
	 * full channel is 7.
	 */
	public int count (int ch) {
		int result=0;
		final int start = ch * 128;
		final int end = start + 128;
		for (int i=start; i<end;i++) {
			if (hasValue(i)) result += values[i];
		}
		return result;
	}

	/**
	 * Sums every 4th value of the channel, starting at lengthbin. For channel 0, lengthbin 1
	 * covers 1, 5, ... 125.
	 */
	public int count (int ch, int lengthbin) {
		int result=0;
		final int start = ch * 128 + lengthbin;
		final int end = ch * 128 + 128;
		for (int i=start; i<end;i+=4) {
			if (hasValue(i)) result += values[i];
		}
		return result;
	}

	@Override
	public ID_Rec join(ID_Rec[] rec) throws Exception {
		return null;
	}

	@Override
	public void add(ID_Rec rec) throws Exception {
	}

	@Override
	public ID_Rec scale(int newTimePeriodInSeconds) throws Exception {
		return null;
	}
}
