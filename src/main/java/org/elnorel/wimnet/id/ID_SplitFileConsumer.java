/*
 * Routes each record to a per-site output file as a line built by the given ID_FileReader's
 * toString. Writers are keyed by the text of each site id, and records of sites without a writer
 * are refused.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.filters.VehicleFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ID_SplitFileConsumer extends VehicleFilter {

	private HashMap files = new HashMap();
	private ID_FileReader writer;

	/**
	 * Opens one writer per site id at dbDir/siteId/outFilename, truncating any existing file.
	 * doClose must be called to release them; if one cannot be opened, those already open are
	 * closed.
	 */
	public ID_SplitFileConsumer(File dbDir, ID_FileReader writer, Set siteIds, String outFilename)
			throws Exception {
		this.writer = writer;

		Iterator it = siteIds.iterator();
		while (it.hasNext()) {
			String currentSiteId = it.next().toString();
			File outputFile = new File(new File(dbDir, currentSiteId), outFilename);
			outputFile.getParentFile().mkdirs();
			PrintWriter pw;
			try {
				pw = new PrintWriter(new FileOutputStream(outputFile));
			} catch (Exception ex) {
				doClose();
				throw ex;
			}
			files.put(currentSiteId, pw);
		}
	}

	public boolean doFilterOther(Object object) throws Exception {
		if (object instanceof ID_Rec) {
			return doFilter((ID_Rec) object);
		}
		return false;
	}

	public boolean doFilter(ID_Rec rec) throws Exception {
		// The lookup key is the decimal text of siteId, so site ids given to the constructor must
		// print the same way, e.g. Integer 42 as "42".
		PrintWriter pw = (PrintWriter) files.get(Integer.toString(rec.siteId));
		if (pw == null) {
			return false;
		}
		pw.println(writer.toString(rec));
		// Flushing per record puts each line in the file as soon as the record is accepted.
		pw.flush();
		return true;
	}

	public void doClose() {
		Iterator it = files.values().iterator();
		while (it.hasNext()) {
			PrintWriter pw = (PrintWriter) it.next();
			pw.close();
		}
	}

}
