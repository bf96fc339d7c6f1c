package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.WimnetTally;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.filters.TrafficFileDecoder;

import java.io.File;

public class VC_Sorted_File_Producer extends TrafficFileDecoder {

	/**
	 * The 8 channels here match the 8 iterations in doProduce.
	 */
	public VC_Sorted_File_Producer() {
		super();
		super.getInfo().dataTypes.setClassVolumeStandardProperties();
		super.getInfo().key="tmrt";
		super.getInfo().description = "Wellalin Realtime";
		super.getInfo().setVendor (EquipmentVendor.Wellalin);
		super.getInfo().device = "N/A";
		super.getInfo().setFormatAsText(true);
		super.getInfo().setChannel (1, 8);
	}
	
	public void doProduce (String address) throws Exception {
		File currentFile = new File (address);
		// The database folder is two levels above the file, at dbdir/<site>/<date>.dat.
		VC_Sorted_File vcFile = new VC_Sorted_File (address, currentFile.getParentFile().getParentFile());
		for (int ch=0;ch<8;ch++) {
			// A failure on one channel stops only that channel's remaining hours; hours with no
			// data are skipped.
			try {
				WimnetTally [] tallies = vcFile.readFile(ch);
				for (int i=0;i<24;i++) {
					if (tallies [i] == null) continue;
					// The channel's location id replaces the site id set by readFile. Channels are
					// numbered from 1 (setChannel above).
					tallies [i].setLocId(super.getLocIdFromChannel(ch + 1));
					super.forward (tallies [i]);
				}
			}
			catch (Exception ex) {
			}
			
		}
		vcFile.close();

	}

}
