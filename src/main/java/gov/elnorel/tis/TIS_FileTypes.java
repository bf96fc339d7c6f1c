/*
 * Lists the TIS file types, each giving the CSV header row for files of that type. Only IND reads
 * param, as boolean text that decides whether a RHO column is added. Several types return an empty
 * header, and IMAGE and VIDEO fall back to the default method.
 */
package gov.elnorel.tis;

public enum TIS_FileTypes {
	MC {
		@Override
		public String getHeader(String param) {
			StringBuilder result = new StringBuilder("DATA_TYPE,TIS_DATA_REQUEST,SAMPLE,SITE_XN_ROUTE,LOC_LEG,DATE,NB_ITM");

			// Appends 96 two-digit columns from 00 to 95; values below 10 get a leading zero, so 7
			// becomes "07".
			for (int i = 0; i < 96; ++i) {
				result.append(',');
				if (i < 10) {
					result.append('0');
				}
				result.append(i);
			}

			return result.toString();
		}
	},
	IND {
		@Override
		public String getHeader(String param) {
			// parseBoolean is true only for "true" in any case; null or any other text leaves RHO
			// out.
			boolean	addRho = Boolean.parseBoolean(param);
			
			return "DATA_TYPE,TIS_DATA_REQUEST,SITE_XN_ROUTE,LOC_LEG,DATE,TIME,CLASS,LANE,SPEED,WHEELBASE,HEADWAY,GAP,AXLE,AXLE_GROUPING,"+(addRho?"RHO,":"")+"VEHICLE,DIRECTION";
		}
	},
	TM {
		@Override
		public String getHeader(String param) {
			StringBuilder result = new StringBuilder("DATA_TYPE,TIS_DATA_REQUEST,SAMPLE,SITE_XN_ROUTE,DATE,NB_ORIGIN,NB_DESTINATION,NB_ITM");

			// Same 00–95 column run as MC.
			for (int i = 0; i < 96; ++i) {
				result.append(',');
				if (i < 10) {
					result.append('0');
				}
				result.append(i);
			}

			return result.toString();
		}
	},
	NPI {
		@Override
		public String getHeader(String param) {
			return "DATA_TYPE,TIS_DATA_REQUEST,SAMPLE,SITE_XN_ROUTE,LOC_LEG,DS_FLOW,DATETIME,NB_ITM,VEHICLE_ID";
		}
	},
	NPT {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	SS {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	TRF {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	TDF {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	RRF {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	NRF {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	TGPS {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	DQL {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	DQL_2 {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	GPS {
		@Override
		public String getHeader(String param) {
			return "FILE_TYPE,DATA_TYPE,TIS_DATA_REQUEST,SITE_XN_ROUTE,LOC_LEG,READING_DATE,LAT,LONG,CONTRACTOR_ID,PROJECTION";
		}
	},
	NOTES {
		@Override
		public String getHeader(String param) {
			return "FILE_TYPE,DATA_TYPE,TIS_DATA_REQUEST,SAMPLE,SITE_XN_ROUTE,LOC_LEG,DESTIN_LEG,DATETIME,NOTE_COMMENT,CONTRACTOR_ID";
		}
	},
	SURVEY {
		@Override
		public String getHeader(String param) {
			return "FILE_TYPE,DATA_TYPE,TIS_DATA_REQUEST,SITE_XN_ROUTE,LOC_LEG,DESTIN_LEG,SPEED_LIMIT,NB_EXCLUSIVE_LANES,NB_SHARED_LANES,DS_METHOD,CONTRACTOR_ID,SOFTWARE_FIRMWARE,NB_TOTAL_LANES";
		}
	},
	RESULT {
		@Override
		public String getHeader(String param) {
			return "";
		}
	},
	IMAGE, VIDEO;

	/**
	 * Used by constants that do not override it.
	 */
	public String getHeader(String param) {
		return "";
	}


}
