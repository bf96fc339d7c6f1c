/*
 * Writes the default page shown in the index frame's right panel. It shows the job number and TIS
 * request, the logo of the organization for the current branding, and a footer with a product
 * logo, all inside a centred 300px block.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import com.wellalin.traffic.CoBranding;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;

import java.io.PrintWriter;

public class HTMLSummary extends HTMLContractorReport {

    @Override
    protected void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) {
        pw.println("<body style=\"margin-left: 5px\">");

        pw.println("<h1>ElnoRel Contract " + packageContents.getTSR_Number() + "</h1>");
        pw.println("<h2>TIS Request " + packageContents.TIS_DATA_REQUEST() + "</h2>");

        pw.println("<br /><br /><br /><br /><br />");
        pw.println("<div style=\"text-align: center; margin-left: 40px; width: 300px\">");

        // The organization is looked up by the current branding from program options, with the
        // argument true.
        CoBranding branding = super.getWimnetService().getPs().getPsOrganizations().getOrganization(super.getWimnetService().getConfiguration().getProgramOptions().getCurrentBranding(), true);

        // companyLogo_Url is appended directly to the online URL, so it is treated as a path
        // relative to that site.
        pw.println("<img src=\"" + getOnlineUrl() + branding.companyLogo_Url + "\" /><br />");

        pw.println("<br /><br /><br /><br />");
        pw.println("<h3>Make Every Survey Count&reg;</h3>");

        pw.println("<br /><br /><br />");

        pw.println("<img src=\"" + getOnlineUrl() + "res/traffic_server6_sm.png\" width=\"200\" /><br />");
        pw.println("<a href=\"http://vendor.example\">vendor.example</a><br />");

        pw.println("Traffic Server Build 176900<br />");

        pw.println("</div>");

        pw.println("</body>");
    }
    
}
