/*
 * Builds the frame page of the package. A left panel shows the job number, the TIS request and a
 * station index table. An iframe named rp shows the summary page. Every anchor in the index
 * targets rp, so photos, class-mix and speed pages open in the right panel rather than replacing
 * the frame page.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import com.wellalin.htmlutils.HTMLAnchor;
import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageDirectionFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageStationFileStructure;

import java.io.PrintWriter;
import java.util.ArrayList;

public class HTMLIndex extends HTMLContractorReport {

    @Override
    protected void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) {
        pw.println("<body>");
        pw.println("  <div class=\"leftpanel\">");
        pw.println("    <h1>" + packageContents.getTSR_Number() + "</h1>");
        pw.println("    <div style=\"font-weight: bold\">TIS " + packageContents.TIS_DATA_REQUEST() + "</div>");
        HTMLTable indexTable = this.toLeftPanel(packageContents);
        indexTable.setStyleClass("tbstationindex");
        HTMLRenderer.render(pw, indexTable);
        pw.println("  </div>");
        // The frame name rp must match the setTarget("rp") calls in toLeftPanel, or links would
        // open outside the panel.
        pw.println("  <iframe name=\"rp\" class=\"rightpanel\" src=\"" + packageContents.htmlSummary.getName() + "\"></iframe>");
        pw.println("</body>");
        pw.flush();
    }

    private HTMLTable toLeftPanel(ElnoRelContractFileStructure packageContents) {
        HTMLTable indexTable = new HTMLTable(0, 0, 0, 5);

        HTMLAnchor pha = new HTMLAnchor("photos.html", "Survey Photos");
        pha.setStyleClass("lblink");
        pha.setTarget("rp");
        // The first row is a single spanning cell linking to the photo page by a fixed relative
        // name.
        indexTable.addBodyRow().setColSpan(pha);

        // Stations are listed in the order getSortedStationIDs returns, and each ID is looked up
        // in stationFiles.
        ArrayList<String> stationIDs = packageContents.getSortedStationIDs();
        for (String stationID : stationIDs) {
            ElnoRelPackageStationFileStructure station = packageContents.stationFiles.get(stationID);
            HTMLTableRow s = indexTable.addBodyRow();
            // The station header row carries the ID across cells 0 to 4, then cell 4 is given the
            // Online link.
            s.setColSpan(0, 4, station.stationId());
            s.setStyleClass("lbsid");

            HTMLAnchor mesc = new HTMLAnchor(getOnlineUrl() + "tcdb.jsp?siteid=" + station.stationId(), "Online");
            mesc.setTitle("Make Every Survey Count");
            mesc.setStyleClass("mesvlblink");
            mesc.setTarget("rp");
            s.getCell(4).setValue(mesc);

            // Each direction row uses cell 0 for direction, 1 for NBLTS, 2 for speed limit, 3 for
            // the class-mix link and 4 for the speed link.
            for (ElnoRelPackageDirectionFileStructure ln : station.dirs) {
                HTMLTableRow r = indexTable.addBodyRow();
                r.getCell(0).setValue(ln.dir);
                r.getCell(1).setValue(ln.NBLTS);
                // The cast drops any fraction, e.g. 59.9 shows as 59.
                r.getCell(2).setValue((int) ln.speedLimitKPH);
                // A zero speed limit is highlighted in yellow so it stands out in the index.
                if (ln.speedLimitKPH == 0) {
                    r.getCell(2).getCellStyle().backgroundStyle.setBackgroundColor("#FFFF99");
                }
                // Links are added only for files that exist, so a cell stays empty rather than
                // pointing at a missing page.
                if (ln.classMixFile.exists()) {
                    HTMLAnchor a = new HTMLAnchor(ln.classMixFile.getName(), "Class Mix");
                    a.setStyleClass("lblink");
                    a.setTarget("rp");
                    r.getCell(3).setValue(a);
                }
                if (ln.speedHourFile.exists()) {
                    HTMLAnchor a = new HTMLAnchor(ln.speedHourFile.getName(), "Speed");
                    a.setStyleClass("lblink");
                    a.setTarget("rp");
                    r.getCell(4).setValue(a);
                }

            }

        }

        return indexTable;
    }

}
