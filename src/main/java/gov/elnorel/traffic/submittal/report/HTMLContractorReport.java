/*
 * Base for the package report pages. print opens the file and writes a head with the job number as
 * title and a stylesheet link. It then lets the subclass's printBody write the body, and closes
 * the html element. Subclasses that write non-HTML files override print to skip this wrapper.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.WimnetWebHelper;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;

import java.io.File;
import java.io.PrintWriter;

public abstract class HTMLContractorReport {
    protected WimnetServiceImpl getWimnetService() {
        return WimnetWebHelper.getWimnetService();
    }

    protected String getOnlineUrl() {
        // Prefix for absolute links to the online site, taken from the service's program options
        // with the argument true.
        return getWimnetService().getConfiguration().getProgramOptions().getOnlineUrl(true);
    }

    public void print(User user, ElnoRelContractFileStructure packageContents, File file) throws Exception {
        PrintWriter pw = new PrintWriter(file);
        try {
            pw.println("<html>");
            pw.println("<head>");
            pw.println("  <title>Traffic Server Job " + packageContents.getTSR_Number() + "</title>");
            // The stylesheet is linked by bare file name, so it must sit in the same directory as
            // the page.
            pw.println("  <link rel=\"stylesheet\" type=\"text/css\" href=\"" + packageContents.cssFile.getName() + "\" />");
            pw.println("</head>");
            printBody(user, packageContents, pw);
            pw.println("</html>");
            pw.flush();
        } finally {
            // Closed in finally, so a failing printBody still releases the file.
            pw.close();
        }
    }

    protected abstract void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) throws Exception;
}
