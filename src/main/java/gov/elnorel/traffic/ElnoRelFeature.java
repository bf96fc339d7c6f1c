/*
 * Plugs the ElnoRel functions into the Wimnet traffic service as an application feature pack. The
 * service calls init with itself, which stores the service and hands its configuration to the
 * screens-and-actions object. getScreensAndActions returns that same object, and it is the only
 * extension this pack supplies. The other hooks do nothing, return false, or return null for
 * business processes and for the station, record, report, map and security features.
 */
package gov.elnorel.traffic;

import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;

import com.wellalin.traffic.ApplicationFeature;
import com.wellalin.traffic.ScreensAndActionsExtension;
import com.wellalin.traffic.TrafficMapExtensions;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.bp.BusinessProcessDefinition;
import com.vaultagemedia.io.json.SimpleJSONWriter;

import java.io.PrintWriter;
import java.util.List;

public class ElnoRelFeature implements ApplicationFeature {

	public static final String VERSION = "1.14";
	/**
	 * Created once per feature instance with this feature as its owner, and stays unconfigured
	 * until init runs.
	 */
	private final ElnoRelScreensAndActions screens = new ElnoRelScreensAndActions(this);
	/**
	 * The "elnorel" key has to match the lookup in instance().
	 */
	private ApplicationFeatureInfo afi = new ApplicationFeatureInfo(this, "elnorel", VERSION, null, 124600);
	/**
	 * Null until init is called; init stores the service passed to it here.
	 */
	private WimnetServiceImpl service;

	@Override
	public ApplicationFeatureInfo getInfo() {
		return afi;
	}

	@Override
	public String getExtensionName() {
		return "ElnoRel";
	}

	/**
	 * Throws ClassCastException if the pack registered under "elnorel" is of another class.
	 */
	public static ElnoRelFeature instance() {
		// Looks the pack up in the running service's feature registry. A null lookup result passes
		// the cast and comes back as null.
		return (ElnoRelFeature)WimnetWebHelper.getWimnetService().getFeatures().getFeaturePack("elnorel");
	}

	@Override
	public String getExtensionDescription() {
		return "Victorian government functions";
	}

	@Override
	public boolean isExtended() {
		return true;
	}

	@Override
	public void install(WimnetServiceImpl svc) throws Exception {
	}

	@Override
	public void init(WimnetServiceImpl svc) throws Exception {
		this.service = svc;
		// Reads the field assigned on the line above, so the service must be stored before the
		// screens are configured.
		screens.init(service.getConfiguration());
	}

	@Override
	public void start() throws Exception {
	}

	@Override
	public List<BusinessProcessDefinition> getBusinessProcesses(){
		return null;
	}

	@Override
	public ScreensAndActionsExtension getScreensAndActions() {
		return screens;
	}

	@Override
	public boolean printJSONServiceDownload(String widgetID, BIASServletRequestWrapper request, User user,
			SimpleJSONWriter out) throws Exception {
		return false;
	}

	@Override
	public boolean printXMLServiceDownload(String format, BIASServletRequestWrapper request, User user, PrintWriter out) throws Exception {
		return false;
	}

	@Override
	public boolean printWidget(String widgetID, BIASServletRequestWrapper request, User user, PrintWriter out)
			throws Exception {
		return false;
	}

	@Override
	public void changedProgramOptions() throws Exception {
	}

	/* ++ Features */

	@Override
	public AFStationManagement getStationManagement() {
		return null;
	}

	@Override
	public AFOtherRecordManagement getOtherRecordManagement() {
		return null;
	}

	@Override
	public AFReportExtensions getReportExtensions() {
		return null;
	}

	@Override
	public TrafficMapExtensions getTrafficMapExtensions() {
		return null;
	}

	@Override
	public AFSecurity getSecurity() {
		return null;
	}

}
