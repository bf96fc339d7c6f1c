/*
 * Builds a fixed two-level regional hierarchy for AUSStates.vic, with 81 LGAs on level 0 and 7
 * regions on level 1, all created in the constructor. Each entry is stored in an array at its
 * 1-based id minus one. Each LGA carries its region number, organisation type, a site URL, map
 * details and a few statistics, while regions carry area and road-length figures. The overridden
 * lookups turn a level index and a 1-based region index into an array slot, and the name lookups
 * defer to the superclass. Only the constructor calls the private add methods, so the per-level
 * counts are simply the array lengths.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.RegionalHierarchy;

import gov.quavenor.traffic.AUSStates;
import gov.quavenor.traffic.LGA;

/**
 * Extends RegionalHierarchy, whose getFromName and getPublicContentURL back the name lookups and
 * the thumbnail paths below.
 */
public class ElnoRelRegionalHierarchy2021 extends RegionalHierarchy {

	/**
	 * Stored as-is under the private "Map Type" key and printed through toString as the first word
	 * of each LGA's public "Map" text.
	 */
	public enum MapType {
		Melways, ElnoRel
	};
	
	/**
	 * Indexed by region id minus one, so the 7 slots hold ids 1 to 7; filled only by
	 * addElnoRelRegion.
	 */
	private ElnoRelRegionDefinition regions[];
	/**
	 * Indexed by LGA index minus one, so slot 80 holds index 81; the constructor fills all 81
	 * slots, with indices 1 to 81 each used once.
	 */
	private LGA lgas[];
	
