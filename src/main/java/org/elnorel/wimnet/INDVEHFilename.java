package org.elnorel.wimnet;

/**
 * Individual vehicle file name, F60 layout with the IND identifier
 */
public class INDVEHFilename extends F60Filename {

    public INDVEHFilename() {

        // Same layout as F60 names, but the names end in _IND.CSV.
        super.TRAILING_IDENTIFIER = "IND";
    }
}
