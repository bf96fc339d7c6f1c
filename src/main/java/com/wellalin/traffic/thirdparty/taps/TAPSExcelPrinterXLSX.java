/*
 * Variant of the TAPS printer that writes XLSX instead of CSV.
 */
package com.wellalin.traffic.thirdparty.taps;

public class TAPSExcelPrinterXLSX extends TAPSExcelPrinter {
	protected TAPSExcelPrinterFmt getFmt() {
		return TAPSExcelPrinterFmt.xlsx;
	}
}
