/*
 * Resolves, for one travel direction of a station, the paths of its data and report files inside
 * the parent station's home folder. The constructor takes the speed limit, leg number and
 * direction from the first logged position. It then builds each filename from the parent's TSR
 * number and station id, the leg number, the direction and the parent's request values. The
 * lane-count methods read the position list directly.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.LoggingPositionList;

import gov.elnorel.traffic.tis.TIS_FilenameFactory;

import java.io.File;

import org.elnorel.wimnet.F60Filename;
import org.elnorel.wimnet.INDVEHFilename;

public class ElnoRelPackageDirectionFileStructure {

	private String SPEEDCLASS = "SPEEDCLASS";
	private String SPEEDHOUR = "SPEEDHOUR";
	
	public final LoggingPositionList lps;
	public final File f60, classMixFile, speedHourFile, indVeh_Old,indVeh_TIS, MCFile;
	public double speedLimitKPH;
	public final int NBLTS;
	public final Compass dir;
	private final ElnoRelPackageStationFileStructure _parent;
	
	public ElnoRelPackageDirectionFileStructure(ElnoRelPackageStationFileStructure parent, LoggingPositionList lp ) throws Exception {
		this.lps = lp;
		
		// Only position 0 is read for the speed limit, leg number and direction, so the list must
		// hold at least one position.
		this.speedLimitKPH = this.lps.getPosition(0).getSpeed();
		// The client ID must be a decimal integer, otherwise parseInt throws NumberFormatException
		// out of the constructor.
		this.NBLTS = Integer.parseInt(this.lps.getPosition(0).getClientID());
		this.dir = this.lps.getPosition(0).getDirection();
		
		this._parent = parent;
		F60Filename f60File = new F60Filename();
		f60File.fromValues(Integer.toString(parent.getTSR_Number()), parent.stationId(), Integer.toString(this.NBLTS));
		this.f60 = new File(parent.getHomeDir(),f60File.getFilename() );
		
		INDVEHFilename indVehFile = new INDVEHFilename();
		// The individual-vehicle name copies the values just set on the F60 name, so it shares the
		// same TSR number, station id and leg.
		indVehFile.copyFrom(f60File);
		this.indVeh_Old = new File( parent.getHomeDir(), indVehFile.getFilename());
		
		TIS_FilenameFactory.TIS_FilenameConvention indVeh_TISNC = TIS_FilenameFactory.getIndVehCounts(parent.TIS_DATA_REQUEST(), parent.SITE_XN_ROUTE());
		this.indVeh_TIS = new File( parent.getHomeDir(), indVeh_TISNC.getFilename());
		
		
		// The direction text is part of the report name, so each direction gets its own SPEEDCLASS
		// and SPEEDHOUR html file.
		StandardReportFilename fn = new StandardReportFilename(SPEEDCLASS, parent.getTSR_Number(), parent.stationId(), dir.toString(), "html");
		this.classMixFile = new File(parent.getHomeDir(), fn.toString());
		
		fn = new StandardReportFilename(SPEEDHOUR, parent.getTSR_Number(), parent.stationId(), dir.toString(), "html");
		this.speedHourFile = new File(parent.getHomeDir(), fn.toString());
		
		// Unlike the other paths, this name has no direction or leg in it, so every direction of
		// one station points at the same file.
		this.MCFile = new File(parent.getHomeDir(), "MC_V4_"+parent.getTSR_Number()+"_"+parent.stationId()+".txt" );
	
	}
	
	public int LOC_LEG() {
		return NBLTS;
	}
	
	public int NB_TOTAL_LANES() {
		return this.lps.numberOfLanes();
	}
	
	public int NB_EXCLUSIVE_LANES() {
		return this.lps.numberOfLanes();
	}
	
	public int NB_SHARED_LANES() {
		return NB_TOTAL_LANES() - NB_EXCLUSIVE_LANES();
	}
	
}
