/*
 * Lays out a _ElnoRelSurveySubmittal as a nine-column HTML table. sortByDate loads each contract
 * the submittal lists and orders them. toTable then walks that list, adding a year heading row
 * whenever the year changes (if enabled) and one data row per contract. Sizes, download links and
 * the delete button are filled only for contracts reporting completed, so unfinished contracts
 * show just their ID, TIS number and creation date.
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

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal._ElnoRelSurveySubmittal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the contract table for a _ElnoRelSurveySubmittal, newest first, with optional year
 * heading rows.
 */
public class VRSubmittalTableWidget {

	public class VRSubmittalTableWidgetOptions extends WidgetOptions {
		private VRSubmittalTableWidgetOptions(User u) { super(u); }

		/**
		 * Formats the Date Created column to the minute, unlike the to-the-second format used by
		 * VRSubmittalTableOtherWidget.
		 */
		public SimpleDateFormat sdf = TimeUtils.simpleDateFormat("yyyy/MM/dd HH:mm");
		/**
		 * Client-side function name for the delete button, set by default. Setting it to null
		 * leaves the delete column empty.
		 */
		public String onDelete = "deleteVR";
		/**
		 * When false, no year heading rows are added; the contract order stays the same.
		 */
		public boolean sortByYearOrContractID = true;
	}
	public final VRSubmittalTableWidgetOptions options;

	public VRSubmittalTableWidget(User user) {
		this.options = new VRSubmittalTableWidgetOptions(user);
	}

	public HTMLTable toTable(_ElnoRelSurveySubmittal submittal) throws Exception {
	
		// Contract	TIS	Date Created	Stations	Traffic (Kb)	Photos (Mb)

		int lastYear = -1;

		HTMLTable table = new HTMLTable(
				new String[] {"Contract","TIS","Date Created","Stations","Traffic (Kb)",null,"Photos (Mb)",null,null});
		table.setCaption(options.getMessage(494));

		for(ElnoRelContractFileStructure sub : sortByDate(submittal)) {

			// Have we moved to a new year?
			if(options.sortByYearOrContractID && sub.getYear()!=lastYear) {
				// A heading is added each time the year differs from the previous contract's year,
				// so a year gets a single heading only if its contracts are adjacent in the sorted
				// list.
				lastYear = sub.getYear();
				HTMLTableRow row = table.addBodyRow();
				row.setColSpan(lastYear);
				row.setStyleClass("tdsubtitle1");
			}

			// What is the TSR number of the contract?
			Object contractID = null;
			// Falls back to the report folder's name when the TSR number cannot be read, so the
			// row and the delete call still get an ID.
			try{
				contractID = sub.getTSR_Number();
			}
			catch(Exception ex) {
				contractID = sub.getReportToFolder().getName();
			}

			// OK, get on with building the row
			HTMLTableRow row = table.addBodyRow();

			int i = 0;
			row.getCell(i).setValue(contractID);
			// Styles the same cell 0 that received the ID; only now does i move on to 1.
			row.getCell(i++).setStyleClass("tdsubtitle");

			// TIS DATA REQUEST NUMBER
			row.getCell(i++).setValue(sub.TIS_DATA_REQUEST());

			// DATE CREATED
			row.getCell(i++).setValue(options.sdf.format(sub.getDateCreated()));

			if(sub.completed()) {
				File trafficZipFile = sub.trafficZip();

				// NUMBER OF STATIONS & TRAFFIC SIZE on disk
				row.getCell(i++).setValue(sub.getNumberOfStations());
				// Kilobytes by integer division, so 5,000 bytes shows as 4. The Photos column
				// below likewise divides by 1,048,576, so 3,000,000 bytes shows as 2.
				row.getCell(i++).setValue(trafficZipFile.length() / 1024);

				// TRAFFIC DATA DOWNLOAD BUTTON
				String exportTrafficDataUrl = WimnetKeys.EXPORT_JSP
						+ "?source=vrsurveysubmittal&_filename="+trafficZipFile.getName();

				row.getCell(i++).setValue(new HTMLAnchor(exportTrafficDataUrl,StatusIcons.getDownloadIcon(options.user, 762)));

				// Image Data
				row.getCell(i++).setValue(sub.getImageDataSizeBytes() / (1024*1024));

				// IMAGE DATA DOWNLOAD BUTTON
				String exportImageDataUrl = WimnetKeys.EXPORT_JSP
						+ "?source=vrsurveysubmittal&data=img&_filename="+trafficZipFile.getName();

				row.getCell(i++).setValue(new HTMLAnchor(exportImageDataUrl,StatusIcons.getDownloadIcon(options.user,-1)));


				// Delete BUTTON
				if (options.onDelete != null) {
					// Lands in column 8, the last, because every earlier cell on a completed row
					// has already been filled.
					row.getCell(i++).setValue(
							HTMLInput.newButton(options.getMessage(282),options.onDelete + "('" + contractID + "')"));
				}
			}

		}

		// Right alignment for Stations, Traffic and Photos, and left alignment for the two
		// download-link columns, 5 and 7.
		table.columnOperations(3).setTextAlign(CSS_Constants.right);
		table.columnOperations(4).setTextAlign(CSS_Constants.right);
		table.columnOperations(5).setTextAlign(CSS_Constants.left);
		table.columnOperations(6).setTextAlign(CSS_Constants.right);
		table.columnOperations(7).setTextAlign(CSS_Constants.left);

		StatusIcons.applyTableStyling(table,true);

		return table;
	}

	private List<ElnoRelContractFileStructure> sortByDate(_ElnoRelSurveySubmittal submittal) throws Exception {
		String[] contractIds = submittal.getContractIDs();
		ArrayList<ElnoRelContractFileStructure> result = new ArrayList<ElnoRelContractFileStructure>();
		for(int i=0; i<contractIds.length; i++) {
			// Reads the IDs from last to first. A non-numeric ID throws out of the method, because
			// the parse sits outside the try.
			int contractID = Integer.parseInt(contractIds[contractIds.length-i-1]); //count down.
			try{
				// Contracts whose lookup throws or returns null are left out of the table without
				// notice.
				ElnoRelContractFileStructure sub = submittal.getContract(contractID);
				if(sub!=null) result.add(sub);
			}
			catch(Exception ee) {}
		}
		// Sorting and then reversing gives descending order under the structures' natural
		// ordering. The backward read above only decides where entries that compare equal end up.
		Collections.sort(result);
		Collections.reverse(result);

		return result;
	}
}
