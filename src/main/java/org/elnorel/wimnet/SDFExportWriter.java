package org.elnorel.wimnet;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.StandardAxle;
import com.wellalin.traffic.filters.VehicleConsumer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Writes vehicles in SDF format, one comma separated line per vehicle:
 * 
 * Date, Time, Speed, 1 Axle, 2 Axle, 3 Axle, 4 Axle, 5 Axle, 6 Axle, 7 Axle, 8 Axle, 9 Axle, Pop, Classification (1), Classification (2), ESA, Class, Number of Axles, Number of Groups, Total Weight, Wheelbase, Group 1, Group 2, Group 3, Group 4, Group 5, Group 6, Group 7, Axle 1-2, Axle 2-3, Axle 3-4, Axle 4-5, Axle 5-6, Axle 6-7, Axle 7-8, Axle 8-9
 */
public class SDFExportWriter extends VehicleConsumer {
	
	/**
	 * Date and time are two fields taken from the same timestamp, written as yyyyMMdd and HHmmss.
	 */
	private SimpleDateFormat dateformat = TimeUtils.simpleDateFormat("yyyyMMdd");
	private SimpleDateFormat timeformat = TimeUtils.simpleDateFormat("HHmmss");


	private String m_Delimiter = ",";

	// Used for the ESA field
	private StandardAxle esacalc = new StandardAxle();

	/**
	 * Masses get one decimal and lengths two, so 12.34 is written as 12.3 and 3.456 as 3.46.
	 */
	private DecimalFormat massformat = new DecimalFormat("0.0");
	private DecimalFormat lengthformat = new DecimalFormat("0.00");
	
	
	private static int MAX_GROUPS = 7;


	public SDFExportWriter() {
		super(1, false);

	}


	public boolean doFilter(Vehicle vehicle) throws Exception {

		/*
		* Date, Time, Speed, 1 Axle, 2 Axle, 3 Axle, 4 Axle, 5 Axle, 6 Axle, 7 Axle, 8 Axle, 9 Axle,
		 * Pop, Classification (1), Classification (2), ESA, Class, Number of Axles, Number of Groups,
		 * Total Weight, Wheelbase, Group 1, Group 2, Group 3, Group 4, Group 5, Group 6, Group 7,
		 * Axle 1-2, Axle 2-3, Axle 3-4, Axle 4-5, Axle 5-6, Axle 6-7, Axle 7-8, Axle 8-9
		*/

		print(dateformat.format(vehicle.getDate()));
		print(m_Delimiter);
		print(timeformat.format(vehicle.getDate()));
		print(m_Delimiter);
		print(vehicle.getSpeed());
		print(m_Delimiter);

		// number of axles in each group, written without separators
		for (int i = 0; i < vehicle.numberOfGroups(); i++) {
			// The per-group axle counts run together in one field, so groups of 1, 2 and 2 axles
			// give 122.
			print(vehicle.getGroup(i).numberOfAxles());
		}

		print(m_Delimiter);
		// Pop and the two Classification fields are written with the same fixed text for every
		// vehicle.
		print("NA");
		print(m_Delimiter);
		print('_');
		print(m_Delimiter);
		print("N_");
		print(m_Delimiter);

		print(massformat.format(esacalc.calculateESA(vehicle)));
		print(m_Delimiter);

		print(vehicle.getVehicleClass());

		print(m_Delimiter);
		print(vehicle.numberOfAxles());
		print(m_Delimiter);
		print(vehicle.numberOfGroups());
		print(m_Delimiter);
		print(massformat.format(vehicle.grossMass()));
		print(m_Delimiter);
		print(lengthformat.format(vehicle.wheelBase()));
		print(m_Delimiter);

		// group masses, padded with zeros up to MAX_GROUPS
		for (int i = 0; i < MAX_GROUPS; i++) {
			if (i < vehicle.numberOfGroups())
				print(massformat.format(vehicle.getGroup(i).getGroupMass()));
			else
				print(massformat.format(0));

			print(m_Delimiter);
		}
		// axle spacings start from the second axle, padded with zeros up to the ninth axle
		for (int i = 1; i < Math.max(9, vehicle.numberOfAxles()); i++) {
			if (i < vehicle.numberOfAxles())
				print(lengthformat.format(vehicle.getAxle(i).getSpacing()));
			else
				print(lengthformat.format(0));
			print(m_Delimiter);
		}

		println();

		return true;
	}

		
}
