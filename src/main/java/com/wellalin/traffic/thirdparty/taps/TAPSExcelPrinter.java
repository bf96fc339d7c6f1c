/*
 * Turns one raw traffic data file into a TAPS speed and class summary report. export builds a
 * survey project and a TrafficReportFilter from the file header and the options. It feeds each
 * filtered vehicle observation into that filter, with a direction chosen by isDirPositive. It then
 * hands the accumulated results to the format chosen by getFmt, which writes the file. The options
 * object is shared state: init fills it from a pipe-separated parameter string, and both export
 * and the format printers read it.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.common.GCExportSingleImpl;
import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.common.HumanActivityClock_WesternWorld;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.vaultagemedia.apputils.Nullifier;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.StationLabelElementField;

import gov.quavenor.vic.whitehorsecc.traffic.TrafficReportFilter;

import java.io.File;

/**
 * This class will convert raw data into a formatted "TAPS" summary report.
 * 
 */
public class TAPSExcelPrinter extends GCExportSingleImpl {
	public final TAPSExcelPrinterOptions options = new TAPSExcelPrinterOptions();

	protected TAPSExcelPrinterFmt getFmt() {
		return TAPSExcelPrinterFmt.csv;
	}

	/**
	 * Description and extension follow getFmt, so this class reports "TAPS Excel CSV" with ext
	 * csv, while the XLSX subclass reports "TAPS Excel XLSX" with ext xlsx.
	 */
	public GeoCountsExportInfo getInfo() {
		GeoCountsExportInfo result = new GeoCountsExportInfo();
		result.version = "1.06";
		result.description = "TAPS Excel " + getFmt().name().toUpperCase();
		result.manufacturer = "TAPS";
		result.ext = getFmt().name();
		result.initParamMeaning = "Template file path and removepartial days";
		return result;
	}

