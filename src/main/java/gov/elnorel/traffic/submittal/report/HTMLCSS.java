/*
 * Writes the package stylesheet rather than an HTML page. print is overridden so the file holds
 * only the rules from printBody, without the html head and closing tag that the base class writes.
 * The class names defined here are the ones the index and photo pages assign to their tables, rows
 * and links. Renaming a rule here means renaming it where those pages set style classes.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class HTMLCSS extends HTMLContractorReport {

    @Override
    public final void print(User user, ElnoRelContractFileStructure packageContents, File file) throws FileNotFoundException {
        // Creating the writer creates or truncates the file, and throws FileNotFoundException when
        // it cannot be opened.
        PrintWriter pw = new PrintWriter(file);
        try {
            printBody(user, packageContents, pw);
        } finally {
            // Closing in finally releases the file even if printBody throws.
            pw.close();
        }
    }

    @Override
    protected void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) {
        pw.println("html, body {");
        pw.println("  padding: 0px;");
        pw.println("  margin: 0px;");
        pw.println("  font-family: Verdana;");
        pw.println("}");
    
        pw.println(".leftpanel {");
        pw.println("  float: left;");
        pw.println("  border: 1px solid silver;");
        pw.println("  height: 100%;");
        // The 195px width plus a 1px border on each side gives 197px, which stays under the 200px
        // left offset of rightpanel. Widening one means moving the other.
        pw.println("  width: 195px;");
        pw.println("  font-size: 12px;");
        pw.println("  overflow-y: scroll;");
        pw.println("}");

        // Positions the iframe of the index page to the right of the left panel.
        pw.println(".rightpanel {");
        pw.println("  width: 90%;");
        pw.println("  height: 100%;");
        pw.println("  position: absolute;");
        pw.println("  left: 200px;");
        pw.println("  top: 0px;");
        pw.println("}");

        pw.println(".tbstationindex {");
        pw.println("  font-family: Verdana;");
        pw.println("  border-collapse: collapse;");
        pw.println("  font-size: 12px;");
        pw.println("  padding: 5px 5px 3px 3px;");
        pw.println("}");

        pw.println(".tbstationindex td {");
        pw.println("  font-family: Verdana;");
        pw.println("  border-right: silver thin solid;");
        pw.println("}");

        // Used by the station-ID header rows of the index table.
        pw.println(".lbsid {");
        pw.println("  border: 1px solid silver;");
        pw.println("  font-weight: bold;");
        pw.println("  background-color: #E0E0E0;");
        pw.println("  width: 100%;");
        pw.println("  font-size: 14px;");
        pw.println("  text-align: center;");
        pw.println("}");

        // Used by the per-station Online link in the index.
        pw.println(".mesvlblink {");
        pw.println("  font-size: 12px;");
        pw.println("}");

        // Empty rule, so the class set on the index and photo links still resolves.
        pw.println(".lblink {");
        pw.println("}");

        pw.flush();
    }    

}
