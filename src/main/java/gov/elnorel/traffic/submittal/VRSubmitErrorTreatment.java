package gov.elnorel.traffic.submittal;

/**
 * Treatment of aggregate errors in the submit process
 */
public enum VRSubmitErrorTreatment
{
	/**
	 * Declaration order fixes the ordinal values. VROutputFileSet defaults to explode.
	 */
	explode,					// at the first error, halt
	filterstations,				// at the first error, halt after excluding that station
	ignoreall;					// report but ignore everything
}
