/*
 * Selects one day's files of one type by name and builds hourly file names for that day. Either
 * constructor keeps the day both as yyMMdd text and as a Date. A null date lets accept pass any
 * name with the right ending.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.TimeUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

/**
 * Accepts files whose names start with the date (yyMMdd) and end with the
 * given extension.
 */
public class ID_FilenameFilter implements FilenameFilter {

	public static final String DATE_FORMAT = "yyMMdd";

	private String ext;
	private String startDate;
	private Date startDateAsDate;

	public ID_FilenameFilter(String date, String fileType) throws Exception {
		this.ext = fileType.toLowerCase();
		this.startDate = date;
		if (date != null) {
			startDateAsDate = TimeUtils.simpleDateFormat(DATE_FORMAT).parse(date);
		}
	}

	public ID_FilenameFilter(Date date, String fileType) {
		this.ext = fileType.toLowerCase();
		this.startDateAsDate = date;
		if (date != null) {
			this.startDate = TimeUtils.simpleDateFormat(DATE_FORMAT).format(date);
		}
	}

	public String encodeFilename(int hour) {
		StringBuffer result = new StringBuffer();
		result.append(startDate);
		// Hours are zero-padded to two digits, so 7 gives 07 and 13 gives 13, followed by a dot
		// and the lower-cased extension.
		if (hour < 10) {
			result.append('0');
		}
		result.append(hour);
		result.append('.');
		result.append(ext);
		return result.toString();
	}

	@Override
	public boolean accept(File dir, String fileName) {
		// The extension was lower-cased at construction, so lower-casing the name makes the
		// extension test case-insensitive.
		String name = fileName.toLowerCase();
		if ((startDate != null) && !name.startsWith(startDate)) {
			return false;
		}
		if ((ext != null) && !name.endsWith(ext)) {
			return false;
		}
		return true;
	}

	public Date toDate() {
		if (startDateAsDate == null) {
			return null;
		}
		return startDateAsDate;
	}
}
