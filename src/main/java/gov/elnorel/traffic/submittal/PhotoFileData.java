package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.ImageObjectInfo;

import gov.elnorel.traffic.tis.TIS_PhotoFile;

import java.io.File;

/**
 * A photo identified by a TIS photo file, with its file and original image info
 */
public class PhotoFileData
{
	public TIS_PhotoFile pf;
	
	/**
	 * Package-private; it is set by ElnoRelContractFileStructure.addPhoto.
	 */
	File f;
	public ImageObjectInfo original;
	
}
