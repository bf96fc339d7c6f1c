/*
 * Naming rules for report files, without the extension. stationid uppercases the station ID taken
 * from the data file name. taps builds the name from site information, a start date and a fixed
 * suffix.
 */
package com.wellalin.traffic.thirdparty.taps;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;

import java.text.SimpleDateFormat;

public enum TAPSFileNamingNoExt {
	stationid {
		public String getName(final RawTrafficDataFilename fn, SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo header) {
			return fn.getStationID().toUpperCase();
		}
	},
	taps {
		public String getName(final RawTrafficDataFilename fn, SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo header) {
			SimpleDateFormat sdf = RawFmtUtils.simpleDateFormat("ddMMMyyyy");
			StringBuilder result = new StringBuilder();
            String stationID = header.getStationID();
            if (stationID != null)
                stationID = stationID.replace('_', '-');
			append(stationID, result);
			// Only the first non-empty of road, route and description is used.
			if (!append(header.road, result))
				if (!append(header.route, result))
					append(header.description, result);

            // With a year of 2099 or later, nine x's replace the date and, unlike appended parts,
            // get no '_' before them. For example, station "AB_12" with route "M1" gives
            // "AB-12_M1xxxxxxxxx-Report".
            if (fn.getYear() < 2099)
                append(sdf.format(fn.getStartDate().getTimeInMillis()), result);
            else
                result.append("xxxxxxxxx");

			result.append("-Report");
			return result.toString();
		}

		// Reserved file-name characters become spaces before trimming. Text that is empty after
		// that is skipped and returns false, so the caller can fall through to the next field.
		private boolean append(String text, StringBuilder target) {
			if (text == null)
				return false;
			final char[] RESERVED_CHARS = { '<', '>', ':', '"', '/', '\\', '|', '?', '*' };

			for (char c : RESERVED_CHARS) {
				text = text.replace(c, ' ');
			}
			text = text.trim();
			if (text.length() == 0)
				return false;

			if (target.length() > 0)
				target.append('_');
			target.append(text);
			return true;
		}
	};

	public abstract String getName(final RawTrafficDataFilename fn, SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo header);
}
