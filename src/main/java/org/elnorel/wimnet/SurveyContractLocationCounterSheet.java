/*
 * Builds one comma separated line per monitoring station for a counter sheet. A row object takes
 * the site id, description and map reference from the station, toString joins the row's fields in
 * a fixed column order, and write prints that line and flushes. Fields not set from the station
 * keep their defaults, so the flags print as N and R, the counts as 0 and the comments as an empty
 * quoted field.
 */
package org.elnorel.wimnet;

import bias.security.User;

import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.SiteWriter;
import com.wellalin.traffic.common.TrafficMonitoringStation;

import java.io.PrintStream;

/**
 * Writes one CSV row per site for the survey contract location counter sheet.
 */

public class SurveyContractLocationCounterSheet extends SiteWriter {
	private char DELIM = ',';


	public String getId() {
		return "vrsurveyconspec";
	}


	public final int getMessageID() {
		return 1309;
	}

	public static class SurveyContractLocationCounterSheetRow {
		public int siteId;
		public boolean hasMedian;
		public int lanesPerDir = 0;
		public String locationOfCounters;
		public boolean metroOrRegional;
		public String mapRef;
		public int countersPerDir = 0;
		public int countersPerLoc = 0;
		public int noCountTubes = 0;
		public String comments = "";


		public SurveyContractLocationCounterSheetRow(TrafficMonitoringStation station) {
			// Integer.parseInt throws NumberFormatException when the client ID is null or not a
			// decimal integer, so such a station produces no row.
			siteId = Integer.parseInt(station.getClientID());
			locationOfCounters = station.getDescription();

			mapRef = station.getMapRef();
		}

		/**
		 * Copies the same three fields from a specification sheet row; all other fields keep their
		 * defaults.
		 */
		public SurveyContractLocationCounterSheetRow(SurveyContractLocationSpecificationSheet.LocationSpecificationRow source) {
			siteId = source.site;
			locationOfCounters = source.description;

			mapRef = source.mapRef;
		}

	}


	public String toString(TrafficMonitoringStation station) {
		SurveyContractLocationCounterSheetRow rec = new SurveyContractLocationCounterSheetRow(station);

		StringBuffer result = new StringBuffer();
		result.append(rec.siteId);
		result.append(DELIM);


		// Does it have a median?
		result.append(rec.hasMedian ? 'Y' : 'N');
		result.append(DELIM);

		// lanes per dir
		result.append(rec.lanesPerDir);
		result.append(DELIM);

		// Location of counters
		result.append('"');
		// String.valueOf prints a null description as "null". Doubling each quote keeps it inside
		// the quoted field, e.g. 12" Rd becomes "12"" Rd".
		result.append(String.valueOf(rec.locationOfCounters).replace("\"", "\"\""));
		result.append('"');
		result.append(DELIM);

		// Metro or regional?
		result.append(rec.metroOrRegional ? 'M' : 'R');
		result.append(DELIM);

		// Map Ref
		result.append('"');
		result.append(String.valueOf(rec.mapRef).replace("\"", "\"\""));
		result.append('"');
		result.append(DELIM);

		// Counters per direction
		result.append(rec.countersPerDir);
		result.append(DELIM);

		// Counters per location
		result.append(rec.countersPerLoc);
		result.append(DELIM);

		// No. Count Tubes
		result.append(rec.noCountTubes);
		result.append(DELIM);

		// Comments
		result.append('"');
		result.append(rec.comments);
		result.append('"');

		return result.toString();
	}

	public final MimeInfo getMimetype() {
		return MimeInfo.MIME_CSV;
	}

	public boolean requiresLocations() {
		return true;
	}

	@Override
	public void write(PrintStream writer, TrafficMonitoringStation station, User user) throws Exception {
		// The whole line is built before anything is written, so a parse failure leaves the stream
		// untouched.
		writer.println(toString(station));
		writer.flush();
	}
}
