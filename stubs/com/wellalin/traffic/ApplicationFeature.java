// Stand-in for the host product's ApplicationFeature: only the members this project calls.
package com.wellalin.traffic;

import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;
import com.vaultagemedia.io.json.SimpleJSONWriter;
import com.wellalin.traffic.bp.BusinessProcessDefinition;
import java.io.PrintWriter;
import java.util.List;

/** A feature pack the host loads by class name: install, init and start, then its extensions. */
public interface ApplicationFeature {

    /** The pack's key, version and licence product number. */
    class ApplicationFeatureInfo {
        public final ApplicationFeature feature;
        public final String key;
        public final String version;
        public final int productNumber;

        public ApplicationFeatureInfo(ApplicationFeature feature, String key, String version, Object icon, int productNumber) {
            this.feature = feature;
            this.key = key;
            this.version = version;
            this.productNumber = productNumber;
        }
    }

    /** A setting the pack adds to the program options. */
    class ProgramOptionItem {
        public String varName;
        public String meaning;
        public Class<?> valueType;
    }

    class AFStationManagement {}

    class AFOtherRecordManagement {}

    class AFReportExtensions {}

    class AFSecurity {}

    ApplicationFeatureInfo getInfo();

    String getExtensionName();

    String getExtensionDescription();

    boolean isExtended();

    void install(WimnetServiceImpl svc) throws Exception;

    void init(WimnetServiceImpl svc) throws Exception;

    void start() throws Exception;

    List<BusinessProcessDefinition> getBusinessProcesses();

    ScreensAndActionsExtension getScreensAndActions();

    boolean printJSONServiceDownload(String widgetID, BIASServletRequestWrapper request, User user, SimpleJSONWriter out) throws Exception;

    boolean printXMLServiceDownload(String format, BIASServletRequestWrapper request, User user, PrintWriter out) throws Exception;

    boolean printWidget(String widgetID, BIASServletRequestWrapper request, User user, PrintWriter out) throws Exception;

    void changedProgramOptions() throws Exception;

    AFStationManagement getStationManagement();

    AFOtherRecordManagement getOtherRecordManagement();

    AFReportExtensions getReportExtensions();

    TrafficMapExtensions getTrafficMapExtensions();

    AFSecurity getSecurity();
}
