/*
 * Writes the survey photo page. Its four-column table has one row per entry of photoFiles, in that
 * collection's iteration order, showing station, phase, content and a thumbnail. A footer follows,
 * with a logo loaded from the online URL.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import com.wellalin.htmlutils.HTMLImage;
import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;

import gov.elnorel.traffic.submittal.PhotoFileData;
import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;

import java.io.PrintWriter;

public class HTMLPhotoIndex extends HTMLContractorReport {

    @Override
    protected void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) {
        pw.println("<body style=\"margin-left: 5px\">");
        pw.println("<h1>ElnoRel Contract " + packageContents.getTSR_Number() + " Survey Photographs</h1>");

        HTMLTable indexTable = new HTMLTable(new String[]{"Station", "Phase", "Content", "Image"});

        indexTable.setStyleClass("tbstationindex");

        for (PhotoFileData fileData : packageContents.photoFiles.values()) {
            HTMLTableRow row = indexTable.addBodyRow();

            row.getCell(0).setValue(fileData.pf.SITE_XN_ROUTE);
            row.getCell(1).setValue(fileData.pf.phaseType.getDescription());
            row.getCell(2).setValue(fileData.pf.contentType.getDescription());

            // The src is relative, so photos must sit in an img directory beside this page, named
            // as pf's string form. The title repeats that name.
            HTMLImage photoimg = new HTMLImage("img/" + fileData.pf.toString());
            photoimg.setTitle(fileData.pf.toString());
            // Only the height is set to 100 pixels; the browser scales the width to keep the
            // aspect ratio.
            photoimg.setHeight(100);
            row.getCell(3).setValue(photoimg);
        }

        HTMLRenderer.render(pw, indexTable);

        pw.println("<br /><br /><br />");

        pw.println("<img src=\"" + getOnlineUrl() + "res/traffic_server7_sm.png\" width=\"200\" /><br />");
        pw.println("<a href=\"http://vendor.example\">www.vendor.example</a><br />");

        pw.println("Traffic Server Build 176900<br />");

        pw.println("</body>");
    }
}
