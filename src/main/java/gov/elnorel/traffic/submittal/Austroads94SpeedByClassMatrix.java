/*
 * Renders a speed-by-class count matrix for one station as an HTML page. toTable reads an
 * F60CSVConsumer and lays out one row per speed bin and one column per vehicle class, then a Total
 * column and Total and Avg rows. writeHTML writes a style sheet, a station title table and that
 * matrix to a file, in that order. The four style-class fields are shared: getStandardStyles
 * defines CSS rules under those names and both table builders set the same names on cells, so a
 * rename must stay in step on both sides.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLStyleTag;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableCell;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.htmlutils.HTMLTableStyle;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficMonitoringStation;

import java.io.File;
import java.util.ArrayList;

import org.elnorel.wimnet.F60CSVConsumer;

public class Austroads94SpeedByClassMatrix
{
    private String TABLE_CLASS   = "tablelist";
    private String HEADING_CLASS = "tdsubtitle";
    private String SUMMARY_CLASS = "tdsubtitle1";
    private String DATA_CLASS    = "tddataon";
    
    /**
     * The station and lp only feed the title table; the matrix arrives already built, such as one
     * returned by toTable.
     */
    public void writeHTML(TrafficMonitoringStation station, LoggingPosition lp, HTMLTable table, File file) throws Exception
	{
    	// set up table objects
		ArrayList objs = new ArrayList();

		objs.add(getStandardStyles());

		objs.add(createStandardTitleTable(station, lp));
		objs.add(table);
		
		HTMLRenderer.render(file, objs);
		
	}

	private HTMLStyleTag getStandardStyles()
	{
		HTMLStyleTag result = new HTMLStyleTag();
		
		HTMLStyleTag.CSSFragment item = result.addItem("." + this.TABLE_CLASS);
		HTMLTableStyle ts = new HTMLTableStyle();
		ts.generalStyle.setCursor("crosshair");
		ts.textStyle.setTextAlign("right");
		ts.fontStyle.setFontFamily("Verdana");
		ts.fontStyle.setFontSizePx(11);
        ts.boxStyle.borderStyle.setAll(1,"solid", "darkgray");
        ts.boxStyle.setMargin(0);
        ts.boxStyle.setPadding(0);
		item.add(ts.generalStyle);
		item.add(ts.textStyle);
		item.add(ts.fontStyle);
		item.add(ts.boxStyle);

		item = result.addItem("."+this.HEADING_CLASS);
		HTMLTableStyle tds = new HTMLTableStyle();
		tds.backgroundStyle.setBackgroundColor("#E0E0E0");		
		tds.fontStyle.setFontSizePx(12);
		tds.fontStyle.setBold();
        tds.boxStyle.borderStyle.setAll(1,"dotted", "lightgray");
        tds.generalStyle.setCursor("hand");
        tds.textStyle.noWrap();
		item.add(tds.generalStyle);
		item.add(tds.textStyle);
		item.add(tds.fontStyle);
		item.add(tds.boxStyle);
		item.add(tds.backgroundStyle);

		item = result.addItem("." + this.SUMMARY_CLASS);
		tds = new HTMLTableStyle();
		tds.backgroundStyle.setBackgroundColor("#E0E0E0");		
        tds.boxStyle.setMargin(0);
        tds.boxStyle.setPadding(0);
		item.add(tds.boxStyle);
		item.add(tds.backgroundStyle);

		item = result.addItem("." + this.DATA_CLASS);
		HTMLTableStyle tdcs = new HTMLTableStyle();
        tdcs.boxStyle.borderStyle.setAll(1,"dotted", "lightgray");
        tdcs.boxStyle.setMargin(0);
        tdcs.boxStyle.setPadding(0);
		item.add(tdcs.boxStyle);
		
		return result;
	}

	private HTMLTable createStandardTitleTable(TrafficMonitoringStation station, LoggingPosition lp)
	{
		// There are four fixed label/value rows (Station Id, Road, Region, Description), plus
		// Direction and Location Id when lp is given, so the table has 4 or 6 rows; row only
		// advances on each value line, after both cells of that row are set.
		HTMLTable result = new HTMLTable( 4+(lp!=null?2:0), 2);
		int row = 0;
		result.setStyleClass(TABLE_CLASS);
		result.getBodyRow(row).getCell(0).setValue("Station Id");
		result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
		result.getBodyRow(row++).getCell(1).setValue(station.getClientID());
		
		if (lp != null)
		{
			result.getBodyRow(row).getCell(0).setValue("Direction");
			result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
			result.getBodyRow(row++).getCell(1).setValue(lp.getDirection());

			result.getBodyRow(row).getCell(0).setValue("Location Id");
			result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
			result.getBodyRow(row++).getCell(1).setValue(lp.getClientID());
		}
		
		result.getBodyRow(row).getCell(0).setValue("Road");
		result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
		result.getBodyRow(row++).getCell(1).setValue(station.getRoad());

		result.getBodyRow(row).getCell(0).setValue("Region");
		result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
		result.getBodyRow(row++).getCell(1).setValue(station.getPrimaryRegionName());

		result.getBodyRow(row).getCell(0).setValue("Description");
		result.getBodyRow(row).getCell(0).setStyleClass(HEADING_CLASS);
		result.getBodyRow(row++).getCell(1).setValue(station.getDescription());
		return result;
	}

	
	public HTMLTable toTable(F60CSVConsumer f60Consumer)
	{
		String[] TOTAL_SUMMARY_ROWS = {"Total", "Avg (Kph)"};
		String[] TOTAL_SUMMARY_COLS = {"Total"};
		
		// The body has numberOfSpeeds()-1 bin rows plus the Total and Avg rows, and the columns
		// are a label column, one per class, then Total. With 13 speed bin values and 12 classes
		// that is 14 rows (bins in 0-11, Total in 12, Avg in 13) and 14 columns (classes in 1-12,
		// Total in 13).
		HTMLTable result = new HTMLTable(1, f60Consumer.numberOfSpeeds()-1+TOTAL_SUMMARY_ROWS.length, f60Consumer.numberOfClasses()+1+TOTAL_SUMMARY_COLS.length);
		
		result.setStyleClass(TABLE_CLASS);
		HTMLTableRow tr = result.getHeaderRow(0);
		HTMLTableCell td = tr.getCell(0);
		td.setValue("Speed (Kph)");
		td.setStyleClass(HEADING_CLASS);

		// Class columns start at 1 and match the class number passed to the consumer, which leaves
		// column 0 for row labels.
		for(int vehClass = 1; vehClass < f60Consumer.numberOfClasses()+1; vehClass++)
		{
			td = tr.getCell(vehClass);
			td.setValue("Class " + vehClass);
			td.setStyleClass(HEADING_CLASS);
		}
		
		for(int i=0; i<TOTAL_SUMMARY_COLS.length; i++)
		{
			td = tr.getCell(f60Consumer.numberOfClasses()+1+i);
			td.setValue(TOTAL_SUMMARY_COLS[i]);
			td.setStyleClass(HEADING_CLASS);
		}

		// The loop stops one short of numberOfSpeeds() because the last bin value only serves as
		// the upper bound of the row before it in the totals loop below.
		for(int speedIndex = 0; speedIndex < f60Consumer.numberOfSpeeds()-1; speedIndex++)
		{
			// set up row header
			tr = result.getBodyRow(speedIndex);
			
			int speed = f60Consumer.getSpeedBin(speedIndex);
			tr.getCell(0).setValue(speed);
			tr.getCell(0).setStyleClass(HEADING_CLASS);

			for(int vehClass = 1; vehClass < f60Consumer.numberOfClasses()+1; vehClass++)
			{
				int count = f60Consumer.getClassSpeedCell(vehClass, speedIndex);
				// A zero count leaves the cell empty, but it still gets DATA_CLASS so that it
				// keeps the same border as filled cells.
				if (count > 0)
					tr.getCell(vehClass).setValue(count);
				
				tr.getCell(vehClass).setStyleClass(DATA_CLASS);
			}
		}
		
		int grandTotal = 0;
		for(int speedIndex =0; speedIndex<f60Consumer.numberOfSpeeds()-1; speedIndex++)
		{
			tr = result.getBodyRow(speedIndex);
			for(int col=0; col<TOTAL_SUMMARY_COLS.length; col++)
			{
				// Each row total covers the range from this bin value to the next, e.g. values 40
				// and 50 give the total from 40 to 50. The inner loop runs once, since
				// TOTAL_SUMMARY_COLS has a single entry.
				int fromSpeedKPH = f60Consumer.getSpeedBin(speedIndex);
				int toSpeedKPH = f60Consumer.getSpeedBin(speedIndex+1);
				int totalInSpeed = f60Consumer.getTotalInSpeed(fromSpeedKPH, toSpeedKPH);
				// grandTotal is the sum of the per-bin totals rather than a separate query, so it
				// matches the Total column above it.
				grandTotal += totalInSpeed;
				tr.getCell(f60Consumer.numberOfClasses()+1+col).setValue(totalInSpeed);
				tr.getCell(f60Consumer.numberOfClasses()+1+col).setStyleClass(SUMMARY_CLASS);
			}
		}

		tr = result.getBodyRow(f60Consumer.numberOfSpeeds()-1);
		tr.getCell(f60Consumer.numberOfClasses()+1).setValue(grandTotal);
		tr.getCell(f60Consumer.numberOfClasses()+1).setStyleClass(SUMMARY_CLASS);

		tr = result.getBodyRow(f60Consumer.numberOfSpeeds()-1);
		for(int vehClass=1; vehClass<f60Consumer.numberOfClasses()+1; vehClass++)
		{
			// Per-class totals come from a query over speeds 0 to 999, not from summing the cells
			// above.
			tr.getCell(vehClass).setValue(f60Consumer.getClassSpeed(vehClass, 0, 999));
			tr.getCell(vehClass).setStyleClass(SUMMARY_CLASS);
		}

		tr = result.getBodyRow(f60Consumer.numberOfSpeeds());
		for(int vehClass=1; vehClass<f60Consumer.numberOfClasses()+1; vehClass++)
		{
			// The cast truncates toward zero, so an average of 57.8 shows as 57.
			int avg = (int)f60Consumer.getAverage(vehClass);
			tr.getCell(vehClass).setValue(avg);
			tr.getCell(vehClass).setStyleClass(SUMMARY_CLASS);
		}
		tr.getCell(f60Consumer.numberOfClasses()+1).setValue((int)f60Consumer.getAverage());
		tr.getCell(f60Consumer.numberOfClasses()+1).setStyleClass(SUMMARY_CLASS);

		
		// Labels for the two summary rows are set last, at the same indices as above:
		// numberOfSpeeds()-1 for Total and numberOfSpeeds() for Avg.
		for(int i = 0; i < TOTAL_SUMMARY_ROWS.length; i++)
		{
			// set up row header
			tr = result.getBodyRow(f60Consumer.numberOfSpeeds()-1+i);
			tr.getCell(0).setValue(TOTAL_SUMMARY_ROWS[i]);
			tr.getCell(0).setStyleClass(HEADING_CLASS);
		}
		
		return result;
	}
}
