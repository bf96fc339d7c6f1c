/*
 * Holds one VC period as up to 1024 integer counts, laid out as 8 channels of 128 slots. A slot
 * counts as absent if it holds -1 or lies at or past numberOfElements. count and getVolume sum the
 * present slots, while join, add and scale combine or rescale records through addValues and copy.
 */
package org.elnorel.wimnet.id;

public class VC_Rec extends ID_Rec {
	
	public VC_Rec () {
		super ();
	}
	
	/**
	 * -1 marks an absent value, which hasValue and the counts skip, as they skip slots past
	 * numberOfElements.
	 */
	public int [] values = new int [1024];
	public String hexValue;
	public int numberOfElements;

	boolean hasValue(int index) {
		return index < numberOfElements && values [index]!=-1;
	}

	public int numberOfValues () {
		int result=0;
		for (int i=0;i<numberOfElements;i++) {
			if (hasValue(i)) result++;
		}
		return result;
	}

	public int count (int ch) {
		int result=0;
		// Channel ch covers slots ch*128 to ch*128+127, so channel 2 is slots 256 to 383.
		final int start = ch * 128;
		final int end = start + 128;
		for (int i=start; i<end;i++) {
			if (hasValue(i)) result += values[i];
		}
		return result;
	}

	public int count (int ch, int lengthbin) {
		int result=0;
		// Sums every fourth slot, starting from the bin's offset within the channel: channel 0,
		// bin 1 sums slots 1, 5, ..., 125.
		final int start = ch * 128 + lengthbin;
		final int end = ch * 128 + 128;
		for (int i=start; i<end;i+=4) {
			if (hasValue(i)) result += values[i];
		}
		return result;
	}

	@Override
	public int getVolume() {
		int result = 0;
		for (int ch = 0; ch < 8; ch++) result += count(ch);
		return result;
	}

	/** Header from the first record; values summed over all, as in SVO_Rec. */
	@Override
	public ID_Rec join(ID_Rec[] rec) throws Exception {
		if (rec.length == 0) return null;
		// The result starts with no elements, so the loop adds rec[0] as well. numSecs stays at
		// rec[0]'s value, unlike add, which keeps a running total.
		VC_Rec result = copy(rec[0], rec[0].numSecs);
		for (int i = 0; i < rec.length; i++) result.addValues((VC_Rec) rec[i]);
		return result;
	}

	@Override
	public void add(ID_Rec rec) throws Exception {
		numSecs += rec.numSecs;
		addValues((VC_Rec) rec);
	}

	/** Only the counts are scaled to the new period; -1 stays absent. */
	@Override
	public ID_Rec scale(int newTimePeriodInSeconds) throws Exception {
		if (newTimePeriodInSeconds == this.numSecs) return this;
		VC_Rec result = copy(this, newTimePeriodInSeconds);
		result.numberOfElements = numberOfElements;
		for (int i = 0; i < numberOfElements; i++) {
			// Scaling truncates: 8 in 900 seconds scaled to 300 gives 2.
			result.values[i] = hasValue(i) ? values[i] * newTimePeriodInSeconds / numSecs : -1;
		}
		return result;
	}

	private static VC_Rec copy(ID_Rec from, int numSecs) {
		VC_Rec result = new VC_Rec();
		result.setTime(from.getTime());
		result.siteId = from.siteId;
		result.numSecs = numSecs;
		result.numberOfLanes = from.numberOfLanes;
		result.hexValue = ((VC_Rec) from).hexValue;
		return result;
	}

	private void addValues(VC_Rec rec) {
		for (int i = 0; i < rec.numberOfElements; i++) {
			// Two present values are summed, and a value present on only one side is kept. Slots
			// absent on both sides stay -1. Slots past this record's own count are treated as
			// absent, so 5 here and -1 there gives 5.
			boolean mine = hasValue(i);
			if (rec.hasValue(i)) values[i] = (mine ? values[i] : 0) + rec.values[i];
			else if (!mine) values[i] = -1;
		}
		numberOfElements = Math.max(numberOfElements, rec.numberOfElements);
	}
}
