// Stand-in for the host product's ScriptExecutionEnvironment: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import bias.security.User;
import java.io.File;
import java.io.IOException;

/** What a running script shares between its commands: the temporary folder and the user. */
public class ScriptExecutionEnvironment {

    private final File tempFolder;
    private final User user;

    public ScriptExecutionEnvironment(File tempFolder, User user) {
        this.tempFolder = tempFolder;
        this.user = user;
        tempFolder.mkdirs();
    }

    /** The user who runs the script. */
    public User getUser() { return user; }

    public File getTempFolder() { return tempFolder; }

    public File createTempFile(String suffix) throws IOException {
        tempFolder.mkdirs();
        return File.createTempFile("pau", suffix, tempFolder);
    }
}
