/*
 * Reads two-channel station text files and renames the station and its two positions after the
 * file name. The constructor registers the reader key, the description and channels 1 and 2.
 * createStation builds the station through the parent, then overwrites its ids with those parsed
 * by InternalArcherFilename.
 */
package org.elnorel.wimnet;

import com.deus.wim.goldenriver.GR69TextReader;
import com.wellalin.traffic.common.TrafficMonitoringStation;

import java.io.File;

/**
 * Reads a ElnoRel GR WIM station as two channels. Station and location ids
 * are taken from the internal ElnoRel file name STAT_LOC1_LOC2.ext
 */
public class GR69VRTextReader extends GR69TextReader{

    public GR69VRTextReader() {

        super.getInfo().key = "grarch_vrtext";

        super.getInfo().description = "GR Archer txt ElnoRel";

        super.getInfo().setChannel(1, 2);
    }

    @Override
    public TrafficMonitoringStation createStation(File f) throws Exception{

        TrafficMonitoringStation fromInternal = super.createStation(f);

        // A station without exactly two positions is rejected before any names are copied.
        if (fromInternal.size() != 2) throw new Exception();

        InternalArcherFilename fileNamingConvention = new InternalArcherFilename();

        fileNamingConvention.fromString(f.getName());

        fromInternal.setClientID(fileNamingConvention.getSite().getClientID());

        fromInternal.getPosition(0).setClientID(fileNamingConvention.getSite().getPosition(0).getClientID());

        fromInternal.getPosition(1).setClientID(fileNamingConvention.getSite().getPosition(1).getClientID());

        return fromInternal;
    }
}
