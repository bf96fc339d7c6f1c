// Stand-in for the host product's ScriptExecutionEnvironment: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import java.io.File;
import java.io.IOException;

/** What a running script shares between its commands: the temporary folder. */
public class ScriptExecutionEnvironment {

    private final File tempFolder;

    public ScriptExecutionEnvironment(File tempFolder) { this.tempFolder = tempFolder; }

    public File getTempFolder() { return tempFolder; }

    public File createTempFile(String suffix) throws IOException {
        tempFolder.mkdirs();
        return File.createTempFile("pau", suffix, tempFolder);
    }
}
