/*
 * Keeps one site's VC records for one day in a binary file of fixed-size slots, one per 15-minute
 * period from midnight, so a record's place comes from its time alone. A file is opened from an
 * existing path, or built as dbdir/site/yyyyMMdd.dat from a site and a time. addRec writes into
 * the current day. For any other day it closes this file and returns a new one, so callers must
 * keep the returned object. readFile sums each hour's four slots into a WimnetTally for one
 * channel.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.WimnetTally;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class VC_Sorted_File implements Closeable {

  private RandomAccessFile file;
  private File currentFile;
  private File dbdir;
  private long fileStartTime;  //rounded to the beginning of the day
  private int siteId;
		
  public VC_Sorted_File(String address, File dbDir) throws Exception {
	  currentFile = new File(address);
	  // The day is parsed from the name's first 8 characters and the site from the parent folder's
	  // name. dbDir is kept so that the next day's file can be opened.
	  fileStartTime = TimeUtils.simpleDateFormat ("yyyyMMdd").parse(currentFile.getName().substring(0,8)).getTime();
	  siteId = Integer.parseInt(currentFile.getParentFile().getName());
	  dbdir = dbDir;
	  file = new RandomAccessFile(currentFile,"rw");
  }
	
  public VC_Sorted_File(File dbdir, ID_Rec rec, boolean writeRec) throws Exception {
	  this(dbdir,rec.siteId, rec.getTime(), writeRec);
	  if (writeRec) addRec (rec);
  }
  
  public VC_Sorted_File(File dbdir, int siteId, long time, boolean writeRec) throws Exception {
	  this.dbdir = dbdir;
	  this.siteId  = siteId;
	  GregorianCalendar gc = TimeUtils.newCalendar(time);
	  fileStartTime = TimeUtils.resetMidnight (gc);
	  SimpleDateFormat sdf = TimeUtils.simpleDateFormat("yyyyMMdd");
	  currentFile = new File (dbdir, siteId + File.separator + sdf.format (new Date (fileStartTime)) + ".dat");
	  // Folders are created only when writing. rw mode creates the file but not its parent
	  // folders, so with writeRec false the site folder must already exist.
	  if (writeRec) currentFile.getParentFile().mkdirs();
	  file = new RandomAccessFile(currentFile, "rw");
  }

  @Override
  public void close() throws IOException {
	  file.close();
  }

  /**
   * It will open a new file if the time is outside the current day
   */
  public VC_Sorted_File addRec (ID_Rec rec) throws Exception {		  
	  if (isInside (rec.getTime())) {
		  int recId  = getRecId(rec.getTime()); 
		  // Each 15-minute period owns one fixed slot, so writing the same period again overwrites
		  // it.
		  file.seek (recId * REC_LENGTH);
		  writeRec (rec);
		  return this;
	  }
	  else {
		  close();
		  VC_Sorted_File result = new VC_Sorted_File (dbdir, rec, true);
		  result.addRec (rec);
		  return result;
	  }
  }

  public WimnetTally [] readFile (int ch) throws Exception {
	  file.seek(0);
	  WimnetTally [] result = new  WimnetTally [24];
	  VC_Rec temp = new VC_Rec ();
	  // Hour h begins at slot h*4, and an hour is reported only when its first quarter slot has a
	  // positive time. The next three slots are then read in turn, because readRec leaves the file
	  // pointer at the following slot.
	  for (int h=0;h<24 && h*4*REC_LENGTH<file.length();h++) {
		  file.seek(h*4*REC_LENGTH);
		  readRec (temp);
		  if (temp.getTime()>0) {
			  result [h] = new WimnetTally ();
			  result [h].setLocId (siteId);
			  result [h].setTime (temp.getTime());
			  int vehCount = temp.count(ch);
			  int [] classCount = new int [4];
			  for (int vehclass=0;vehclass<4;vehclass++) {
				  classCount [vehclass] = temp.count(ch, vehclass);
			  }
			  int [] volumeSummaries = new int [4];
			  for (int period=1;period<4 && file.getFilePointer ()<file.length();period++) {
				  readRec (temp);
				  // The counts of quarters 2 to 4 land in summaries 0 to 2. Index 3 stays 0, and
				  // the first quarter appears only in vehCount.
				  volumeSummaries [period - 1] = temp.count(ch);
				  vehCount += volumeSummaries [period - 1];
				  for (int vehclass=0;vehclass<4;vehclass++) {
					  classCount [vehclass] += temp.count(ch, vehclass);
				  }
			  }
			  result [h].setSubPeriodVolumeSummaries (volumeSummaries);
			  result [h].setVehCount (vehCount);
			  result [h].setVehClassCounts (classCount, 1);
		  }
	  }
	  return result;
  }
  
  /**
   * Fills the slot: a 20-byte header (int, long, int, int), then the VC_Rec's number of elements
   * and its 1024 values; readRec must use the same order.
   */
  private void writeRec (ID_Rec rec) throws Exception {
	  file.writeInt (rec.siteId);
	  file.writeLong(rec.getTime());
	  file.writeInt(rec.numberOfLanes);
	  file.writeInt (rec.numSecs);	  
	  // The buffer holds 4100 bytes: the count at offset 0, then 1024 ints, because asIntBuffer
	  // starts at the position that putInt left. Both ByteBuffer and RandomAccessFile use
	  // big-endian order.
	  ByteBuffer values = ByteBuffer.allocate((int) REC_LENGTH - 20);
	  values.putInt(((VC_Rec) rec).numberOfElements).asIntBuffer().put(((VC_Rec) rec).values);
	  file.write(values.array());
  }
  
  private void readRec (ID_Rec result) throws Exception {
	  result.siteId = file.readInt();
	  result.setTime(file.readLong());
	  result.numberOfLanes = file.readInt();
	  result.numSecs = file.readInt();	  
	  ByteBuffer values = ByteBuffer.allocate((int) REC_LENGTH - 20);
	  file.readFully(values.array());
	  ((VC_Rec) result).numberOfElements = values.getInt();
	  values.asIntBuffer().get(((VC_Rec) result).values);
  }
  
  private long INCREMENT_LENGTH = 15*1000*60;
  /**
   * The slot size is 20 header bytes, plus 4 for the count, plus 1024 values of 4 bytes each,
   * which gives 4120.
   */
  private long REC_LENGTH = 4120;
  
  private int getRecId (long time) {
	  long timeSinceStart = time - fileStartTime;
	  // For example, 10:20 after midnight is 620 minutes, and 620/15 = 41.3, so the record goes to
	  // slot 41 at byte 168920.
	  return (int) Math.floor(timeSinceStart/INCREMENT_LENGTH);
  }

  public boolean isInside (long time) {
	  return time >= fileStartTime && time<fileStartTime + TimeUtils.MSEC_IN_DAY;
  }
  

}