	/**
	 * Array sizes must match the highest ids used below, because each add writes to slot id minus
	 * one; an id above 7 or 81 would throw ArrayIndexOutOfBoundsException.
	 */
	public ElnoRelRegionalHierarchy2021() {
		this.regions = new ElnoRelRegionDefinition[7];
		this.lgas = new LGA[81];
		
		// The two numbers after the name are area and road length in that order; several regions
		// pass 0 for one of them, e.g. MNW has area 3000 and road length 0.
		this.addElnoRelRegion(1, "MNW", 3000, 0);
		this.addElnoRelRegion(2, "MSE", 0, 7000);
		this.addElnoRelRegion(3, "Gippsland", 30000, 0);
		this.addElnoRelRegion(4, "Hume", 0, 8336);
		this.addElnoRelRegion(5, "Loddon Mallee", 38200, 8080);
		this.addElnoRelRegion(6, "Grampians", 0, 9534);
		this.addElnoRelRegion(7, "Barwon South West", 0, 8368);
	
		// Arguments are index, asgc, name, organisation type, url without scheme, map type, map
		// page, map reference, region id 1 to 7, area, 2011 population, latitude and longitude;
		// every call passes 0 for both coordinates, and many pass 0 for area and population.
		this.addLGA(1, 20110, "Alpine", LGA.LGACode.Shire, "www.alpineshire.vic.gov.au", MapType.ElnoRel, "49", "H5", 4, 5005, 12795, 0, 0); 
		this.addLGA(2, 20260, "Ararat", LGA.LGACode.Rural_City, "www.ararat.vic.gov.au", MapType.ElnoRel, "226", "D8", 6, 4230, 11913, 0, 0); 
		this.addLGA(3, 20570, "Ballarat", LGA.LGACode.City, "www.ballarat.vic.gov.au", MapType.ElnoRel, "255", "M12", 6, 740, 94088, 0, 0);
		this.addLGA(4, 20660, "Banyule", LGA.LGACode.City, "www.banyule.vic.gov.au", MapType.Melways, "31", "F7", 1, 62.5, 118306, 0, 0);
		this.addLGA(5, 20740, "Bass Coast", LGA.LGACode.Shire, "www.basscoast.vic.gov.au", MapType.ElnoRel, "358", "G10", 3, 859, 29584, 0, 0); 
		this.addLGA(6, 20830, "Baw Baw", LGA.LGACode.Shire, "www.bawbawshire.vic.gov.au", MapType.ElnoRel, "337", "Q8", 3, 4031, 41325, 0, 0);
		this.addLGA(7, 20910, "Bayside", LGA.LGACode.City, "www.bayside.vic.gov.au", MapType.Melways, "76", "K12", 2, 36, 91814, 0, 0);
		this.addLGA(8, 21010, "Benalla", LGA.LGACode.Rural_City, "www.benalla.vic.gov.au", MapType.ElnoRel, "309", "P6", 4, 2350.59, 14208, 0, 0);
		this.addLGA(9, 21110, "Boroondara", LGA.LGACode.City, "www.boroondara.vic.gov.au", MapType.Melways, "59", "J2", 2, 60, 159184, 0, 0);
		this.addLGA(10, 21180, "Brimbank", LGA.LGACode.City, "www.brimbank.vic.gov.au", MapType.Melways, "26", "J12", 1, 123.3, 182735, 0, 0);
		this.addLGA(11, 21270, "Buloke", LGA.LGACode.Shire, "www.buloke.vic.gov.au", MapType.ElnoRel, "216", "G10", 5, 8004, 7078, 0, 0); 
		this.addLGA(12, 21370, "Campaspe", LGA.LGACode.Shire, "www.campaspe.vic.gov.au", MapType.ElnoRel, "266", "F3", 5, 4517, 38790, 0, 0); 
		this.addLGA(13, 21450, "Cardinia", LGA.LGACode.Shire, "www.cardinia.vic.gov.au", MapType.Melways, "317", "E8",	 2, 0, 0, 0, 0);
		this.addLGA(14, 21610, "Casey", LGA.LGACode.City, "www.casey.vic.gov.au", MapType.Melways, "110", "D4", 2, 0, 0, 0, 0);
		this.addLGA(15, 21670, "Central Goldfields", LGA.LGACode.Shire, "www.centralgoldfields.com.au", MapType.ElnoRel, "247", "P6", 5, 1534, 12899, 0, 0); 
		this.addLGA(16, 21750, "Colac Otway", LGA.LGACode.Shire, "www.colacotway.vic.gov.au", MapType.ElnoRel, "263", "P5", 7, 0, 0, 0, 0); 
		this.addLGA(17, 21830, "Corangamite", LGA.LGACode.Shire, "www.corangamite.vic.gov.au", MapType.ElnoRel, "262", "C3", 7, 4404, 17500, 0, 0); 
		this.addLGA(18, 21890, "Darebin", LGA.LGACode.City, "www.darebin.vic.gov.au", MapType.Melways, "18", "G12", 1, 0, 0, 0, 0);
		this.addLGA(19, 22110, "East Gippsland", LGA.LGACode.Shire, "www.egipps.vic.gov.au", MapType.ElnoRel, "348", "J8", 3, 0, 0, 0, 0); 
		this.addLGA(20, 22170, "Frankston", LGA.LGACode.City, "www.frankston.vic.gov.au", MapType.Melways, "100", "C8", 2, 0, 0, 0, 0);
		this.addLGA(21, 22250, "Gannawarra", LGA.LGACode.Shire, "www.gannawarra.vic.gov.au", MapType.ElnoRel, "212", "D4", 5, 0, 0, 0, 0); 
		this.addLGA(22, 22310, "Glen Eira", LGA.LGACode.City, "www.gleneira.vic.gov.au",MapType.Melways, "68", "A2", 2, 0, 0, 0, 0);
		this.addLGA(23, 22410, "Glenelg", LGA.LGACode.Shire, "www.glenelg.vic.gov.au", MapType.ElnoRel, "237", "Q8", 7, 0, 0, 0, 0); 
		this.addLGA(24, 22490, "Golden Plains", LGA.LGACode.Shire, "www.goldenplains.vic.gov.au", MapType.ElnoRel, "295", "N4", 6, 0, 0, 0, 0); 
		this.addLGA(25, 22620, "Greater Bendigo", LGA.LGACode.City, "www.bendigo.vic.gov.au", MapType.ElnoRel, "283", "M14", 5, 3048, 102373, 0, 0); 
		this.addLGA(26, 22670, "Greater Dandenong", LGA.LGACode.City, "www.greaterdandenong.com", MapType.Melways, "79", "K11", 2, 130, 137600, 0, 0); 
		this.addLGA(27, 22750, "Greater Geelong", LGA.LGACode.City, "www.geelongaustralia.com.au", MapType.Melways, "401", "F4", 7, 0, 0, 0, 0); 
		this.addLGA(28, 22830, "Greater Shepparton", LGA.LGACode.City, "www.shepparton.vic.gov.au", MapType.ElnoRel, "273", "L9", 4, 2420, 62368, 0, 0);
		this.addLGA(29, 22910, "Hepburn", LGA.LGACode.Shire, "www.hepburn.vic.gov.au",  MapType.ElnoRel, "289", "P10", 6, 1470, 14083, 0, 0); 
		this.addLGA(30, 22980, "Hindmarsh", LGA.LGACode.Shire, "www.hindmarsh.vic.gov.au", MapType.ElnoRel, "215", "O3", 6, 0, 0, 0, 0); 
		this.addLGA(31, 23110, "Hobsons Bay", LGA.LGACode.City, "www.hobsonsbay.vic.gov.au", MapType.Melways, "54", "H10", 1, 0, 0, 0, 0);
		this.addLGA(32, 23190, "Horsham", LGA.LGACode.Rural_City, "www.hrcc.vic.gov.au",  MapType.ElnoRel, "219", "Q6", 6, 0, 0, 0, 0);
		this.addLGA(33, 23270, "Hume", LGA.LGACode.City, "www.hume.vic.gov.au", MapType.Melways, "6", "G8", 1, 0, 0, 0, 0);
		this.addLGA(34, 23350, "Indigo", LGA.LGACode.Shire, "www.indigoshire.vic.gov.au", MapType.ElnoRel, "325", "O8", 4, 0, 0, 0, 0); 
		this.addLGA(35, 23430, "Kingston", LGA.LGACode.City, "www.kingston.vic.gov.au", MapType.Melways, "86", "J1", 2, 0, 0, 0, 0);
		this.addLGA(36, 23670, "Knox", LGA.LGACode.City, "www.knox.vic.gov.au", MapType.Melways, "64", "A12", 2, 0, 0, 0, 0);
		// Index 80 comes before 37 in call order, which is harmless because the slot comes from
		// the index, not the order of calls; both Board entries pass -1 for asgc and a null page,
		// so their Map text is the type alone.
		this.addLGA(80, -1, "Lake Mountain Alpine Resort", LGA.LGACode.Board, "lakemountainresort.com.au", MapType.Melways, null, null, 4, 0, 0, 0, 0); 
		this.addLGA(37, 23810, "Latrobe", LGA.LGACode.City, "www.latrobe.vic.gov.au", MapType.ElnoRel, "340", "D6", 3, 0, 0, 0, 0); 
		this.addLGA(38, 23940, "Loddon", LGA.LGACode.Shire, "www.loddon.vic.gov.au",  MapType.ElnoRel, "221", "N3", 5, 6694, 8079, 0, 0); 
		this.addLGA(39, 24130, "Macedon Ranges", LGA.LGACode.Shire, "www.mrsc.vic.gov.au", MapType.ElnoRel, "288", "G9", 5, 1747, 42015, 0, 0); 
		this.addLGA(40, 24210, "Manningham", LGA.LGACode.City, "www.manningham.vic.gov.au", MapType.Melways, "47", "F1", 2, 0, 0, 0, 0);
		this.addLGA(41, 24250, "Mansfield", LGA.LGACode.Shire, "www.mansfield.vic.gov.au",  MapType.ElnoRel, "330", "D4", 4, 0, 0, 0, 0); 
		this.addLGA(42, 24330, "Maribyrnong", LGA.LGACode.City, "www.maribyrnong.vic.gov.au",  MapType.Melways, "42", "D5", 1, 0, 0, 0, 0);
		this.addLGA(43, 24410, "Maroondah", LGA.LGACode.City, "www.maroondah.vic.gov.au", MapType.Melways, "50", "A7", 2, 0, 0, 0, 0);
		this.addLGA(44, 24600, "Melbourne", LGA.LGACode.City, "www.melbourne.vic.gov.au", MapType.Melways, "2F", "F4", 1, 0, 0, 0, 0);
		this.addLGA(45, 24650, "Melton", LGA.LGACode.Shire, "www.melton.vic.gov.au", MapType.Melways, "115", "C9", 1, 0, 0, 0, 0);
		this.addLGA(46, 24780, "Mildura", LGA.LGACode.Rural_City, "www.mildura.vic.gov.au", MapType.ElnoRel, "203", "P7", 5, 0, 0, 0, 0); 
		this.addLGA(47, 24850, "Mitchell", LGA.LGACode.Shire, "www.mitchellshire.vic.gov.au", MapType.ElnoRel, "293", "O2", 4, 2862, 34119, 0, 0);
		this.addLGA(48, 24900, "Moira", LGA.LGACode.Shire, "www.moira.vic.gov.au",  MapType.ElnoRel, "304", "D10", 4, 4078, 29127, 0, 0); 
		this.addLGA(49, 24970, "Monash", LGA.LGACode.City, "www.monash.vic.gov.au", MapType.Melways, "71", "C3", 2, 0, 0, 0, 0);
		this.addLGA(50, 25060, "Moonee Valley", LGA.LGACode.City, "www.mvcc.vic.gov.au", MapType.Melways, "28", "J6", 1, 0, 0, 0, 0);
		this.addLGA(51, 25150, "Moorabool", LGA.LGACode.Shire, "www.moorabool.vic.gov.au", MapType.ElnoRel, "294", "H3", 6, 0, 0, 0, 0); 
		this.addLGA(52, 25250, "Merri-Bek", LGA.LGACode.City, "www.merri-bek.vic.gov.au", MapType.Melways, "17", "J12", 1, 0, 0, 0, 0);
		this.addLGA(53, 25340, "Mornington Peninsula", LGA.LGACode.Shire, "www.mornpen.vic.gov.au", MapType.Melways, "170", "A4", 2, 0, 0, 0, 0);
		this.addLGA(54, 25430, "Mount Alexander", LGA.LGACode.Shire, "www.mountalexander.vic.gov.au", MapType.ElnoRel, "287", "Q6", 5, 0, 0, 0, 0); 
		this.addLGA(81, -1, "Mt Buller and Mt Stirling", LGA.LGACode.Board, "www.mtbuller.com.au", MapType.ElnoRel, null, null, 4, 0, 0, 0, 0);
		this.addLGA(55, 25490, "Moyne", LGA.LGACode.Shire, "www.moyne.vic.gov.au", MapType.ElnoRel, "243", "P4", 7, 0, 0, 0, 0);
		this.addLGA(56, 25620, "Murrindindi", LGA.LGACode.Shire, "www.murrindindi.vic.gov.au", MapType.ElnoRel, "329", "P9", 4, 0, 0, 0, 0);
		this.addLGA(57, 25710, "Nillumbik", LGA.LGACode.Shire, "www.nillumbik.vic.gov.au", MapType.Melways, "11", "A10", 1, 0, 0, 0, 0);
		this.addLGA(58, 25810, "Northern Grampians", LGA.LGACode.Shire, "www.ngshire.vic.gov.au", MapType.ElnoRel, "224", "E7", 6, 0, 0, 0, 0); 
		this.addLGA(59, 25900, "Port Phillip", LGA.LGACode.City, "www.portphillip.vic.gov.au", MapType.Melways, "57", "C11", 1, 0, 0, 0, 0);
		this.addLGA(60, 25990, "Pyrenees", LGA.LGACode.Shire, "www.pyrenees.vic.gov.au", MapType.ElnoRel, "249", "O2", 6, 0, 0, 0, 0); 
		this.addLGA(61, 26080, "Queenscliffe", LGA.LGACode.Borough, "www.queenscliffe.vic.gov.au", MapType.ElnoRel, "299", "Q2", 7, 0, 0, 0, 0); 
		this.addLGA(62, 26170, "South Gippsland", LGA.LGACode.Shire, "www.southgippsland.vic.gov.au", MapType.ElnoRel, "357", "O3", 3, 0, 0, 0, 0); 
		this.addLGA(63, 26260, "Southern Grampians", LGA.LGACode.Shire, "www.sthgrampians.vic.gov.au", MapType.ElnoRel, "230", "F7", 7, 0, 0, 0, 0); 
		this.addLGA(64, 26350, "Stonnington", LGA.LGACode.City, "www.stonnington.vic.gov.au", MapType.Melways, "59", "C7", 2, 0, 0, 0, 0);
		this.addLGA(65, 26430, "Strathbogie", LGA.LGACode.Shire, "www.strathbogie.vic.gov.au", MapType.ElnoRel, "306", "D10", 4, 0, 0, 0, 0); 
		this.addLGA(66, 26490, "Surf Coast", LGA.LGACode.Shire, "www.surfcoast.vic.gov.au", MapType.ElnoRel, "297", "M3", 7, 0, 0, 0, 0); 
		this.addLGA(67, 26610, "Swan Hill", LGA.LGACode.Rural_City, "www.swanhill.vic.gov.au", MapType.ElnoRel, "210", "F4", 5, 0, 0, 0, 0);
		this.addLGA(68, 26670, "Towong", LGA.LGACode.Shire, "www.towong.vic.gov.au",MapType.ElnoRel, "324", "C8", 4, 0, 0, 0, 0);
		this.addLGA(69, 26700, "Wangaratta", LGA.LGACode.Rural_City, "www.wangaratta.vic.gov.au", MapType.ElnoRel, "313", "M5", 4, 0, 0, 0, 0); 
		this.addLGA(70, 26730, "Warrnambool", LGA.LGACode.City, "www.warrnambool.vic.gov.au", MapType.ElnoRel, "241", "L9", 7, 0, 0, 0, 0);
		this.addLGA(71, 26810, "Wellington", LGA.LGACode.Shire, "www.wellington.vic.gov.au", MapType.ElnoRel, "344", "N7", 3, 0, 0, 0, 0);
		this.addLGA(72, 26890, "West Wimmera", LGA.LGACode.Shire, "www.westwimmera.vic.gov.au", MapType.ElnoRel, "223", "O4", 6, 0, 0, 0, 0); 
		this.addLGA(73, 26980, "Whitehorse", LGA.LGACode.City, "www.whitehorse.vic.gov.au", MapType.Melways, "48", "G9", 2, 0, 0, 0, 0); 
		this.addLGA(74, 27070, "Whittlesea", LGA.LGACode.City, "www.whittlesea.vic.gov.au", MapType.Melways, "183", "A10", 1, 0, 0, 0, 0);
		this.addLGA(75, 27170, "Wodonga", LGA.LGACode.City, "www.wodonga.vic.gov.au", MapType.ElnoRel, "323", "P6", 4, 433, 35733, 0, 0);
		this.addLGA(76, 27260, "Wyndham", LGA.LGACode.City, "www.wyndham.vic.gov.au", MapType.Melways, "206", "B7", 1, 0, 0, 0, 0); 
		this.addLGA(77, 27350, "Yarra", LGA.LGACode.City, "www.yarracity.vic.gov.au", MapType.Melways, "44", "F9", 1, 0, 0, 0, 0);
		// Page "0" is not null, so this entry still gets the three-part Map text rather than the
		// type alone.
		this.addLGA(78, 27450, "Yarra Ranges", LGA.LGACode.Shire, "www.yarraranges.vic.gov.au", MapType.Melways, "0", "F5", 2, 0, 0, 0, 0);
		this.addLGA(79, 27630, "Yarriambiack", LGA.LGACode.Shire, "www.yarriambiack.vic.gov.au", MapType.ElnoRel, "213", "O4", 6, 0, 0, 0, 0); 
	}
	
