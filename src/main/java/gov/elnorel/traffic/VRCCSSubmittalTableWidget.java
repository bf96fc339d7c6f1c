/*
 * Builds an HTML table of the months in a continuous submittal, one row per month directory,
 * showing creation time, station count, size and a download link, plus an optional delete button.
 * toTable walks the year directories and then their month directories, parsing each directory name
 * as an integer, and addRow fills each row's cells from left to right.
 */
package gov.elnorel.traffic;

import bias.security.User;

import com.wellalin.htmlutils.CSS_Constants;
import com.wellalin.htmlutils.HTMLAnchor;
import com.wellalin.htmlutils.HTMLInput;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.traffic.WimnetKeys;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.tagext.laf.StatusIcons;
import com.wellalin.traffic.tagext.laf.WidgetOptions;

import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittal;

import java.io.File;
import java.text.SimpleDateFormat;

public class VRCCSSubmittalTableWidget
{
	public final VRCCSSubmittalTableWidgetOptions options;
	/**
	 * One formatter is created per widget and used for every row's date cell.
	 */
	private SimpleDateFormat sdf;
	
	public VRCCSSubmittalTableWidget(User user)
	{
		options = new VRCCSSubmittalTableWidgetOptions(user);
		sdf = TimeUtils.simpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}
	
	public HTMLTable toTable(_ElnoRelTISContinuousSubmittal submittal) throws Exception
	{
		final HTMLTable table = new HTMLTable(new String[]{"Year", "Month", "Date Created", "Stations", "Traffic (Kb)", null, null});
		table.setCaption("Months");
		
		for(File yearDir : submittal.getYearDirs())
		{
			int year = Integer.parseInt(yearDir.getName());
			for(File monthDir : submittal.getMonthDirs(year))
			{
				int monthJanEq1 = Integer.parseInt(monthDir.getName());
				HTMLTableRow row = table.addBodyRow();
				addRow(year, monthJanEq1, submittal, row);
			}
		}
		
		// Columns 1 to 4 (month, date, stations, size) are right-aligned; the year column keeps
		// its default alignment.
		table.columnOperations(1).setTextAlign(CSS_Constants.right);
		table.columnOperations(2).setTextAlign(CSS_Constants.right);
		table.columnOperations(3).setTextAlign(CSS_Constants.right);
		table.columnOperations(4).setTextAlign(CSS_Constants.right);
		
		StatusIcons.applyTableStyling(table, true);
		return table;
	}
	
	private void addRow(int year, int monthJanEq1, _ElnoRelTISContinuousSubmittal submittal, HTMLTableRow row)
	{
		File downloadFile = submittal.getMonthZip(year, monthJanEq1);
		int i = 0;
		row.getCell(i++).setValue(year);
		row.getCell(i++).setValue(monthJanEq1);
		
		// When the month zip is absent, the row shows only year and month and its remaining cells
		// stay empty.
		if(!downloadFile.exists())
			return;
		
		row.getCell(i++).setValue(sdf.format(downloadFile.lastModified()));
		row.getCell(i++).setValue(submittal.getStationIDsInMonth(year, monthJanEq1).size());
		// Whole kilobytes by integer division: 5000 bytes shows as 4.
		row.getCell(i++).setValue(downloadFile.length() / 1024);
		
		String name = downloadFile.getName();
		// The last four characters are cut from the file name, removing a four-character extension
		// such as ".zip".
		String exportTrafficDataUrl = WimnetKeys.EXPORT_JSP + "?source=vrccssubmittal" +
			"&_filename=" + name.substring(0, name.length()-4);

		row.getCell(i++).setValue(new HTMLAnchor(exportTrafficDataUrl, StatusIcons.getDownloadIcon(options.user, 762)));

		// The button's script call passes year and month, e.g. onDelete "del" gives "del(2020, 3)"
		// for month 3.
		if(options.onDelete != null)
			row.getCell(i++).setValue(HTMLInput.newButton(options.getMessage(282), options.onDelete+"("+year+", "+monthJanEq1+")"));
	}
	
	/**
	 * Holds the user for messages and icons, plus the optional name of the script function for
	 * deletes; its private constructor means only this widget creates it.
	 */
	public class VRCCSSubmittalTableWidgetOptions extends WidgetOptions
	{
		public String onDelete;
		
		private VRCCSSubmittalTableWidgetOptions(User u)
		{
			super(u);
		}
	}
}
