/*
 * Turns raw traffic data into hourly vehicle counts for each day, direction, length bin and speed
 * bin, and writes them as a comma-separated file with Windows line endings. convertAndWrite checks
 * that length and speed bins exist, then runs Compute24Hours with a builder that makes one
 * DailyStructureLengthBySpeedPerDirection per day. Each daily structure routes tallies and vehicle
 * records into 24 hourly SpeedByLengthRec slots by channel direction. convert24HoursToF60 expands
 * those slots into flat records, and writeFile renders them under a fixed header row.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ClassifiedDef;
import geocounts.traffic.formats.ClassifiedLengthDef;
import geocounts.traffic.formats.ClassifiedSpeedDef;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.SpeedLimit;
import geocounts.traffic.formats.TallyRecordsDef;
import geocounts.traffic.formats.UnitsUsed;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;
import geocounts.traffic.formats.operators.Compute24Hours;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Columns written per record:
 NBTS
 NBLTS
 TYPE
 NBLENGTH - This is the length bin that was counted
 NBSPEEDBIN - This is the speed bin
 NBSPEEDLIMIT - This is the source speed limit
 DATE
 V0-V23 - vehicle counts in each of the 24 hours. 
 */
public class TIS_BCSV_Writer {
	/**
	 * Hook that convertAndWrite may call to derive length and speed bins from individual
	 * observations before the bins are checked.
	 */
	public static interface Recompute_TL_TS {

		void exec(RawTrafficData data, SpeedLimit speedLimit);

	}

	/**
	 * Passed to Compute24Hours so that every day gets a length-by-speed structure sized with the
	 * output bins given here.
	 */
	class SpeedByLengthDailyStructureBuilder implements Compute24Hours.DailyStructureBuilder {
		private final ClassifiedLengthDef outputTL;
		private final ClassifiedSpeedDef outputTS;

		private SpeedByLengthDailyStructureBuilder(ClassifiedLengthDef outputTL, ClassifiedSpeedDef outputTS) {
			this.outputTL = outputTL;
			this.outputTS = outputTS;

		}

		@Override
		public Compute24Hours.DailyStructure create(long time, TallyRecordsDef Traw, RawTrafficDataStation S) {

			return new DailyStructureLengthBySpeedPerDirection(time, S, Traw, outputTL, outputTS);

		}

		/**
		 * Channels that share a direction collapse into one index, because the HashSet keeps each
		 * direction code once; two lanes in the same direction give one code.
		 */
		@Override
		public Set<Integer> getIndexes(RawTrafficDataStation S) {
			HashSet<Integer> result = new HashSet<Integer>();

			for (ChannelData cd : S.getAllChannels()) {
				result.add(cd.to1.getDir().getCode());
			}

			return result;
		}

	}

	/**
	 * Returns the written file; it throws BinsNotDefinedException when length or speed bins are
	 * still missing after the optional recompute, and SpeedLengthRecordsCouldNotBeComputed when no
	 * record results.
	 */
	public File convertAndWrite(RawTrafficDataPlusFilename dataPlusFile, SpeedLimit speedLimit, RawTrafficDataHeader header, File toDir) throws Exception {

		// Fall back to the data file's own header when none is given.
		if (header == null)
			header = dataPlusFile.data.header;

		// Recompute only when length bins are not recorded, there are no tallies, there are
		// individual observations and a hook is set; the test reads the chosen header, while the
		// hook gets the data.
		if (!header.T.TL.isRecording() && dataPlusFile.data.numberOfTallies() == 0 && dataPlusFile.data.numberOfObservations() > 0 && this.recompute_TL_TS != null) {
			recompute_TL_TS.exec(dataPlusFile.data, speedLimit);
		}

		// These checks come after the recompute so the hook can still supply bins; when both are
		// missing, the length definition is the one reported.
		if (!header.T.TL.isRecording()) throw new BinsNotDefinedException(header.T.TL);
		if (!header.T.TS.isRecording()) throw new BinsNotDefinedException(header.T.TS);

		SpeedByLengthDailyStructureBuilder struct = new SpeedByLengthDailyStructureBuilder(header.T.TL, header.T.TS);
		Compute24Hours compute24Hours = new Compute24Hours(struct);
		compute24Hours.operate(dataPlusFile.data);

		TIS_StationRec station = new TIS_StationRec(dataPlusFile.fileName.getStationID(), header);

		List<F60LengthSpeedRec> F60Recs = convert24HoursToF60(compute24Hours, speedLimit, station);

		// The list is empty when no day was produced, when no direction exists or when either
		// maximum bin is below 1.
		if (F60Recs.size() == 0) throw new SpeedLengthRecordsCouldNotBeComputed();

		TIS_BCSV_Writer writer = new TIS_BCSV_Writer();

		// The file's start time comes from the data's own header even when a separate header
		// argument was given.
		return writer.writeFile(dataPlusFile.fileName.getStationID(), dataPlusFile.data.header.S.SR.getStartTime(), F60Recs, toDir);
	}

