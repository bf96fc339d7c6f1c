// Stand-in for the host product's TrafficServerExportFactory: only the members this project calls.
package com.wellalin.geocounts.fileconverters;

import geocounts.gcf.export.GeoCountsExportFactory;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The GeoCounts exporters the host offers, by format key: the customer's TIS, TAPS and council exporters. */
public class TrafficServerExportFactory {
    private static final Map<String, String> EXPORTERS = new LinkedHashMap<>();

    static {
        EXPORTERS.put("wimnetcsv", "gov.elnorel.traffic.encoders.WimnetCSVEncoder");
        EXPORTERS.put("vipercsv", "gov.elnorel.traffic.encoders.ViperCSVEncoder");
        EXPORTERS.put("tirtlcsv", "gov.elnorel.traffic.encoders.TISTirtlEncoder");
        EXPORTERS.put("tisgr660", "gov.elnorel.traffic.encoders.TISGR660Encoder");
        EXPORTERS.put("tapscsv", "com.wellalin.traffic.thirdparty.taps.TAPSExcelPrinter");
        EXPORTERS.put("tapsxlsx", "com.wellalin.traffic.thirdparty.taps.TAPSExcelPrinterXLSX");
        EXPORTERS.put("tapsmulti", "com.wellalin.traffic.thirdparty.taps.TAPSExcelMultiPrinter");
        EXPORTERS.put("whitehorse", "gov.quavenor.vic.whitehorsecc.traffic.WhitehorseCommonExport");
    }

    /** The keys of the exporters that can be loaded; with singleOnly, only those of one file at a time. */
    public Set<String> getFormatKeys(boolean singleOnly) {
        Set<String> result = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : EXPORTERS.entrySet()) {
            try {
                Class<?> c = Class.forName(e.getValue());
                if (!singleOnly || GeoCountsExportFactory.GeoCountsExportSingle.class.isAssignableFrom(c)) result.add(e.getKey());
            } catch (ClassNotFoundException | LinkageError ex) {
                // not in this build
            }
        }
        return result;
    }

    /** A new exporter of the key; null for a null key; an unknown key throws, naming it. */
    public GeoCountsExportFactory.GeoCountsExportSingle newExportSingle(String key) throws Exception {
        if (key == null) return null;
        String className = EXPORTERS.get(key);
        if (className == null) throw new Exception("No exporter for the format " + key);
        return (GeoCountsExportFactory.GeoCountsExportSingle) Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