	/**
	 * Returns the id of AUSStates.vic, the same state each LGA is constructed with in addLGA.
	 */
	public String getStateCode() {
		return AUSStates.vic.getId();
	}
	
	/**
	 * A repeated regId would replace the earlier region; the -1 values fill every statistic slot
	 * except area and road length.
	 */
	private void addElnoRelRegion(int regId, String name, int areaSqKm, int roadsKm) {
		this.regions[regId-1] = new ElnoRelRegionDefinition(this, regId, name);
		this.regions[regId-1].setupStatistics(-1, -1, areaSqKm, roadsKm, -1, -1, -1, -1);
	}
	
	/**
	 * The scheme is added here, so url must not already carry one. The population is stamped with
	 * year 2011. The "Map" text joins type, page and ref, e.g. "Melways 2F F4", or is the type
	 * alone without a page. The "tdbrid" key is "CNT_VIC_" plus the index, e.g. 44 gives
	 * "CNT_VIC_44".
	 */
	private LGA addLGA(int index, int asgc, String name, LGA.LGACode orgType, String url, MapType mapType, String mapPage, String mapRef, int region, double areaSqKm, int pop2011, double lat, double lng) {
		// Writes slot index minus one, so index must be 1 to 81, and a repeated index would
		// replace the earlier LGA.
		this.lgas[index-1] = new LGA(this, 0, index, name, region, AUSStates.vic, asgc, "https://" + url);
		this.lgas[index-1].code = orgType;
		// Every call in the constructor passes 0 and 0 here.
		this.lgas[index-1].setLatLng(lat, lng);
		this.lgas[index-1].setupStatistics(pop2011, 2011, areaSqKm, 0, 0, 0, 0, 0);
		
		// The enum value itself is stored here, whereas the public "Map" entry below is a string.
		this.lgas[index-1].addPrivateInformation("Map Type", mapType);
		this.lgas[index-1].addPublicInformation("Map", mapPage == null ? mapType.toString() : mapType + " " + mapPage + " " + mapRef);
		// Every call in the constructor passes a type, but without this guard a null orgType would
		// make getDescription throw NullPointerException.
		if(orgType!=null) {
			this.lgas[index-1].addPublicInformation("Organisation Type", orgType.getDescription());
		}
		this.lgas[index-1].addPrivateInformation("tdbrid", "CNT_VIC_"+Integer.toString(index));
		
		return this.lgas[index-1];
	}

