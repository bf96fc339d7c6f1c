/*
 * Builds an email subject from the request's filename without .zip, adding contractor ID and
 * delivery code, and keeps fixed default to and cc addresses.
 */
package gov.elnorel.traffic.tis;

import com.wellalin.traffic.common.TimeUtils;

public class EmailDeliveryData {
	public String to = "delivery_inbox@transport.example";
	public String cc = "delivery_copy@transport.example";
	public final String subject;
	
	public EmailDeliveryData(TIS_DataRequestFile file, int CONTRACTOR_ID, TimeUtils.DateTimeElements dte, char DELIVERY_CODE) {
		subject = file.toFilename(false, dte) + "_CID" + CONTRACTOR_ID + "_DC" + DELIVERY_CODE;
	}
}
