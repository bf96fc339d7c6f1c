/*
 * Splits a report file name of the form report_contract_station_dir.ext into five parts and joins
 * them back in the same form.
 */
package gov.elnorel.traffic.submittal;

public class StandardReportFilename
{
	String reportName;
	String contractId;
	String stationId;
	String dir;
	String extension;
	
	public StandardReportFilename(String fileName)
	{
		parse(fileName);
	}

	public StandardReportFilename(String reportName, int contractId, String stationId, String dir, String ext)
	{
		this.reportName = reportName;
		this.contractId = Integer.toString(contractId);
		this.stationId = stationId;
		this.dir = dir;
		this.extension = ext;
	}

	/**
	 * Uses the first three underscores and the first dot after the third one, e.g.
	 * F60_123_ABC_N.csv gives F60, 123, ABC, N and csv. If any of these separators is missing,
	 * substring throws.
	 */
	public void parse(String fileName)
	{
		int pos1 = fileName.indexOf('_');
		reportName = fileName.substring(0, pos1);

		int pos2 = fileName.indexOf('_', pos1+1);
		contractId = fileName.substring(pos1+1, pos2);

		pos1 = pos2;
		pos2 = fileName.indexOf('_', pos1+1);
		stationId = fileName.substring(pos1+1, pos2);

		pos1 = pos2;
		pos2 = fileName.indexOf('.', pos1+1);
		dir = fileName.substring(pos1+1, pos2);
		
		extension = fileName.substring(pos2+1);
	}
	
	@Override
	public String toString()
	{
		return reportName + "_" + contractId+ "_" + stationId+ "_" + dir + "." + extension; 	
	}
}