	/**
	 * Level 0 reads the LGA array and level 1 the regions array, both at regionIndex minus one,
	 * e.g. (0, 44) gives Melbourne; other levels give null, while a regionIndex of 0 or above that
	 * level's count throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public RegionDefinition getDefinition(int levelIndex, int regionIndex) {
		switch(levelIndex) {
		case 0:
			return this.lgas[regionIndex-1];
		case 1: 
			return this.regions[regionIndex-1];
		}
		return null;
	}
	
	/**
	 * The file name is the LGA name lowercased with spaces turned into underscores, e.g. "Greater
	 * Bendigo" gives "lga/greater_bendigo.png" under "elnorel"; other characters, such as the
	 * hyphen in "Merri-Bek", are kept, and regions get null.
	 */
	@Override
	public String getThumbnailImg(RegionDefinition rd) {
		if(rd instanceof LGA) {
			LGA lga = (LGA)rd;
			return super.getPublicContentURL("elnorel", "lga/" + lga.getName().toLowerCase().replace(' ', '_') + ".png");
		}
		return null;
	}

	@Override
	public String getUrl(RegionDefinition rd) {
		if(rd instanceof LGA) {
			LGA lga = (LGA) rd;
			return lga.url;
		}
		return null;
	}


	/**
	 * Reports the array lengths, 81 and 7, which match the stored entries because the constructor
	 * fills every slot; any other level reports 0.
	 */
	@Override
	public int getNumberOfRegions(int levelIndex) {
		switch(levelIndex) {
		case 0:
			return lgas.length;
		case 1:  
			return regions.length;
		}
		return 0;
	}
	
