/*
 * Output formats for a TAPS report, each writing the accumulated inputs to one file in the target
 * directory. Every constant creates a fresh SpeedClassExcelPrinter, copies the inline options into
 * it and writes its file. It returns only the file name, which callers such as the zip exporter
 * combine with the directory.
 */
package com.wellalin.traffic.thirdparty.taps;

import geocounts.traffic.formats.RawTrafficDataFilename;

import java.io.File;

public enum TAPSExcelPrinterFmt {
	html {
		public String print(File dirToWriteData, TAPSExcelPrinter.TAPSExcelPrinterOptions options, RawTrafficDataFilename fileName, SpeedClassExcelInputs taps) throws Exception {
			SpeedClassExcelPrinter printer = new SpeedClassExcelPrinter();
			printer.options.copyInlineParamsFrom(options);

			// HTML output is named by the raw station ID, while CSV and XLSX use the naming rule
			// held in printer.options.fn.
			File tapsHTMLReport = new File(dirToWriteData, fileName.getStationID() + ".html");
			printer.printHTML(tapsHTMLReport, taps);
			return tapsHTMLReport.getName();
		}
	},
	csv {
		public String print(File dirToWriteData, TAPSExcelPrinter.TAPSExcelPrinterOptions options, RawTrafficDataFilename fileName, SpeedClassExcelInputs taps) throws Exception {
			SpeedClassExcelPrinter printer = new SpeedClassExcelPrinter();
			printer.options.copyInlineParamsFrom(options);

			File tapsCSVReport = new File(dirToWriteData, printer.options.fn.getName(fileName, taps.stationInfo) + ".csv");
			printer.printCSV(tapsCSVReport, taps);
			return tapsCSVReport.getName();
		}
	},
	xlsx {
		public String print(File dirToWriteData, TAPSExcelPrinter.TAPSExcelPrinterOptions options, RawTrafficDataFilename fileName, SpeedClassExcelInputs taps) throws Exception {
			SpeedClassExcelPrinter printer = new SpeedClassExcelPrinter();
			printer.options.copyInlineParamsFrom(options);

			File tapsXLSXReport = new File(dirToWriteData, printer.options.fn.getName(fileName, taps.stationInfo) + ".xlsx");
			printer.printExcel(tapsXLSXReport, taps);
			return tapsXLSXReport.getName();
		}
	};

	public abstract String print(File dirToWriteData, TAPSExcelPrinter.TAPSExcelPrinterOptions options, RawTrafficDataFilename fileName, SpeedClassExcelInputs taps) throws Exception;
}