	/**
	 * Left null, no recompute is tried.
	 */
	public Recompute_TL_TS recompute_TL_TS = null;

	/**
	 * Emits one record per day, direction, length bin and speed bin, in that nesting order; for
	 * example, 2 days with 2 directions, 3 length bins and 4 speed bins give 2×2×3×4 = 48 records.
	 */
	private List<F60LengthSpeedRec> convert24HoursToF60(Compute24Hours compute24Hours, SpeedLimit speedLimit, TIS_StationRec station) {
		final int NBTS = station.getNBTS();

		final ArrayList<F60LengthSpeedRec> F60Recs = new ArrayList<F60LengthSpeedRec>();

		for (Compute24Hours.DailyStructure daily : compute24Hours.allDays()) {

			DailyStructureLengthBySpeedPerDirection day = (DailyStructureLengthBySpeedPerDirection) daily;

			for (ChannelDirEnum dir : day.getDirs()) {
				SpeedByLengthRec[] vol24 = day.get24Hours(dir);

				// A limit is needed for every direction the day holds; intValue truncates, so 59.9
				// km/h is written as 59.
				Double speedKph = speedLimit.getSpeedLimitKph(dir);

				final int NBLTS = station.getNBLTS(dir);

				// Bins are numbered from 1 up to and including the station's maximum.
				for (int NBLENGTH = 1; NBLENGTH <= station.getMaxLengthBin(); ++NBLENGTH) {

					for (int NBSPEEDBIN = 1; NBSPEEDBIN <= station.getMaxSpeedBin(); ++NBSPEEDBIN) {

						F60LengthSpeedRec f60 = new F60LengthSpeedRec();

						f60.NBTS = NBTS;
						f60.NBLTS = NBLTS;
						f60.NBSPEEDLIMIT = speedKph.intValue();
						f60.DATE = day.getTime();
						f60.NBLENGTH = NBLENGTH;
						f60.NBSPEEDBIN = NBSPEEDBIN;

						for (int h = 0; h < 24; ++h) {
							// getCount takes the speed bin first and the length bin second, the
							// reverse of the loop nesting.
							f60.V[h] = vol24[h].getCount(NBSPEEDBIN, NBLENGTH);
						}

						F60Recs.add(f60);

					}

				}

			}

		}

		return F60Recs;
	}

	/**
	 * The whole file is built in memory: the header row, then one line per record in list order.
	 */
	public File writeFile(String counterID, long startTime, List<F60LengthSpeedRec> F60Recs, File toDir) throws FileNotFoundException {

		TIS_BCSV_Filename fileName = new TIS_BCSV_Filename();

		String fileNameStr = fileName.toString(counterID, startTime);

		ArrayList<String> lines = new ArrayList<String>();

		lines.add("NBTS,NBLTS,TYPE,NBLENGTH,NBSPEEDBIN,NBSPEEDLIMIT,DATE,V00,V01,V02,V03,V04,V05,V06,V07,V08,V09,V10,V11,V12,V13,V14,V15,V16,V17,V18,V19,V20,V21,V22,V23");

		for (F60LengthSpeedRec f60 : F60Recs) {
			lines.add(toTISLine(f60));
		}

		File result = new File(toDir, fileNameStr);
		writeStrings(lines, result);

		return result;
	}

	/**
	 * Every line, the last included, ends in CR LF. Opening the file replaces an existing one, and
	 * PrintWriter reports later write errors only through checkError, not by throwing.
	 */
	private void writeStrings(List<String> lines, File outFile) throws FileNotFoundException {

		final String EOL_WIN = "\r\n";

		PrintWriter pw = new PrintWriter(outFile);

		try {
			for (String line : lines) {
				pw.print(line);
				pw.print(EOL_WIN);
				pw.flush();
			}
		} finally {
			pw.close();
		}

	}

	/**
	 * Day without padding, month padded to two digits, 12-hour clock with an AM/PM marker:
	 * midnight on 5 March 2020 becomes 5/03/2020 12:00:00 AM. SimpleDateFormat is not thread-safe,
	 * so one instance should not format on several threads at once.
	 */
	private final SimpleDateFormat sdf = RawFmtUtils.simpleDateFormat("d/MM/yyyy hh:mm:ss a");

	/**
	 * Field order matches the header row. Each hourly count is prefixed by a comma rather than
	 * followed by one, so 24 counts give the 31 header fields with no trailing comma.
	 */
	private String toTISLine(F60LengthSpeedRec f60) {

		StringBuilder result = new StringBuilder();

		result.append(f60.NBTS);
		result.append(',');
		result.append(f60.NBLTS);
		result.append(',');
		result.append(f60.TYPE);
		result.append(',');
		result.append(f60.NBLENGTH);
		result.append(',');
		result.append(f60.NBSPEEDBIN);
		result.append(',');
		result.append(f60.NBSPEEDLIMIT);
		result.append(',');

		result.append(sdf.format(f60.DATE));

		for (int V : f60.V) {
			result.append(',');
			result.append(V);
		}

		return result.toString();
	}

