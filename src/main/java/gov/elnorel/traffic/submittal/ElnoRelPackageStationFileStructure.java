/*
 * Gathers what one monitored station of a contract needs to place its submittal files: the
 * station, its survey, raw data files, coordinates, date range, and one direction structure per
 * destination direction. The contract parent supplies the home folder, the TSR number and the
 * data-request values. The direction structures call back into this object while it is still being
 * constructed.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TrafficDataFileList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;

import java.io.File;

public class ElnoRelPackageStationFileStructure {
	
	
	public final String stationId() {
		return station.getClientID();
	}
	
	public String getINDFilename() {
		// Takes the name from the first direction only, so a station with no destination
		// directions makes this throw ArrayIndexOutOfBoundsException.
		return dirs[0].indVeh_TIS.getName();
	}
	
	public int SITE_XN_ROUTE() {
		// The client survey id must parse as an integer, or NumberFormatException is thrown.
		return Integer.parseInt(survey.getClientSurveyId());
	}
	
	public String TIS_DATA_REQUEST() {
		return this.parent.TIS_DATA_REQUEST();
	}
	
	public final StationCoordinates coordinates = new StationCoordinates();
	
	public final TrafficMonitoringStation station;
	public TimeFilter timeFilter;
	public final TrafficSurvey survey;
	public final TrafficDataFileList files;
	/**
	 * Stays as two zeros when the constructor gets an empty file list. Otherwise it is replaced by
	 * the list's date range, with index 0 as the start.
	 */
	public long[] dates = new long[2];
	public int stationVehicles;
	
	
	protected ElnoRelPackageStationFileStructure(ElnoRelContractFileStructure parent, TrafficMonitoringStation station, TrafficSurvey survey, TrafficDataFileList files ) throws Exception {
		this.parent = parent;
		this.station = station;
		this.coordinates.copyFrom(station.copyCoordinates());
		this.survey = survey;
		
		// A set survey coordinate overrides the one copied from the station, and the survey's
		// actual start time becomes the coordinate timestamp.
		if (survey.field.getCoordinate().isSet()){
			this.coordinates.setFrom(survey.field.getCoordinate());
			this.coordinates.dateTime = survey.field.getActualStart();
		}
		
		int[] destDirs = this.station.getMonitoredPositions().destinationDirections();
		// The direction constructors read the parent, station and survey through this object, so
		// those fields must be assigned before this loop runs.
		this.dirs = new ElnoRelPackageDirectionFileStructure[destDirs.length];
		for (int i = 0; i < this.dirs.length; i++ ) {
			this.dirs[i] = new ElnoRelPackageDirectionFileStructure(this, this.station.getMonitoredPositions().getDirection(destDirs[i], true));
		}
		
		this.files = files;
		
		if (files.size() > 0) {
			this.dates = files.getDateRange();
			// Zero means the survey supplied no timestamp, so the first date of the data files is
			// used instead.
			if (this.coordinates.dateTime == 0) {
				this.coordinates.dateTime = this.dates[0];
			}
		}
		
	}
	
	
	private final ElnoRelContractFileStructure parent;
	public final ElnoRelPackageDirectionFileStructure[] dirs;
	
	public int getTSR_Number() {
		return this.parent.getTSR_Number();
	}
	
	public File getHomeDir() {
		return this.parent.getReportToFolder();
	}

	public RawTrafficDataFilename getFn() {
		RawTrafficDataFilename result = new RawTrafficDataFilename();
		result.setStationID(this.station.getClientID());
		// With no data files, this start date comes from the zero default in dates.
		result.setStartDate(RawFmtUtils.newGregorianCalendar(this.dates[0]));
		result.fileID = this.survey.getSurveyId();
		return result;
	}
	
}
