/*
 * Registers the ElnoRel console commands with the host by listing their class names, and holds the
 * ElnoRelFeature they work with. Commands extending VR_PAUCommand reach this factory through
 * getPAUFactory. From there they get the feature's screens and actions and the submittal objects
 * behind them.
 */
package gov.elnorel.traffic.pau;

import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.TrafficServerLicense;
import com.wellalin.traffic.actions.PAUCommandFactory;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;

import gov.elnorel.traffic.ElnoRelFeature;

import java.util.ArrayList;
import java.util.List;

/** Custom PAU commands for ElnoRel.
 *
 */
public class VRPAU implements PAUCommandFactory {

	protected final ElnoRelFeature feature;
	
	public VRPAU(ElnoRelFeature f) {
		feature = f;
	}
	
	public String getId(){ return "vr"; }
	public String getDescription(){ return "ElnoRel PAU Commands"; }
	/**
	 * Needs no setup; configuration and license are ignored.
	 */
	public void init(Configuration conf, TrafficServerLicense license) throws Exception{
		
	}
	/**
	 * A new list is built on each call; a command class is only offered if its fully qualified
	 * name is added here.
	 */
	public List<String> getClassnames(){
		ArrayList<String> result = new ArrayList<String>();
		result.add(TISExtractCommand.class.getName());
		result.add(ExtractMonthAsTIS.class.getName());
		result.add(BindSurveyPhotoCommand.class.getName());
		result.add(TISSurveySubmittal.class.getName());
		result.add(TISMigrateStations.class.getName());
		result.add(ConvertWIMToGCReport.class.getName());
		result.add(ExtractAsGEOCOUNTS.class.getName());
		return result;
	}

	/** Generic PAU command. */
	public static abstract class VR_PAUCommand extends WellalinSystemCommand{
		/**
		 * The cast assumes the command was created by a VRPAU factory, otherwise it throws
		 * ClassCastException; TISMigrateStations extends WellalinSystemCommand directly and so has
		 * no such accessor.
		 */
		protected VRPAU getPAUFactory(){ 
			return (VRPAU) super.getFactory(); 
		}
	}
	
}
