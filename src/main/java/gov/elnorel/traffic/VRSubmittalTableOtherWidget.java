/*
 * Renders an HTML table of the contract directories held by an _OtherSubmittal, one row per
 * directory. toTable walks getContractDirs and passes each directory name to addRow as the
 * contract ID. addRow fills the row from the contract's zip file, from optional project details
 * supplied by the options callback, and from a download link. toTable then right-aligns the
 * numeric columns. The options must be filled in before toTable is called, since both the project
 * lookup and the delete button are read from them.
 */
package gov.elnorel.traffic;

import bias.security.User;

import com.wellalin.htmlutils.CSS_Constants;
import com.wellalin.htmlutils.HTMLAnchor;
import com.wellalin.htmlutils.HTMLInput;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.traffic.WimnetKeys;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.tagext.laf.StationGroupSelect;
import com.wellalin.traffic.tagext.laf.StatusIcons;
import com.wellalin.traffic.tagext.laf.WidgetOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.function.Function;

public class VRSubmittalTableOtherWidget {

	public class VRSubmittalTableOtherWidgetOptions extends WidgetOptions {
		private VRSubmittalTableOtherWidgetOptions(User u) { super(u); }
		/**
		 * Maps a contract ID to its project. When this is unset, or when it returns null, the
		 * three project columns stay empty.
		 */
		public Function<String,SiteGroup> getProjectInfo;
		/**
		 * Name of a client-side function, which is null unless set, and then no delete button is
		 * rendered. It is called with the quoted ID, for example deleteX('1234').
		 */
		public String onDelete;
	}
	public final VRSubmittalTableOtherWidgetOptions options;

	private SimpleDateFormat sdf;

	public VRSubmittalTableOtherWidget(User user) {
		this.options = new VRSubmittalTableOtherWidgetOptions(user);
		sdf = TimeUtils.simpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}

	public HTMLTable toTable(_OtherSubmittal submittal) throws Exception {
		HTMLTable table = new HTMLTable(
				new String[] {"ID","Contract","Contract Name","Year","Date Created","Stations","Traffic (Kb)",null,null});
		table.setCaption("Projects");

		for(File sub : submittal.getContractDirs()) {
			HTMLTableRow row = table.addBodyRow();
			addRow(sub.getName(),submittal,row);
		}

		table.columnOperations(3).setTextAlign(CSS_Constants.right);
		table.columnOperations(4).setTextAlign(CSS_Constants.right);
		table.columnOperations(5).setTextAlign(CSS_Constants.right);
		table.columnOperations(6).setTextAlign(CSS_Constants.right);

		StatusIcons.applyTableStyling(table,true);

		return table;
	}

	private void addRow(String contractID, _OtherSubmittal submittal, HTMLTableRow row) {

		File downloadFile = submittal.getContractZip(contractID);

		int i = 0;
		// The ID always goes in the first column, even when the zip is missing.
		row.getCell(i++).setValue(contractID);

		if(!downloadFile.exists()) { // File not found: only offer the delete button.
			if (options.onDelete != null) {
				row.getCell(row.numberOfColumns()-1).setValue(
						HTMLInput.newButton(options.getMessage(282),options.onDelete + "('" + contractID + "')"));
			}
			return;
		}

		SiteGroup sg = null;
		if(options.getProjectInfo!=null) {
			sg = options.getProjectInfo.apply(contractID);
		}

		if(sg!=null) {
			StationGroupSelect.StationGroupInfoFormatter formatter = new StationGroupSelect.StationGroupInfoFormatter();
			formatter.addClientNameToLabel = true;
			row.getCell(i++).setValue(sg.getSurveyProjectId(1));
			row.getCell(i++).setValue(formatter.apply(sg));
			row.getCell(i++).setValue(sg.getYear());
		}
		else {
			// Skips the Contract, Contract Name and Year cells so the later values still land in
			// columns 4 to 7.
			i += 3;
		}

		row.getCell(i++).setValue(sdf.format(downloadFile.lastModified()));
		row.getCell(i++).setValue(submittal.countResults(contractID));
		// Kilobytes by integer division, so a 1,500-byte zip shows as 1.
		row.getCell(i++).setValue(downloadFile.length() / 1024);


		// DOWNLOAD BUTTONS
		String exportTrafficDataUrl = WimnetKeys.EXPORT_JSP
				+ "?source=vrsurveysubmittal2&_filename="+contractID;
		row.getCell(i++).setValue(new HTMLAnchor(exportTrafficDataUrl,StatusIcons.getDownloadIcon(options.user, 762)));

		if (options.onDelete != null) {
			// The delete button always goes in the last column, 8, whatever i has reached.
			row.getCell(row.numberOfColumns()-1).setValue(
					HTMLInput.newButton(options.getMessage(282),options.onDelete + "('" + contractID + "')"));
		}

	}

}