	@Override
	public int getPrimaryRegionalLevel() {
		return 0;
	}
	
	/**
	 * The two names match the two levels reported by numberOfRegionalLevels; any other index gives
	 * null.
	 */
	@Override
	public String getRegionLevelName(int levelIndex) {
		switch(levelIndex) {
		case 0:
			return "LGA";
		case 1:  
			return "Region";
		}
		return null;
	}
	@Override
	public int numberOfRegionalLevels() {
		return 2;
	}
	
	/**
	 * Only levels above 0 get a label, so regions get "Region" and LGAs get null; a null rd throws
	 * NullPointerException.
	 */
	@Override
	public String getRegionLevelNameForDisplay(RegionDefinition rd) {
		if(rd.getLevelIndex()>0) {
			return getRegionLevelName(rd.getLevelIndex());
		}
		return null;
	}

	
	/**
	 * Looks up by name on level 1. The cast assumes level 1 holds only ElnoRelRegionDefinition.
	 */
	public ElnoRelRegionDefinition getElnoRelRegion(String name) {
		// If the superclass returns some other type, the cast throws ClassCastException.
		return (ElnoRelRegionDefinition)super.getFromName(1, name);
	}
	
	public LGA getLGA(String name) {
		// Level 0 lookup; a result that is not an LGA would make the cast throw
		// ClassCastException.
		return (LGA)super.getFromName(0, name);
	}
	
	/**
	 * Slot 80 holds index 81, the Mt Buller and Mt Stirling board added in the constructor, so
	 * this depends on that entry keeping index 81.
	 */
	public LGA getMtBullerMtStirling() {
		return this.lgas[80];
	}
	
	/**
	 * Instances are created only through addElnoRelRegion, since the constructor is private. They
	 * always sit on level 1.
	 */
	public class ElnoRelRegionDefinition extends RegionDefinition {
		
		/**
		 * The class is non-static, so each instance is bound to the hierarchy that created it, and
		 * addElnoRelRegion also passes that same hierarchy as hier.
		 */
		private ElnoRelRegionDefinition(ElnoRelRegionalHierarchy2021 hier, int regionIndex, String name) {
			super.setup(hier, 1, regionIndex, name, -1);
		}

	}

}