	/**
	 * The decision rests entirely on header.VV.isRecording(); the file name is not consulted.
	 */
	public boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header) {
		return header.VV.isRecording();
	}




	public String export(RawTrafficDataFilename fileName, RawTrafficData data, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
		HumanActivityClock hac = new HumanActivityClock_WesternWorld();

		TrafficSurveyProject project = new TrafficSurveyProject(new SiteGroup());
		project.setSurveyClientID(options.clientName);
		project.setSurveyProjectId(0, data.header.S.SL.getStationLabel(StationLabelElementField.groupname));

		TrafficSurvey survey = new TrafficSurvey();
		survey.field.detectorSpacingMM = options.detectorSpacingMM;
		survey.field.roadWidthM = options.roadWidthM;
		survey.setClientSurveyId(data.header.S.SL.getOtherSystemStationLabel(WellalinPRNData.TrafficServerSystemLabels.tsproc_clientsurveyid.name()));

		// Only the first listed source file name is used, and it doubles as the service ID
		// fallback.
		String sourceFileName = data.header.F.FV.sourceFilenames.size() > 0 ? data.header.F.FV.sourceFilenames.get(0) : null;
		TimeFilter timeFilter = null;
		TrafficReportFilter inputs = new TrafficReportFilter(hac, project, survey, options.MIN_HEADWAY_MSECS, options.minSpeedKph, options.maxSpeedKph, options.speedFilter, timeFilter,
				options.getGCServiceID(sourceFileName));

		inputs.init(WellalinPRNData.toStation(data.header));

		// A file with no observations fails here, with its name in the message, instead of
		// producing a report.
		if (data.numberOfObservations() == 0)
			throw new Exception("No vehicle records found in " + fileName);


		// Only observations passing vehicleFilter arrive here. A null direction from isDirPositive
		// drops the vehicle, so with treatment none, any vehicle whose channel direction cannot be
		// read is left out of the report.
		data.observations(vehicleFilter, v -> {
            ChannelData cd = data.header.S.getChannel(v.channelID);
            Boolean dirPositive = isDirPositive(cd, options.treatUnknownChannelDir);

            if (dirPositive != null)
                inputs.addVehicle(dirPositive, v.getTime(), v.getSpeedKph(), v.getTCValue(), v.otherClassifications.qc);
        });

		return getFmt().print(dirToWriteData, options, fileName, inputs.taps);
	}

    /**
     * Any exception while reading the channel's direction, including one from a null channel, is
     * settled by treatment: none gives null, error rethrows it, negative gives false and positive
     * gives true. When the direction is readable, north or east counts as positive whatever the
     * treatment.
     */
    public static Boolean isDirPositive(ChannelData cd, TAPSExcelPrinter_TreatUnknownChannelDir treatment) {
        try {
            return cd.to1.getDir().isNorthOrEast();
        } catch (Exception e) {
            switch (treatment) {
                case none:
                    return null;
                case error:
                    throw e;
                case negative:
                    return false;
                case positive:
                    return true;
                default:
                    return null;
            }
        }
    }

	public void init(String param) throws Exception {
		options.setFromInlineParams(param);
	}

    public static enum TAPSExcelPrinter_TreatUnknownChannelDir {
        none, error, negative, positive
    }

	public static class TAPSExcelPrinterOptions {
		public File template;

		public boolean includePartialDays = false;
		
		public double minSpeedKph = 0.0;
		public double maxSpeedKph = 250.0;
		public long MIN_HEADWAY_MSECS = 4000;
		public String clientProjectID;

		public String clientName;

        /**
         * With this default, vehicles on channels without a readable direction count as positive
         * unless configured otherwise.
         */
        public TAPSExcelPrinter_TreatUnknownChannelDir treatUnknownChannelDir = TAPSExcelPrinter_TreatUnknownChannelDir.positive;
        public TrafficReportFilter.TrafficReportFilter_SpeedFilterEnum speedFilter = TrafficReportFilter.TrafficReportFilter_SpeedFilterEnum.all;

		/**
		 * A null or unrecognised name leaves the current filter unchanged; names must match the
		 * enum constants exactly.
		 */
		public void setSpeedFilter(String value) {
			if (value == null)
				return;

			try {
				speedFilter = TrafficReportFilter.TrafficReportFilter_SpeedFilterEnum.valueOf(value);
			} catch (Exception e) {
				// ignore
			}
		}

		public int detectorSpacingMM = 1000;
		public double roadWidthM = 10;

		public int SPEED_BIN = 10;

		/**
		 * This is integer division: the default bin of 10 gives 20 bins, 30 gives 6, and 0 throws
		 * ArithmeticException.
		 */
		protected int getSpeedBins() {
			// default is for 10kph bins
			// we want speed bins built up from 200kph
			return 200 / SPEED_BIN;
		}

		/**
		 * Copies the ten fields carried by the pipe-separated parameter string; detectorSpacingMM
		 * and roadWidthM are not copied.
		 */
		public void copyInlineParamsFrom(TAPSExcelPrinterOptions other) {
			template = other.template;
			includePartialDays = other.includePartialDays;
			minSpeedKph = other.minSpeedKph;
			maxSpeedKph = other.maxSpeedKph;
			SPEED_BIN = other.SPEED_BIN;
			MIN_HEADWAY_MSECS = other.MIN_HEADWAY_MSECS;
			clientName = other.clientName;
            treatUnknownChannelDir = other.treatUnknownChannelDir;
			speedFilter = other.speedFilter;
			clientProjectID = other.clientProjectID;
		}

		// '|' separated: template|includePartialDays|minSpeedKph|maxSpeedKph|speedBin|minHeadwayMsecs|clientName|treatUnknownChannelDir|speedFilter|clientProjectID
		public void setFromInlineParams(String param) {
			// Only these three fields are cleared up front. Every other field keeps its earlier
			// value unless its position is present and parses, so a second init can keep numbers
			// from the first call.
			template = null;
			clientName = null;
			clientProjectID = null;

			if (param == null)
				return;

			String[] params = RawFmtUtils.split(param, '|');

			if (params.length == 0) { // no delimiters found, single parameter is
										// template path
				template = new File(param);
				return;
			}

			// Each later position is applied on its own, and a value that fails to parse is
			// skipped. For example, "t.xlsx|true|5|130" sets template, includePartialDays,
			// minSpeedKph 5 and maxSpeedKph 130, and leaves the rest as they were.
			if (params.length > 0)
				template = new File(params[0]);

			if (params.length > 1) {
				try {
					// parseBoolean never throws: anything other than "true" in any letter case
					// gives false.
					includePartialDays = Boolean.parseBoolean(params[1]);
				} catch (Exception e) {
				}
			}

			if (params.length > 2) {
				try {
					minSpeedKph = Double.parseDouble(params[2]);
				} catch (Exception e) {
				}
			}
			if (params.length > 3) {
				try {
					maxSpeedKph = Double.parseDouble(params[3]);
				} catch (Exception e) {
				}
			}
			if (params.length > 4) {
				try {
					SPEED_BIN = Integer.parseInt(params[4]);
				} catch (Exception e) {
				}
			}
			if (params.length > 5) {
				try {
					MIN_HEADWAY_MSECS = Long.parseLong(params[5]);
				} catch (Exception e) {
				}
			}
			if (params.length > 6) {
				clientName = Nullifier.nullify(params[6]);
			}
			if (params.length > 7) {
                try {
                    treatUnknownChannelDir = TAPSExcelPrinter_TreatUnknownChannelDir.valueOf(params[7]);
                } catch (Exception e) {
                }
			}
			if (params.length > 8) {
				setSpeedFilter(params[8]);
			}
			if (params.length > 9) {
				clientProjectID = Nullifier.nullify(params[9]);
			}
		}

		/**
		 * Any Throwable from the service lookup falls back to useDefault, which export passes as
		 * the first source file name or null.
		 */
		private String getGCServiceID(String useDefault) {
	        try {
	            return WimnetWebHelper.getWimnetService().getConfiguration().getGCServiceID();
	        } catch (Throwable ex) {
	            return useDefault;
	        }
		}
	}

}
