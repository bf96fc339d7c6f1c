/*
 * Gives line-based ID file formats a shared frame for reading and writing. A subclass supplies
 * newRec, convert, extractSite, extractLanes and toString, and the methods here call them line by
 * line. The doProduce variants convert each line into a fresh record and hand it to forward, to a
 * match list or to a VehicleFilter. readHours instead folds one site's consecutive same-hour lines
 * into one record and emits one tally per hour, and write turns records back into lines.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.WimnetTally;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.filters.TrafficFileDecoder;
import com.wellalin.traffic.filters.VehicleFilter;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base reader for line based ID files; subclasses decode and encode the
 * individual records.
 */
public abstract class ID_FileReader extends TrafficFileDecoder {

	/**
	 * Uses the pattern yyyyMMdd HH:mm:ss and serves every parse in this reader; SimpleDateFormat
	 * keeps state while parsing, so one instance must not parse from two threads at once.
	 */
	protected final SimpleDateFormat sdf;

	public ID_FileReader() {
		super.getInfo().dataTypes.setClassVolumeStandardProperties();;
		super.getInfo().setVendor(EquipmentVendor.ElnoRel);
		super.getInfo().device = "N/A";
		super.getInfo().setFormatAsText(true);
		super.getInfo().setChannel(1, 8);
		sdf = TimeUtils.simpleDateFormat("yyyyMMdd HH:mm:ss");
	}

