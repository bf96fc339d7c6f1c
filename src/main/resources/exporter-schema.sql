-- Tables and columns that ElnoRelExportDatabase reads (MariaDB/MySQL), in their plainest form.
-- With dbtype mysql the core, tally and per-location tables all live in this one database.

-- core
CREATE TABLE sites (site_id INT PRIMARY KEY, site_ownerid VARCHAR(64), site_isvirtual INT,
  site_loggerid VARCHAR(64), site_parentid VARCHAR(64), site_cameraid VARCHAR(64), road VARCHAR(255),
  route VARCHAR(64), description VARCHAR(255), primaryregion VARCHAR(64), roadclass INT, devtype INT,
  speedkm DOUBLE, createdate DATE, archivedate DATE, lrs_id VARCHAR(64), lrs_dfo_start DOUBLE,
  lrs_dfo_end DOUBLE, lrs_dfo DOUBLE, lrs_lng DOUBLE, lrs_lat DOUBLE);
CREATE TABLE siteprops (site_id INT, sp_name VARCHAR(64), sp_value VARCHAR(255));
CREATE TABLE logging_positions (loc_id INT PRIMARY KEY, loc_ownerid VARCHAR(64), loc_channelid VARCHAR(16),
  loc_dirfrom VARCHAR(16), loc_dirto VARCHAR(16), loc_lane INT, site_id INT, lrs_lng DOUBLE, lrs_lat DOUBLE);
CREATE TABLE locprops (loc_id INT, lp_name VARCHAR(64), lp_value VARCHAR(255));
CREATE TABLE sitegroups (sg_name VARCHAR(64) PRIMARY KEY, sg_desc VARCHAR(255), sg_cat VARCHAR(64),
  sg_ispolygon VARCHAR(8), sg_ispublic INT, sg_owner VARCHAR(64), sg_year INT, sg_archived DATE);
CREATE TABLE sites_sitegroups (sg_name VARCHAR(64), site_id INT, ssg_reason VARCHAR(255), ssg_order VARCHAR(16));
CREATE TABLE users (user_id BIGINT PRIMARY KEY, user_name VARCHAR(64), userpassword VARCHAR(255),
  passwordhint BIGINT, userstart VARCHAR(32), userend VARCHAR(32), realm VARCHAR(64));
CREATE TABLE userattrib (user_id BIGINT, attribname VARCHAR(64), attribvalue VARCHAR(255));
CREATE TABLE `groups` (group_id BIGINT PRIMARY KEY, group_name VARCHAR(64), group_desc VARCHAR(255), realm VARCHAR(64));
CREATE TABLE user_groups (user_id BIGINT, group_id VARCHAR(16));

-- tallies
CREATE TABLE tallies (tally_id BIGINT PRIMARY KEY, tally_day DATE, tally_hour INT, tally_num INT, loc_id INT,
  veh_id INT, tally_tag INT);
CREATE TABLE tallyprops (tally_id BIGINT, prop_name VARCHAR(64), prop_value VARCHAR(255));
CREATE TABLE veh_files (file_id BIGINT PRIMARY KEY, site_id BIGINT, site_ownerid VARCHAR(64), loc_id BIGINT,
  file_status BIGINT, file_entrytime BIGINT, file_enteredby VARCHAR(64), file_projectid VARCHAR(64),
  file_name VARCHAR(255), file_vehcount BIGINT, file_vehid BIGINT, file_tlycount BIGINT, file_tlyid BIGINT,
  file_firsttime BIGINT, file_lasttime BIGINT, file_vehs BIGINT, file_trucks BIGINT, file_hours BIGINT,
  file_message VARCHAR(255), surveyid BIGINT, file_lng DOUBLE, file_lat DOUBLE);
CREATE TABLE veh_filesqc (file_id BIGINT, loc_id BIGINT, site_id BIGINT, prop_type BIGINT, prop_name VARCHAR(64),
  prop_value VARCHAR(255));

-- vehicles (veh_time: the time of day as a fraction of the day; lengths mm, masses kg)
CREATE TABLE vehicles (veh_id BIGINT PRIMARY KEY, veh_date DATE, veh_time DOUBLE, veh_numaxles INT,
  veh_numgroups INT, veh_speed DOUBLE, veh_length INT, veh_wbase INT, veh_gap INT, veh_gvm INT, veh_class INT,
  veh_class2 INT, veh_tare INT, veh_steermass INT, veh_steerdistrib DOUBLE, veh_flow INT, veh_tag INT,
  veh_vendorcode INT, loc_id INT);
CREATE TABLE axles (veh_id BIGINT, veh_date DATE, axle_id INT, axle_mass INT, axle_distrib DOUBLE, axle_space INT,
  loc_id INT);
