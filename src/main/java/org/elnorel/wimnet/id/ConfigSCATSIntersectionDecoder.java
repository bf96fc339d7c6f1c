/*
 * Reads a detector-site CSV into station headers: load repairs the raw lines with the shared CSV
 * fixer, then toHeader turns each row into a header or rejects it. A row yields no header when it
 * has no seventh column or its latitude is 0 or -90. Each kept header is tagged with its source
 * file, and FD is set to the load time. Disabled rows are still returned, marked by FE.
 */
package org.elnorel.wimnet.id;

import com.vaultagemedia.apputils.CopyUtils;
import com.vaultagemedia.apputils.Nullifier;

import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.StationLabelElementField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigSCATSIntersectionDecoder {

	public List<RawTrafficDataHeader> load(File f) throws Exception {
		ArrayList<RawTrafficDataHeader> result = new ArrayList();

		List<String> in = CopyUtils.loadStrings(f);
		List<String> lines = VD20SVO_config_detector_detector_site
				.FixBrokenCSVFile(in, true);
		for (String line : lines) {
			RawTrafficDataHeader header = toHeader(line);
			if (header != null) {
				header.F.FV.addSourceFile(f);
				header.F.FD = System.currentTimeMillis();
				result.add(header);
			}
		}
		return result;
	}

	/*
	 * "SCATS ID (Polycom ID)","DETECTOR_ID","DESCRIPTION - SUBURB","ENABLED",
	 * "REGION_NAME","LONGITUDE","LATITUDE",
	 */
	public RawTrafficDataHeader toHeader(String line) {
		String[] items = VD20SVO_config_detector_detector_site.split(line, 7,
				null);
		// split always returns all its slots: a short row leaves the seventh empty.
		if (items[6] == null) {
			return null;
		}
		// Only the text true, in any case, counts as enabled; any other text marks the header
		// DISABLED below.
		boolean Enabled = Boolean.parseBoolean(removeQuotes(items[3]));

		double lon = 0.0, lat = 0.0;
		// A value that fails to parse leaves lat at 0.0, so the check below drops the row even if
		// only the longitude was bad.
		try {
			lon = Double.parseDouble(removeQuotes(items[5]));
			lat = Double.parseDouble(removeQuotes(items[6]));
		} catch (Exception ignored) {
		}
		if (lat == -90.0 || lat == 0.0) {
			return null;
		}

		RawTrafficDataHeader result = new RawTrafficDataHeader();
		if (!Enabled) {
			result.F.FE = "DISABLED";
		}
		result.S.SI.set(removeQuotes(items[0]));
		result.S.SE
				.addStationRec(EquipmentStationElementField.counterid, removeQuotes(items[1]));

		String descAndSuburb = removeQuotes(items[2]);
		// For "Station Rd - Northside" the description is Station Rd and the suburb Northside;
		// without " - " neither label is added.
		int midPoint = descAndSuburb.indexOf(" - ");
		if (midPoint > -1) {
			String desc = descAndSuburb.substring(0, midPoint).trim();
			String suburb = descAndSuburb.substring(midPoint + 3).trim();
			result.S.SL.addStationLabel(StationLabelElementField.urbanareaname, suburb);
			result.S.SL.addStationLabel(StationLabelElementField.description, desc);
		}
		result.S.SL
				.addStationLabel(StationLabelElementField.groupname, removeQuotes(items[4]));

		result.S.SG.point.setLatLng(lat, lon);
		return result;
	}

	/**
	 * Drops the first and last characters whenever the value starts with a quote. An empty value
	 * stays empty.
	 */
	private String removeQuotes(String value) {
		if (value.startsWith("\"")) {
			return Nullifier.nullify(value.substring(1, value.length() - 1));
		}
		return value;
	}
}