	/**
	 * Each line becomes a fresh record, handed on to forward unless convert left it unset.
	 */
	public void doProduce(String address) throws Exception {
		FileReader fr = new FileReader(address);
		try {
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				ID_Rec rec = newRec();
				convert(br.readLine(), rec);
				if (rec.getTime() != 0) forward(rec);
			}
		} finally {
			fr.close();
		}
	}

	protected long extractTime(String time) throws Exception {
		return sdf.parse(time).getTime();
	}

	public abstract ID_Rec newRec() throws Exception;

	public abstract void convert(String line, ID_Rec rec) throws Exception;

	protected abstract int extractSite(String line) throws Exception;

	protected abstract int extractLanes(String line) throws Exception;

	public abstract String toString(ID_Rec rec) throws Exception;

	/**
	 * Reads a daily file, producing only those records that match.
	 *
	 * @param address
	 * @param inFilter
	 * @param matches
	 * @throws Exception
	 */
	public void doProduce(String address, ID_Filter inFilter, List<ID_Rec> matches) throws Exception {
		// A fresh record per line, since matching records are kept in matches.
		FileReader fr = new FileReader(address);
		try {
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				ID_Rec rec = newRec();
				convert(br.readLine(), rec);
				if (inFilter.doFilter(rec)) {
					matches.add(rec);
				}
			}
		} finally {
			fr.close();
		}
	}

	public void doProduce(String address, VehicleFilter filter) throws Exception {
		FileReader fr = new FileReader(address);
		try {
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				ID_Rec rec = newRec();
				convert(br.readLine(), rec);
				// Unlike the forwarding variant, every line is passed to consumeOther with no time
				// check.
				filter.consumeOther(rec);
			}
		} finally {
			fr.close();
		}
	}

	/**
	 * Returns each distinct site id with the time of its first record.
	 *
	 * @param address
	 * @throws Exception
	 */
	public Map<Integer, Long> readSitesAndTimes(String address) throws Exception {
		FileReader fr = new FileReader(address);
		Map<Integer, Long> result = new HashMap();
		try {
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				String line = br.readLine();
				Integer siteId = extractSite(line);
				Long oldTime = result.get(siteId);
				Long newTime = getTime(line);
				if (oldTime == null) {
					result.put(siteId, newTime);
				} else if (newTime < oldTime) {
					result.put(siteId, oldTime);
				}
			}
		} finally {
			fr.close();
		}
		return result;
	}

	public void readHours(String address, int siteId, VehicleFilter filter) throws Exception {
		FileReader fr = new FileReader(address);
		try {
			BufferedReader br = new BufferedReader(fr);
			// -1 means no hour is open yet, so the first matching line starts a group without
			// emitting a tally.
			int currentHour = -1;
			ID_Rec currentRec = null;
			while (br.ready()) {
				String line = br.readLine();
				if (siteId == extractSite(line)) {
					long newTime = getTime(line);
					int newHour = TimeUtils.getHour(newTime);
					// Only consecutive lines of the site are compared, so an hour that comes back
					// after a different one starts a fresh group and gets a second tally.
					if (newHour == currentHour) {
						ID_Rec newRec = newRec();
						convert(line, newRec);
						// Later lines of the same hour are converted and folded into the first
						// record of that hour through add.
						currentRec.add(newRec);
					} else {
						if (currentHour != -1) {
							filter.consume(convertTally(currentRec, siteId));
						}
						currentRec = newRec();
						convert(line, currentRec);
						currentHour = newHour;
					}
				}
			}
			// Create the final record for the day.
			if (currentRec != null) {
				filter.consume(convertTally(currentRec, siteId));
			}
		} finally {
			fr.close();
		}
	}

	private WimnetTally convertTally(ID_Rec currentRec, int siteId) {
		WimnetTally tly = new WimnetTally();
		tly.setLocId(siteId);
		// The tally takes the site id passed in, not the record's own, and is stamped with the
		// group record's endTime.
		tly.setTime(currentRec.endTime());
		tly.setVehCount(currentRec.getVolume());
		return tly;
	}

	/**
	 * Returns each distinct site id with the number of lanes of its first
	 * record.
	 *
	 * @param address
	 * @throws Exception
	 */
	public Map<Integer, Integer> readSites(String address) throws Exception {
		FileReader fr = new FileReader(address);
		Map<Integer, Integer> result = new HashMap();
		try {
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				String line = br.readLine();
				Integer siteId = extractSite(line);
				Integer oldLanes = result.get(siteId);
				Integer newLanes = extractLanes(line);
				if (oldLanes == null) {
					result.put(siteId, newLanes);
				} else if (newLanes > oldLanes) {
					result.put(siteId, oldLanes);
				}
			}
		} finally {
			fr.close();
		}
		return result;
	}

	protected int readInt(String line, int from, int to) {
		// Bounds are substring positions with the end exclusive, and the field is trimmed, so "
		// 42 " gives 42; a blank field throws NumberFormatException.
		return Integer.parseInt(line.substring(from, to).trim());
	}

	protected Integer readInteger(String line, int from, int to) {
		return readInt(line, from, to);
	}

	protected long getTime(String line) throws Exception {
		// The first 17 characters must be the timestamp: 8 date digits, a space and 8 time
		// characters.
		return sdf.parse(line.substring(0, 17)).getTime();
	}

	protected void pad(StringBuffer result, int value, int fieldLength) {
		// Right-aligns the number: value 42 with fieldLength 5 appends three spaces and then 42; a
		// number longer than the field is appended whole.
		String s = Integer.toString(value);
		int padLength = fieldLength - s.length();
		for (int i = 0; i < padLength; i++) {
			result.append(' ');
		}
		result.append(s);
	}

	public void write(String outputFile, List<ID_Rec> data) throws Exception {
		FileOutputStream fos = new FileOutputStream(outputFile);
		try {
			PrintWriter pw = new PrintWriter(fos);
			for (int i = 0; i < data.size(); i++) {
				ID_Rec rec = data.get(i);
				pw.println(toString(rec));
				// Each line is flushed because finally closes only the underlying stream, not the
				// PrintWriter holding the buffer.
				pw.flush();
			}
		} finally {
			fos.close();
		}
	}

	protected void debug(ID_Rec rec) {
		try {
			System.out.print(toString(rec));
		} catch (Exception ex) {
			// do nothing
		}
		// The newline is printed even when toString fails, so each debug call ends its own line.
		System.out.println();
	}

}
