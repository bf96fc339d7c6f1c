/*
 * Parses comma-separated VC lines into VC_Rec objects and formats them back. It also reads the
 * site and lane count from fixed columns of a raw line. toString writes the fields in the same
 * order that convert reads them.
 */
package org.elnorel.wimnet.id;

import java.util.StringTokenizer;

/**
 * Reads ElnoRel VC files
 *
 */
public class VCFileReader extends ID_FileReader {

	public VCFileReader() {
		super();
		super.getInfo().key = "vrid_vc";
		super.getInfo().description = "ElnoRel VC splitter";
	}
	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#newRec()
	 */
	@Override
	public ID_Rec newRec() throws Exception {
		return new VC_Rec();
	}

	
	/*
	 * Comma separated line: time, site id, seconds, lanes, hex value, then the values
	 */
	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#convert(java.lang.String, org.elnorel.wimnet.id.ID_Rec)
	 */
	@Override
	public void convert(String line, ID_Rec vc) throws java.lang.Exception {
		VC_Rec result = (VC_Rec) vc;
		StringTokenizer st = new StringTokenizer (line,",");
		
		// The element count is reset before parsing. A blank line therefore gives a record with no
		// values, while its header fields keep whatever the reused record already held.
		result.numberOfElements = 0;
		if (st.countTokens()>0) {
			result.setTime (extractTime (st.nextToken()));
			result.siteId = Integer.parseInt(st.nextToken().trim());
			result.numSecs = Integer.parseInt(st.nextToken().trim());
			result.numberOfLanes = Integer.parseInt(st.nextToken().trim());
			result.hexValue = st.nextToken().trim();
			// Every token after the hex field becomes one value, in order. values has 1024 slots,
			// so a longer line raises ArrayIndexOutOfBoundsException.
			while (st.hasMoreTokens()) {
				result.values [result.numberOfElements] = Integer.parseInt(st.nextToken().trim());
				result.numberOfElements++;
			}
		}
	}
	
	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#extractSite(java.lang.String)
	 */
	@Override
	protected int extractSite(String line) throws Exception {
		return readInt(line, 18, 24);
	}

	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#extractLanes(java.lang.String)
	 */
	@Override
	protected int extractLanes(String line) throws Exception {
		 return readInt(line, 32, 35);
	}

	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#toString(org.elnorel.wimnet.id.ID_Rec)
	 */
	@Override
	public String toString(ID_Rec rec) throws Exception {
		// Widths match extractSite (18-24) and extractLanes (32-35).
		VC_Rec value = (VC_Rec) rec;
		// The time written is getTime(), the value that convert set from the line's first field.
		StringBuffer result = new StringBuffer(sdf.format(new java.util.Date(value.getTime())));
		result.append(',');
		pad(result, value.siteId, 6);
		result.append(',');
		pad(result, value.numSecs, 6);
		result.append(',');
		pad(result, value.numberOfLanes, 3);
		result.append(',').append(value.hexValue);
		for (int i = 0; i < value.numberOfElements; i++) {
			result.append(',').append(value.values[i]);
		}
		return result.toString();
	}
}
