/*
 * Plugs the ElnoRel traffic setup into the AUS customization base by answering each hook with
 * fully qualified class names, or lists of them, rather than objects. Data source readers,
 * datasource templates, a length classifier and a road classification system are appended to lists
 * handed in by the caller, while single-valued hooks return one name each. Two static nested
 * classes fill roles that need their own code: a weather service fixed to Victoria, and a station
 * file IO that describes which spreadsheet and GPS formats can be read or written.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.AUS_CustomizationDriver;
import com.wellalin.traffic.CustomStationFileIO;
import com.wellalin.traffic.Datasource_Template;
import com.wellalin.traffic.VehicleClassifierDefinition;
import com.wellalin.traffic.common.StationCodecDefinition;

import gov.quavenor.traffic.AUSStates;
import gov.quavenor.traffic.BOMWeatherService;
import gov.elnorel.traffic.encoders.TISConverter;

import java.util.List;

import org.elnorel.wimnet.GPSExportFormat;
import org.elnorel.wimnet.GPSTISExportFormat;
import org.elnorel.wimnet.GR69VRTextReader;
import org.elnorel.wimnet.SurveyContractLocationCounterSheet;
import org.elnorel.wimnet.SurveyContractLocationSpecificationSheet;
import org.elnorel.wimnet.WindFileDecoder;
import org.elnorel.wimnet.id.VCFileReader;
import org.elnorel.wimnet.id.VC_Sorted_File_Producer;

public class CustomizationDriver extends AUS_CustomizationDriver  {

	public String[] getCustomPubsDownload() { return null; }
	public String[] getCustomPubsUpload() { return null; }

	@Override
	public int getVersion() {
		return 7;
	}

	@Override
	public String getStationIdentification() {
		return StatAndLoc.class.getName();
	}
	
	@Override
	public String getRoadSectionIdentification() {
		return gov.elnorel.traffic.ElnoRelRoadwaySectionIdentificationSystem.class.getName();
	}
	
	@Override
	public String getRegionalHierarchy() {
		return gov.elnorel.traffic.ElnoRelRegionalHierarchy2021.class.getName();
	}

	@Override
	public String getWeatherService() { 
		// Points at the nested subclass below rather than the base BOMWeatherService, so the only
		// change from the base is the state it reports.
		return CustomizationDriver.BOMWeatherServiceVIC.class.getName();
	}
	
	@Override
	protected void addCustomDatasourceClasses(List<String> result) { 
		// Appends to the caller's list and removes nothing, so these names are added alongside
		// whatever the list already holds.
		result.add(GR69VRTextReader.class.getName()); // Vic Roads GR69 Text
		result.add(VCFileReader.class.getName()); // ID File Readers
		result.add(VC_Sorted_File_Producer.class.getName());
		result.add( WindFileDecoder.class.getName() ); 
		
		result.add(TISConverter.class.getName());
	}	
	
	@Override
	protected String getStationFileIO() {
		return CustomizationDriver.ElnoRelStationFileIO.class.getName();
	}
	
	@Override
	protected void addVehicleClassifiers(List<VehicleClassifierDefinition> result) {
		// The key given here is rsmam4bin, while the classifier's own getID returns vrrsmam, so
		// the two identifiers are not the same string.
		result.add( new VehicleClassifierDefinition( "rsmam4bin", RSMAM4BinClassifier.class.getName(), true ));
	}
	
	@Override
	protected void addCustomDatasourceTemplates(List<Datasource_Template> result) { 
		//ElnoRel Metrocount				
		Datasource_Template dst = new Datasource_Template("vrmetrocount", "ElnoRel Metrocount");
		// Both templates share the id vrmetrocount, the metro_text decoder and the txt ending;
		// they differ only in description and siteFileId, _S5 here and _T2 below.
		dst.decoder = "metro_text";
		dst.siteFileId = "_S5"; 
		dst.endsWith = "txt"; 
		result.add(dst);
		
		//ElnoRel Metrocount SITE_XN_ROUTE			
		dst = new Datasource_Template("vrmetrocount", "ElnoRel SITE_XN_ROUTE");
		dst.decoder = "metro_text";
		dst.siteFileId = "_T2"; 
		dst.endsWith = "txt"; 
		result.add(dst);
	}		

	@Override
	protected void addRoadClassificationClasses(List<String> result) {
		result.add( ElnoRelRoadClassificationSystem.class.getName() );		
	}
	
	/**
	 * Declared static, so an instance can be made from its class name without an enclosing
	 * CustomizationDriver.
	 */
	public static class BOMWeatherServiceVIC extends BOMWeatherService {
		@Override
		protected AUSStates getState()  {
			return AUSStates.vic;  
		}
	}



	public static class ElnoRelStationFileIO implements CustomStationFileIO {
		@SuppressWarnings("rawtypes")
		private StationCodecDefinition getGPS() throws Exception {
			// Builds a new definition on each call, so the reader and writer arrays each get their
			// own GPSExportFormat entry, with the same class given as reader and writer.
			StationCodecDefinition gps = new StationCodecDefinition();
			gps.setReaderAndWriterClass( GPSExportFormat.class.getName(), GPSExportFormat.class.getName() );
			return gps;
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public StationCodecDefinition[] getReaders() throws Exception {
			// All four reader slots are filled: the two spreadsheet readers have no writer, the
			// GPS entry has both, and the TAPS entry is last.
			StationCodecDefinition[] result = new StationCodecDefinition[4];
			
			result[0] = new StationCodecDefinition();
			result[0].setReaderAndWriterClass( SurveyContractLocationSpecificationSheet.class.getName(), null );
			
			result[1] = new StationCodecDefinition();
			result[1].setReaderAndWriterClass( TrafficVolumeInfoSpreadsheet.class.getName(), null );
			
			
			result[2] = getGPS(); //GPSExportFormat reader and writer

			StationCodecDefinition d1 = new StationCodecDefinition();
			d1.isEquipmentVendorFormat = false; 
			d1.interpretationMsg = "TAPS Site Excel"; 
			// Named by a string rather than a class literal, so this file compiles without that
			// class on the classpath.
			d1.setReaderAndWriterClass("com.wellalin.traffic.thirdparty.taps.SiteExcelFile",null);
			result[3] = d1; 
			
			return result; 
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public StationCodecDefinition[] getWriters() throws Exception {
			// Three writers; apart from the shared GPS entry, each has a null reader, so these
			// formats can only be written.
			StationCodecDefinition[] result = new StationCodecDefinition[3];
			
			result[0] = getGPS(); //GPSExportFormat reader and writer
			
			result[1] = new StationCodecDefinition();
			result[1].setReaderAndWriterClass( null, SurveyContractLocationCounterSheet.class.getName() );
			
			result[2] = new StationCodecDefinition();
			result[2].setReaderAndWriterClass( null, GPSTISExportFormat.class.getName() );
			
			return result; 
		}
	}

}