	/**
	 * Carries the definition that lacked bins; its message uses the description of that
	 * definition's source record.
	 */
	public class BinsNotDefinedException extends Exception {
		private static final long serialVersionUID = 1L;
		public final ClassifiedDef def;

		public BinsNotDefinedException(ClassifiedDef d) {
			super("Bins not defined: " + d.getSourceRecord().getDescription());
			this.def = d;
		}
	}

	public class SpeedLengthRecordsCouldNotBeComputed extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Holds one day's counts as 24 hourly SpeedByLengthRec slots per direction. The map is filled
	 * for every channel's direction at construction, so directions without traffic still yield
	 * records. Channels in the same direction share one entry, since a later put replaces the
	 * earlier fresh array.
	 */
	public static class DailyStructureLengthBySpeedPerDirection extends Compute24Hours.DailyStructure {

		private final TallyRecordsDef Traw;

		private final HashMap<ChannelDirEnum, SpeedByLengthRec[]> counts24_bydir = new HashMap<ChannelDirEnum, SpeedByLengthRec[]>();

		public DailyStructureLengthBySpeedPerDirection(long day, RawTrafficDataStation S, TallyRecordsDef Traw, ClassifiedLengthDef outputTL, ClassifiedSpeedDef outputTS) {
			// Records are filtered with the default motorised inclusion rule.
			super(day, S, new Compute24Hours.IncludedValue_DefaultMotorized());
			this.Traw = Traw;

			for (ChannelData cd : S.getAllChannels()) {

				SpeedByLengthRec[] hours_24 = new SpeedByLengthRec[24];

				for (int h = 0; h < 24; ++h) {

					hours_24[h] = new SpeedByLengthRec(outputTL, outputTS);

				}

				counts24_bydir.put(cd.to1.getDir(), hours_24);

			}

		}

		@Override
		public void add(VehicleTallyRec rec, UnitsUsed units) {

			// Tallies without speed-by-length counts add nothing.
			if (rec.countsSpeedByLength == null) return;

			ChannelDirEnum dir = super.S.getChannel(rec.channelID).to1.getDir();

			final SpeedByLengthRec[] speedLength24 = counts24_bydir.get(dir);

			if (speedLength24 != null) {

				// The record's hour of day (0–23) picks the slot; Traw tells the slot how to read
				// the tally's bins.
				SpeedByLengthRec speedLength = speedLength24[RawFmtUtils.getHour(rec.getTime())];

				speedLength.add(rec, Traw);

			}

		}

		@Override
		public void add(VehicleRec rec, UnitsUsed units) {

			ChannelDirEnum dir = super.S.getChannel(rec.channelID).to1.getDir();

			final SpeedByLengthRec[] speedLength24 = counts24_bydir.get(dir);

			if (speedLength24 != null) {

				SpeedByLengthRec speedLength = speedLength24[RawFmtUtils.getHour(rec.getTime())];

				// An ArrayIndexOutOfBoundsException from inc is caught, so that vehicle goes
				// uncounted and the rest of the day continues.
				try {
					speedLength.inc(rec);
				} catch (ArrayIndexOutOfBoundsException e) {
				}

			}

		}

		/**
		 * Sorting by ChannelDirEnum's natural order gives a stable output order whatever the
		 * HashMap order is.
		 */
		public List<ChannelDirEnum> getDirs() {

			ArrayList<ChannelDirEnum> result = new ArrayList<ChannelDirEnum>();

			result.addAll(counts24_bydir.keySet());

			Collections.sort(result);

			return result;

		}

		/**
		 * Returns null for a direction that has no channel.
		 */
		public SpeedByLengthRec[] get24Hours(ChannelDirEnum dir) {

			return counts24_bydir.get(dir);

		}

		/**
		 * Converts the direction code back to a direction and sums each hourly slot into a single
		 * total.
		 */
		@Override
		public Integer[] get24Hours(int indexID) {
			SpeedByLengthRec[] speeds = get24Hours(ChannelDirEnum.fromCode(indexID));

			Integer[] result = new Integer[24];

			for (int h = 0; h < 24; ++h) {
				result[h] = speeds[h].getTotal();
			}

			return result;
		}

		@Override
		public List<Integer> getIndexIDs() {
			ArrayList<Integer> result = new ArrayList<Integer>();

			for (ChannelDirEnum e : counts24_bydir.keySet()) {
				result.add(e.getCode());
			}

			Collections.sort(result);

			return result;

		}

		/**
		 * hourOfDay must be 0–23.
		 */
		public int getNumberOfObservations(int indexID, int hourOfDay) {
			return get24Hours(indexID)[hourOfDay];
		}

	}

}
